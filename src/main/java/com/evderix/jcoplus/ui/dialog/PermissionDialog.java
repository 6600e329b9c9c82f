/*
 * Shows a non-cancelable two-button dialog with a title and an info text, and reports the user's
 * choice through OnDialogCallback. Both create methods set the texts and turn cancelling off, and
 * the overload without a title keeps the layout's title. onClick calls onOk or onCancel and leaves
 * dismissing the dialog to the callback.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class PermissionDialog extends Dialog implements View.OnClickListener{

    private TextView tvTitle;
    private TextView tvInfo;
    private Button okBtn;
    private Button cancelBtn;
    private OnDialogCallback callback;

    public PermissionDialog(Context context) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_permission_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, params);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window is 150 narrower than the screen width from ScreenUtil, and centered.
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        initView(contentView);

    }

    private void initView(View contentView) {
        tvTitle = (TextView) contentView.findViewById(R.id.tv_tip_title);
        tvInfo = (TextView) contentView.findViewById(R.id.tv_tip_info);
        okBtn = (Button) contentView.findViewById(R.id.btn_tip_ok);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_tip_cancel);
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tip_ok: {
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
            }

            case R.id.btn_tip_cancel: {
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            }
        }
    }

    /**
     * A null text is skipped, so the layout's title stays. An empty string is applied and clears
     * the title.
     */
    public PermissionDialog setTitleText(String text) {
        if (tvTitle != null) {
            if (text != null) {
                tvTitle.setText(text);
            }
        }

        return this;
    }

    /**
     * Follows the same null rule as setTitleText: null is skipped, and an empty string clears the
     * info text.
     */
    public PermissionDialog setInfoText(String text) {
        if (tvInfo != null) {
            if (text != null) {
                tvInfo.setText(text);
            }
        }

        return this;
    }

    /**
     * Returns this for chaining. While no callback is set, both buttons do nothing.
     */
    public PermissionDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static PermissionDialog create(Context context, String title, String info) {
        PermissionDialog dialog = new PermissionDialog(context);
        dialog.setTitleText(title);
        dialog.setInfoText(info);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * This variant sets no title, so the layout's title text shows.
     */
    public static PermissionDialog create(Context context, String info) {
        PermissionDialog dialog = new PermissionDialog(context);
        dialog.setInfoText(info);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Implemented by the caller. Each method receives this dialog so the callback can dismiss it.
     */
    public interface OnDialogCallback {

        public void onOk(PermissionDialog dialog);

        public void onCancel(PermissionDialog dialog);
    }

}
