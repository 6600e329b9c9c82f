/*
 * Shows an agreement page in a web view above an info line whose two tappable phrases open the
 * terms of service and privacy policy pages. Agree and disagree buttons dismiss the dialog and
 * notify OnAgreementReadListener. The constructor builds everything through initViews. The caller
 * then supplies the link targets with setAgreementUrl and setPrivacyUrl and loads the page with
 * setUrl, which is also what enables the agree button. The web view's client opens marked links in
 * a separate activity and closes a loading dialog when a page finishes.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.ui.ScrollWebView;
import com.qkview.app.R;

public class AgreementDialog extends Dialog {

    private Button mAgreeBtn, mDisAgreeBtn;
    private TextView mInfo;
    private ScrollWebView mWebView;
    private String mUrl, mAgreementUrl, mPrivacyUrl;
    private boolean mEnableToAgree = false;
    private OnAgreementReadListener mListener;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.trans_dialog_style);
        try {
            initViews(context);
        } catch (Exception e) {

        }
    }


    private void initViews(Context context) {
        View rlAgreement = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        mDisAgreeBtn = rlAgreement.findViewById(R.id.btn_dis_agree);
        mAgreeBtn = rlAgreement.findViewById(R.id.btn_agree);
        mWebView = rlAgreement.findViewById(R.id.web_view);
        mInfo = rlAgreement.findViewById(R.id.tv_info);
        // Stays disabled until setUrl is called, so the user cannot agree before a page has been
        // requested.
        mAgreeBtn.setEnabled(false);
        // Info text with clickable links to the terms of service and the privacy policy
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getContext().getString(R.string.agreement_info_1));

        SpannableString ss1 = new SpannableString(getContext().getString(R.string.terms_of_service));
        // The colour span and the updateDrawState override below apply the same colour; the
        // override also removes the underline that ClickableSpan would otherwise draw.
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")) , 0 , ss1.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext() , BaseWebViewActivity.class);
                intent.putExtra("TITLE" , getContext().getString(R.string.terms_of_service));
                // The field is read at tap time, so setAgreementUrl can be called any time before
                // the user taps; until then the URL extra is null.
                intent.putExtra("URL" , mAgreementUrl);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));
            }
        }, 0 , ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(ss1);
        sb.append(getContext().getString(R.string.agreement_info_2));
        SpannableString ss2 = new SpannableString(getContext().getString(R.string.privacy_policy));
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")) , 0 , ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext() , BaseWebViewActivity.class);
                intent.putExtra("URL" , mPrivacyUrl);
                intent.putExtra("TITLE" , getContext().getString(R.string.privacy_policy));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));
            }
        },0 , ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(ss2);

        mInfo.setText(sb);
        // Without this movement method the text view does not pass taps to the ClickableSpans; the
        // transparent highlight below hides the pressed-state background.
        mInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mInfo.setHighlightColor(Color.TRANSPARENT);
        setListener();

        setContentView(rlAgreement);
        resizeWindow();
        enableAgree();
    }

    /**
     * Enabling the agree button here ties agreement to a page having been requested; JavaScript,
     * caching and the web view client are set up right after the load is started.
     */
    public void setUrl(String url) {
        mAgreeBtn.setEnabled(true);
        mUrl = url;
        mWebView.loadUrl(mUrl);
        initWebViewSettings();
    }

    public void setPrivacyUrl(String url) {
        mPrivacyUrl = url;
    }

    public void setAgreementUrl(String url) {
        mAgreementUrl = url;
    }

    public void setOnAgreementReadListener(OnAgreementReadListener listener) {
        mListener = listener;
    }

    private void resizeWindow() {
        WindowManager wm = getWindow().getWindowManager();
        Display di = wm.getDefaultDisplay();
        float currentHeight = di.getHeight();
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Height is 65 percent of the display height in pixels, so 2000 gives 1300; the width
        // attribute is left unchanged.
        p.height = (int) (currentHeight * 0.65F); //高度设置为屏幕的0.65
        getWindow().setAttributes(p);
    }

    private void setListener() {
        mDisAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is requested before the listener is notified, and the listener is
                // skipped when none was set.
                dismiss();
                if (mListener != null) {
                    mListener.onDisAgreement();
                }
            }
        });

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // enableAgree already sets this flag during initViews, so in practice the button's
               // enabled state, switched on by setUrl, decides whether a tap gets here.
               if (mEnableToAgree) {
                   dismiss();
                   if (mListener != null) {
                       mListener.onAgreement();
                   }
               }
            }
        });
    }

    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();

        //设置js可用
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links carrying this marker open in BaseWebViewActivity instead of the web view.
                // The title follows the URL text, with privacy checked before term, so a URL
                // containing both gets the privacy title and one containing neither gets no TITLE
                // extra. Any other URL is loaded into the same web view. Returning true means the
                // web view does not load it a second time.
                if (url.contains("target_win=new_full_screen_with_return")) {
                    Intent intent = new Intent(getContext() , BaseWebViewActivity.class);
                    intent.putExtra("URL" , url);
                    if (url.contains("privacy")) {
                        intent.putExtra("TITLE" , getContext().getString(R.string.privacy_policy));
                    } else if (url.contains("term")) {
                        intent.putExtra("TITLE" , getContext().getString(R.string.terms_of_service));
                    }
                    getContext().startActivity(intent);

                } else {
                    mWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Whatever dialog LoadingDialog.getDialog returns is closed whenever any page
                // finishes loading; a null result is skipped.
                LoadingDialog dlg = LoadingDialog.getDialog();
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
    }

    private void enableAgree() {
        // The body runs once: later calls leave the flag and the black text colour as they are.
        if (!mEnableToAgree) {
            mEnableToAgree = true;
            mAgreeBtn.setTextColor(getContext().getResources().getColor(android.R.color.black));
        }
    }

    public interface OnAgreementReadListener {
        void onDisAgreement();
        void onAgreement();
    }
}
