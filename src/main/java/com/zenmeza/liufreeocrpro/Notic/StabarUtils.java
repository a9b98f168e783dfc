/*
 * Opens and collapses the system notification shade by calling hidden status-bar service methods
 * through reflection, and picks the method name by API level. Both helpers catch and print any
 * exception instead of throwing it.
 */
package com.zenmeza.liufreeocrpro.Notic;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StabarUtils {

    /**
     * 功能：收起通知栏
     */
    public static void closeNotification(Context context) {

        try {
            Object service = context.getSystemService("statusbar");
            Method collapse;
            // Up to API 16 the method is collapse(); later levels name it collapsePanels().
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = service.getClass().getMethod("collapse");
            } else {
                collapse = service.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 功能：向下滑动
     */
    public static void expandNotification(Context context) {
        Object service = context.getSystemService("statusbar");
        // Returns quietly when the service is unavailable; closeNotification has no such check and
        // relies on its catch when the service is null.
        if (service == null) {
            return;
        }
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            // 判断系统版本是否小于等于16
            Method expand = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                expand = statusbarManager.getMethod("expand");
            } else {
                expand = statusbarManager.getMethod("expandNotificationsPanel");
            }
            expand.setAccessible(true);
            expand.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
