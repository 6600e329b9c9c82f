package com.evderix.jcoplus.base.context;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * Shows the web page of the "URL" extra under a title bar with the "TITLE" extra, e.g. the terms
 * of service or the privacy policy. Links open inside the page; back goes back in the page's
 * history before it closes the screen. Without a URL there is nothing to show and it closes.
 */
public class BaseWebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "TITLE";

    protected TitleBarRelativeLayout mTitleBar;
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            ActivityStackUtil.remove(this);
            return;
        }
        setContentView(R.layout.activity_base_webview);
        mTitleBar = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        mWebView = (WebView) findViewById(R.id.webview);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            mTitleBar.setTitleText(title);
        }
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
