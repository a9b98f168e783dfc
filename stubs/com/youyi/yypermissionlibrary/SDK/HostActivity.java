package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Part of the replacement for the maker's permission library (not served by any registry): where no
 * app screen is in front (the floating ball or the notification over another app), this transparent
 * screen hosts the headless fragment that asks for a permission or starts the picker or the camera
 * (YYChoseSDK's too), and closes once no such fragment is left.
 */
public class HostActivity extends FragmentActivity {
    private static Fragment sPending;

    /** Adds job to context when it is a screen, else to the app screen in front, else to a new HostActivity. */
    public static void add(Context context, Fragment job) {
        Activity a = context instanceof FragmentActivity ? (Activity) context : YYPerUtils.sTop;
        if (a instanceof FragmentActivity && !a.isFinishing()) {
            ((FragmentActivity) a).getSupportFragmentManager().beginTransaction().add(job, null).commitNow();
        } else {
            sPending = job;
            YYPerUtils.sApp.startActivity(new Intent(YYPerUtils.sApp, HostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Called once a job has answered: its HostActivity closes unless the answer added another job. */
    public static void close(Activity host) {
        if (host instanceof HostActivity && ((HostActivity) host).getSupportFragmentManager().getFragments().isEmpty()) {
            host.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sPending != null) {
            getSupportFragmentManager().beginTransaction().add(sPending, null).commitNow();
            sPending = null;
        }
    }
}
