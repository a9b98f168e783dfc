package com.zenmeza.liufreeocrpro;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * From Android 14, WallpaperManager.getDrawable always throws SecurityException for an app (its
 * reference says so); Robolectric 4.18.1 answers null instead. This does what Android does.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        throw new SecurityException("an app may not read the system wallpaper");
    }
}
