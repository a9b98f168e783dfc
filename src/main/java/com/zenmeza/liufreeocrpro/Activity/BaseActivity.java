/*
 * Shared screen base that sets up the layout's TitleBarView. Subclasses call initTitleBar after
 * setContentView, because the bar is looked up by R.id.id_title_bar in the loaded layout. Menu and
 * title taps do nothing; only back acts.
 */
package com.zenmeza.liufreeocrpro.Activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zenmeza.liufreeocrpro.R;

/**
 * The base of the app's screens.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Titles the screen's TitleBarView (R.id.id_title_bar), whose back closes the screen.
     */
    protected void initTitleBar(String title) {
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setTitle(title);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
    }
}
