/** Replacement for the maker's view library (not served by any registry): a bottom bar with cancel, title and confirm. */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyButtomView extends LinearLayout {
    private final TextView mTitle;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onCancelClick(View v);

        void onSureClick(View v);
    }

    public MyButtomView(Context context) {
        this(context, null);
    }

    public MyButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TitleBarView.addText(this, "取消", 0).setOnClickListener(v -> {
            if (mListener != null) mListener.onCancelClick(v);
        });
        mTitle = TitleBarView.addText(this, TitleBarView.attrText(context, attrs), 1);
        mTitle.setGravity(Gravity.CENTER);
        TitleBarView.addText(this, "确定", 0).setOnClickListener(v -> {
            if (mListener != null) mListener.onSureClick(v);
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
