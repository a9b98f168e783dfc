/*
 * Launches the app under Robolectric the way a phone would and prints what its first screen shows.
 * main runs the one test through JUnitCore, so the class works as a plain Java program. The test
 * finds the launcher activity from the manifest, builds and resumes it, lets posted work finish,
 * then walks the window's view tree. Texts are printed in tree order, one per line.
 */
package com.zenmeza.liufreeocrpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app under Robolectric as Android would, MyApp created from the
 * manifest and the MAIN/LAUNCHER activity resumed, and prints the texts its screen shows (the
 * side drawer's too), an image button by its description in brackets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Each failure's stack trace goes to stderr, and the exit code is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is read from the manifest's launch intent rather than written here.
        // Without a MAIN/LAUNCHER activity, getLaunchIntentForPackage gives null and this line
        // throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work that the activity posted to the main looper while it started, so the printed
        // views already show its results.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first, children in index order. A GONE view hides its whole subtree, while INVISIBLE
     * views are still printed. A view with neither text nor a description prints nothing, but its
     * children are still visited.
     */
    private static void print(View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // A TextView with empty text falls through to its content description, if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
