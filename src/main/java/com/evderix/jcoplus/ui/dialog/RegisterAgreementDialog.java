/*
 * Shows a centered agreement dialog containing a web page, a text line with two tappable links,
 * and agree and disagree buttons. create builds the dialog, makes it non-cancelable and loads into
 * the web view the URL that LanguageUtil gives for register_agreement. The web view client
 * requests a default LoadingDialog when a page starts. When the page finishes, it dismisses that
 * dialog, enables both buttons and turns their text black. Both links and the page's script bridge
 * open WebViewActivity with a TITLE extra. The buttons dismiss the dialog and notify the listener,
 * but only once one is set.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.jcoplus.account.activity.WebViewActivity;
import com.evderix.jcoplus.ui.ScrollWebView;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class RegisterAgreementDialog extends Dialog implements View.OnClickListener {

    private Button okBtn, cancelBtn;
    private TextView mInfo;
    private OnAgreementListener callback;
    private ScrollWebView webview;
    /**
     * Used to start activities and to read colors inside the web view and click callbacks; it is
     * assigned only if setup gets past setContentView.
     */
    private Context mContext;

    public RegisterAgreementDialog(Context context) {
        super(context, R.style.common_dialog_style);
        // Any exception during setup is swallowed, which can leave webview and the buttons null;
        // create checks webview for null to handle that state.
        try {
            View mView = getLayoutInflater().inflate(R.layout.dialog_agreement_layout, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(mView, params);
            mContext= context;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            // Width is the screen width less 100, and height is 65 percent of the screen height; a
            // screen reported as 1080 by 1920 gives 980 by 1248.
            wlp.width = ScreenUtil.getScreenWidth(context) - 100;
            wlp.height = (int) (0.65 * ScreenUtil.getScreenHeight(context));
            wlp.gravity = Gravity.CENTER;
            getWindow().setAttributes(wlp);
            initView(mView);
        }catch (Exception e){
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
            }
        }
    }

    private void initView(View mView) {
        webview = mView.findViewById(R.id.web_view);
        okBtn = mView.findViewById(R.id.btn_agree);
        cancelBtn = mView.findViewById(R.id.btn_dis_agree);
        mInfo = mView.findViewById(R.id.tv_info);
        // Builds the text in order: agreement_info_1, the clickable terms link, agreement_info_2,
        // then the clickable privacy link, so each span covers only its own link text.
        SpannableStringBuilder contentSpan = new SpannableStringBuilder();
        contentSpan.append(getContext().getString(R.string.agreement_info_1));
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.terms_of_service));
        // updateDrawState below repeats this color and turns off the underline that ClickableSpan
        // draws by default.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                seeService();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));
            }
        }, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentSpan.append(spannableString);
        contentSpan.append(getContext().getString(R.string.agreement_info_2));
        SpannableString spannableStringTwo = new SpannableString(getContext().getString(R.string.privacy_policy));
        spannableStringTwo.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")), 0, spannableStringTwo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringTwo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                seePrivate();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));
            }
        }, 0, spannableStringTwo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentSpan.append(spannableStringTwo);
        mInfo.setText(contentSpan);
        //点击连接后，连接才会生效
        mInfo.setMovementMethod(LinkMovementMethod.getInstance());
        //解除点击后的背景选中效果
        mInfo.setHighlightColor(Color.TRANSPARENT);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Script must be enabled for the page to call the bridge registered next, which it reaches
        // as clickServiceInterfaceName.clickService(type).
        webview.getSettings().setJavaScriptEnabled(true);
        //关联js和java代码
        webview.addJavascriptInterface(new ServiceJavaScriptInterface(),"clickServiceInterfaceName");
        //监听页面加载开始与完成事件
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the loading dialog that onPageStarted requested through createDefault, if
                // it is still there.
                LoadingDialog dlg = LoadingDialog.getDialog();
                if (dlg != null) {
                    dlg.dismiss();
                }
                okBtn.setEnabled(true);
                cancelBtn.setEnabled(true);
                // Black text on both buttons, set together with enabling them, signals that the
                // dialog can now be answered.
                okBtn.setTextColor(mContext.getResources().getColor(R.color.black));
                cancelBtn.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Passes the context given to the constructor rather than the dialog's own
                // theme-wrapped context.
                LoadingDialog.createDefault(mContext);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Without a listener both buttons do nothing, so this non-cancelable dialog stays open.
        // With a listener, dismiss runs before the callback, so the listener sees the dialog
        // already closed.
        switch (view.getId()) {
            case R.id.btn_dis_agree:
                if (callback != null) {
                    dismiss();
                    callback.onDisagree();
                }
                break;
            case R.id.btn_agree:
                if (callback != null) {
                    dismiss();
                    callback.onAgree();
                }
                break;
            default:
                break;
        }
    }

    public RegisterAgreementDialog setOnAgreementListener(OnAgreementListener callback) {
        this.callback = callback;
        return this;
    }

    public static RegisterAgreementDialog create(Context context) {
        RegisterAgreementDialog registerDialog = new RegisterAgreementDialog(context);
        registerDialog.setCancelable(false);
        // LanguageUtil turns the base name register_agreement into the URL that is loaded.
        String htmlUrl = LanguageUtil.getHtmlUrlByFileName("register_agreement");
        // webview is null here only when the constructor's setup threw.
        if (registerDialog.webview != null) {
            registerDialog.webview.loadUrl(htmlUrl);
        } else {
            // With no page to agree to, the back key may close it.
            registerDialog.setCancelable(true);
        }
        return registerDialog;
    }

    public interface OnAgreementListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * Passes User_Protocol as the TITLE extra to WebViewActivity; seePrivate differs only in
     * passing privacy_agreement.
     */
    private void seeService() {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "User_Protocol");
        intent.setClass(mContext, WebViewActivity.class);
        mContext.startActivity(intent);
    }

    private void seePrivate() {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "privacy_agreement");
        intent.setClass(mContext, WebViewActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Called by WebView from page script on a background thread rather than the UI thread. type 0
     * opens the terms; any other value, including negative ones, opens the privacy page.
     */
    class ServiceJavaScriptInterface{
        @JavascriptInterface
        public void clickService(int type){
            if (type==0){
                seeService();
            }else{
                seePrivate();
            }

        }
    }

}
