/*
 * Shows a centered, non-cancelable message dialog with a title, a message and one OK button,
 * inflated from a layout into a transparent window a fixed amount narrower than the screen. The
 * static create overloads build the dialog and fill its text through one of the two initInfo
 * methods, from strings or from resource ids. Tapping OK hands the dialog to the registered
 * OnDialogCallback, so closing it is left to that callback.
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
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.qkview.app.R;

/**
 * Acts as its own click listener so that onClick can route on the tapped view's id.
 */
public class TipDialog extends Dialog implements View.OnClickListener{
    private Button okBtn;
    private TextView tvTipInfo,tvTitle;

    /**
     * Null until setOnDialogCallback is called; with no callback, tapping OK does nothing.
     */
    private OnDialogCallback callback;

    public TipDialog(Context context) {
        super(context, R.style.common_dialog_style);
        LayoutInflater inflater = getLayoutInflater();
        View view=inflater.inflate(R.layout.dialog_tip_layout,null);
        ViewGroup.LayoutParams params=new    ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view,params);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams dialogParams = this.getWindow().getAttributes();

        // Narrows the window to the screen width minus 150, for example 1080 becomes 930, so a
        // margin shows on each side of the centered dialog.
        dialogParams.width = ScreenUtil.getScreenWidth(context) - 150;
        dialogParams.gravity= Gravity.CENTER;
        this.getWindow().setAttributes(dialogParams);
        // Must run after setContentView, because the views it looks up belong to the inflated
        // layout.
        initView(view);
    }

    private void initView(View rootView) {
        this.okBtn = (Button) rootView.findViewById(R.id.btn_tip_ok);
        this.okBtn.setOnClickListener(this);

        this.tvTipInfo = (TextView) rootView.findViewById(R.id.tv_tip_info);
        this.tvTitle = (TextView) rootView.findViewById(R.id.tv_tip_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_tip_ok:
                if(this.callback != null)
                    this.callback.onOk(this);
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so the call can be chained onto a create call.
     */
    public TipDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static TipDialog create(Context context, String title, String tip){
        TipDialog dialog = new TipDialog(context);
        // With cancel disabled, the back key does not close the dialog, so the OK callback is the
        // way out.
        dialog.setCancelable(false);
        dialog.initInfo(title,tip,null);
        return dialog;
    }

    public static TipDialog create(Context context, int titleRid, int tipRid){
        TipDialog dialog = new TipDialog(context);
        dialog.setCancelable(false);
        dialog.initInfo(titleRid,tipRid,0);
        return dialog;
    }

    public static TipDialog create(Context context, String title, String tip, String okBtnInfo){
        TipDialog dialog = new TipDialog(context);
        dialog.setCancelable(false);
        dialog.initInfo(title,tip,okBtnInfo);
        return dialog;
    }

    public static TipDialog create(Context context, int titleRid, int tipRid, int okBtnRid){
        TipDialog dialog = new TipDialog(context);
        dialog.setCancelable(false);
        dialog.initInfo(titleRid,tipRid,okBtnRid);
        return dialog;
    }

    /**
     * An id of 0 or below leaves that view's layout text as it is; the two-id create passes 0 for
     * the button for this reason.
     */
    public TipDialog initInfo(int tipTitleRid, int tipRid, int okBtnRid){
        if(this.tvTipInfo != null && tipRid > 0){
            tvTipInfo.setText(tipRid);
        }
        if(this.tvTitle != null && tipTitleRid > 0){
            tvTitle.setText(tipTitleRid);
        }
        if(this.okBtn != null && okBtnRid > 0){
            okBtn.setText(okBtnRid);
        }
        return this;
    }

    /**
     * A string that StringUtil.isEmpty reports as empty leaves that view's layout text as it is.
     */
    public TipDialog initInfo(String tipTitle, String tipStr, String okBtnStr){
        if(this.tvTipInfo != null && !StringUtil.isEmpty(tipStr)){
            tvTipInfo.setText(tipStr);
        }
        if(this.tvTitle != null && !StringUtil.isEmpty(tipTitle)){
            tvTitle.setText(tipTitle);
        }
        if(this.okBtn != null && !StringUtil.isEmpty(okBtnStr)){
            okBtn.setText(okBtnStr);
        }
        return this;
    }

    public interface OnDialogCallback{
        void onOk(TipDialog dialog);
    }
}
