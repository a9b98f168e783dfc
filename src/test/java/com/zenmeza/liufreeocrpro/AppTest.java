package com.zenmeza.liufreeocrpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.youyi.yynoticlibrary.YYNoticSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.zenmeza.liufreeocrpro.App.ADSDK;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import standin.TranslateServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares: the app as Robolectric starts it from the manifest, with the process-wide
 * singletons of an earlier test dropped, and the translate stand-in plugged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void fresh() throws Exception {
        app = RuntimeEnvironment.getApplication();
        set(NoteBeanSqlUtil.class, null, "sInstance", null);
        set(EventBus.class, null, "defaultInstance", null);
        set(YYPerUtils.class, null, "sTop", null);
        set(YYNoticSDK.class, YYNoticSDK.getInstance(), "mReceiver", null);
        set(YYFloatViewSDK.class, YYFloatViewSDK.getInstance(), "mParams", null);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        ADSDK.nowCheckVersion = "";
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new TranslateServerStandIn()).build());
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        field(c, name).set(target, value);
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen, then turns the phone to landscape. */
    protected static <T extends Activity> T startAndTurn(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        RuntimeEnvironment.setQualifiers("+land");
        T activity = controller.configurationChange().get();
        idle();
        return activity;
    }

    /** Starts the screen, then has Android make it anew from its saved state, as after the process was ended. */
    protected static <T extends Activity> T startAndRecreate(Class<T> c, Intent intent) {
        T activity = Robolectric.buildActivity(c, intent).setup().recreate().get();
        idle();
        return activity;
    }

    /** The next activity the app asked to start, from any context. */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent awaitStarted() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return started();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads (tesseract, OkHttp) whose answers come on the main thread. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /** Clicks the sure (true) or cancel button of the latest dialog of LayoutDialogUtil.showSureDialog. */
    protected static void answer(boolean sure) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(sure ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    protected static View child(View parent, int index) {
        return ((ViewGroup) parent).getChildAt(index);
    }

    /** The windows shown over other apps: the ball and the action panel. */
    protected List<View> overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        return wm.getViews().stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).collect(Collectors.toList());
    }

    /** The next activity started for a result, also taken off the list of all started activities. */
    private Intent nextForResult(Activity activity) {
        started();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the runtime permission request that the activity shows, as the user would. */
    protected void permit(Activity activity, boolean granted) {
        Intent request = nextForResult(activity);
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (granted) {
            shadowOf(app).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /** Answers the picker or camera that the activity started for a result. */
    protected Intent answerPicker(Activity activity, Intent data) {
        Intent request = nextForResult(activity);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
        return request;
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Copies a test picture to where the screen stand-in reads what the screen shows. */
    protected File screen(String resource) throws Exception {
        return copy(resource, new File(app.getExternalFilesDir(null), "screen.png"));
    }

    protected File copy(String resource, File to) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/" + resource)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }
}
