/*
 * Lets the user pick one time of day in a centered dialog with a 24-hour TimePicker, and reports
 * that time or a cancel to a callback. create builds the dialog and seeds the picker with the
 * given hour and minute. On OK, onClick reads the picker back and passes both values on. Reading
 * and writing both choose by SDK level between the API 23 getHour and setHour methods and the
 * older getCurrentHour and setCurrentHour. The dialog does not close itself on either button.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evderix.jcoplus.util.NumberPickerUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class SingleTimePickerDialog extends Dialog implements View.OnClickListener{
    private Button okBtn, cancelBtn;
    private TextView titleTv;
    private OnDialogCallback callback;
    private TimePicker startTimePicker;

    public SingleTimePickerDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View mView = getLayoutInflater().inflate(R.layout.dialog_single_timepicker_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // 85 percent of the screen width, truncated to an int; a 1080-wide screen gives 918.
        wlp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.85);
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
        initView(mView);
    }

    private void initView(View mView) {
        titleTv = mView.findViewById(R.id.tv_sure_title);
        okBtn = mView.findViewById(R.id.btn_ok);
        cancelBtn = mView.findViewById(R.id.btn_cancel);
        startTimePicker = mView.findViewById(R.id.timePickerStart);
        //修改分割线的颜色
        NumberPickerUtil.resizePikcer(startTimePicker, 150, R.color.button_normal);
        // Shows hours 0 to 23 with no AM/PM column; the hour given to onOk is in 0 to 23 either
        // way.
        startTimePicker.setIs24HourView(true);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (callback != null) {
                    // getHour and getMinute exist from API 23 (M); older releases use
                    // getCurrentHour and getCurrentMinute, whose Integer results are unboxed here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        callback.onOk(this, startTimePicker.getHour(), startTimePicker.getMinute());
                    } else {
                        callback.onOk(this, startTimePicker.getCurrentHour(), startTimePicker.getCurrentMinute());
                    }
                }
                break;
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            default:
                break;
        }
    }

    public SingleTimePickerDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * hour is expected in 0 to 23 and minute in 0 to 59; create(ctx, 7, 30) opens the picker at
     * 07:30. Unlike the other create methods here, this one leaves cancelability at the Dialog
     * default.
     */
    public static SingleTimePickerDialog create(Context context, int hour, int minute) {
        SingleTimePickerDialog singleTimePickerDialog = new SingleTimePickerDialog(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            singleTimePickerDialog.startTimePicker.setHour(hour);
            singleTimePickerDialog.startTimePicker.setMinute(minute);
        } else {
            singleTimePickerDialog.startTimePicker.setCurrentHour(hour);
            singleTimePickerDialog.startTimePicker.setCurrentMinute(minute);
        }
        return singleTimePickerDialog;
    }

    public interface OnDialogCallback {
        void onCancel(SingleTimePickerDialog dialog);

        void onOk(SingleTimePickerDialog dialog, int hour, int minute);
    }
}
