/*
 * Shows a centered, non-cancelable confirmation dialog with a title and OK and cancel buttons, and
 * reports the choice to a callback without closing itself. Each create overload constructs the
 * dialog, sets the title and, in the three-argument form, the OK label, then turns off back-key
 * cancel. The text setters and the callback setter return this, so they can be chained before
 * show.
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

public class SureDialog extends Dialog implements View.OnClickListener {

    private Button okBtn, cancelBtn;
    private TextView titleTv;
    private OnDialogCallback callback;

    public SureDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View mView = getLayoutInflater().inflate(R.layout.dialog_sure_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Screen width less 150 leaves a margin on both sides; a 1080-wide screen gives 930.
        wlp.width = ScreenUtil.getScreenWidth(context) - 150;
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
        initView(mView);
    }

    private void initView(View mView) {
        titleTv = mView.findViewById(R.id.tv_sure_title);
        okBtn = mView.findViewById(R.id.btn_sure_ok);
        cancelBtn = mView.findViewById(R.id.btn_sure_cancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch passes this dialog so the handler can dismiss it. Without a callback the
        // buttons do nothing, and since create makes the dialog non-cancelable, it then stays up.
        switch (view.getId()) {
            case R.id.btn_sure_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            case R.id.btn_sure_ok:
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null title keeps the layout's own text rather than clearing it; titleTv is null only if
     * the layout lacks that id.
     */
    public SureDialog setTitleText(String title) {
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }
        return this;
    }

    /**
     * Same rule as setTitleText: a null label keeps the layout's OK text.
     */
    public SureDialog setOkText(String s) {
        if (okBtn != null && s != null) {
            okBtn.setText(s);
        }
        return this;
    }

    public SureDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static SureDialog create(Context context, String title) {
        SureDialog dialog = new SureDialog(context);
        dialog.setTitleText(title);
        dialog.setCancelable(false);
        return dialog;
    }

    public static SureDialog create(Context context, String title, String ok) {
        SureDialog dialog = new SureDialog(context);
        dialog.setTitleText(title);
        dialog.setOkText(ok);
        dialog.setCancelable(false);
        return dialog;
    }

    public interface OnDialogCallback {
        void onCancel(SureDialog dialog);

        void onOk(SureDialog dialog);
    }
}
