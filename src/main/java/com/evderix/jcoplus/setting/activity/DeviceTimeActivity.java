/*
 * Lets the user pick a date and time for a device and returns them to the caller. The launching
 * Intent supplies the device time in seconds under "device_time". It is converted to milliseconds
 * and split into year, month, day, hour and minute fields, which are shown in two text views. A
 * system DatePickerDialog updates the date fields and a SingleTimePickerDialog updates hour and
 * minute. Leaving by the title-bar back button or the system back key puts the five fields into a
 * result Intent with RESULT_OK and removes the activity.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SingleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.qkview.app.R;

import java.util.Calendar;

public class DeviceTimeActivity extends BaseActivity
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_device_time_date_tv)
    TextView dateTv;
    @BindView(R.id.setting_device_time_time_tv)
    TextView timeTv;

    /**
     * The device time in milliseconds as received. The pickers open at this value, not at the
     * fields edited since.
     */
    private long time;
    /**
     * The current selection. month is passed unchanged to Calendar.set and DatePickerDialog, which
     * both take zero-based months.
     */
    private int year, month, day, hour, minute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_device_time);
        ButterKnife.bind(this);
        // initViews runs before initData, but both only need the views bound above.
        initViews();
        initData();
    }

    private void initData() {
        time = getIntent().getLongExtra("device_time", 0);
        // Converts seconds to milliseconds: an extra of 1500000000 becomes 1500000000000. A
        // missing extra gives 0, the epoch.
        time *= 1000;
        year = DateTimeUtil.getYear(time);
        month = DateTimeUtil.getMonth(time);
        day = DateTimeUtil.getDayOfMonth(time);
        hour = DateTimeUtil.getHour(time);
        minute = DateTimeUtil.getMinute(time);
        onGetDate(year, month, day);
        onGetTime(hour, minute);
    }

    private void onGetDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; the calendar keeps the current time of day, which the
        // yyyy-MM-dd format ignores.
        calendar.set(year, month, day);
        String timeYMD = DateTimeUtil.getTimeString(calendar.getTimeInMillis(), "yyyy-MM-dd");
        dateTv.setText(timeYMD);
    }

    private void onGetTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Uses the year, month and day fields rather than parameters, so the time text is built on
        // the latest picked date. Seconds keep the current value and are not shown.
        calendar.set(year, month, day, hour, minute);
        String timeYMD = DateTimeUtil.getTimeString(calendar.getTimeInMillis(), "HH:mm");
        timeTv.setText(timeYMD);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_device_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCallback();
            }
        });
    }

    @OnClick(R.id.setting_device_time_date_rl)
    void onClickDate() {
        // These are locals read from time, so the dialog opens at the received device date even
        // after an earlier pick.
        int year = DateTimeUtil.getYear(time);
        int month = DateTimeUtil.getMonth(time);
        int day = DateTimeUtil.getDayOfMonth(time);
        // On API 21 and above the dialog uses the Material light dialog theme; below that it uses
        // the device default theme.
        if (Build.VERSION.SDK_INT >= 21) {
            new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, this, year, month, day).show();
        } else {
            new DatePickerDialog(this, android.R.style.Theme_DeviceDefault, this, year, month, day).show();
        }
    }

    @OnClick(R.id.setting_device_time_time_rl)
    void onClickTime() {
        int hour = DateTimeUtil.getHour(time);
        int minute = DateTimeUtil.getMinute(time);
        // The dialog opens at the hour and minute of the received time. Its OK callback writes the
        // result straight into the activity's fields.
        SingleTimePickerDialog.create(mContext, hour, minute)
                .setOnDialogCallback(new SingleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SingleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SingleTimePickerDialog dialog, int startHour, int startMinute) {
                        // Dismisses first, then stores the chosen hour and minute and refreshes
                        // the time text.
                        dialog.dismiss();
                        DeviceTimeActivity.this.hour = startHour;
                        DeviceTimeActivity.this.minute = startMinute;
                        onGetTime(DeviceTimeActivity.this.hour, DeviceTimeActivity.this.minute);
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // The back key returns the same result as the title-bar button instead of the default
        // finish.
        finishCallback();
    }

    /**
     * Sends the current selection even when nothing was changed. The "from" extra carries this
     * class's name.
     */
    private void finishCallback() {
        Intent intent = new Intent();
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("from", getClass().getName());
        this.setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        onGetDate(this.year, this.month, this.day);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        onGetTime(this.hour, this.minute);
    }

}
