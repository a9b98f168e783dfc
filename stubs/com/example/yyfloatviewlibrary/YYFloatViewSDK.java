package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/** Replacement for the maker's floating-ball library (not served by any registry): one ball over other apps, with WindowManager. */
public class YYFloatViewSDK {
    private static final YYFloatViewSDK sInstance = new YYFloatViewSDK();
    private View mBall;
    private int mType;
    private String mKey;
    private WindowManager.LayoutParams mParams; // non-null while the ball is shown

    public static YYFloatViewSDK getInstance() {
        return sInstance;
    }

    /** Ball types: 0 = drag anywhere, 1 = fixed, 2 = drag and snap to the nearer side. Replaces a shown ball in place. */
    public void setView(View ball, int ballType) {
        if (mParams != null) wm().removeViewImmediate(mBall);
        mBall = ball;
        mType = ballType;
        ball.setOnTouchListener(mTouch);
        if (mParams != null) wm().addView(ball, mParams);
    }

    /** Shows the ball at the position saved under key (default: right edge, middle); a shown ball stays. */
    public void show(String key) {
        if (mParams != null) return;
        mKey = key;
        DisplayMetrics dm = mBall.getContext().getResources().getDisplayMetrics();
        mBall.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        p.gravity = Gravity.TOP | Gravity.START;
        p.x = prefs().getInt(key + "_x", dm.widthPixels - mBall.getMeasuredWidth());
        p.y = prefs().getInt(key + "_y", (dm.heightPixels - mBall.getMeasuredHeight()) / 2);
        mParams = p;
        wm().addView(mBall, p);
    }

    private WindowManager wm() {
        return (WindowManager) mBall.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private SharedPreferences prefs() {
        return mBall.getContext().getSharedPreferences("YYFloatViewSDK", Context.MODE_PRIVATE);
    }

    private final View.OnTouchListener mTouch = new View.OnTouchListener() {
        private float mDownX, mDownY;
        private int mStartX, mStartY;
        private boolean mMoved;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            float dx = e.getRawX() - mDownX, dy = e.getRawY() - mDownY;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getRawX();
                    mDownY = e.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) mMoved = true;
                    if (mMoved && mType != 1) {
                        mParams.x = mStartX + (int) dx;
                        mParams.y = mStartY + (int) dy;
                        wm().updateViewLayout(v, mParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mMoved) {
                        v.performClick();
                    } else if (mType != 1) {
                        if (mType == 2) {
                            int w = v.getContext().getResources().getDisplayMetrics().widthPixels;
                            mParams.x = mParams.x + v.getWidth() / 2 < w / 2 ? 0 : w - v.getWidth();
                            wm().updateViewLayout(v, mParams);
                        }
                        prefs().edit().putInt(mKey + "_x", mParams.x).putInt(mKey + "_y", mParams.y).apply();
                    }
                    break;
            }
            return true;
        }
    };
}
