/*
 * Builds the app's dialogs: a two-button alert, a full-width panel at the bottom made from a
 * layout, and, on top of that panel, a picture viewer that can share the picture. Every public
 * path first passes its context through host and finally hands the dialog to show. host may swap
 * the context for the top activity. show gives a dialog without an activity an overlay window
 * type. buttomImgDialog goes through createBottomDailog, so it takes both steps too. Only the two
 * buttons of showSureDialog reach the listener: back or an outside touch closes the dialog without
 * any call.
 */
package com.zenmeza.liufreeocrpro.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.R;

import java.io.File;

/**
 * The app's dialogs. Each also opens from the application context (the floating ball, the
 * notification, the OCR counter): on the screen in front when it is the app's, else as a window
 * over other apps.
 */
public class LayoutDialogUtil {

    /**
     * The one callback for both buttons of showSureDialog; isok tells which button was clicked.
     */
    public interface OnResultClickListener {
        void result(boolean isok);
    }

    /**
     * result(true) on the sure button, result(false) on the cancel button.
     */
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean cancelOutside,
                                      String cancelText, String sureText, final OnResultClickListener listener) {
        // The swap has to come before the Builder, because the dialog keeps the context it was
        // built with and show later picks the window type from that same value.
        context = host(context);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // listener must be non-null: either button calls it without a check, and a
                        // null listener throws only when a button is clicked.
                        listener.result(false);
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(true);
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        // The order matters: setCanceledOnTouchOutside(true) also makes a dialog cancelable. So
        // cancelable false with cancelOutside true ends with the back key closing it as well.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        show(context, dialog);
    }

    /**
     * Shows layoutId at the bottom of the screen; cancel says whether a touch outside closes it.
     */
    public static Dialog createBottomDailog(Context context, int layoutId, boolean cancel) {
        context = host(context);
        Dialog dialog = new Dialog(context);
        // A window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(cancel);
        Window window = dialog.getWindow();
        // Bottom gravity with a MATCH_PARENT width and a WRAP_CONTENT height gives a panel as wide
        // as the screen and as tall as the layout.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show(context, dialog);
        return dialog;
    }

    /**
     * The picture at imgPath with a share and a close button.
     */
    public static void buttomImgDialog(final Context context, final String imgPath) {
        // This viewer always closes on an outside touch. If the file cannot be decoded, decodeFile
        // gives null and the ImageView is left empty.
        final Dialog dialog = createBottomDailog(context, R.layout.ocr_dialog_img, true);
        ((ImageView) dialog.findViewById(R.id.id_img)).setImageBitmap(BitmapFactory.decodeFile(imgPath));
        dialog.findViewById(R.id.id_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The application context lets the chooser start even when context is not an
                // activity. That is also why FLAG_ACTIVITY_NEW_TASK is added below: a non-activity
                // context needs it to start an activity.
                Context app = context.getApplicationContext();
                Uri uri = Uri.fromFile(new File(imgPath));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(imgPath));
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                // Lets the receiving app read the content uri; createChooser carries this grant
                // over to the chooser intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent = Intent.createChooser(intent, "分享到");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        });
    }

    /**
     * An Activity context is kept as it is. Any other context is replaced by MyApp's top activity,
     * or returned unchanged when there is none, and in that case show puts the dialog in an
     * overlay window.
     */
    private static Context host(Context context) {
        Activity top = MyApp.getInstance().getTopActivity();
        return context instanceof Activity || top == null ? context : top;
    }

    private static void show(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            // Android 8 and later allow apps only TYPE_APPLICATION_OVERLAY over other apps, and
            // older versions use TYPE_PHONE. Either type needs the draw-over-other-apps
            // permission.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }
}
