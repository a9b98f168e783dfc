/** Replacement for the maker's view library (not served by any registry): toasts, signature check, big image, popup list. */
package com.youyi.yyviewsdklibrary;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();
    private static Context sContext;

    public enum YToastEnum { success, warn, err }

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static void toast(YToastEnum type, String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    // The maker's expected signature is not known here, so no signature is accepted.
    public boolean isRightSign(SignEnum sign) {
        return false;
    }

    public void showBigImg(Context context, ImageView from, String path, boolean b) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView img = new ImageView(context);
        img.setImageBitmap(BitmapFactory.decodeFile(path));
        img.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(img);
        dialog.show();
    }

    public void showPopup(Context context, String[] items, int[] icons, View anchor, OnSelectListener l) {
        ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(anchor);
        popup.setWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            l.onSelect(position, items[position]);
        });
        popup.show();
    }
}
