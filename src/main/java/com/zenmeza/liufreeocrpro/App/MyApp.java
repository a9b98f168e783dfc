/*
 * Holds application-wide state: a static handle to itself, plus the list of live screens and the
 * one in front, both tracked through activity lifecycle callbacks. It builds the floating ball
 * from the saved settings and, on a tap, an overlay panel of bound actions whose taps go to
 * ScreenUtils. The panel is kept in mMenuView so that a new panel or a chosen action removes the
 * old one first. exit finishes every tracked screen before killing the process.
 */
package com.zenmeza.liufreeocrpro.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zenmeza.liufreeocrpro.BdOCR.OCRAndLangueSDK;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenEnum;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenUtils;
import com.zenmeza.liufreeocrpro.Util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApp extends Application {
    /**
     * Set in onCreate and null before it, so getContext and getInstance are usable only once the
     * application has been created.
     */
    private static MyApp sMyApp;
    /**
     * Added on create and removed on destroy, so it holds every screen not yet destroyed, in
     * creation order.
     */
    private final List<Activity> mActivityList = new ArrayList<>();
    /**
     * The overlay panel currently added to the window manager, or null when none is shown.
     */
    private View mMenuView;
    private Activity mTopActivity;

    public static Context getContext() {
        return sMyApp;
    }

    public static MyApp getInstance() {
        return sMyApp;
    }

    /**
     * The app's screen in front: the last one resumed, until it stops; null when none is.
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext and getInstance are already valid for every later step in
        // this method.
        sMyApp = this;
        YYSDK.init(this);
        YYPerUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When moving from screen A to B, B resumes before A stops; this check keeps B as
                // top instead of clearing it when A's stop arrives.
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        OCRAndLangueSDK.getInstance().init();
    }

    /**
     * Builds the floating ball from the saved size (dp), opacity (percent) and type and hands it
     * to YYFloatViewSDK, which shows it or, when it is showing, swaps it in place. A tap opens the
     * action menu.
     */
    public void showFloatView() {
        // The saved size is in dp and is converted to pixels: 50 dp at density 3.0 gives 150 px
        // for each side of the icon.
        int size = (int) (DataUtil.getSize(this) * getResources().getDisplayMetrics().density);
        FrameLayout ball = new FrameLayout(this);
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.icon_ocr_cut);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        ball.addView(img, new FrameLayout.LayoutParams(size, size));
        // The saved opacity is a percent, so 60 becomes alpha 0.6.
        ball.setAlpha(DataUtil.getAlpha(this) / 100f);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        YYFloatViewSDK.getInstance().setView(ball, DataUtil.getBallType(this));
    }

    /**
     * A panel over other apps with the bound actions; a tap runs one and closes the panel.
     */
    public void showMenu() {
        // hasOp is checked first; if it reports no overlay permission, the user is warned and no
        // panel is built.
        if (!YYPerUtils.hasOp()) {
            ToastUtil.warning("请先打开悬浮权限！");
            return;
        }
        // Removes any panel already showing, so repeated taps never stack a second overlay window.
        closeMenu();
        final List<ScreenEnum> actions = new ArrayList<>();
        List<Map<String, Object>> cells = new ArrayList<>();
        // actions and cells are filled together in ScreenEnum order, so a grid position indexes
        // the same entry in both. With nothing bound, the grid is empty and only the close row
        // shows.
        for (ScreenEnum screenEnum : ScreenEnum.values()) {
            if (DataUtil.getHasChose(this, screenEnum.toString())) {
                actions.add(screenEnum);
                Map<String, Object> cell = new HashMap<>();
                cell.put("icon", screenEnum.getImg());
                cell.put("name", screenEnum.getName());
                cell.put("detail", screenEnum.getDetial());
                cells.add(cell);
            }
        }
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(new SimpleAdapter(this, cells, R.layout.ocr_menu_my, new String[]{"icon", "name", "detail"},
                new int[]{R.id.id_icon, R.id.id_name, R.id.id_detail}));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel is closed before the action runs, so it is gone from the screen when
                // ScreenUtils handles the action.
                closeMenu();
                ScreenUtils.getInstance().resloveType(MyApp.this, actions.get(position));
            }
        });
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(0xFF333333);
        close.setGravity(Gravity.CENTER);
        close.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        panel.addView(close);
        panel.addView(grid);
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0, and older versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the window underneath, while
        // touches on the panel still reach it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        // Stored before adding, so closeMenu can later remove this exact view.
        mMenuView = panel;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(panel, params);
    }

    private void closeMenu() {
        if (mMenuView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mMenuView);
            mMenuView = null;
        }
    }

    /**
     * Finishes every screen and ends the process.
     */
    public void exit() {
        // Walks a copy, so removals by the destroyed callback cannot disturb the loop. The process
        // is then killed without waiting for those callbacks.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
