/*
 * Lets the user pick a recording plan for a device: start hour, end hour and repeat days. The
 * chosen values are then saved either as a text command over a local session or through the Danale
 * SDK. initData reads the intent and passes the starting values through onGetRepeat,
 * onGetStartTime and onGetEndTime, which keep the labels and recordPlan in step. The pickers and
 * the week screen change the hour fields, and clickSave checks the range and picks the save path
 * from `from`. Both save paths close the screen only after the device reports success.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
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
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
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
 * 添加录像计划
 */
public class SDPlanActivity extends BaseActivity {
    /**
     * Read from the intent only when `from` is 0. The cloud save path uses it to look up the
     * device in DeviceCache.
     */
    private String mDeviceId;
    /**
     * Cached picker entries. startList is built once and its index equals the hour; endList is
     * rebuilt on each open because it depends on startHour.
     */
    private List<String> startList;
    private List<String> endList;

    private RecordPlan recordPlan;
    /**
     * Copy of the incoming plan, taken before any edits are applied to recordPlan.
     */
    private RecordPlan originPlan;
    /**
     * Times are kept as separate hour and minute fields. The end defaults to 23:59, which initData
     * rolls over to 24:00.
     */
    private int startHour, startMinute, endHour = DEFAULT_END_HOUR, endMinute = DEFAULT_END_MINUTE;
    private static final int DEFAULT_END_HOUR = 23;
    private static final int DEFAULT_END_MINUTE = 59;

    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_sd_plan_start_time_tv) TextView startTv;
    @BindView(R.id.setting_sd_plan_end_time_tv) TextView endTv;
    @BindView(R.id.setting_sd_plan_repeat_tv) TextView repeatTv;

    /**
     * Record and channel numbers from the intent; both default to 1.
     */
    private int thisRecordNo,thisChannelNo;

    /**
     * Chooses the save path: 1 sends a text command over the local session, and any other value
     * goes through the cloud SDK.
     */
    private int from;//1局域网进入
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * Reads the entry mode, device id, optional plan and record/channel numbers, then fills the
     * screen and recordPlan from them.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
        }
        from = intent.getIntExtra("from",0);
        if (from == 0) {
            mDeviceId = intent.getStringExtra("KEY_DEVICE_ID");
            if (TextUtils.isEmpty(mDeviceId)) {
                finish();
            }
        }
        Serializable plan = intent.getSerializableExtra("KEY_PLAN");
        if(null != plan) {
            recordPlan = (RecordPlan)plan;
            // Times arrive as "HH:mm:ss", so splitting on ':' gives three parts and only the first
            // two are read. A part that is not all digits leaves the default (start 0, end 23:59)
            // in place.
            String[] start = recordPlan.getStart_time().split(":");
            if(null != start && start.length > 1) {
                String shh = start[0];
                if(TextUtils.isDigitsOnly(shh)) {
                    startHour = Integer.parseInt(shh);
                }
                String smm = start[1];
                if(TextUtils.isDigitsOnly(smm)) {
                    startMinute = Integer.parseInt(smm);
                }
            }
            String[] end = recordPlan.getEnd_time().split(":");
            if(null != end && end.length > 1) {
                String ehh = end[0];
                if(TextUtils.isDigitsOnly(ehh)) {
                    endHour = Integer.parseInt(ehh);
                }
                String emm = end[1];
                if(TextUtils.isDigitsOnly(emm)) {
                    endMinute = Integer.parseInt(emm);
                }
            }
            originPlan = recordPlan.copy();
            LogUtils.e(recordPlan.getStart_time()+";"+recordPlan.getEnd_time());
        }
        // An end minute of 59 is shown as the next full hour. For example, "23:59:00" becomes
        // endHour 24 and endMinute 0, which displays as "24:00". This fits the pickers, which only
        // offer whole hours.
        if(endMinute == 59) {
            endHour++;
            endMinute = 0;
        }
        thisRecordNo = intent.getIntExtra("KEY_RECORD_NO",1);
        thisChannelNo = intent.getIntExtra("KEY_CHANNEL_NO",1);
        // With no incoming plan, a fresh plan repeating every day is used.
        if(null == recordPlan) {
            recordPlan = new RecordPlan();
            recordPlan.setWeek(RepeatBean.everyday().getWeek());
        }
        // Passing the values through the onGet* helpers sets the labels and writes the same values
        // back into recordPlan.
        List<Weekday> week = recordPlan.getWeek();
        onGetRepeat(new RepeatBean(week));
        onGetStartTime(startHour,startMinute);
        onGetEndTime(endHour,endMinute);
    }

    /**
     * An empty or missing week is replaced by every day, so the label and recordPlan never hold an
     * empty repeat set.
     */
    private void onGetRepeat(RepeatBean rb) {
        if(DataUtil.isEmpty(rb.getWeek())){
            rb.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeatStr = rb.getRepeatString();
        repeatTv.setText(repeatStr);
        recordPlan.setWeek(rb.getWeek());
    }

    private void onGetStartTime(int h, int m) {
        startHour  = h;
        startMinute = m;
        // The label uses the default locale. The plan string uses Locale.US plus ":00" seconds,
        // for example 8, 0 becomes "08:00:00".
        startTv.setText(String.format("%02d:%02d", h, m));
        recordPlan.setStart_time(String.format(Locale.US, "%02d:%02d:00",startHour,startMinute));
    }

    private void onGetEndTime(int h, int m) {
        endHour  = h;
        endMinute = m;
        endTv.setText(String.format("%02d:%02d", h, m));
        recordPlan.setEnd_time(String.format(Locale.US, "%02d:%02d:00",endHour,endMinute));
    }

    private void initViews() {
        tlTitle.setTitle(R.string.add_plan);
        // The back button closes the screen through ActivityStackUtil without saving.
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(SDPlanActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_yes);
        // The title bar's check button does the same as the save button.
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        });
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Compares times as minutes since midnight. Start 08:00 (480) with end 08:00 (480) is
        // rejected; end 24:00 (1440) is accepted.
        if(startHour*60+startMinute >= endHour*60+endMinute) {
            ToastUtil.show(R.string.endtime_must_bigger_than_starttime);
        } else if(null == recordPlan) {
            ToastUtil.show(R.string.not_valid_params);
        } else {
            if (from == 1) {
                //星期数组：下标0为周日，下标1-6为周一到周六，"1"表示选中
                String startTime = String.format(Locale.US, "%02d:%02d:00",startHour,startMinute);
                String endTime = String.format(Locale.US, "%02d:%02d:00",endHour,endMinute);

                // Builds seven flags from recordPlan's week list; the mapping is described in the
                // existing comment.
                String []weeks = new String[]{"0","0","0","0","0","0","0"};
                // The enable flag becomes 1 whenever the week list is non-null, even if it is
                // empty.
                int isEnable = 0;
                if (recordPlan.getWeek() != null)
                {
                    isEnable = 1;
                    for (Weekday week : recordPlan.getWeek())
                    {
                        // Weekday value 7 maps to slot 0. Every other value is used directly as
                        // the index, so only values 1 to 6 fit the array.
                        if(week.getDayValue() == 7){
                            weeks[0] = "1";
                        }else{

                            int dayValue =  week.getDayValue();
                            weeks[dayValue] = "1";
                        }
                    }
                }
                String weekString = StringUtil.arrayToCharacter(weeks);
                // Example: every day from 08:00 to 24:00 gives "recplan -act set -enable 1 -week
                // <flags> -start_time 08:00:00 -end_time 24:00:00". The flag text comes from
                // StringUtil.arrayToCharacter.
                String cmd = String.format(Locale.US, "recplan -act set -enable %d -week %s -start_time %s -end_time %s",isEnable,weekString,startTime,endTime);
                savePlanFromLocal(cmd);
            } else {
                // On the cloud path an empty week falls back to RepeatBean.once(), not every day.
                if(null == recordPlan.getWeek() || recordPlan.getWeek().size() == 0) {
                    recordPlan.setWeek(RepeatBean.once().getWeek());
                }
                recordPlan.setStart_time(String.format(Locale.US, "%02d:%02d:00",startHour,startMinute));
                recordPlan.setEnd_time(String.format(Locale.US, "%02d:%02d:00",endHour,endMinute));
                recordPlan.setStatus_open(true);
                recordPlan.setRecord_no(thisRecordNo);
                savePlanFromRemote(recordPlan);
            }
        }
    }

    private void savePlanFromLocal(String cmd) {
        // Sends the command only while the local session reports a connection; otherwise it shows
        // an error toast and nothing is sent.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect())
        {
            loading();
            LogUtils.e(cmd);
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int resultType, String result) {
                    // The reply counts as success only if its text contains "[Success]". A null
                    // reply or any other text counts as failure. The result goes to myHandler so
                    // the UI work runs on the main looper.
                    if (result != null && result.contains("[Success]")){
                        myHandler.sendEmptyMessage(1);
                    }else{
                        myHandler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Starts the cloud save chain: saveFirstRecord, then saveSecondRecord, then close.
     */
    private void savePlanFromRemote(RecordPlan recordPlan) {
        saveFirstRecord();
    }

    /**
     * 第一条录像计划添加
     */
    private void saveFirstRecord() {
        // Sends record 1 to the device's channel: open, every day, 20:00:00 to 23:59:00.
        Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        RecordPlan recordPlan = new RecordPlan();
        recordPlan.setRecord_no(1);
        recordPlan.setStatus_open(true);
        recordPlan.setWeek(Weekday.everyday());
        recordPlan.setStart_time("20:00:00");
        recordPlan.setEnd_time("23:59:00");
        SetRecordPlanRequest request = new SetRecordPlanRequest();
        request.setRecordPlan(recordPlan);
        request.setCh_no(thisChannelNo);
        // Results are observed on the main thread so the callbacks can touch the UI. An error
        // stops the chain and shows the error; success moves on to saveSecondRecord.
        Danale.get().getDeviceSdk()
                .command()
                .setRecordPlan(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        cancelLoading();

                        saveSecondRecord();
                    }
                });
    }

    /**
     * 第二条录像计划添加
     */
    private void saveSecondRecord() {
        // Sends record 2 to the same channel: closed, every day, 00:00:00 to 07:59:00. Only its
        // success closes the screen.
        Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        RecordPlan recordPlan = new RecordPlan();
        recordPlan.setRecord_no(2);
        recordPlan.setStatus_open(false);
        recordPlan.setWeek(Weekday.everyday());
        recordPlan.setStart_time("00:00:00");
        recordPlan.setEnd_time("07:59:00");
        SetRecordPlanRequest request = new SetRecordPlanRequest();
        request.setRecordPlan(recordPlan);
        request.setCh_no(thisChannelNo);
        Danale.get().getDeviceSdk()
                .command()
                .setRecordPlan(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        cancelLoading();
                        onSetRecPlanSucc();
                    }
                });
    }

    /**
     * Used by both save paths once the device has accepted the plan.
     */
    private void onSetRecPlanSucc() {
        ActivityStackUtil.remove(SDPlanActivity.this);
    }

    @OnClick(R.id.setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        // Offers 24 whole hours, "00:00" to "23:00", so the selected index is the start hour. The
        // current startHour is preselected.
        if(null == startList){
            startList = new ArrayList<String>();
            for(int i=0; i<=23; i++){
                    startList.add(StringUtil.getZeroStr(i)+":00");
            }
        }

        CommonSelectDialog.create(mContext, startList, getString(R.string.start_time), startHour)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                        dialog.dismiss();
                            onGetStartTime(index, 0);
                             // If the new start is not before the end, the end is pushed to 24:00.
                             // Only the fields and label change here; clickSave writes the times
                             // into the plan again before sending.
                             if(index>=endHour) {
                                endHour  = 24;
                                endMinute = 0;
                                endTv.setText("24:00");
                             }
                    }
                })
                .show();
    }

    @OnClick(R.id.setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        if(null == endList) {
            endList = new ArrayList<String>();
        }
        endList.clear();
        // Lists the hours after the start up to 24. With startHour 8 this gives "09:00" to
        // "24:00", 16 entries.
        for(int i=startHour+1; i<=24; i++) {
            endList.add(StringUtil.getZeroStr(i)+":00");
        }
        // Preselects the current end. With startHour 8 and endHour 24 the index is 24 - 8 - 1 =
        // 15, which is "24:00".
        CommonSelectDialog.create(mContext, endList, getString(R.string.end_time), endHour-startHour-1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                         dialog.dismiss();
                        // Reverses the list mapping: with start 8, index 0 gives endHour 9.
                        endHour = startHour+1+index;
                        endMinute = 0;
                        endTv.setText(String.format("%02d:00",endHour));
                    }
                })
                .show();
    }

    @OnClick(R.id.setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        // Passes the current week to the selection screen when a plan exists. Request code 90 ties
        // the reply to onActivityResult.
        RepeatBean rb = null;
        if(null != recordPlan) {
            rb = new RepeatBean(recordPlan.getWeek());
        }
        Intent intent = new Intent(this, SelectWeekActivity.class);
        if(null != rb) {
            intent.putExtra("KEY_REPEAT_BEAN", rb);
        }
        startActivityForResult(intent, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to request 90 that carries a RepeatBean updates the repeat days. Any
        // other reply leaves them unchanged.
        if(requestCode == 90 && resultCode == Activity.RESULT_OK && null != data) {
            Serializable rb = data.getSerializableExtra("KEY_REPEAT_BEAN");
            if(null != rb && rb instanceof RepeatBean) {
                onGetRepeat((RepeatBean)rb);
            }
        }
    }

    /**
     * Message 1 means the local command succeeded and closes the screen. Message 2 means it failed
     * and keeps the screen open. Other values are ignored.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 此处可以更新UI
            switch(msg.what) {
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
}
