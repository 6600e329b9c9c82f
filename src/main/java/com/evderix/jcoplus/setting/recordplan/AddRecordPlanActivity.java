/*
 * Lets the user pick a start hour, an end hour and weekdays for a recording window, then writes it
 * to one channel of a device as two record plan slots. initData reads the device id and an
 * optional existing plan from the intent and fills the labels. The hour dialogs and the week
 * picker then update the hour fields and recordPlan. clickSave rebuilds the times,
 * savePlanFromRemote splits the window into slot 1 and slot 2, and savePlan sends slot 1, then
 * slot 2 once slot 1 succeeds, before closing the screen. startHour, endHour, mFirstRecordPlan,
 * mSecondRecordPlan and mSecondSaved carry state across these steps.
 */
package com.evderix.jcoplus.setting.recordplan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.SetRecordPlanRequest;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 录像计划
 */
public class AddRecordPlanActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.setting_sd_plan_start_time_tv)
    TextView startTv;

    @BindView(R.id.setting_sd_plan_end_time_tv)
    TextView endTv;

    @BindView(R.id.setting_sd_plan_repeat_tv)
    TextView repeatTv;

    private String mDeviceId;
    /**
     * Plan being edited. It is taken from KEY_PLAN or built fresh with every weekday, and the
     * onGet methods keep it in step with the labels.
     */
    private RecordPlan recordPlan;
    /**
     * Read from KEY_RECORD_NO, default 1, and copied onto the plan in clickSave.
     * savePlanFromRemote then assigns record numbers 1 and 2 itself.
     */
    private int thisRecordNo;
    /**
     * Channel sent with every SetRecordPlanRequest. It defaults to 1.
     */
    private int thisChannelNo;

    private int startHour;
    private int startMinute;

    /**
     * These defaults make a new plan end at 23:59, which initData turns into 24:00.
     */
    private static final int DEFAULT_END_HOUR = 23;
    private static final int DEFAULT_END_MINUTE = 59;

    private int endHour = DEFAULT_END_HOUR;
    private int endMinute = DEFAULT_END_MINUTE;

    /**
     * Slot 1 and slot 2 as split by savePlanFromRemote. mSecondSaved records that slot 2 has been
     * sent, so the next success closes the screen instead of sending again.
     */
    private RecordPlan mFirstRecordPlan;
    private RecordPlan mSecondRecordPlan;
    private boolean mSecondSaved;

    /**
     * Runs on the main looper. Message 1 hides loading, shows success and closes the screen;
     * message 2 hides loading and shows failure.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    onSetRecPlanSucc();
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
            }
        }
    };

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
        mDeviceId = intent.getStringExtra("KEY_DEVICE_ID");
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }

        // An existing plan's times are parsed from their HH:MM:SS strings. Each hour or minute
        // part is used only if it is all digits; otherwise the default stays, which is 0 for the
        // start and 23 or 59 for the end.
        Serializable extra = intent.getSerializableExtra("KEY_PLAN");
        if (extra != null) {
            recordPlan = (RecordPlan) extra;
            String[] split_start_time = recordPlan.getStart_time().split(":");
            if (split_start_time != null && split_start_time.length > 1) {
                String hStr = split_start_time[0];
                if (TextUtils.isDigitsOnly(hStr)) {
                    startHour = Integer.parseInt(hStr);
                }
                String mStr = split_start_time[1];
                if (TextUtils.isDigitsOnly(mStr)) {
                    startMinute = Integer.parseInt(mStr);
                }
            }
            String[] split_end_time = recordPlan.getEnd_time().split(":");
            if (split_end_time != null && split_end_time.length > 1) {
                String hStr = split_end_time[0];
                if (TextUtils.isDigitsOnly(hStr)) {
                    endHour = Integer.parseInt(hStr);
                }
                String mStr = split_end_time[1];
                if (TextUtils.isDigitsOnly(mStr)) {
                    endMinute = Integer.parseInt(mStr);
                }
            }
        }
        // An end minute of 59 is read as the end of that hour, so 23:59 becomes 24:00. This
        // matches the end dialog, which offers 01:00 to 24:00.
        if (endMinute == 59) {
            endHour += 1;
            endMinute = 0;
        }
        thisRecordNo = intent.getIntExtra("KEY_RECORD_NO", 1);
        thisChannelNo = intent.getIntExtra("KEY_CHANNEL_NO", 1);
        // A new plan repeats every day.
        if (recordPlan == null) {
            recordPlan = new RecordPlan();
            recordPlan.setWeek(RepeatBean.everyday().getWeek());
        }

        // Pushing the values through the onGet methods fills the labels and writes the plan's week
        // and HH:MM:00 times in one place.
        List<Weekday> week = recordPlan.getWeek();
        onGetRepeat(new RepeatBean(week));
        onGetStartTime(startHour, startMinute);
        onGetEndTime(endHour, endMinute);
    }

    /**
     * An empty week falls back to every day here.
     */
    private void onGetRepeat(RepeatBean result) {
        if (DataUtil.isEmpty(result.getWeek())) {
            result.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeatString = result.getRepeatString();
        repeatTv.setText(repeatString);
        recordPlan.setWeek(result.getWeek());
    }

    private void onGetStartTime(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
        // The label uses the default locale, but the plan string uses Locale.US so the device gets
        // ASCII digits. For example, hour 8 and minute 0 give 08:00:00.
        startTv.setText(String.format("%02d:%02d", hour, minute));
        recordPlan.setStart_time(String.format(Locale.US, "%02d:%02d:00", startHour, startMinute));
    }

    private void onGetEndTime(int hour, int minute) {
        this.endHour = hour;
        this.endMinute = minute;
        endTv.setText(String.format("%02d:%02d", hour, minute));
        recordPlan.setEnd_time(String.format(Locale.US, "%02d:%02d:00", endHour, endMinute));
    }

    private void initViews() {
        tlTitle.setTitle(R.string.add_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes this screen without saving.
                ActivityStackUtil.remove(AddRecordPlanActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_yes);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSave();
            }
        });
    }


    /**
     * Reached from both btn_save and the title bar's right button. An empty week falls back to
     * RepeatBean.once(). Start and end are rebuilt from the fields because the end dialog only
     * updates endHour and endMinute.
     */
    @OnClick(R.id.btn_save)
    void clickSave() {
        if (recordPlan == null) {
            ToastUtil.show(R.string.not_valid_params);
        } else {
            if (recordPlan.getWeek() == null || recordPlan.getWeek().size() == 0) {
                recordPlan.setWeek(RepeatBean.once().getWeek());
            }
            recordPlan.setStart_time(String.format(Locale.US, "%02d:%02d:00", startHour, startMinute));
            recordPlan.setEnd_time(String.format(Locale.US, "%02d:%02d:00", endHour, endMinute));
            recordPlan.setStatus_open(true);
            recordPlan.setRecord_no(thisRecordNo);

            savePlanFromRemote(recordPlan);
        }
    }

    private void savePlanFromRemote(RecordPlan newPlan) {
        // Resets the split state so values from an earlier save cannot carry into this one.
        mFirstRecordPlan = null;
        mSecondRecordPlan = null;
        mSecondSaved = false;
        // The split compares hours only. If the start is after the end, the window crosses
        // midnight. For example, start 22 and end 6 give slot 1, open, 22:00:00 to 24:00:00, and
        // slot 2, open, 00:00:00 to 06:00:00, both on the chosen week.
        if (startHour > endHour) {
            mFirstRecordPlan = new RecordPlan();
            mFirstRecordPlan.setStatus_open(true);
            mFirstRecordPlan.setWeek(newPlan.getWeek());
            mFirstRecordPlan.setRecord_no(1);
            mFirstRecordPlan.setStart_time(newPlan.getStart_time());
            mFirstRecordPlan.setEnd_time("24:00:00");

            mSecondRecordPlan = new RecordPlan();
            mSecondRecordPlan.setStatus_open(true);
            mSecondRecordPlan.setWeek(newPlan.getWeek());
            mSecondRecordPlan.setRecord_no(2);
            mSecondRecordPlan.setStart_time("00:00:00");
            mSecondRecordPlan.setEnd_time(newPlan.getEnd_time());
            // Only slot 1 is sent here. Slot 2 is sent from savePlan's success callback.
            savePlan(mFirstRecordPlan);
        } else {
            // Equal hours are read as a whole day. With the minutes at 0, as the dialogs set them,
            // start 8 and end 8 become 00:00:00 to 24:00:00, and the hour fields are changed as
            // well.
            if(startHour == endHour){
                startHour = 0;
                endHour = 24;

                recordPlan.setStart_time(String.format(Locale.US, "%02d:%02d:00", startHour, startMinute));
                recordPlan.setEnd_time(String.format(Locale.US, "%02d:%02d:00", endHour, endMinute));
            }
            // Otherwise the user's plan becomes slot 2, replacing the record number set in
            // clickSave. Slot 1 is written closed over 00:00:00 to 24:00:00.
            mSecondRecordPlan = newPlan;
            mSecondRecordPlan.setRecord_no(2);

            mFirstRecordPlan = new RecordPlan();
            mFirstRecordPlan.setStatus_open(false);
            mFirstRecordPlan.setWeek(newPlan.getWeek());
            mFirstRecordPlan.setRecord_no(1);
            mFirstRecordPlan.setStart_time("00:00:00");
            mFirstRecordPlan.setEnd_time("24:00:00");
            savePlan(mFirstRecordPlan);
        }
    }

    private void savePlan(RecordPlan plan) {
        // With no cached device nothing is sent and no loading is shown.
        Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        if (device != null) {
            loading();
            SetRecordPlanRequest setRecordPlanRequest = new SetRecordPlanRequest();
            setRecordPlanRequest.setRecordPlan(plan);
            setRecordPlanRequest.setCh_no(thisChannelNo);
            Danale.get().getDeviceSdk().command()
                    .setRecordPlan(device.getCmdDeviceInfo(), setRecordPlanRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure ends the chain: slot 2 is not sent and the screen stays
                            // open.
                            cancelLoading();
                            showError(e);
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            /**
                             * 当录像计划两个都设置完成后 关闭
                             * */
                            if(mSecondRecordPlan == null || mSecondSaved){
                                // Reached after slot 2 succeeds, or after a single plan when there
                                // is no slot 2.
                                cancelLoading();

                                onSetRecPlanSucc();
                            }else{
                                if(!mSecondSaved) {
                                    // Slot 1 succeeded. The flag is set before slot 2 is sent, so
                                    // slot 2's success takes the closing branch above.
                                    mSecondSaved = true;
                                    savePlan(mSecondRecordPlan);
                                }
                            }
                        }
                    });

        }

    }

    private void onSetRecPlanSucc() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        // The start list is built once. Index i is hour i, from 00:00 to 23:00, so startHour is
        // the preselected index, and the chosen index becomes the new hour with minute 0.
        if (startList == null) {
            startList = new ArrayList<String>();
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        CommonSelectDialog.create(mContext, startList, getString(R.string.start_time), startHour)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int select_which) {
                        dialog.dismiss();
                        onGetStartTime(select_which, 0);
                    }
                }).show();
    }

    /**
     * Hour labels for the two dialogs, created on first use.
     */
    private List<String> startList, endList;

    @OnClick(R.id.setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        if (endList == null) {
            endList = new ArrayList<String>();
        }
        endList.clear();
        // The end list runs from 01:00 to 24:00, so index i means hour i + 1.
        for (int i = 1; i <= 24; i++) {
            endList.add(StringUtil.getZeroStr(i) + ":00");
        }
        // endHour - 1 preselects the current end. For example, an end of 24 preselects index 23.
        CommonSelectDialog.create(mContext, endList, getString(R.string.end_time), endHour - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int select_which) {
                        dialog.dismiss();
                        // Only endHour, endMinute and the label change here. The plan's end time
                        // is rebuilt in clickSave.
                        endHour = select_which + 1;
                        endMinute = 0;
                        endTv.setText(String.format("%02d:00", endHour));
                    }
                }).show();

    }

    @OnClick(R.id.setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        RepeatBean repeatBean = null;
        if (recordPlan != null) {
            repeatBean = new RepeatBean(recordPlan.getWeek());
        }
        Intent i = new Intent(this, SelectWeekActivity.class);
        if (repeatBean != null) {
            i.putExtra("KEY_REPEAT_BEAN", repeatBean);
        }
        // Request code 90 ties the week picker's result to onActivityResult.
        startActivityForResult(i, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying a RepeatBean changes the week. Cancelling keeps the current
        // one.
        if (requestCode == 90 && resultCode == RESULT_OK) {
            if (data != null) {
                Serializable serializable = data.getSerializableExtra("KEY_REPEAT_BEAN");
                if (serializable != null && serializable instanceof RepeatBean) {
                    onGetRepeat((RepeatBean) serializable);
                }
            }
        }
    }
}
