/*
 * Posts and cancels the app's notification-bar toolbar through the YYNoticSDK singleton, and
 * stores in SharedPreferences whether each NoticEnum kind is switched on. show() saves true for
 * the kind before building the remote view, and hide() saves false and then cancels by the kind's
 * ID. getNoticValue() reads the flag back and defaults to false. Toolbar taps come back through
 * the click listener, which collapses the status bar with StabarUtils before opening the floating
 * menu or an activity. The close button cancels the notification and clears the DataUtil switch,
 * and it leaves this class's stored flag unchanged.
 */
package com.zenmeza.liufreeocrpro.Notic;

import android.content.Context;
import android.content.Intent;

import com.zenmeza.liufreeocrpro.Activity.OCRMainActivityNew;
import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.BindTool.OCRBindToolActivity;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.Util.DataUtil;
import com.youyi.yynoticlibrary.YYNoticSDK;

//功能：通知栏管理类
public class NoticManager {
    /**
     * Created eagerly; the private constructor stops other code from making a second instance.
     */
    private static final NoticManager ourInstance = new NoticManager();


    public static NoticManager getInstance() {
        return ourInstance;
    }

    private NoticManager() {
    }

    /**
     * Shared across listener calls: each home or settings tap replaces it with a new Intent.
     */
    private Intent mIntent;


    public void show(NoticEnum ne) {
        setNoticValue(MyApp.getContext(), ne, true);
        switch (ne) {
            case CutNotic:
                // The four view IDs passed last are the views wired to the click listener below,
                // and they match its four cases.
                YYNoticSDK.getInstance().view(MyApp.getContext(),
                        ne.getNoticID(),
                        R.layout.ocr_notice,
                        R.drawable.icon_small,
                        false,
                        false,
                        new YYNoticSDK.OnRemoteViewClickListener() {
                            @Override
                            public void click(int notificationId, int viewId) {
                                switch (viewId) {
                                    case R.id.bt_full://主界面悬浮窗

                                        StabarUtils.closeNotification(MyApp.getContext());
                                        MyApp.getInstance().showMenu();


                                        break;
                                    case R.id.bt_home://首页

                                        StabarUtils.closeNotification(MyApp.getContext());
                                        mIntent = new Intent(MyApp.getContext(), OCRMainActivityNew.class);
                                        // FLAG_ACTIVITY_NEW_TASK is required because the activity
                                        // is started from the application context, not from an
                                        // activity.
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MyApp.getContext().startActivity(mIntent);

                                        break;
                                    case R.id.bt_setting://设置

                                        StabarUtils.closeNotification(MyApp.getContext());
                                        mIntent = new Intent(MyApp.getContext(), OCRBindToolActivity.class);
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MyApp.getContext().startActivity(mIntent);


                                        break;
                                    case R.id.id_close://关闭

                                        YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(), notificationId);

                                        //关闭通知开关
                                        DataUtil.setCutNotic(MyApp.getContext(), false);
                                        break;
                                }
                            }
                        },
                        R.id.bt_full,
                        R.id.bt_setting,
                        R.id.bt_home,
                        R.id.id_close
                );
                break;

        }
    }

    public void hide(NoticEnum ne) {
        setNoticValue(MyApp.getContext(), ne, false);
        YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(), ne.getNoticID());
    }

    /**
     * The key is "setNoticValue" plus the constant name, for example "setNoticValueCutNotic".
     * commit() writes synchronously before it returns.
     */
    public static void setNoticValue(Context contxt, NoticEnum ne, boolean isNotic) {
        contxt.getSharedPreferences("NoticManager", Context.MODE_PRIVATE).edit().putBoolean("setNoticValue" + ne.toString(), isNotic).commit();
    }

    public static boolean getNoticValue(Context context, NoticEnum ne) {
        // Returns false when the flag has never been written for this kind.
        return context.getSharedPreferences("NoticManager", Context.MODE_PRIVATE).getBoolean("setNoticValue" + ne.toString(), false);
    }
}
