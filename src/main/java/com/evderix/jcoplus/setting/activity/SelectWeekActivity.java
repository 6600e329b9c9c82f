/*
 * Fills seven weekday checkboxes from the incoming RepeatBean and, on save, reads them back into a
 * new one. Both passes map checkbox i of DAY_IDS to Weekday.getWeekday(i + 1), so they stay in
 * step only while they share that mapping. Leaving by the back button finishes without setResult,
 * so the caller gets RESULT_CANCELED.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择重复周期: picks the weekdays of a plan. The days in the RepeatBean of the
 * "KEY_REPEAT_BEAN" extra start checked; saving returns RESULT_OK with a RepeatBean of the checked
 * days, Monday first, under the same key.
 */
public class SelectWeekActivity extends BaseActivity {

    /**
     * The same key carries both the input and the result.
     */
    public static final String KEY_REPEAT_BEAN = "KEY_REPEAT_BEAN";

    /**
     * Checkbox order matters: index i is the day returned by Weekday.getWeekday(i + 1), both when
     * checking and when saving.
     */
    private static final int[] DAY_IDS = {R.id.cb_week_monday, R.id.cb_week_tuesday,
            R.id.cb_week_wednesday, R.id.cb_week_thursday, R.id.cb_week_friday,
            R.id.cb_week_saturday, R.id.cb_week_sunday};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_week);
        // Stays null when the extra is absent or is not a RepeatBean, which leaves every box
        // unchecked.
        List<Weekday> week = null;
        Serializable extra = getIntent().getSerializableExtra(KEY_REPEAT_BEAN);
        if (extra instanceof RepeatBean) {
            week = ((RepeatBean) extra).getWeek();
        }
        for (int i = 0; i < DAY_IDS.length; i++) {
            ((CheckBox) findViewById(DAY_IDS[i])).setChecked(week != null && week.contains(Weekday.getWeekday(i + 1)));
        }
        TitleBarRelativeLayout title = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        title.setTitle(R.string.repeat);
        title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText(R.string.save);
        title.setRightVisibility(View.VISIBLE);
        title.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    private void onSave() {
        // Nothing checked gives an empty list, which is still returned as a result.
        List<Weekday> week = new ArrayList<>();
        for (int i = 0; i < DAY_IDS.length; i++) {
            if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
                week.add(Weekday.getWeekday(i + 1));
            }
        }
        Intent data = new Intent();
        data.putExtra(KEY_REPEAT_BEAN, new RepeatBean(week));
        setResult(RESULT_OK, data);
        finish();
    }
}
