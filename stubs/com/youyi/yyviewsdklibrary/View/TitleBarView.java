/** Replacement for the maker's view library (not served by any registry): a title bar with back, title and menu. */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private final TextView mTitle;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        OnClickListener click = v -> {
            if (mListener == null) return;
            int i = indexOfChild(v);
            if (i == 0) mListener.onBackClick(v);
            else if (i == 1) mListener.onTitleClick(v);
            else mListener.onMenuClick(v);
        };
        addText(this, "返回", 0).setOnClickListener(click);
        mTitle = addText(this, attrText(context, attrs), 1);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setOnClickListener(click);
        addText(this, "更多", 0).setOnClickListener(click);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    // android:text of the layout tag (literal or @string).
    static CharSequence attrText(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    // Adds a dark padded TextView; weight > 0 makes it take the free width.
    static TextView addText(LinearLayout parent, CharSequence text, float weight) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(16);
        int p = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        parent.addView(tv, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }
}
