/*
 * Builds a centred dialog from a layout whose OK button reports back through OnDialogCallback. The
 * constructor inflates the content, makes the window background transparent and sizes the window,
 * then initView wires the button. create makes the dialog cancelable, and setOnDialogCallback
 * returns the dialog so calls can be chained before show.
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

public class APWifiConnectDialog extends Dialog implements View.OnClickListener {

    private Button okBtn;
    private TextView tvTipInfo;
    private TextView tvTitle;

    private OnDialogCallback callback;

    public APWifiConnectDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.dialog_local_wifi_connect_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // Width is the screen width minus 150 pixels, so 1080 becomes 930, which leaves a margin
        // around the centred dialog.
        wmlp.width = ScreenUtil.getScreenWidth(context) - 150;
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);

        initView(view);
    }

    private void initView(View view) {
        okBtn = (Button) view.findViewById(R.id.btn_tip_ok);
        okBtn.setOnClickListener(this);
        tvTipInfo = (TextView) view.findViewById(R.id.tv_tip_info);
        tvTitle = (TextView) view.findViewById(R.id.tv_tip_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tip_ok:
                // The dialog does not dismiss itself on OK; closing it is left to the callback,
                // and with no callback set the tap does nothing.
                if (callback != null) {
                    callback.onOk(this);
                }
                break;
            default:
                break;
        }
    }

    public APWifiConnectDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static APWifiConnectDialog create(Context context) {
        APWifiConnectDialog dialog = new APWifiConnectDialog(context);

        // The back key can close the dialog without onOk ever being called.
        dialog.setCancelable(true);

        return dialog;
    }

    public interface OnDialogCallback {
        void onOk(APWifiConnectDialog dialog);
    }
}
