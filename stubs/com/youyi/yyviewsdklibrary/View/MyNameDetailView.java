/** Replacement for the maker's view library (not served by any registry): a settings row with a label and a switch. */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

public class MyNameDetailView extends LinearLayout {
    private final Switch mSwitch;
    private onItemClickListener mListener;
    private boolean mSilent;

    public interface onItemClickListener {
        void onChecked(boolean checked);

        void onItemClick(View view);
    }

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TitleBarView.addText(this, TitleBarView.attrText(context, attrs), 1);
        mSwitch = new Switch(context);
        addView(mSwitch);
        mSwitch.setOnCheckedChangeListener((b, checked) -> {
            if (!mSilent && mListener != null) mListener.onChecked(checked);
        });
        setOnClickListener(v -> {
            mSwitch.toggle();
            if (mListener != null) mListener.onItemClick(v);
        });
    }

    // Programmatic change: the listener is not called.
    public void setChecked(boolean checked) {
        mSilent = true;
        mSwitch.setChecked(checked);
        mSilent = false;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
