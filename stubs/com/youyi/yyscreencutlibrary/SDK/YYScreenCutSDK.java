package com.youyi.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.widget.Toast;

import java.io.File;

/**
 * PLAIN STAND-IN for the maker's screen-capture library (the screen is a device): the picture the
 * screen shows is the image file screen.png in context.getExternalFilesDir(null).
 */
public class YYScreenCutSDK {
    private static final YYScreenCutSDK sInstance = new YYScreenCutSDK();

    public static YYScreenCutSDK getInstance() {
        return sInstance;
    }

    public interface OnCutListener {
        void result(boolean cutSuccess, Bitmap bitmap);
    }

    /** Hands back the screen picture (the app's one caller passes no rect). */
    public void cutRect(Context context, Rect rect, OnCutListener listener) {
        cutFull(context, listener);
    }

    public void cutFull(Context context, OnCutListener listener) {
        File file = new File(context.getExternalFilesDir(null), "screen.png");
        Bitmap b = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (b == null) Toast.makeText(context, "未找到屏幕画面", Toast.LENGTH_SHORT).show();
        else listener.result(true, b);
    }
}
