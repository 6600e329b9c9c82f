/*
 * Shows a non-cancelable error dialog with underlined retry text, and a tap on that text calls
 * OnDialogCallback.onClick. The constructor stores the context before calling initView, because
 * initView reads a string and a color from its resources. The dialog does not close itself on
 * retry, so the callback must dismiss it if needed.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class NetworkConnectErrorDialog extends Dialog implements View.OnClickListener{

    private TextView retryTV;

    private Context mContext;

    public NetworkConnectErrorDialog(Context context) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_network_connect_error_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, params);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        // Must be set before initView below, which reads resources through mContext.
        mContext = context;
        this.getWindow().setAttributes(lp);
        initView(contentView);

    }

    private void initView(View contentView) {
        retryTV = (TextView) contentView.findViewById(R.id.tv_retry);
        String msg = mContext.getResources().getString(R.string.firmware_retry);
        // Show the retry text underlined like a link
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(msg);
        UnderlineSpan span = new UnderlineSpan();
        // The underline covers the whole message, from index 0 to its length.
        sp.setSpan(span, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        retryTV.setText(sp);
        retryTV.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color means a tap on the text shows no colored highlight.
        retryTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        // Taps reach onClick through this view listener, not through a span.
        retryTV.setOnClickListener(this);
    }


    /**
     * Returns this for chaining. While no callback is set, retry taps do nothing.
     */
    public NetworkConnectErrorDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }



    public static NetworkConnectErrorDialog create(Context context) {
        NetworkConnectErrorDialog dialog = new NetworkConnectErrorDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Set through setOnDialogCallback. Read only in onClick, where null is checked.
     */
    private OnDialogCallback callback;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_retry: {
                if (callback != null) {
                    callback.onClick(this);
                }
                break;
            }
        }
    }


    public interface OnDialogCallback {

        public void onClick(NetworkConnectErrorDialog dialog);
    }
}
