package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

/** Replacement for the maker's permission library (not served by any registry): checks, settings pages and runtime requests. */
public class YYPerUtils {
    static Application sApp;
    static Activity sTop;

    /** Keeps the application and tracks the foreground activity (resumed, until it stops). */
    public static void init(Application app) {
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                sTop = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
                if (sTop == a) sTop = null;
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                if (sTop == a) sTop = null;
            }
        });
    }

    public static boolean hasOp() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(sApp);
    }

    public static void openOp() {
        open(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + sApp.getPackageName())));
    }

    public static boolean hasNotic() {
        return NotificationManagerCompat.from(sApp).areNotificationsEnabled();
    }

    public static void openNotic() {
        open(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, sApp.getPackageName()));
    }

    // Stock Android lets an app start activities from the background when it may draw overlays.
    public static boolean hasBgOp() {
        return hasOp();
    }

    public static boolean hasSD() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void image(OnPerListener listener) {
        request(null, null, storage(), listener);
    }

    public static void sd(Context context, String tip, OnPerListener listener) {
        request(context, tip, storage(), listener);
    }

    public static void camera(Context context, String tip, OnPerListener listener) {
        request(context, tip, new String[]{Manifest.permission.CAMERA}, listener);
    }

    private static void open(Intent intent) {
        sApp.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean granted(String perm) {
        return ContextCompat.checkSelfPermission(sApp, perm) == PackageManager.PERMISSION_GRANTED;
    }

    private static String[] storage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static void request(Context context, String tip, String[] perms, OnPerListener listener) {
        boolean all = true;
        for (String p : perms) all &= granted(p);
        if (all) {
            listener.result(true, "已授权");
            return;
        }
        if (!TextUtils.isEmpty(tip)) Toast.makeText(sApp, tip, Toast.LENGTH_SHORT).show();
        PerFragment f = new PerFragment();
        f.perms = perms;
        f.listener = listener;
        HostActivity.add(context, f);
    }

    /** Headless fragment that asks for the permissions and answers once the user chose. */
    public static class PerFragment extends Fragment {
        String[] perms;
        OnPerListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(perms, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            boolean ok = results.length > 0;
            for (int r : results) ok &= r == PackageManager.PERMISSION_GRANTED;
            Activity host = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            listener.result(ok, ok ? "已授权" : "权限被拒绝");
            HostActivity.close(host);
        }
    }
}
