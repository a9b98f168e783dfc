package com.zenmeza.liufreeocrpro.App;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public class WallpaperUtil {
    /**
     * Whether a live wallpaper is set.
     */
    public static boolean isLivingWallpaper(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /**
     * Whether this app's live wallpaper is the one set.
     */
    public static boolean wallpaperIsUsed(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getServiceName().equals(LiveWallpaperService.class.getName());
    }
}
