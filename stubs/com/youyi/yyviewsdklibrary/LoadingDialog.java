/** Replacement for the maker's view library (not served by any registry): one shared progress dialog. */
package com.youyi.yyviewsdklibrary;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private static ProgressDialog sDialog;

    public enum DialogType { CENTER }

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        sDialog = ProgressDialog.show(context, null, msg, true, cancelable);
    }

    public static void hidden() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
