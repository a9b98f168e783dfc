package com.youyi.yynoticlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;
import android.widget.RemoteViews;

/** Replacement for the maker's notification library (not served by any registry): a notification of custom RemoteViews whose buttons call back. */
public class YYNoticSDK {
    private static final YYNoticSDK sInstance = new YYNoticSDK();
    private final SparseArray<OnRemoteViewClickListener> mListeners = new SparseArray<>();
    private BroadcastReceiver mReceiver;

    public static YYNoticSDK getInstance() {
        return sInstance;
    }

    public interface OnRemoteViewClickListener {
        void click(int notificationId, int viewId);
    }

    /** Posts notification notificationId showing layoutId; a tap on any of viewIds calls listener.click. */
    public void view(Context context, int notificationId, int layoutId, int smallIcon, boolean autoCancel, boolean vibrate,
                     OnRemoteViewClickListener listener, int... viewIds) {
        Context app = context.getApplicationContext();
        String action = app.getPackageName() + ".YYNOTIC_CLICK";
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int id = intent.getIntExtra("notificationId", 0);
                    OnRemoteViewClickListener l = mListeners.get(id);
                    if (l != null) l.click(id, intent.getIntExtra("viewId", 0));
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(mReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(mReceiver, new IntentFilter(action));
            }
        }
        mListeners.put(notificationId, listener);
        RemoteViews rv = new RemoteViews(app.getPackageName(), layoutId);
        for (int i = 0; i < viewIds.length; i++) {
            Intent intent = new Intent(action).setPackage(app.getPackageName())
                    .putExtra("notificationId", notificationId).putExtra("viewId", viewIds[i]);
            // request codes differ per notification and button, so no PendingIntent overwrites another
            rv.setOnClickPendingIntent(viewIds[i], PendingIntent.getBroadcast(app, notificationId * 100 + i, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("yynotic", "通知栏工具", NotificationManager.IMPORTANCE_LOW));
        }
        Notification n = new NotificationCompat.Builder(app, "yynotic")
                .setSmallIcon(smallIcon)
                .setContent(rv)
                .setAutoCancel(autoCancel)
                .build();
        nm.notify(notificationId, n);
    }

    public void cancelNotic(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
