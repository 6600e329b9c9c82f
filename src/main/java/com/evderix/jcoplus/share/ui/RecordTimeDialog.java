/*
 * Shows a centered dialog with a title and a choice between two radio buttons, and reports the
 * choice through OnDialogCallback when OK is pressed. The constructor inflates the layout and
 * finds the views, and the create factories set the title through initInfo. onClick turns the
 * selection into a time value: the current time in milliseconds when the share option is checked,
 * otherwise 0.
 */
package com.evderix.jcoplus.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.qkview.app.R;

public class RecordTimeDialog extends Dialog implements View.OnClickListener{

    private TextView tvTitle;
    private Button okBtn;
    private RadioGroup radioGroup;
    private RadioButton radioButtonShare;
    private RadioButton radioButtonFull;

    private OnDialogCallback callback;

    /**
     * Receives the dialog itself so the handler can dismiss it, because onClick does not close the
     * dialog.
     */
    public interface OnDialogCallback {
        public void onOk(RecordTimeDialog dialog,long time);
    }

    public RecordTimeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View localView = this.getLayoutInflater().inflate(
                R.layout.dialog_share_record_time_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(localView, layoutParams);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width from ScreenUtil minus 150; a reported width of 1080 gives
        // 930.
        params.width = ScreenUtil.getScreenWidth(context) - 150;
        params.gravity = Gravity.CENTER;

        getWindow().setAttributes(params);
        initView(localView);
    }

    private void initView(View baseView){
        okBtn = (Button)baseView.findViewById(R.id.btn_tip_ok);
        okBtn.setOnClickListener(this);

        radioGroup = (RadioGroup)baseView.findViewById(R.id.radioGroup_time_id);
        radioButtonShare = (RadioButton)baseView.findViewById(R.id.radio_time_share);
        radioButtonFull = (RadioButton)baseView.findViewById(R.id.radio_time_no);

        tvTitle = (TextView)baseView.findViewById(R.id.tv_tip_title);
        // The share option starts checked, so pressing OK without touching the radio group yields
        // the current time.
        radioButtonShare.setChecked(true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_tip_ok:
                if(callback!=null){
                    // Without a callback the click does nothing. The time is read at click time,
                    // not when the dialog opened.
                    callback.onOk(this,radioButtonShare.isChecked() ? System.currentTimeMillis(): 0);
                }
                break;
        }
    }

    public RecordTimeDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static RecordTimeDialog create(Context context, String message) {
        RecordTimeDialog dialog = new RecordTimeDialog(context);
        // Back presses cannot close dialogs made here, so the dialog stays until code dismisses
        // it, normally in the callback.
        dialog.setCancelable(false);
        dialog.initInfo(message);
        return dialog;
    }

    public static RecordTimeDialog create(Context context, int message) {
        RecordTimeDialog dialog = new RecordTimeDialog(context);
        dialog.setCancelable(false);
        dialog.initInfo(message);
        return dialog;
    }

    public RecordTimeDialog initInfo(int tipMsg) {
        // Non-positive ids are ignored and the layout's title stays. The null check covers a
        // layout without the title view.
        if (tvTitle != null && tipMsg > 0) {
            tvTitle.setText(tipMsg);
        }
        return this;
    }

    public RecordTimeDialog initInfo(String title) {
        // Titles that StringUtil.isEmpty reports as empty leave the layout's title unchanged.
        if (tvTitle != null && !StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

}
