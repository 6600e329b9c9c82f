/*
 * Shows a fixed, non-cancelable notice from its own layout with one OK button, in a transparent
 * window centered and a fixed amount narrower than the screen. Tapping OK first dismisses the
 * dialog and then, if a callback is set, passes the dialog to it.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class WifiSearchNullDialog extends Dialog implements View.OnClickListener{
    private Button okBtn;

    private OnDialogCallback callback;

    public WifiSearchNullDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = getLayoutInflater();
        View view=inflater.inflate(R.layout.dialog_wifi_search_null_layout,null);
        ViewGroup.LayoutParams params=new    ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view,params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();

        // Screen width minus 150, for example 1080 gives 930, which leaves a side margin around
        // the centered dialog.
        dialogParams.width = ScreenUtil.getScreenWidth(context) - 150;
        dialogParams.gravity= Gravity.CENTER;
        getWindow().setAttributes(dialogParams);
        initView(view);
    }

    private void initView(View rootView) {
        this.okBtn = (Button) rootView.findViewById(R.id.btn_tip_ok);
        this.okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_tip_ok:
                // Dismisses before calling back, so by the time onOk runs the dialog is already
                // closed.
                dismiss();
                if(this.callback != null)
                    this.callback.onOk(this);
                break;
            default:
                break;
        }
    }

    public WifiSearchNullDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sets no text; everything shown comes from the layout. Cancel is disabled, so OK is the only
     * way to close it.
     */
    public static WifiSearchNullDialog create(Context context){
        WifiSearchNullDialog dialog = new WifiSearchNullDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }


    public interface OnDialogCallback{
        void onOk(WifiSearchNullDialog dialog);
    }
}
