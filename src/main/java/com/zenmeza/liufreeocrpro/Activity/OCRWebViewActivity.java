/*
 * Shows a web page in an embedded WebView, with the title and address taken from the "title" and
 * "url" intent extras. A loading dialog is shown before the first load and hidden when a page
 * finishes. Links are followed inside the same WebView.
 */
package com.zenmeza.liufreeocrpro.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeza.liufreeocrpro.R;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class OCRWebViewActivity extends BaseActivity {

    TitleBarView mIdTitleBar;

    WebView mWebView;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_webview);

        // Must come before the extras are used, because the title bar and WebView fields are only
        // filled here.
        initView();
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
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

        // Shown before loadUrl so it covers the whole first load; onPageFinished is what hides it.
        LoadingDialog.show(OCRWebViewActivity.this, LoadingDialog.DialogType.CENTER, true, "");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished may fire more than once, for example after each followed link, so
                // hidden() can be called when no dialog is showing.
                LoadingDialog.hidden();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);

    }
}
