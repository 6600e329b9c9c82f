/*
 * Shows a message dialog over a transparent window. The text comes from a string, from a string
 * resource, or from the default loading string. create picks a constructor depending on whether a
 * message was given, and makes the dialog cancelable. Unlike LoadingDialog, it keeps no cache of
 * instances.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qkview.app.R;

public class FullTipDialog extends Dialog {

    private final TextView messageTv;


    public FullTipDialog(Context context) {
        // Delegates with R.string.loading, so a dialog built this way shows that resource's text.
        this(context, R.string.loading);
    }

    public FullTipDialog(Context context, int textId) {
        this(context, context.getResources().getString(textId));
    }

    public FullTipDialog(Context context, String text) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_full_tip, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, params);

        messageTv = (TextView) contentView.findViewById(R.id.loading_tv);
        messageTv.setText(text);

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * A null or empty message is ignored, and the current text stays.
     */
    public FullTipDialog setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        return this;
    }

    public FullTipDialog setMessage(int message) {
        messageTv.setText(message);

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Returns null when context is null. A null or empty msg falls back to the default loading
     * text.
     */
    public static FullTipDialog create(Context context, String msg) {

        FullTipDialog dialog = null;
        if (context != null) {
            if (TextUtils.isEmpty(msg)) {
                dialog = new FullTipDialog(context);
            } else {
                dialog = new FullTipDialog(context, msg);

            }
            dialog.setCancelable(true);
        }
        return dialog;
    }
}
