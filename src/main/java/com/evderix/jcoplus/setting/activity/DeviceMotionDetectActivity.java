/*
 * Shows and edits a camera's motion-detection settings: on/off, sensitivity, schedule, detection
 * area and, where supported, a linked alarm sound. Loading runs as a chain. The device SDK's
 * getAlarm result sets the level and the switch, then an 'mdmbcfg -act list' text command fills
 * the schedule and area, then link and sound-type queries follow. Text commands go through a
 * presenter that calls back into onGetJCPInfo and onSendJcpSucc, and the shared mOptType field
 * tells those callbacks which request a reply belongs to. Schedule and area are edited in child
 * screens that broadcast their values here and get the save result back by broadcast.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.AlarmLevel;
import com.danale.sdk.device.constant.Weekday;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetAlarmRequest;
import com.danale.sdk.device.service.request.SetAlarmRequest;
import com.danale.sdk.device.service.response.GetAlarmResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.alarmsetting.DetectTimeTypeActivity;
import com.evderix.jcoplus.setting.alarmsetting.DeviceMotionVideoActivity;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements IJcpCmdView so the presenter created in setJcpCMD or queryJcpMotion can report send
 * status and replies to this screen.
 */
public class DeviceMotionDetectActivity extends BaseActivity implements IJcpCmdView {
    @BindView(R.id.motion_enable)
    SettingsItemCheckView viewEnable;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    /**
     * Channel number sent with every request; it starts at 1 and is changed only by the channel
     * dialog, whose row is made visible only for NVR devices.
     */
    private int mChannelSelected = 1;
    @BindView(R.id.motion_level)
    SettingsItemView viewMotionLevel;
    @BindView(R.id.motion_time)
    SettingsItemView viewMotionTime;

    @BindView(R.id.motion_area)
    SettingsItemView viewMotionArea;
    @BindView(R.id.item_audio_type)
    SettingsItemView viewAudioType;
    @BindView(R.id.item_link_audio)
    MultiItemCheckView viewLinkAudio;

    /**
     * Created by the first text command and reused afterwards; its callback is added once on
     * creation and removed in finishPage and onDestroy.
     */
    private IDeviceJcpCmdPresenter presenter;

    private Device mDevice;

    private String mDeviceId;

    /**
     * Receives the edited area and schedule from the child screens; registered from onCreate
     * through registerMotion.
     */
    private SaveMotionAreaReceiver saveReceiver;

    //获取不同设备类型
    private boolean mDeviceIsH264 = false;
    /**
     * Set from the stored sub-type in initData; they pick the boolean passed to
     * DeviceAlarmUtil.getAlarmValue for the -thresh form of a level save.
     */
    private boolean mDeviceIsH265 = false;
    /**
     * True when the last 'mdmbcfg -act list' reply held a level key; sensitivity is then saved
     * with '-level' rather than '-thresh' or the SDK call.
     */
    private boolean mJcpSupportLevel;

    /**
     * Second argument of sendJcpCMD, telling the presenter and the callbacks whether a command
     * reads or writes.
     */
    private final static int CMD_TYPE_GET = 1;
    private final static int CMD_TYPE_SAVE = 2;
    /**
     * Tags the request in flight so the shared reply callbacks can tell apart the motion list read
     * (0), a level save (1), schedule save (2), area save (3) and link or sound reads and saves (5
     * to 8); a reply is read under whatever value this holds when it arrives.
     */
    private int mOptType = 0;

    /**
     * Schedule parsed from the device's timestrategy value, replaced by the schedule screen's
     * broadcast and sent back as -timestrategy.
     */
    private RecordPlan mMotionTime = new RecordPlan();
    /**
     * Detection rectangle as grid indexes, parsed from mbdesc, handed to the area screen and
     * written back with -mbdesc; the defaults hold until the device reports an area.
     */
    private int leftIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_LEFT;//横坐标
    private int topIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_TOP;
    private int rightIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_RIGHT;
    private int bottomIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_BOTTOM;
    /**
     * Current sensitivity; Close stands for detection off, which is how the SDK reply turns the
     * enable switch off.
     */
    private AlarmLevel mAlarmLevel = AlarmLevel.Medium;
    /**
     * Pairs from the last successful motion list reply; while null, motionEnable keeps the
     * schedule and area rows hidden and enabling does not reset them.
     */
    private Map<String, String> mDataMap;

    /**
     * Last getAlarm reply, reused as the base for SDK saves; setMotionDetectionLevel does nothing
     * until it is set.
     */
    private GetAlarmResponse alarmInfo;

    private boolean mDeviceSupportAudioSet;
    /**
     * Sound type as the device numbers it, 1 to 3, so the list index is this value minus one; type
     * 2 shows mAudioTypeList entry 1.
     */
    private int mAlarmAudioType = 1;
    private List<String> mAudioTypeList;//1 2 3 报警音 报警器 自定义

    /**
     * Runs UI work on the looper of the thread constructing the activity, the main thread for an
     * activity, so presenter and receiver callbacks post here. Codes: 0 show loading, 1 hide
     * loading, 2 toast the text in obj, 3 apply mDataMap, 4 and 5 save area and schedule, 6 hide
     * schedule and area, 7 level saved, 8 link state in obj, 9 sound type read.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DeviceMotionDetectActivity.this.loading();
                    break;

                case 1:
                    cancelLoading();
                    break;

                case 2:
                    ToastUtil.show((String)msg.obj);
                    break;
                case 3:
                    // Reads the enable flag, converted with a default of 0, the schedule, whether
                    // a level key exists and the area rectangle.
                    if (null != mDataMap) {
                        int enable = DataUtil.convertToInt(mDataMap.get("enable"), 0);
                        String timeStrategy = mDataMap.get("timestrategy");
                        DeviceAlarmUtil.calculateDetectTime(timeStrategy, mMotionTime);
                        mJcpSupportLevel = (mDataMap.get("level") != null);
                        String area = mDataMap.get("mbdesc");
                        // The four lookups below unbox Integer values, so calculateMotionArea has
                        // to return all four keys.
                        Map<String, Integer> indexs = DeviceAlarmUtil.calculateMotionArea(area);
                        leftIndex = indexs.get("leftIndex");
                        topIndex = indexs.get("topIndex");
                        rightIndex = indexs.get("rightIndex");
                        bottomIndex = indexs.get("bottomIndex");

                        // The device's enable flag overrides the switch state set earlier from the
                        // SDK level.
                        viewEnable.setRightCheck(enable == 1);
                        motionEnable(enable == 1);

                        // Chains the link query only for non-NVR devices with sound support; its
                        // reply posts message 8, which then queries the sound type.
                        if(!DeviceUtil.deviceIsNVR(mDevice)&&mDeviceSupportAudioSet) {
                            queryAlarmLink();
                        }
                    } else {
                        // Without a list reply there is no schedule or area to edit.
                        viewMotionTime.setVisibility(View.GONE);
                        viewMotionArea.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // Area save: mOptType 3 routes the reply to saveMotionAreaSucc, and enable 1
                    // is sent along with the area.
                    mOptType = CMD_TYPE_DETECTAREA_SAVE;
                    setMotionDetection("mdmbcfg -act set -enable 1 -mbdesc " + DeviceAlarmUtil.createMotionAreaInfo(leftIndex, topIndex, rightIndex, bottomIndex));
                    break;
                case 5:
                    // Schedule save: mOptType 2 routes the reply to saveMotionTimeSucc;
                    // setMotionDetection shows no loading for either save, since it does so only
                    // for 0, 1 and 4.
                    mOptType = CMD_TYPE_DETECTTIME_SAVE;
                    setMotionDetection("mdmbcfg -act set -enable 1 -timestrategy " + DeviceAlarmUtil.createMotionTimeCmd(mMotionTime));
                    break;
                case 6:
                    // Sent when a read fails, so no stale schedule or area stays editable.
                    viewMotionTime.setVisibility(View.GONE);
                    viewMotionArea.setVisibility(View.GONE);
                    break;
                case 7:
                    // Success path of the SDK level save; the label is refreshed from mAlarmLevel
                    // without reading the device again.
                    cancelLoading();
                    viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));
                    ToastUtil.show(R.string.set_success);
                    break;
                case 8:
                    // The link row is shown only while detection is on; its check follows the
                    // device, and the sound type is read next.
                    boolean state = (boolean)msg.obj;
                    if (viewEnable.getRightCheck()){
                        viewLinkAudio.setVisibility(View.VISIBLE);
                    }
                    viewLinkAudio.setRightCheck(state);
                    queryAudioType();
                    break;
                case 9:
                    // Device type n maps to list index n - 1; the sound row is shown only when the
                    // link row is visible and checked.
                    viewAudioType.setRightText(DataUtil.getStrFromListByIndex(mAudioTypeList, mAlarmAudioType - 1));
                    if (viewLinkAudio.getVisibility() == View.VISIBLE && viewLinkAudio.getRightCheck()) {
                        viewAudioType.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * Values for mOptType; onGetJCPInfo compares mOptType against these and against 0 and 1, so
     * the values must stay distinct from one another.
     */
    private static final int CMD_TYPE_DETECTAREA_SAVE = 3;
    private static final int CMD_TYPE_DETECTTIME_SAVE = 2;
    private static final int CMD_TYPE_ALARMLINK_GET = 5;
    private static final int CMD_TYPE_ALARMLINK_SAVE = 6;
    private static final int CMD_TYPE_ALARMAUDIO_GET = 7;
    private static final int CMD_TYPE_ALARMAUDIO_SAVE = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_detect);
        ButterKnife.bind(this);
        initData();
        // onCreate stops here when no cached device was found, so views, the first load and the
        // receiver are set up only for a known device.
        if (mDevice == null) {
            return;
        }
        initViews();
        loadData();


        // Registered here so the child screens opened from this one can report area and schedule
        // edits.
        registerMotion();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // The device is looked up in DeviceCache by this id; nothing else is read from the intent.
        mDeviceId = intent.getStringExtra("device_id");
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }

        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            finish();
        } else {
            String deviceTypeStr = SharedPreferencesUtil.getJcoDeviceSubType(mDeviceId);
            // Only the two exact sub-type strings shown set a codec flag. Any other value, or
            // none, leaves both false, and level saves then use the SDK unless the device reports
            // a level key.
            if (null!=deviceTypeStr) {
                if ("3.5.".equals(deviceTypeStr)) {
                    mDeviceIsH264 = true;
                } else if ("5.5.".equals(deviceTypeStr)) {
                    mDeviceIsH265 = true;
                }
            }

            // The three sound labels are built only when sound is supported; their order matches
            // alarm_type 1, 2 and 3.
            mDeviceSupportAudioSet = DeviceConfigHelper.getInstance().getDeviceSupportAlarmSound(mDeviceId);
            if (mDeviceSupportAudioSet){
                mAudioTypeList = new ArrayList<>();
                mAudioTypeList.add(mContext.getString(R.string.audio_type_alarm));
                mAudioTypeList.add(mContext.getString(R.string.audio_type_dog));
                mAudioTypeList.add(mContext.getString(R.string.audio_type_custom));
            }
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.motion_detect);
        // Back in the title bar takes the same path as the system back key.
        tlTitle.setLeftButtonListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        viewEnable.setLeftText(R.string.alarm_enable);
        viewMotionLevel.setLeftText(R.string.sensitivity);
        viewMotionTime.setLeftText(R.string.detect_time);
        viewMotionArea.setLeftText(R.string.detection_area);

        // The link and sound rows are wired only with sound support; otherwise mAudioTypeList
        // stays null.
        if (mDeviceSupportAudioSet){
            viewLinkAudio.setTitleText(R.string.audio_alarm);
            viewLinkAudio.setContentText(R.string.audio_alarm_content);
            viewAudioType.setLeftText(R.string.alarm_audio);
            // Toggling the link sends the new sounden value at once and shows the sound row while
            // it is on; a type below 1, such as the 0 stored when a reply lacks alarm_type, is
            // shown and kept as type 1.
            viewLinkAudio.setOnCheckedChangeListener(new MultiItemCheckView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View v, boolean checkState) {
                    viewAudioType.setVisibility(checkState?View.VISIBLE:View.GONE);
                    if (mAlarmAudioType < 1){
                        mAlarmAudioType = 1;
                    }
                    viewAudioType.setRightText(DataUtil.getStrFromListByIndex(mAudioTypeList, mAlarmAudioType - 1));
                    setAlarmLink(checkState);
                }
            });
        }

        // Starts collapsed until the SDK reply decides the switch.
        motionEnable(false);
        // Turning detection on lifts a Close level to Medium and saves it through the SDK; turning
        // it off saves Close.
        viewEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean checkState) {
                motionEnable(checkState);
                if (checkState) {
                    if (mAlarmLevel == AlarmLevel.Close) {
                        mAlarmLevel = AlarmLevel.Medium;
                    }

                    viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));


                    if (null != mDataMap) {
                        // With a list reply present, enabling resets the schedule to the default
                        // window every day and the area to the default rectangle, in memory only;
                        // nothing here sends them.
                        mMotionTime.setStart_time(String.valueOf(DeviceAlarmUtil.MOTION_TIME_DEFAULT_START));
                        mMotionTime.setEnd_time(String.valueOf(DeviceAlarmUtil.MOTION_TIME_DEFAULT_END));
                        mMotionTime.setWeek(Weekday.everyday());
                        leftIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_LEFT;
                        topIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_TOP;
                        rightIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_RIGHT;
                        bottomIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_BOTTOM;
                    }
                    //安击卡接口
                    setMotionDetectionLevel(mAlarmLevel);

                } else {
                    //安击卡接口
                    setMotionDetectionLevel(AlarmLevel.Close);
                }

            }
        });


        // NVR devices show the channel picker; its value prefixes every text command in setJcpCMD.
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            viewSelect.setVisibility(View.VISIBLE);
            viewSelect.setLeftText(R.string.select_channel);
            viewSelect.setRightText("" + mChannelSelected);
            viewSelect.showTopLine();
            viewSelect.setRightTextViwRightMargin(20);
        }
    }

    private void motionEnable(boolean enable) {
        // The level row follows enable; schedule and area also need mDataMap; link rows change
        // only for non-NVR devices with sound support, and the sound row then follows the link
        // check.
        viewMotionLevel.setVisibility(enable?View.VISIBLE:View.GONE);
        if (null != mDataMap) {
            viewMotionTime.setVisibility(enable?View.VISIBLE:View.GONE);
            viewMotionArea.setVisibility(enable?View.VISIBLE:View.GONE);
        } else {
            viewMotionTime.setVisibility(View.GONE);
            viewMotionArea.setVisibility(View.GONE);
        }
        if(!DeviceUtil.deviceIsNVR(mDevice)&&mDeviceSupportAudioSet){
            if (enable){
                viewLinkAudio.setVisibility(View.VISIBLE);
                if (viewLinkAudio.getRightCheck()){
                    viewAudioType.setVisibility(View.VISIBLE);
                }else{
                    viewAudioType.setVisibility(View.GONE);
                }
            }else{
                viewLinkAudio.setVisibility(View.GONE);
                viewAudioType.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.channel_select)
    void selectChannel() {
        // Picking a channel reloads everything for it, starting again from the SDK getAlarm call.
        ChannelSelectDialog.create(this, mDevice.getChannelNum(), mChannelSelected).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(ChannelSelectDialog dialog, int channel) {
                dialog.dismiss();
                mChannelSelected = channel;
                viewSelect.setRightText(mChannelSelected+"");
                loadData();
            }
        }).show();
    }

    @OnClick(R.id.motion_time)
    void onClickMotionTime() {
        // The schedule screen gets the current RecordPlan and sends edits back through
        // SAVE_DETECT_TIME_ACTION.
        Intent intent = new Intent(mContext, DetectTimeTypeActivity.class);
        intent.putExtra("motion_time", mMotionTime);
        startActivity(intent);
    }

    @OnClick(R.id.motion_area)
    void onClickMotionArea() {
        // The area screen gets the channel and the current rectangle and sends changes back
        // through SAVE_DETECT_AREA_ACTION.
        Intent intent = new Intent(mContext, DeviceMotionVideoActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("device_channel", mChannelSelected);
        intent.putExtra("leftIndex", leftIndex);
        intent.putExtra("topIndex", topIndex);
        intent.putExtra("rightIndex", rightIndex);
        intent.putExtra("bottomIndex", bottomIndex);
        startActivity(intent);
    }

    /**
     * 移动侦测报警调用 移动侦测报警音类型选择弹出框点击事件
     */
    @OnClick(R.id.item_audio_type)
    void clickMotionDetectAudioType() {
        // Preselects row type minus one; choosing row idx saves type idx + 1, so the third row
        // saves alarm_type 3.
        CommonSelectDialog.create(mContext,
                mAudioTypeList,
                mContext.getString(R.string.alarm_audio), mAlarmAudioType - 1)
                .setOnDialogCallback(
                        new CommonSelectDialog.OnDialogCallback() {
                            @Override
                            public void onItemSelect(CommonSelectDialog dialog, int idx) {
                                dialog.dismiss();
                                //保存
                                mAlarmAudioType = idx + 1;
                                viewAudioType.setRightText(DataUtil.getStrFromListByIndex(mAudioTypeList, mAlarmAudioType - 1));
                                saveAudioType(idx + 1);
                            }


                        }
                ).show();
    }

    @OnClick(R.id.motion_level)
    void onClickMotionLevel() {
        // Rows map to levels through AlarmLevel.getAlarmLevel(idx + 1), and the current level's
        // int value minus one preselects a row.
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.level_low));
        list.add(mContext.getString(R.string.level_medium));
        list.add(mContext.getString(R.string.level_high));
        CommonSelectDialog.create(mContext,
                list, mContext.getString(R.string.sensitivity),
                mAlarmLevel.getIntVal() - 1).
                setOnDialogCallback(
                        new CommonSelectDialog.OnDialogCallback() {
                            @Override
                            public void onItemSelect(CommonSelectDialog dialog, int idx) {
                                dialog.dismiss();
                                // mOptType 1 makes setMotionDetection show loading and the reply
                                // hide it.
                                mOptType = 1;
                                mAlarmLevel = AlarmLevel.getAlarmLevel(idx + 1);
                                viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));



                                // A device reporting a level key gets '-level n', so the second
                                // row sends '-level 2'; otherwise the codec flags pick a -thresh
                                // value, and a device with neither goes through the SDK setAlarm
                                // call.
                                if(mJcpSupportLevel){
                                    setMotionDetection("mdmbcfg -act set -enable 1 -level " + (idx + 1));
                                }else if (mDeviceIsH264) {
                                    setMotionDetection("mdmbcfg -act set -enable 1 -thresh " + DeviceAlarmUtil.getAlarmValue(mAlarmLevel, false));
                                } else if (mDeviceIsH265) {
                                    setMotionDetection("mdmbcfg -act set -enable 1 -thresh " + DeviceAlarmUtil.getAlarmValue(mAlarmLevel, true));
                                } else {
                                    setMotionDetectionLevel(mAlarmLevel);
                                }

                            }
                        }
                ).show();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver and the presenter callback when the activity is destroyed;
        // saveReceiver is then cleared.
        if (saveReceiver != null){
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        if (null != presenter) {
            presenter.removeCallback();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage(){
        // Releases the receiver and the presenter callback before ActivityStackUtil.remove closes
        // the screen.
        if (saveReceiver != null){
            unregisterReceiverSafe(saveReceiver);
        }
        if (null != presenter) {
            presenter.removeCallback();
        }
        ActivityStackUtil.remove(this);
    }

    private void saveAudioType(int index) {
        // Only types 1 to 3 exist, matching the three sound labels; any other value returns
        // without a request.
        if (index < 1 || index > 3) {
            return;
        }
        mOptType = CMD_TYPE_ALARMAUDIO_SAVE;
        mHandler.sendEmptyMessage(0);
        mAlarmAudioType = index;

        // Index 3, for example, sends 'alarmaudio -act set -alarm_type 3'; the reply hides loading
        // and toasts the result.
        String cmd = "alarmaudio -act set -alarm_type " + index;
        setJcpCMD (cmd, CMD_TYPE_SAVE);
    }

    private void setAlarmLink(boolean state){
        mOptType = CMD_TYPE_ALARMLINK_SAVE;
        mHandler.sendEmptyMessage(0);

        // true sends -sounden 1 and false sends -sounden 0; mOptType 6 makes the reply hide
        // loading and toast the result.
        String cmd = "ca2mdcfg -act set -sounden " + (state?1:0);
        setJcpCMD (cmd, CMD_TYPE_SAVE);
    }

    private void queryAlarmLink(){
        mOptType = CMD_TYPE_ALARMLINK_GET;

        // The reply parses sounden and posts message 8; this read neither shows nor hides loading.
        setJcpCMD("ca2mdcfg -act list", CMD_TYPE_GET);
    }

    private void queryAudioType(){
        mOptType = CMD_TYPE_ALARMAUDIO_GET;

        // The reply parses alarm_type and posts message 9; like the link read, it neither shows
        // nor hides loading.
        setJcpCMD("alarmaudio -act list", CMD_TYPE_GET);
    }

    /**
     * Common sender for text commands. On an NVR the command is wrapped with the channel, so
     * channel 2 turns 'ca2mdcfg -act list' into 'chn=2#jcocmd=ca2mdcfg -act list'.
     */
    private void setJcpCMD (String cmd, int cmdType) {
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            cmd = "chn=" + mChannelSelected + "#jcocmd=" + cmd;

        }
        // The first use creates the presenter and adds its callback; later sends reuse it.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }

        presenter.sendJcpCMD(mChannelSelected, cmdType, cmd);
    }

    private void setMotionDetection(String cmd) {
        // Only mOptType 0, 1 and 4 show loading; schedule and area saves report through broadcasts
        // instead.
        if (0 == mOptType || 1 == mOptType || 4 == mOptType) {
            mHandler.sendEmptyMessage(0);
        }

        setJcpCMD(cmd, CMD_TYPE_SAVE);
    }

    /**
     * 加载数据 Danale
     */
    private void loadData() {
        // The loading shown here is hidden by the getAlarm subscriber before the text command
        // chain goes on.
        mHandler.sendEmptyMessage(0);
        queryMotionLevel();
    }

    /**
     * 加载数据 Jcm
     */
    private void queryJcpMotion() {
        // Creates the presenter if needed, the same way setJcpCMD does.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        // mOptType 0 marks the reply as the motion list, which onGetJCPInfo parses into mDataMap.
        mOptType = 0;
        String cmd = "";

        if (DeviceUtil.deviceIsNVR(mDevice)) {
            cmd += "chn=" + mChannelSelected + "#jcocmd=" + "mdmbcfg -act list";
        } else {
            cmd += "mdmbcfg -act list";
        }

        presenter.sendJcpCMD(mChannelSelected, CMD_TYPE_GET, cmd);

    }

    /**
     * 保存 Danale 安科卡
     */
    private void setMotionDetectionLevel(AlarmLevel level) {
        // Needs an earlier getAlarm reply, which is updated in place so it carries the last level
        // sent; only the level and the channel go into the request.
        if (null != alarmInfo) {
            alarmInfo.setMotion_detection(level);
            SetAlarmRequest setAlarmRequest = new SetAlarmRequest();
            setAlarmRequest.setMotion_detection(alarmInfo.getMotion_detection());
            setAlarmRequest.setCh_no(mChannelSelected);
            Danale.get().getDeviceSdk().command().
                    setAlarm(mDevice.getCmdDeviceInfo(), setAlarmRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {
                            cancelLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelLoading();
                            showError(e);
                        }


                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            //设置成功后 界面数据直接更新的 不用发GetAlarmInfo 请求， 直接使用。
                            mHandler.sendEmptyMessage(7);
                        }
                    });
        }
    }

    /**
     * 获取 Danale 安击卡 移动侦测报警 信息
     */
    private void queryMotionLevel() {
        final GetAlarmRequest getAlarmRequest = new GetAlarmRequest();
        // First step of every load: reads the alarm state for the selected channel through the
        // device SDK.
        getAlarmRequest.setCh_no(mChannelSelected);
        Danale.get().getDeviceSdk().command().
                getAlarm(mDevice.getCmdDeviceInfo(), getAlarmRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<GetAlarmResponse>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(GetAlarmResponse alarm) {
                        cancelLoading();
                        alarmInfo = alarm;
                        // A null reply is taken as Close, and a new response object is kept so
                        // setMotionDetectionLevel still has a base.
                        if (null == alarmInfo) {
                            //如果为null 则直接设为动态侦测 不支持
                            alarmInfo = new GetAlarmResponse();
                            alarmInfo.setMotion_detection(AlarmLevel.Close);
                            mAlarmLevel = AlarmLevel.Close;
                        } else {
                            mAlarmLevel = alarm.getMotion_detection();
                        }

                        viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));
                        // Close hides every dependent row and clears the switch; any other level
                        // checks it and shows the level row. The text list query runs next in both
                        // cases.
                        if (mAlarmLevel == AlarmLevel.Close) {
                            viewMotionArea.setVisibility(View.GONE);
                            viewMotionTime.setVisibility(View.GONE);
                            viewMotionLevel.setVisibility(View.GONE);
                            viewEnable.setRightCheck(false);
                        } else {
                            viewEnable.setRightCheck(true);
                            viewMotionLevel.setVisibility(View.VISIBLE);
                        }
                        //加载 Jcm

                        queryJcpMotion();
                    }
                });
    }

    @Override
    public void onGetJCPInfo(String did, int type, String data) {

        // Hides loading for the mOptType values that showed it, plus link and sound saves.
        if (0 == mOptType || 1 == mOptType || 4 == mOptType || CMD_TYPE_ALARMLINK_SAVE == mOptType || CMD_TYPE_ALARMAUDIO_SAVE == mOptType) {
            mHandler.sendEmptyMessage(1);
        }
        LogUtils.e(did + ";" + type + ";" + data);

        // A reply counts as success when it holds [Success] anywhere; the parsing below drops the
        // first nine characters, the length of that marker, so the marker is expected at the
        // start.
        if (!TextUtils.isEmpty(data) && data.indexOf("[Success]") >= 0) {
            // Schedule and area saves report to their child screens by broadcast and return
            // without a toast; other saves toast success.
            if (type == CMD_TYPE_SAVE) {
                if (mOptType == CMD_TYPE_DETECTTIME_SAVE) {
                    saveMotionTimeSucc(true);
                    return;
                } else if (mOptType == CMD_TYPE_DETECTAREA_SAVE) {
                    saveMotionAreaSucc(true);
                    return;
                }
                // 前置命令返回成功
                showToast(R.string.set_success);
            } else if (type == CMD_TYPE_GET) {
                // Reads are routed by mOptType: 0 is the motion list, 5 the link switch, 7 the
                // sound type; a successful read under any other tag is ignored.
                if (0 == mOptType) {
                    mDataMap = StringUtil.strToMap(data.substring("[Success]".length()), ";");
                    mHandler.sendEmptyMessage(3);
                    return;
                } else if (CMD_TYPE_ALARMLINK_GET == mOptType) {
                    // sounden 1 means on; a missing or other value gives off.
                    int enable = DataUtil.convertToInt(StringUtil.strToMap(data.substring("[Success]".length()), ";").get("sounden"), 0);
                    boolean switchState = (enable == 1);
                    Message msg = Message.obtain();
                    msg.what = 8;
                    msg.obj = switchState;
                    mHandler.sendMessage(msg);
                    return;
                } else if (CMD_TYPE_ALARMAUDIO_GET == mOptType){
                    Map<String ,String> audioTypeMap = StringUtil.strToMap(data.substring("[Success]".length()), ";");
                    // A missing alarm_type gives 0; the link listener treats that as type 1.
                    mAlarmAudioType = DataUtil.convertToInt(audioTypeMap.get("alarm_type"), 0);
                    mHandler.sendEmptyMessage(9);
                    return;
                }
            }
        } else {
            // 返回错误
            if (type == CMD_TYPE_SAVE) {
                if (mOptType == CMD_TYPE_DETECTTIME_SAVE) {
                    saveMotionTimeSucc(false);
                    return;
                } else if (mOptType == CMD_TYPE_DETECTAREA_SAVE) {
                    saveMotionAreaSucc(false);
                    return;
                }
                // 前置命令返回失败
                showToast(R.string.set_fail);
            } else if (type == CMD_TYPE_GET) {
                // A failed read hides the schedule and area rows and shows an error.
                mHandler.sendEmptyMessage(6);
                showToast(R.string.get_info_error);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String did, int type, boolean success) {
        // Only failures are handled here, since replies arrive through onGetJCPInfo.
        if (!success) {
            // Mirrors the loading rule in setMotionDetection and the audio senders, so the spinner
            // shown there is dismissed when the send fails.
            if (0 == mOptType || 1 == mOptType || 4 == mOptType || CMD_TYPE_ALARMLINK_SAVE == mOptType || CMD_TYPE_ALARMAUDIO_SAVE == mOptType) {
                mHandler.sendEmptyMessage(1);
            }
            // 前置命令发送失败
            if (type == CMD_TYPE_GET) {
                mHandler.sendEmptyMessage(6);
                if (!DeviceUtil.deviceIsNVR(mDevice)) {
                    showToast(R.string.get_info_error);
                }
            } else if (type == CMD_TYPE_SAVE) {
                // The schedule and area screens learn of the failed send by broadcast instead of
                // by toast.
                if (mOptType == CMD_TYPE_DETECTTIME_SAVE) {
                    saveMotionTimeSucc(false);
                    return;
                } else if (mOptType == CMD_TYPE_DETECTAREA_SAVE) {
                    saveMotionAreaSucc(false);
                    return;
                }
                showToast(R.string.set_fail);
            }
        }
    }

    private void showToast(int res) {
        // Toasts go through message 2 so they show on the handler's looper, whatever thread the
        // presenter calls back on.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(res);
        mHandler.sendMessage(msg);
    }






    /**
     * 通知绘制移动侦测区域界面保存结果。
     */
    private void saveMotionAreaSucc(boolean result) {
        // Package-scoped broadcast carrying save_result for listeners of
        // SAVE_DETECT_AREA_RESULT_ACTION.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_RESULT_ACTION");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("save_result", result);
        mContext.sendBroadcast(intent);
    }




    /**
     * 通知布防时间界面保存结果。
     */
    private void saveMotionTimeSucc(boolean result) {
        // Package-scoped broadcast carrying save_result for listeners of SAVE_DETECT_TIME_ACTION.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_TIME_RESULT_ACTION");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("save_result", result);
        mContext.sendBroadcast(intent);
    }


    /**
     * 注册广播。
     */
    private void registerMotion() {
        // Registers only once, for the two save requests sent by the child screens.
        if (saveReceiver == null) {
            saveReceiver = new SaveMotionAreaReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_AREA_ACTION");
            filter.addAction("SAVE_DETECT_TIME_ACTION");
            // From API 33, dynamically registered receivers must declare export status;
            // NOT_EXPORTED limits this one to broadcasts from this app. Before that, the
            // app's signature permission does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; it stores the edited
     * values and posts message 4 or 5 to send them.
     */
    private class SaveMotionAreaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_AREA_ACTION")) {
                // Missing extras fall back to the default rectangle.
                leftIndex = intent.getIntExtra("leftIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_LEFT);
                topIndex = intent.getIntExtra("topIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_TOP);
                rightIndex = intent.getIntExtra("rightIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_RIGHT);
                bottomIndex = intent.getIntExtra("bottomIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_BOTTOM);
                mHandler.sendEmptyMessage(4);
            } else if (intent.getAction().equals("SAVE_DETECT_TIME_ACTION")) {
                // Replaces the schedule with the object deserialized from the broadcast; a missing
                // extra leaves it null.
                mMotionTime = (RecordPlan) intent.getSerializableExtra("motion_time");
                mHandler.sendEmptyMessage(5);
            }
        }
    }
}
