/*
 * Tests the settings screen's floating ball controls and live wallpaper switch. The seek bars
 * store size and alpha at ten times their progress and restyle the ball already on screen, and the
 * ball type buttons are stored and restored. The wallpaper row asks for permission before opening
 * the system picker.
 */
package com.zenmeza.liufreeocrpro;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.zenmeza.liufreeocrpro.Activity.OCRMainActivityNew;
import com.zenmeza.liufreeocrpro.Activity.OCRSettingActivity;
import com.zenmeza.liufreeocrpro.App.LiveWallpaperService;
import com.zenmeza.liufreeocrpro.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Test
    public void ballSizeAndAlphaAreSavedTimesTenAndTheBallIsRedrawn() {
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setShowBall(app, true);
        // A stored size of 85 shows as progress 8: the stored value divided by ten, remainder
        // dropped.
        DataUtil.setSize(app, 85);
        start(OCRMainActivityNew.class);
        OCRSettingActivity settings = start(OCRSettingActivity.class);
        SeekBar size = settings.findViewById(R.id.id_ball_seekbar_width);
        SeekBar alpha = settings.findViewById(R.id.id_ball_seekbar_alpha);
        assertEquals(8, size.getProgress());
        assertEquals(10, alpha.getProgress());
        // Progress 3 and 4 are stored as 30 and 40.
        size.setProgress(3);
        alpha.setProgress(4);
        assertEquals(30, DataUtil.getSize(app));
        assertEquals(40, DataUtil.getAlpha(app));
        View ball = overlays().get(0);
        // The shown ball takes alpha 40 as 0.4, and size 30 as its first child's width in dp,
        // converted with the display density.
        assertEquals(0.4f, ball.getAlpha(), 0.001f);
        assertEquals((int) (30 * app.getResources().getDisplayMetrics().density),
                ((ViewGroup) ball).getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void ballTypeIsSavedAndRestored() {
        // The slide button stores type 2 and is checked again on a new start; the stop button
        // stores 1.
        start(OCRSettingActivity.class).findViewById(R.id.id_bt_slide).performClick();
        assertEquals(2, DataUtil.getBallType(app));
        OCRSettingActivity again = start(OCRSettingActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.id_bt_slide)).isChecked());
        again.findViewById(R.id.id_bt_stop).performClick();
        assertEquals(1, DataUtil.getBallType(app));
    }

    @Test
    public void liveWallpaperSwitchAsksForPermissionThenOpensThePicker() {
        OCRSettingActivity settings = start(OCRSettingActivity.class);
        View row = settings.findViewById(R.id.id_save);
        row.performClick();
        // Refusing the permission leaves the switch off; granting it opens the live wallpaper
        // picker aimed at LiveWallpaperService.
        permit(settings, false);
        assertFalse(((Switch) child(row, 1)).isChecked());
        row.performClick();
        permit(settings, true);
        Intent picker = started();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, LiveWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The wallpaper draws once its surface is there, though Android 14 keeps the system one from apps.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // The engine gets a fake holder whose lockCanvas returns a 20 by 20 bitmap canvas; with no
        // assertion, the test passes if the surface change draws without throwing.
        Robolectric.setupService(LiveWallpaperService.class).onCreateEngine().onSurfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }
        }, 0, 20, 20);
    }
}
