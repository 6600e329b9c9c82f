/*
 * Shows a dialog with two 24-hour time pickers, one for a start time and one for an end time, and
 * reports both times to a callback when OK is tapped. create builds the dialog and then sets both
 * pickers, which works only because the constructor has already run initView and filled the picker
 * fields. onClick reads the current picker values and passes them as four ints to
 * OnDialogCallback.onOk, or calls onCancel. The dialog never dismisses itself, so the callback
 * decides when to close it.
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

public class DoubleTimePickerDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;
    private Button okBtn;
    private Button cancelBtn;
    private TimePicker startTimePicker;
    private TimePicker endTimePicker;
    /**
     * Optional; while null, OK and Cancel taps do nothing, and the dialog does not close either.
     */
    private OnDialogCallback callback;

    public DoubleTimePickerDialog(Context context) {
        super(context, R.style.common_dialog_style);

        // Inflated with a null parent, so the LayoutParams passed to setContentView below supply
        // the full-width, wrap-height sizing.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_double_timepicker_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, params);
        // A transparent window background means only the inflated layout is drawn, not the theme's
        // window background.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window width is 85% of the screen width from ScreenUtil, truncated to an int; for a
        // width of 1080 that is 918.
        lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.85);
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        initView(contentView);

    }

    private void initView(View contentView) {
        titleTv = (TextView) contentView.findViewById(R.id.tv_sure_title);
        okBtn = (Button) contentView.findViewById(R.id.btn_ok);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        startTimePicker = (TimePicker) contentView.findViewById(R.id.timePickerStart);
        endTimePicker = (TimePicker) contentView.findViewById(R.id.timePickerEnd);

        // Both pickers get the same NumberPickerUtil adjustment with the same arguments, so they
        // look alike.
        NumberPickerUtil.resizePikcer(startTimePicker, 70, R.color.button_normal);
        NumberPickerUtil.resizePikcer(endTimePicker, 70, R.color.button_normal);

        // In 24-hour mode the pickers show hours 0–23 with no AM/PM field.
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);


        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (callback != null) {
                    // getHour and getMinute exist only from API 23 (M). Older devices use
                    // getCurrentHour and getCurrentMinute, whose Integer results are unboxed into
                    // the int parameters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        callback.onOk(this,
                                this.startTimePicker.getHour(),
                                this.startTimePicker.getMinute(),
                                this.endTimePicker.getHour(),
                                this.endTimePicker.getMinute());
                    } else {
                        callback.onOk(this,
                                this.startTimePicker.getCurrentHour(),
                                this.startTimePicker.getCurrentMinute(),
                                this.endTimePicker.getCurrentHour(),
                                this.endTimePicker.getCurrentMinute());
                    }
                }
                break;
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
        }
    }


    /**
     * Returns this so the call can be chained after create.
     */
    public DoubleTimePickerDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }


    /**
     * No check is made that the end time comes after the start time, so a range such as 22:00 to
     * 06:00 is shown exactly as given.
     */
    public static DoubleTimePickerDialog create(Context context,
                                                int startHour, int startMinute,
                                                int endHour, int endMinute) {
        DoubleTimePickerDialog dialog = new DoubleTimePickerDialog(context);
        // Uses the same API 23 split as onClick: setHour and setMinute from M onward, and
        // setCurrentHour and setCurrentMinute before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.startTimePicker.setHour(startHour);
            dialog.startTimePicker.setMinute(startMinute);
            dialog.endTimePicker.setHour(endHour);
            dialog.endTimePicker.setMinute(endMinute);
        } else {
            dialog.startTimePicker.setCurrentHour(startHour);
            dialog.startTimePicker.setCurrentMinute(startMinute);
            dialog.endTimePicker.setCurrentHour(endHour);
            dialog.endTimePicker.setCurrentMinute(endMinute);
        }

        return dialog;
    }

    /**
     * Implemented by the caller. onOk receives the picker values as they stand: hours 0–23 and
     * minutes 0–59.
     */
    public interface OnDialogCallback {
        public void onOk(DoubleTimePickerDialog dialog, int startHour, int startMinute, int endHour, int endMinute);

        public void onCancel(DoubleTimePickerDialog dialog);
    }

}
