/*
 * Shows a local HTML page chosen by the TITLE extra in a WebView. initViews maps the two known
 * keys to a header title, then passes any non-empty key to LanguageUtil for the page address; a
 * missing extra closes the page. Failures while inflating or setting up, such as a device without
 * a WebView, are caught in onCreate and end the page with a toast.
 */
package com.evderix.jcoplus.account.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Keys expected in the TITLE extra; each also names the page handed to LanguageUtil.
     */
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";
    public static final String USER_PROTOCOL = "User_Protocol";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            // Failures whose message mentions "webview" close the page with that toast; others
            // close it with a general failure toast.
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(this);
            } else {
                ToastUtil.show(R.string.platform_error_code_0);
                ActivityStackUtil.remove(this);
            }
        }
    }

    private void initViews() {
        String title = getIntent().getStringExtra("TITLE");
        if (!TextUtils.isEmpty(title)) {
            // An unknown non-empty key leaves the header title unset but still loads the page for
            // that name.
            if (title.equals(PRIVACY_AGREEMENT)) {
                tlTitle.setTitle(R.string.sign_up_private);
            } else if (title.equals(USER_PROTOCOL)) {
                tlTitle.setTitle(R.string.terms_of_service);
            }
            readHtmlFormAssets(title);
        } else {
            finishPage();
        }

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
    }

    private void finishPage() {
        // Empties the window's decor view, taking the WebView out of the hierarchy, before the
        // activity is removed from the stack.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        ActivityStackUtil.remove(this);
    }

    private void readHtmlFormAssets(String filename) {
        WebSettings webSettings = mWebView.getSettings();

        // JavaScript is enabled for the loaded page, and zoom uses the WebView's built-in
        // controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // A wide viewport with overview mode fits the page width to the screen, and the
        // single-column layout reflows text to that width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        //设置背景颜色为透明
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        String url = LanguageUtil.getHtmlUrlByFileName(filename);
        mWebView.loadUrl(url);
    }
}
