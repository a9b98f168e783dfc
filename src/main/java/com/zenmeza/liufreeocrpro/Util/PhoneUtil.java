/*
 * Gives callers facts about the app and the device: the version name through MyApp's context, plus
 * the brand, model, release and ANDROID_ID read from the platform.
 */
package com.zenmeza.liufreeocrpro.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zenmeza.liufreeocrpro.App.MyApp;

public class PhoneUtil {
    public static String getAPPVersion() {
        try {
            Context context = MyApp.getContext();
            // Flags 0 asks only for basic package info. Any exception, including a missing package
            // or a null context, is caught, so callers get an empty string and never an error.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Android 10 and later close the IMEI to apps, so the device's ANDROID_ID identifies it.
     */
    public static String getIMEI(Context context) {
        // From Android 8 this value differs per signing key and user as well as per device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
