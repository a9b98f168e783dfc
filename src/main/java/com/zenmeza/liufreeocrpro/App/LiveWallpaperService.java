/*
 * Runs a wallpaper engine that repaints its surface with the system wallpaper's drawable whenever
 * the surface changes or becomes visible again. Both engine callbacks go through draw, which locks
 * the canvas, paints, and posts it back in a finally block once the lock succeeds.
 */
package com.zenmeza.liufreeocrpro.App;

import android.app.WallpaperManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The app's live wallpaper: it draws the current system wallpaper where Android lets it.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Only a visible wallpaper is repainted; hiding it draws nothing.
                if (visible) {
                    draw(getSurfaceHolder());
                }
            }

            @Override
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                super.onSurfaceChanged(holder, format, width, height);
                draw(holder);
            }
        };
    }

    private void draw(SurfaceHolder holder) {
        // lockCanvas gives null when the surface is not ready, and then nothing is drawn or
        // posted.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
            if (wallpaper != null) {
                // The drawable is stretched to the whole canvas, so its aspect ratio is not kept.
                wallpaper.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                wallpaper.draw(canvas);
            }
        } catch (SecurityException e) {
            // From Android 14 an app may not read the system wallpaper: a plain colour instead.
            canvas.drawColor(Color.DKGRAY);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
