package com.zenmeza.liufreeocrpro.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences; the last recognised text is kept in memory only.
 */
public class DataUtil {
    /**
     * The text of the last recognition or decoded code, read by the result and translate screens.
     */
    public static String ocrResult;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    public static boolean getFisrtData(Context context) {
        return sp(context).getBoolean("getFisrtData", true);
    }

    public static void setFisrtData(Context context, boolean value) {
        sp(context).edit().putBoolean("getFisrtData", value).commit();
    }

    /**
     * Whether the action named by a ScreenEnum constant is bound to the main grid.
     */
    public static boolean getHasChose(Context context, String name) {
        return sp(context).getBoolean("getHasChose" + name, false);
    }

    public static void setHasChose(Context context, String name, boolean value) {
        sp(context).edit().putBoolean("getHasChose" + name, value).commit();
    }

    public static boolean getShowBall(Context context) {
        return sp(context).getBoolean("getShowBall", false);
    }

    public static void setShowBall(Context context, boolean value) {
        sp(context).edit().putBoolean("getShowBall", value).commit();
    }

    public static boolean getCutNotic(Context context) {
        return sp(context).getBoolean("getCutNotic", false);
    }

    public static void setCutNotic(Context context, boolean value) {
        sp(context).edit().putBoolean("getCutNotic", value).commit();
    }

    /**
     * The floating ball's size in dp.
     */
    public static int getSize(Context context) {
        return sp(context).getInt("getSize", 50);
    }

    public static void setSize(Context context, int value) {
        sp(context).edit().putInt("getSize", value).commit();
    }

    /**
     * The floating ball's opacity in percent.
     */
    public static int getAlpha(Context context) {
        return sp(context).getInt("getAlpha", 100);
    }

    public static void setAlpha(Context context, int value) {
        sp(context).edit().putInt("getAlpha", value).commit();
    }

    /**
     * 0 move, 1 stop, 2 slide.
     */
    public static int getBallType(Context context) {
        return sp(context).getInt("getBallType", 0);
    }

    public static void setBallType(Context context, int value) {
        sp(context).edit().putInt("getBallType", value).commit();
    }

    public static boolean getVip(Context context) {
        return sp(context).getBoolean("getVip", false);
    }
}
