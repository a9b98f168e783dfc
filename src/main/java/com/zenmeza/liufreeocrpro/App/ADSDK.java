package com.zenmeza.liufreeocrpro.App;

import android.content.Context;

/**
 * Build settings and ads. PLAIN STAND-IN for the ad service, which is not here: no ad can be
 * shown, so showAD answers result(false) and the daily OCR limit stays in force.
 */
public class ADSDK {
    /**
     * The channel this build was made for; "VV" and "OP" builds get their own policy pages.
     */
    public static String nowCheckVersion = "";
    /**
     * The app's web host for the service and privacy pages.
     */
    public static final String HOST = "https://www.ocr.example";
    public static final String appFlag = "liufreeocrpro";
    /**
     * True in a build without the daily OCR limit.
     */
    public static boolean mIsGDT = false;

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    public void showAD(Context context, boolean isVideo, OnADFinishListener listener) {
        listener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean isFinish);
    }
}
