/*
 * Shows and changes a device channel's recording mode and formats its SD card. On create it reads
 * the device id and channel from the intent and sends a recplan list command through the
 * presenter. The reply is parsed into a key-value map, and a Handler message turns that map into
 * two check views that act as one switch. Toggling either view updates the map and sends a set
 * command; replies come back through onGetJCPInfo and onSendJcpSucc and reach the views only
 * through Handler messages. Formatting first asks the SDK for SD status, formats when a card is
 * present, then uses a timer to hold the loading state for a fixed time before reporting success.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetSdcStatusRequest;
import com.danale.sdk.device.service.request.SdFormatRequest;
import com.danale.sdk.device.service.response.GetSdcStatusResponse;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RecordAndStorageActivity extends BaseActivity implements IJcpCmdView, MultiItemCheckView.OnCheckedChangeListener {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.multi_view_alarm_record)
    MultiItemCheckView multiViewAlarmRecord;
    @BindView(R.id.multi_view_plan_record)
    MultiItemCheckView multiViewPlanRecord;
    @BindView(R.id.item_storage)
    SettingsItemView itemStorage;
    @BindView(R.id.item_plan_record_time)
    SettingsItemView itemPlanTime;
    @BindView(R.id.btn_save)
    Button btnSave;
    private String mDeviceId;
    /**
     * Channel number sent with every command and passed on to child pages; the intent extra falls
     * back to 1 as well.
     */
    private int mChn = 1;
    private Device mDevice;

    /**
     * Key-value pairs from the last list reply, such as event_en, start_time, end_time and week.
     * It stays null until a reply has been handled, and the toggles send nothing while it is null.
     */
    private Map<String, String> mPlanRecordMap;
    private IDeviceJcpCmdPresenter presenter;

    /**
     * Request type tags passed to the presenter and echoed back in the callbacks, so a query reply
     * can be told apart from a save reply.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;
    /**
     * Handler message codes; they reuse the values 1 and 2 of the request types but are matched
     * only in handleMessage.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_FORMAT_PROGRESS = 3;
    private static final int CMD_GET_PLAN_RECORD = 4;

    /**
     * Number of progress ticks since the current format started; it is reset to zero when it
     * reaches 15.
     */
    private int mTime;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Timer ticks run on the timer's own thread, so they and the presenter replies post messages
     * here and the views are only touched inside handleMessage.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();

                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();

                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String)msg.obj);
                    break;
                case CMD_FORMAT_PROGRESS:
                    // The timer first fires 5 s after start and then once a second, so the
                    // fifteenth tick, about 19 s in, ends the wait and reports success. No reply
                    // from the device is checked.
                    mTime += 1;
                    if (mTime >= 15) {
                        mTime = 0;
                        stopTimer();

                        cancelLoading();

                        ToastUtil.show(R.string.format_sd_card_success);
                    }

                    break;
                case CMD_GET_PLAN_RECORD:
                    cancelLoading();

                    // Created on the first reply so that openPlanRecord and the time-setting page
                    // have a plan object to fill.
                    if (mPlanVO == null) {
                        mPlanVO = new RecordPlan();
                    }

                    // A failed query leaves the map null. An empty map is put in so the toggles
                    // can still send set commands, while the views keep their current state.
                    if (mPlanRecordMap == null) {
                        mPlanRecordMap = new HashMap<>();
                    } else {
                        // An event_en of 1 selects alarm-linked recording; a missing or unparsable
                        // value counts as 0 and selects the plan branch.
                        int eventEn = DataUtil.convertToInt(mPlanRecordMap.get("event_en"), 0);
                        if (eventEn == 1) {
                            multiViewAlarmRecord.setRightCheck(true);
                            multiViewPlanRecord.setRightCheck(false);
                            itemPlanTime.setVisibility(View.GONE);
                        } else {
                            mPlanVO.setStatus_open(true);
                            // Only the hour of each plan time is kept, stored as a string.
                            mPlanVO.setStart_time(String.valueOf(StringUtil.getHourFromPlanTime(mPlanRecordMap.get("start_time"))));
                            mPlanVO.setEnd_time(String.valueOf(StringUtil.getHourFromPlanTime(mPlanRecordMap.get("end_time"))));

                            if (mPlanRecordMap.get("week") != null) {
                                // week is a comma list that starts with Sunday; for example
                                // 0,1,1,1,1,1,0 gives Monday to Friday. The loop reads seven
                                // entries.
                                String[] weekArr = mPlanRecordMap.get("week").split(",");

                                Weekday[] weekday = new Weekday[]{Weekday.Sunday, Weekday.Monday, Weekday.Tuesday,
                                        Weekday.Wednesday, Weekday.Thursday, Weekday.Friday, Weekday.Saturday};

                                List<Weekday> list = new ArrayList<Weekday>();

                                for (int i = 0; i < 7; i++) {

                                    int w = DataUtil.convertToInt(weekArr[i], 0);
                                    if (w == 1) {
                                        list.add(weekday[i]);
                                    }
                                }
                                mPlanVO.setWeek(list);
                            }

                            multiViewAlarmRecord.setRightCheck(false);
                            // status_open was set to true above, so this branch runs whenever the
                            // plan branch is taken.
                            if (mPlanVO.isStatus_open()) {
                                multiViewPlanRecord.setRightCheck(true);
                                itemPlanTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_and_storage_setting);
        ButterKnife.bind(this);

        initData();
        initViews();

        queryRecordInfo();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mChn = getIntent().getIntExtra("chn_no", 1);

        // The device must already be in the cache; without it a platform error is shown and the
        // screen is removed from the stack.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.record_and_storage);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        multiViewAlarmRecord.setTitleText(R.string.alarm_link_record);
        multiViewPlanRecord.setTitleText(R.string.timing_record);
        multiViewAlarmRecord.setContentText(R.string.alarm_link_record_content);
        multiViewPlanRecord.setContentText(R.string.timing_record_content);

        itemStorage.setLeftText(R.string.storage_info);
        itemPlanTime.setLeftText(R.string.time_period_setting);

        multiViewAlarmRecord.setOnCheckedChangeListener(this);
        multiViewPlanRecord.setOnCheckedChangeListener(this);

        if (mDevice != null) {
            // 分享给我的设备不可编辑和格式化
            if (mDevice.getGetType() == GetType.SHARE_WITH_ME) {
                btnSave.setVisibility(View.GONE);
                itemStorage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onCheckedChanged(View v, boolean checked) {
        // Unchecking alarm recording turns plan recording on at once. Checking plan recording
        // first asks for confirmation, and unchecking it goes back to alarm recording.
        if (v == multiViewAlarmRecord) {
            if (checked) {
                openAlarmRecord();
            } else {
                openPlanRecord();
            }
        } else if (v == multiViewPlanRecord) {
            if (checked) {
                showDialog();
            } else {
                openAlarmRecord();
            }
        }
    }

    private void openAlarmRecord() {
        // Does nothing until a list reply has been handled, because the map is still null.
        if (mPlanRecordMap != null) {
            mPlanRecordMap.put("event_en", "1");
            multiViewAlarmRecord.setRightCheck(true);
            multiViewPlanRecord.setRightCheck(false);
            itemPlanTime.setVisibility(View.GONE);

            saveJcpInfo("recplan -act set -event_en " + 1);
        }
    }
    private void openPlanRecord() {
        if (mPlanRecordMap != null) {
            mPlanRecordMap.put("event_en", "0");
            multiViewAlarmRecord.setRightCheck(false);
            multiViewPlanRecord.setRightCheck(true);
            itemPlanTime.setVisibility(View.VISIBLE);

            // Keeps mPlanVO in step with the command below: all day, every day, hours 0 to 23.
            // This relies on mPlanVO having been created by the plan-record message.
            mPlanVO.setStatus_open(true);
            mPlanVO.setStart_time("0");
            mPlanVO.setEnd_time("23");
            mPlanVO.setWeek(Weekday.everyday());

            saveJcpInfo("recplan -act set -enable 1 -event_en 0 -start_time 00:00:00 -end_time 23:59:59 -week 1,1,1,1,1,1,1");
        }
    }

    private void showDialog() {

        SureDialog.create(mContext, getString(R.string.open_plan_record_tip))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
                // Cancelling puts the plan view back to unchecked, so it does not show a mode that
                // was never sent.
                multiViewPlanRecord.setRightCheck(false);
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                openPlanRecord();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Unregisters through the presenter before dropping it, so the next screen starts with
            // no presenter.
            presenter.removeCallback();
            presenter = null;
        }

        // Stops the format ticks so no more progress messages are posted.
        stopTimer();
        super.onDestroy();
    }

    private void queryRecordInfo() {
        // The loading state stays on until a reply or a send failure cancels it.
        loading();

        getJcpInfo("recplan -act list");
    }

    private void getJcpInfo(String cmd) {
        // The presenter is created on the first query and then reused. saveJcpInfo uses it without
        // this check, so a query must run first.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChn, CMD_TYPE_GET, cmd);
    }

    private void saveJcpInfo(String cmd) {
        // An empty command sends nothing and shows no loading.
        if (!TextUtils.isEmpty(cmd)) {
            mHandler.sendEmptyMessage(CMD_LOADING);
            presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, cmd);
        }
    }

    @Override
    public void onGetJCPInfo(String deviceId, int type, String data) {

        // Replies that arrive while paused are applied without showing a toast.
        if (isActivityPaused) {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            if (type == CMD_TYPE_GET) {
                // While paused, a get reply is still parsed and applied; only the toasts are
                // skipped.
                boolean success = !TextUtils.isEmpty(data) && (data.indexOf("[Success]")) >= 0;
                mPlanRecordMap = success ? StringUtil.strToMap(data.substring("[Success]".length()), ";") : null;
                mHandler.sendEmptyMessage(CMD_GET_PLAN_RECORD);
            }
            return;
        }

        // Save replies only end the loading state and report the outcome, because the map was
        // already changed before sending.
        if (type == CMD_TYPE_SAVE) {
            boolean success = !TextUtils.isEmpty(data) && (data.indexOf("[Success]")) >= 0;
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            if (success) {
                showToast(R.string.set_success);
            } else {
                showToast(R.string.set_fail);
            }
        } else if (type == CMD_TYPE_GET) {
            // A reply counts as success when it contains [Success]. The map is then parsed from
            // the text after the first nine characters, the length of the marker, split on
            // semicolons. A failure stores null, and the handler then installs an empty map.
            boolean success = !TextUtils.isEmpty(data) && (data.indexOf("[Success]")) >= 0;
            if (!success) {
                showToast(R.string.get_info_error);
            }

            mPlanRecordMap = success ? StringUtil.strToMap(data.substring("[Success]".length()), ";") : null;

            mHandler.sendEmptyMessage(CMD_GET_PLAN_RECORD);
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean status) {
        // Only send failures are handled here; after a successful send, the reply arrives later
        // through onGetJCPInfo.
        if (!status) {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            if (type == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            } else if (type == CMD_TYPE_SAVE) {
                showToast(R.string.set_fail);
            }
        }
    }
    private void showToast(int id) {
        // The text is resolved here and the toast is shown from the handler, like the other
        // updates that run off the callbacks.
        Message message = new Message();
        message.what = CMD_SHOW_TOAST;
        message.obj = getString(id);
        mHandler.sendMessage(message);
    }

    /***********************************格式化sd卡******************************************************/
    @OnClick(R.id.btn_save)
    void clickFormat() {
        SureDialog.create(this, getResources().getString(R.string.format_storage))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                // The loading state stays on through the status check, the format request and the
                // timed wait.
                loading(getString(R.string.formatting), false);
                querySDState();
            }
        }).show();
    }

    private void querySDState() {

        final GetSdcStatusRequest sdcStatusRequest = new GetSdcStatusRequest();
        sdcStatusRequest.setChannelNo(mChn);
        Danale.get().getDeviceSdk().command().getSdcStatus(
                mDevice.getCmdDeviceInfo(), sdcStatusRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(GetSdcStatusResponse response) {
                        // A missing response, or a size of zero or less, is taken as no card, and
                        // formatting is skipped.
                        if (response == null || response.getSdSize() <= 0) {
                            cancelLoading();
                            ToastUtil.show(R.string.your_device_have_no_sdcard);
                        } else {
                            doFormatSD();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ToastUtil.show(R.string.format_sd_card_fail);
                    }
                });

    }

    private void doFormatSD() {
        SdFormatRequest sdFormatRequest = new SdFormatRequest();
        sdFormatRequest.setCh_no(mChn);
        Danale.get().getDeviceSdk().command().sdFormat(
                mDevice.getCmdDeviceInfo(), sdFormatRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        // The response content is not checked; any reply starts the timed wait.
                        startTimer();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ToastUtil.show(R.string.format_sd_card_fail);
                    }
                });
    }

    @OnClick(R.id.item_storage)
    void clickStoragePage() {
        // Passes the same device id and channel so the storage page works on the same channel.
        Intent intent = new Intent(mContext, SDInfoActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    //record_plan
    private RecordPlan mPlanVO;
    /**
     * Sends the current plan, which may still be null before any reply, and asks for the edited
     * plan back under request code 999.
     */
    @OnClick(R.id.item_plan_record_time)
    void clickPlanTimePage() {
        Intent intent = new Intent(mContext, NewRecordPlanActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("chn_no", mChn);
        intent.putExtra("record_plan", mPlanVO);
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return that carries a plan replaces mPlanVO; nothing is sent to the
        // device from here.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 999) {
                if (data.getSerializableExtra("record_plan") != null) {
                    mPlanVO = (RecordPlan) data.getSerializableExtra("record_plan");
                }
            }
        }
    }

    private void startTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CMD_FORMAT_PROGRESS);
            }
        };
        mTimer = new Timer();

        // The first tick comes after 5 seconds, then one each second.
        mTimer.schedule(mTimerTask, 5 * 1000, 1000);
    }

    private void stopTimer() {

        // Both fields are set to null, so calling this again, or before any format has started,
        // does nothing.
        if(mTimerTask!=null){

            mTimerTask.cancel();

            mTimerTask=null;

        }

        if(mTimer!=null){

            mTimer.cancel();

            mTimer=null;

        }

    }

}
