/*
 * Robolectric tests of the main screen OCRMainActivityNew: its action grid and add tile, binding
 * and unbinding actions, the notification bar and floating ball switches with their permission
 * checks, the drawer, and the feedback, update, policy and exit buttons. Before starting the
 * screen, each test sets system state through Robolectric shadows (notification and overlay
 * permission, whether intents resolve, the debuggable flag) and stored preferences through
 * DataUtil. It then checks toasts, started intents, posted notifications and overlay views.
 * Several tests keep an ActivityController so they can pause and resume the screen and see it
 * reload its state.
 */
package com.zenmeza.liufreeocrpro;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.youyi.yypermissionlibrary.SDK.HostActivity;
import com.zenmeza.liufreeocrpro.Activity.OCRMainActivityNew;
import com.zenmeza.liufreeocrpro.Activity.OCRSettingActivity;
import com.zenmeza.liufreeocrpro.Activity.OCRWebViewActivity;
import com.zenmeza.liufreeocrpro.App.ADSDK;
import com.zenmeza.liufreeocrpro.BdOCR.OCROCRResultActivity;
import com.zenmeza.liufreeocrpro.BindTool.OCRBindToolActivity;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenEnum;
import com.zenmeza.liufreeocrpro.ToolMosaic.ToolProMosaicViewActivity;
import com.zenmeza.liufreeocrpro.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Builds a grid cell straight from the adapter with no convert view, so its views can be read
     * and clicked without a layout pass.
     */
    private static View cell(OCRMainActivityNew a, int position) {
        GridView grid = a.findViewById(R.id.id_gridview_my);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String name(OCRMainActivityNew a, int position) {
        return ((TextView) cell(a, position).findViewById(R.id.id_name)).getText().toString();
    }

    private static int count(OCRMainActivityNew a) {
        return ((GridView) a.findViewById(R.id.id_gridview_my)).getAdapter().getCount();
    }

    @Test
    public void launchShowsTheDefaultActionsTheAddTileAndTheVersion() {
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        // Nine cells: the eight default actions followed by the add tile at position 8, whose
        // action view is visible.
        assertEquals(9, count(a));
        assertEquals("截屏识别", name(a, 0));
        assertEquals("京东拍照购", name(a, 7));
        assertEquals(View.VISIBLE, cell(a, 8).findViewById(R.id.id_action).getVisibility());
        assertEquals("当前版本：1.0", ((TextView) a.findViewById(R.id.id_version)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void longPressUnbindsAndTheDefaultsAreSeededOnce() {
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        // Long-pressing a cell asks for confirmation; refusing keeps all nine cells.
        cell(a, 0).performLongClick();
        answer(false);
        assertEquals(9, count(a));
        cell(a, 0).performLongClick();
        // Confirming unbinds the first action: eight cells remain, the former second action moves
        // to position 0, and the stored chosen flag for OCR_Cut reads false.
        answer(true);
        assertEquals(8, count(a));
        assertEquals("相册识别", name(a, 0));
        assertFalse(DataUtil.getHasChose(app, ScreenEnum.OCR_Cut.toString()));
        // A fresh start still shows eight cells, so the defaults are seeded once and not restored
        // after an unbind.
        assertEquals(8, count(start(OCRMainActivityNew.class)));
    }

    @Test
    public void addTileOpensTheBindScreenWhoseChangesShowOnReturn() {
        ActivityController<OCRMainActivityNew> main = Robolectric.buildActivity(OCRMainActivityNew.class).setup();
        cell(main.get(), 8).findViewById(R.id.id_action).performClick();
        assertEquals(OCRBindToolActivity.class.getName(), started().getComponent().getClassName());
        ListView list = start(OCRBindToolActivity.class).findViewById(R.id.id_list);
        // Bind list positions follow ScreenEnum ordinals; each click toggles one action, here
        // binding Copy and unbinding OCR_Cut, so the count stays at nine.
        list.performItemClick(null, ScreenEnum.Copy.ordinal(), 0);
        list.performItemClick(null, ScreenEnum.OCR_Cut.ordinal(), 0);
        // Pausing and resuming makes the main screen reload its grid from the stored choices.
        main.pause().resume();
        assertEquals(9, count(main.get()));
        assertEquals("相册识别", name(main.get(), 0));
        assertEquals("复制到剪切板", name(main.get(), 3));
    }

    @Test
    public void notificationSwitchNeedsThePermission() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // With notifications disabled, clicking the row shows a toast, leaves the switch off,
        // opens the app notification settings and stores false.
        shadowOf(nm).setNotificationsEnabled(false);
        View row = start(OCRMainActivityNew.class).findViewById(R.id.id_notic_layout);
        row.performClick();
        assertEquals("请先打开通知栏权限！", toast());
        assertFalse(((Switch) child(row, 1)).isChecked());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started().getAction());
        assertFalse(DataUtil.getCutNotic(app));
        shadowOf(nm).setNotificationsEnabled(true);
        // Once notifications are allowed, the row stores true and posts notification 6001; a
        // second click cancels it.
        row.performClick();
        assertTrue(DataUtil.getCutNotic(app));
        assertNotNull(shadowOf(nm).getNotification(6001));
        row.performClick();
        assertNull(shadowOf(nm).getNotification(6001));
    }

    @Test
    public void notificationButtonsOpenTheMenuHomeSettingsOrClose() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setCutNotic(app, true);
        start(OCRMainActivityNew.class);
        // Inflates the posted notification's RemoteViews into real views so its buttons can be
        // clicked; idle runs the work each click posts.
        View bar = shadowOf(nm).getNotification(6001).contentView.apply(app, null);
        bar.findViewById(R.id.bt_home).performClick();
        idle();
        assertEquals(OCRMainActivityNew.class.getName(), started().getComponent().getClassName());
        bar.findViewById(R.id.bt_setting).performClick();
        idle();
        assertEquals(OCRBindToolActivity.class.getName(), started().getComponent().getClassName());
        bar.findViewById(R.id.bt_full).performClick();
        idle();
        assertEquals(1, overlays().size());
        // The close button cancels the notification and stores the switch as off.
        bar.findViewById(R.id.id_close).performClick();
        idle();
        assertNull(shadowOf(nm).getNotification(6001));
        assertFalse(DataUtil.getCutNotic(app));
    }

    @Test
    public void ballSwitchNeedsOverlayPermissionAndTheBallShowsAtStart() {
        View row = start(OCRMainActivityNew.class).findViewById(R.id.id_float_layout);
        // Without overlay permission the ball switch shows a toast, opens the overlay permission
        // settings and stays off.
        row.performClick();
        assertEquals("请先打开悬浮权限！", toast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
        assertFalse(((Switch) child(row, 1)).isChecked());
        ShadowSettings.setCanDrawOverlays(true);
        row.performClick();
        assertTrue(DataUtil.getShowBall(app));
        // With permission the choice is stored, but the ball is added only when the main screen
        // next starts.
        assertTrue(overlays().isEmpty());
        start(OCRMainActivityNew.class);
        assertEquals(1, overlays().size());
    }

    @Test
    public void ballOpensTheActionMenuAndATapRunsTheAction() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setShowBall(app, true);
        screen("text.png");
        ActivityController<OCRMainActivityNew> main = Robolectric.buildActivity(OCRMainActivityNew.class).setup();
        // Clicking the ball adds the menu as a second overlay whose second child is a grid of
        // eight actions.
        overlays().get(0).performClick();
        GridView grid = (GridView) child(overlays().get(1), 1);
        assertEquals(8, grid.getAdapter().getCount());
        // Running action 5 closes the menu, leaving only the ball, and starts
        // ToolProMosaicViewActivity.
        grid.performItemClick(null, 5, 5);
        assertEquals(1, overlays().size());
        assertEquals(ToolProMosaicViewActivity.class.getName(), started().getComponent().getClassName());
        // Over another app (the main screen stopped), 相册识别 asks from a transparent screen of its own.
        main.pause().stop();
        overlays().get(0).performClick();
        ((GridView) child(overlays().get(1), 1)).performItemClick(null, 1, 1);
        // Item 1 is handed to HostActivity, which asks for the permission, takes the picked file
        // and finishes; the result screen's start is read through awaitStarted rather than
        // started.
        HostActivity host = start(HostActivity.class, started());
        permit(host, true);
        answerPicker(host, new Intent().setData(Uri.fromFile(copy("text.png", new File(app.getFilesDir(), "p.png")))));
        assertTrue(host.isFinishing());
        assertEquals(OCROCRResultActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void feedbackMailGoesToAMailAppOrWarns() {
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        // After confirmation, feedback sends a mailto intent whose subject is R.string.bmd plus
        // the version and whose body starts with the device brand.
        a.findViewById(R.id.id_bt_quetion).performClick();
        answer(true);
        Intent mail = started();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals(a.getString(R.string.bmd) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("【手机品牌】: " + Build.BRAND + "\n【手机型号】: "));
        // checkActivities(true) makes Robolectric throw for intents no activity resolves, so the
        // same click now shows the R.string.pnsp toast instead.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.id_bt_quetion).performClick();
        answer(true);
        assertEquals(a.getString(R.string.pnsp), toast());
    }

    @Test
    public void updateOpensTheMarketOrFails() {
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        // Update opens the market details page for the app's package; once nothing can handle it,
        // a toast is shown.
        a.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=com.zenmeza.liufreeocrpro", started().getDataString());
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.id_bt_update).performClick();
        assertEquals("搜索失败", toast());
    }

    @Test
    public void privacyAndServicePagesOpenInTheWebViewByChannel() {
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        a.findViewById(R.id.id_server).performClick();
        assertEquals(ADSDK.HOST + "/server.html", started().getStringExtra("url"));
        // Setting nowCheckVersion to "VV1" makes the privacy link open "/privatev.html"; the web
        // view then shows the policy title and loads that URL.
        ADSDK.nowCheckVersion = "VV1";
        a.findViewById(R.id.id_private).performClick();
        Intent page = started();
        assertEquals(ADSDK.HOST + "/privatev.html", page.getStringExtra("url"));
        OCRWebViewActivity web = start(OCRWebViewActivity.class, page);
        assertEquals("《隐私政策》", ((TextView) child(web.findViewById(R.id.id_title_bar), 1)).getText().toString());
        assertEquals(ADSDK.HOST + "/privatev.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void exitFinishesTheScreensAndEndsTheProcess() {
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        // Exit needs confirmation, then finishes the screen and kills the process.
        a.findViewById(R.id.id_bt_exit).performClick();
        answer(true);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backgroundPopupTipOpensTheAppDetailsUntilGranted() {
        ActivityController<OCRMainActivityNew> main = Robolectric.buildActivity(OCRMainActivityNew.class).setup();
        View tip = main.get().findViewById(R.id.id_tip_layout);
        // The tip shows while overlay permission is missing; clicking and confirming opens the app
        // details settings for the package.
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        answer(true);
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.zenmeza.liufreeocrpro", details.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted, resuming the screen hides the tip.
        main.pause().resume();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void titleBackOpensTheDrawerAndMenuOpensSettings() {
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        View bar = a.findViewById(R.id.id_title_bar);
        child(bar, 0).performClick();
        DrawerLayout drawer = a.findViewById(R.id.id_drawlayout);
        // Sixty steps of 16 ms, about one second, let the drawer's slide finish before it is
        // checked.
        for (int frame = 0; frame < 60; frame++) {
            // Robolectric draws nothing, so the drawer's slide is stepped here as drawing would.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The title bar's third child opens OCRSettingActivity.
        child(bar, 2).performClick();
        assertEquals(OCRSettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void releaseBuildWithAWrongSignatureExits() {
        // Clearing FLAG_DEBUGGABLE makes the app act as a release build, and the screen then
        // finishes and ends the process at start.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        OCRMainActivityNew a = start(OCRMainActivityNew.class);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
