/*
 * Shows a non-cancelable dialog whose button displays a number that callers update through
 * setTime. Because create turns cancelling off, the back key does not close it, and nothing here
 * dismisses it, so the caller must.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class NetworkCheckDialog extends Dialog {

    private Button timeBtn;



    public NetworkCheckDialog(Context context) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_network_check_layout, null);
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
        timeBtn = (Button) contentView.findViewById(R.id.btn_time);
    }

    public void setTime(int time){
        // The int becomes text by string concatenation, so 30 shows as "30", with no unit or
        // padding added.
        timeBtn.setText("" + time);
    }



    public static NetworkCheckDialog create(Context context) {
        NetworkCheckDialog dialog = new NetworkCheckDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }


}
