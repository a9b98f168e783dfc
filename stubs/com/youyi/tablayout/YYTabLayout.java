/** Replacement for the maker's tab layout library (not served by any registry): text tabs bound to a ViewPager. */
package com.youyi.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YYTabLayout extends LinearLayout {
    private int mSelected;

    public interface OnSelectListener {
        void select(int position);

        void selectAgain(int position);
    }

    public YYTabLayout(Context context) {
        this(context, null);
    }

    public YYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(String[] titles, ViewPager pager, OnSelectListener l) {
        removeAllViews();
        int p = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, p, 0, p);
            int pos = i;
            tv.setOnClickListener(v -> {
                if (pos == mSelected) l.selectAgain(pos);
                else pager.setCurrentItem(pos);
            });
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
                l.select(position);
            }
        });
        highlight(pager.getCurrentItem());
    }

    private void highlight(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(i == position ? 0xFF1E88E5 : 0xFF666666);
            tv.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
