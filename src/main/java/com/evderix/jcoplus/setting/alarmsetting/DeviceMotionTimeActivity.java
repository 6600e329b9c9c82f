/*
 * Edits the start hour, end hour and repeat days of a RecordPlan that is passed in under
 * "motion_time". The title bar's right button returns the plan with RESULT_OK. Back and the left
 * button close the page without a result. Start hours are offered as 0–23. End options are labeled
 * from 1 upward, but the stored value is the list position, and the text always shows the stored
 * end plus one. Repeat days come back from SelectWeekActivity through request 90 and are written
 * into the plan by onGetRepeat.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 移动侦测设置时间界面
 */

public class DeviceMotionTimeActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_sd_plan_start_time_tv)
    TextView startTv;
    @BindView(R.id.setting_sd_plan_end_time_tv)
    TextView endTv;
    @BindView(R.id.setting_sd_plan_repeat_tv)
    TextView repeatTv;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Built lazily on the first dialog and then reused.
     */
    private List<String> startList, endList;
    private RecordPlan mMotionTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        Serializable serializable = intent.getSerializableExtra("motion_time");
        if (serializable != null) {
            mMotionTime = (RecordPlan) serializable;
        }
        // Covers a missing extra with full day, every day.
        if(mMotionTime == null) {
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatBean.everyday().getWeek());//设置默认重复周期为每天
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
        }
        List<Weekday> week = mMotionTime.getWeek();
        // Besides showing the text, onGetRepeat writes the week back into mMotionTime, with an
        // empty week replaced by every day.
        onGetRepeat(new RepeatBean(week));
        startTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getStart_time())));
        // The stored end is the last hour covered, so 19 displays as 20:00.
        endTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getEnd_time()) + 1));
    }

    /**
     * Shared by initData and onActivityResult, so the displayed days and the plan's week always
     * change together.
     */
    private void onGetRepeat(RepeatBean repeat) {
        if(DataUtil.isEmpty(repeat.getWeek())) {
            repeat.setWeek(RepeatBean.everyday().getWeek());//没设置周期则默认每天
        }
        String str = repeat.getRepeatString();
        repeatTv.setText(str);
        mMotionTime.setWeek(repeat.getWeek());
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_custom);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(DeviceMotionTimeActivity.this);
            }
        });

        //用标题栏右侧按钮代替底部的保存按钮
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_yes);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        // The save button is hidden because the title's right button saves instead.
        btnSave.setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        // Closing without setResult leaves the caller's result code as RESULT_CANCELED, so the
        // caller keeps its old plan.
        ActivityStackUtil.remove(this);
    }

    /**
     * 把修改好的mMotionTime回传给上一个页面并关闭本页。
     */
    private void finishPage() {
        //开始时间与结束时间首尾相接时视为全天
        if(mMotionTime.getStart_time() != null && mMotionTime.getEnd_time() != null
                && Integer.parseInt(mMotionTime.getStart_time()) ==
                Integer.parseInt(mMotionTime.getEnd_time()) + 1) {
            // For example, start 8 with end 7 covers all 24 hours, so it is stored as 0–23, the
            // same form the full-day preset uses.
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
        }
        Intent intent = new Intent();
        intent.putExtra("motion_time", mMotionTime);
        // The result is set before the page is removed, so the caller receives it in
        // onActivityResult.
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    // 选择开始时间
    @OnClick(R.id.setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        if (startList == null) {
            startList = new ArrayList<>();
            // The entry at index i is hour i, so a selected position can be stored directly as the
            // start hour.
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        // Preselects the position equal to the current start hour.
        CommonSelectDialog.create(mContext, startList, getString(R.string.start_time),
                Integer.parseInt(mMotionTime.getStart_time()))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {

                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mMotionTime.setStart_time(String.valueOf(position));
                        startTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getStart_time())));
                    }
                })
                .show();
    }

    // 选择结束时间
    @OnClick(R.id.setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        if (endList == null) {
            endList = new ArrayList<>();
            // The entry at position p is labeled hour p+1, matching the end hour stored as the
            // last hour covered.
            for (int i = 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        // The stored end hour is used as the position, so its label reads one hour later.
        CommonSelectDialog.create(mContext, endList, getString(R.string.end_time),
                Integer.parseInt(mMotionTime.getEnd_time()))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {

                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // Stores the position as the end hour and shows it plus one, so position
                        // 19 is stored as 19 and shown as 20:00.
                        mMotionTime.setEnd_time(String.valueOf(position));
                        endTv.setText(String.format("%d:00", position + 1));
                    }
                })
                .show();
    }

    // 选择重复
    @OnClick(R.id.setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        RepeatBean rb = null;
        if (mMotionTime != null) {
            rb = new RepeatBean(mMotionTime.getWeek());
        }
        Intent intent = new Intent(this, SelectWeekActivity.class);
        if (rb != null) {
            intent.putExtra("KEY_REPEAT_BEAN", rb);
        }
        // The chosen days come back in onActivityResult under "KEY_REPEAT_BEAN" with request code
        // 90.
        startActivityForResult(intent, 90);
    }

    /*此方法用于接收SelectWeekActivity返回的重复周期*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 90) {
            if (resultCode == RESULT_OK && data != null) {
                Serializable serializable = data.getSerializableExtra("KEY_REPEAT_BEAN");
                if (serializable != null && serializable instanceof RepeatBean) {
                    // A RepeatBean returned with an empty week becomes every day inside
                    // onGetRepeat.
                    onGetRepeat((RepeatBean) serializable);
                }
            }
        }
    }

}
