/*
 * Drives the device alarm settings screen on Android: four detection features (motion detection,
 * rule line, tripwire and human detection) plus alarm-audio options, all read and written as text
 * commands sent through IDeviceJcpCmdPresenter. On create it chains list queries one at a time.
 * Each reply reaches onGetJCPInfo, is routed by mJcpIndex into a key/value map, and a handler
 * message updates the switches and sends the next query. User actions build set commands that pass
 * through saveAlarmInfo, and their replies are told apart by mSaveType. Zone and schedule edits
 * happen in child activities that report back by broadcast to SaveAlarmInfoReceiver, which uses
 * mCurrOptType to pick the feature.
 */
package com.evderix.jcoplus.setting.alarmsetting;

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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报警设置页面
 */
public class AlarmSettingActivity extends BaseActivity implements IJcpCmdView, MultiItemCheckView.OnCheckedChangeListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    // 移动侦测按钮
    @BindView(R.id.multi_view_motion_detect)
    MultiItemCheckView multiViewMotionDetect;
    // 移动侦测详细设置布局
    @BindView(R.id.ll_motion_detect)
    LinearLayout llMotionDetect;
    // 移动侦测灵敏度
    @BindView(R.id.item_motion_detect_sensitivity)
    SettingsItemView itemMotionDetectSensitivity;
    // 移动侦测布防时间
    @BindView(R.id.item_motion_detect_time)
    SettingsItemView itemMotionDetectTime;
    // 移动侦测布防区域
    @BindView(R.id.item_motion_detect_zone)
    SettingsItemView itemMotionDetectZone;
    // 移动侦测音频复选按钮
    @BindView(R.id.item_motion_detect_audio)
    MultiItemCheckView itemMotionDetectAudio;
    // 移动侦测音频类型
    @BindView(R.id.item_motion_detect_audio_type)
    SettingsItemView itemMotionDetectAudioType;
    // 移动侦测音频时长
    @BindView(R.id.item_motion_detect_length)
    SettingsItemView itemMotionDetectAudioLength;

    // 规则线按钮
    @BindView(R.id.multi_view_vg_rect)
    MultiItemCheckView multiViewVGRect;
    // 规则线详细设置布局
    @BindView(R.id.ll_vg_rect)
    LinearLayout llVGRect;
    // 规则线灵敏度
    @BindView(R.id.item_vg_rect_sensitivity)
    SettingsItemView itemVGRectSensitivity;
    // 规则线布防时间
    @BindView(R.id.item_vg_rect_time)
    SettingsItemView itemVGRectTime;
    // 规则线布防区域
    @BindView(R.id.item_vg_rect_zone)
    SettingsItemView itemVGRectZone;
    // 规则线音频复选按钮
    @BindView(R.id.item_vg_rect_audio)
    MultiItemCheckView itemVGRectAudio;
    // 规则线音频类型
    @BindView(R.id.item_vg_rect_audio_type)
    SettingsItemView itemVGRectAudioType;
    // 规则线音频时长
    @BindView(R.id.item_vg_rect_length)
    SettingsItemView itemVGRectAudioLength;

    // 绊线按钮
    @BindView(R.id.multi_view_vg_line)
    MultiItemCheckView multiViewVGLine;
    // 绊线详细设置布局
    @BindView(R.id.ll_vg_line)
    LinearLayout llVGLine;
    // 绊线灵敏度
    @BindView(R.id.item_vg_line_sensitivity)
    SettingsItemView itemVGLineSensitivity;
    // 绊线布防时间
    @BindView(R.id.item_vg_line_time)
    SettingsItemView itemVGLineTime;
    // 绊线布防区域
    @BindView(R.id.item_vg_line_zone)
    SettingsItemView itemVGLineZone;
    // 绊线音频复选按钮
    @BindView(R.id.item_vg_line_audio)
    MultiItemCheckView itemVGLineAudio;
    // 绊线音频类型
    @BindView(R.id.item_vg_line_audio_type)
    SettingsItemView itemVGLineAudioType;
    // 绊线音频时长
    @BindView(R.id.item_vg_line_length)
    SettingsItemView itemVGLineAudioLength;

    // 人形识别
    @BindView(R.id.multi_view_human_detect)
    MultiItemCheckView multiViewHumanDetect;
    // 人形详细设置布局
    @BindView(R.id.ll_human_detect)
    LinearLayout llHumanDetect;
    // 人形灵敏度
    @BindView(R.id.item_human_detect_sensitivity)
    SettingsItemView itemHumanDetectSensitivity;
    // 人形识别布防时间
    @BindView(R.id.item_human_detect_time)
    SettingsItemView itemHumanDetectTime;
    // 人形识别布防区域
    @BindView(R.id.item_human_detect_zone)
    SettingsItemView itemHumanDetectZone;
    // 人形识别音频复选按钮
    @BindView(R.id.item_human_detect_audio)
    MultiItemCheckView itemHumanDetectAudio;
    // 人形识别音频类型
    @BindView(R.id.item_human_detect_audio_type)
    SettingsItemView itemHumanDetectAudioType;
    // 人形识别音频时长
    @BindView(R.id.item_human_detect_length)
    SettingsItemView itemHumanDetectAudioLength;

    /**
     * Read from the "device_id" extra. Used to look up the device in DeviceCache and its
     * capabilities in DeviceConfigHelper, to build the presenter, and passed on to every child
     * activity.
     */
    private String mDeviceId; // 设备deviceId
    /**
     * Created lazily in queryAlarmInfo and set back to null in onDestroy. While it is null,
     * sendJcpCmd and saveAlarmInfo do nothing, so late callbacks after destruction send no
     * commands.
     */
    private IDeviceJcpCmdPresenter presenter;
    private Device mDevice;
    /**
     * Channel from the "chn_no" extra, defaulting to 1. It is sent with every command and
     * forwarded to child activities.
     */
    private int mChn = 1;

    // 各报警项视图数组
    private LinearLayout[] llViewArray;
    /**
     * Filled in initViews at positions 0..3 matching the view tags. updateMultiUI and toggleUI
     * index all four arrays with the same feature index, so the positions must stay aligned.
     */
    private MultiItemCheckView[] multiViewArray;
    private MultiItemCheckView[] multiAudioViewArray;
    private SettingsItemView[] llViewSensitivityArray;

    /**
     * Only the value 1 is tested. Under mode 1, enabling human detection also turns off rule line
     * and tripwire, and the reverse.
     */
    private int mMutexMode = 0; // 厂家定义的移动侦测、规则线、绊线、人形识别的互斥模式

    /**
     * Positions 0..2 are low, medium and high, which map to device levels 1..3 by adding 1. For
     * example, position 2 is saved as "-level 3".
     */
    private List<String> mSensitivityList; // 灵敏度数据源
    /**
     * Position equals the device alarm_type minus 1, so alarm_type 2 shows the second entry.
     */
    private List<String> mAudioTypeList; // 报警音频类型
    private int mSaveType = 0;// 0-无；2-保存时间；3-保存区域
    /**
     * Each map holds a parsed list reply, or null when that query failed or has not returned. Most
     * tap handlers ignore a feature whose map is null. The maps are also patched locally after
     * edits so the next dialog or child screen starts from the new values.
     */
    private Map<String, String> mMotionDetectMap; // 移动侦测数据
    private Map<String, String> mVGRectMap; // 规则线数据
    private Map<String, String> mVGLineMap; // 绊线数据
    private Map<String, String> mHumanDetectMap; // 人形数据
    /**
     * One slot per feature index, filled with four nulls in initData so List.set can replace a
     * slot when an audio-link reply arrives. ArrayList.set throws on an index at or beyond the
     * size.
     */
    private List<Map<String, String>> mAlarmAudioLinkList; // 报警类型音频
    /**
     * Per-feature list commands that return the "sounden" audio-link flag, at the same indices as
     * the other arrays.
     */
    private List<String> mGetAudioLinkArray; // 获取音频类型
    /**
     * A single RecordPlan shared by all four features. It is refilled from the chosen feature's
     * timestrategy before each schedule screen opens, and replaced by the object returned in the
     * time broadcast.
     */
    private RecordPlan mDetectTimeVO;
    /**
     * Both lists are built in initData with one command per feature index. saveAlarmByIndex picks
     * the entry by that index.
     */
    private List<String> mSaveEnableArray; // 移动侦测/规则线/绊线/人形识别Enable
    private List<String> mSaveDisableArray; // 移动侦测/规则线/绊线/人形识别Disable

    /**
     * Set only when the device reports full-alarm support without human detection. It hides the
     * human switch and ends the startup query chain before the human query.
     */
    private boolean mDeviceNotSupportHuman = false; // 设备是否不支持人形识别
    private boolean mDeviceNotSupportAlarmSound = false; // 设备是否不支持报警音频设置
    /**
     * Four flags written by saveAlarmByIndex (1 enabled, 0 disabled). Its length of 4 also serves
     * as the index bound in the save methods.
     */
    private int[] mEnableArray; // 移动侦测/规则线/绊线/人形识别
    private int mAlarmAudioType = 0; // 报警音频类型：1-报警音频  2-警犬叫声  3-自定义录音
    private int mAlarmAudioLength = 0; // 报警时长
    /**
     * Set by the zone, time and audio-link paths just before a child activity or list query.
     * SaveAlarmInfoReceiver and the audio-link reply read it back, using value minus 1 as the
     * feature index.
     */
    private int mCurrOptType = 0; // 0-初始；1-移动侦测；2-规则线；3-绊线；4-人形识别
    /**
     * Only one outstanding query is tracked. The value is overwritten before each send and read
     * when the reply arrives, so queries must go out one after another, as the startup chain does.
     */
    private int mJcpIndex; // 获取属性类型 0-移动侦测；1-规则线；2-绊线；3-人形区域；4-区域音频类型；5-音频联动
    /**
     * Registered once in onCreate and unregistered and cleared in finishPage or onDestroy,
     * whichever runs first.
     */
    private SaveAlarmInfoReceiver saveReceiver;

    /**
     * Codes 0 to 10 drive loading, toasts and saves on the handler thread. Codes 100 to 105 are
     * posted from onGetJCPInfo after a reply has been parsed into its field.
     */
    private static final int CMD_LOADING = 0; // 显示加载中对话框
    private static final int CMD_CANCEL_LOADING = 1; // 关闭加载中对话框
    private static final int CMD_SHOW_TOAST = 2; // 显示message消息
    private static final int CMD_SAVE_INFO = 10; // 保存报警配置

    private static final int CMD_GET_MOTION_DETECT = 100; // 获取移动侦测信息
    private static final int CMD_GET_HUMAN_DETECT = 101; // 获取人形识别信息
    private static final int CMD_GET_VG_RECT = 102; // 获取规则线信息
    private static final int CMD_GET_VG_LINE = 103; // 获取绊线信息
    private static final int CMD_GET_ALARM_SOUND = 104; // 获取报警音频
    private static final int CMD_GET_ALARM_SOUND_LINK = 105; // 获取移动侦测/规则线/绊线/人形识别报警音频

    /**
     * Passed to the presenter with each command and handed back as the type argument of both
     * callbacks, which is how replies to reads and writes are told apart.
     */
    private static final int CMD_TYPE_GET = 1; // 获取
    private static final int CMD_TYPE_SAVE = 2; // 设置


    /**
     * The order matters. initData must run before initViews because initViews reads
     * mDeviceNotSupportHuman. The receiver is registered before any child screen can broadcast,
     * and queryAlarmInfo starts the read chain last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        ButterKnife.bind(this);
        initData();
        initViews();
        registerAlarmReceiver();
        queryAlarmInfo();
    }

    /**
     * Reads the intent extras, resolves device capabilities and builds the fixed command tables
     * and display lists that the rest of the class indexes by feature.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // With no cached device the page shows an error and removes itself from the activity
        // stack, and none of the lists below are built.
        if (mDevice == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(AlarmSettingActivity.this);
        } else {
            mMutexMode = DeviceConfigHelper.getInstance().getDeviceSupportMutexMode(mDeviceId);
            // Human detection counts as unsupported only when full alarm is supported and human
            // detect is not; any other combination leaves it shown.
            if (DeviceConfigHelper.getInstance().getDeviceSupportFullAlarm(mDeviceId)
                    && !DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(mDeviceId)) {
                mDeviceNotSupportHuman = true;
            }

            // With no alarm JSON for the device, alarm sound is treated as supported.
            if (DeviceConfigHelper.getInstance().getAlarmJson(mDeviceId) != null &&
                    !DeviceConfigHelper.getInstance().getDeviceSupportAlarmSound(mDeviceId)) {
                mDeviceNotSupportAlarmSound = true;
            }

            mSensitivityList = new ArrayList<>();
            mSensitivityList.add(mContext.getString(R.string.level_low));
            mSensitivityList.add(mContext.getString(R.string.level_medium));
            mSensitivityList.add(mContext.getString(R.string.level_high));

            mAudioTypeList = new ArrayList<>();
            mAudioTypeList.add(mContext.getString(R.string.audio_type_alarm));
            mAudioTypeList.add(mContext.getString(R.string.audio_type_dog));
            mAudioTypeList.add(mContext.getString(R.string.audio_type_custom));

            // All four features start at 0 (disabled) until saveAlarmByIndex records a change.
            mEnableArray = new int[4];
            for (int i = 0; i < mEnableArray.length; i++) {
                mEnableArray[i] = 0;
            }

            // 添加移动侦测enable命令
            mSaveEnableArray = new ArrayList<>(4);
            // Enable commands per feature. The motion command also carries fixed -timestrategy and
            // -mbdesc values; the other three send only enable and "-level 2". Level 2 is medium,
            // which matches the text updateMultiUI shows right after enabling.
            mSaveEnableArray.add("mdmbcfg -act set -enable 1 -level 2 -timestrategy 0:2164260863,"
                    + "1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863, " +
                    "-mbdesc 1111111111111111111111,"
                    + "1111111111111111111111,1111111111111111111111,1111111111111111111111,"
                    + "1111111111111111111111,1111111111111111111111,1111111111111111111111,"
                    + "1111111111111111111111,1111111111111111111111,1111111111111111111111,"
                    + "1111111111111111111111,1111111111111111111111,1111111111111111111111,"
                    + "1111111111111111111111,1111111111111111111111,1111111111111111111111,"
                    + "1111111111111111111111,1111111111111111111111,");
            // 添加规则线enable命令
            mSaveEnableArray.add("vgrect -act set -enable 1 -level 2");
            // 添加绊线enable命令
            mSaveEnableArray.add("vgline -act set -enable 1 -level 2");
            // 添加人形识别enable命令
            mSaveEnableArray.add("humandetectcfg -act set -enable 1 -level 2");


            mSaveDisableArray = new ArrayList<>(4);
            // 添加移动侦测disable命令
            mSaveDisableArray.add("mdmbcfg -act set -enable 0");
            // 添加规则线disable命令
            mSaveDisableArray.add("vgrect -act set -enable 0");
            // 添加绊线disable命令
            mSaveDisableArray.add("vgline -act set -enable 0");
            // 添加人形识别disable命令
            mSaveDisableArray.add("humandetectcfg -act set -enable 0");

            // 添加获取移动侦测/规则线/绊线/人形识别音频类型
            mGetAudioLinkArray = new ArrayList<>(4);
            // List commands for the per-feature audio link, used by queryAlarmAudioLink and by the
            // delayed query in saveAlarmByIndex.
            mGetAudioLinkArray.add("ca2mdcfg -act list");
            mGetAudioLinkArray.add("ca2vgrectcfg -act list");
            mGetAudioLinkArray.add("ca2vglinecfg -act list");
            mGetAudioLinkArray.add("ca2humandetectcfg -act list");

            // Four placeholder slots so mAlarmAudioLinkList.set(index, map) works for every
            // feature index.
            mAlarmAudioLinkList = new ArrayList<>(4);
            mAlarmAudioLinkList.add(null);
            mAlarmAudioLinkList.add(null);
            mAlarmAudioLinkList.add(null);
            mAlarmAudioLinkList.add(null);
        }
    }

    /**
     * Sets the static texts, wires the check listeners and gathers the per-feature views into
     * index-aligned arrays. Runs after initData so the human-detect visibility flag is known.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.alarm_manage);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        multiViewMotionDetect.setTitleText(R.string.motion_detect_alarm);
        multiViewVGRect.setTitleText(R.string.vg_rect_alarm);
        multiViewVGLine.setTitleText(R.string.vg_line_alarm);
        multiViewHumanDetect.setTitleText(R.string.human_detect_alarm);
        // Tags 0..3 are the feature indices that onCheckedChanged casts back to Integer and passes
        // to updateMultiUI.
        multiViewMotionDetect.setTag(0);
        multiViewVGRect.setTag(1);
        multiViewVGLine.setTag(2);
        multiViewHumanDetect.setTag(3);
        multiViewMotionDetect.setContentText(R.string.motion_detect_alarm_content);
        multiViewVGRect.setContentText(R.string.vg_rect_alarm_content);
        multiViewVGLine.setContentText(R.string.vg_line_alarm_content);
        multiViewHumanDetect.setContentText(R.string.human_detect_alarm_content);

        multiViewMotionDetect.setTitleText(R.string.motion_detect_alarm);
        multiViewVGRect.setTitleText(R.string.vg_rect_alarm);
        multiViewVGLine.setTitleText(R.string.vg_line_alarm);
        multiViewHumanDetect.setTitleText(R.string.human_detect_alarm);

        // 灵敏度
        itemMotionDetectSensitivity.setLeftText(R.string.sensitivity);
        itemVGRectSensitivity.setLeftText(R.string.sensitivity);
        itemVGLineSensitivity.setLeftText(R.string.sensitivity);
        itemHumanDetectSensitivity.setLeftText(R.string.human_size);

        // 布防时间
        itemMotionDetectTime.setLeftText(R.string.detect_time_set);
        itemVGRectTime.setLeftText(R.string.detect_time_set);
        itemVGLineTime.setLeftText(R.string.detect_time_set);
        itemHumanDetectTime.setLeftText(R.string.detect_time_set);

        // 布防区域
        itemMotionDetectZone.setLeftText(R.string.detect_zone_set);
        itemVGRectZone.setLeftText(R.string.detect_zone_set);
        itemVGLineZone.setLeftText(R.string.detect_zone_set);
        itemHumanDetectZone.setLeftText(R.string.detect_zone_set);

        // 报警音频类型
        itemMotionDetectAudioType.setLeftText(R.string.alarm_audio);
        itemVGRectAudioType.setLeftText(R.string.alarm_audio);
        itemVGLineAudioType.setLeftText(R.string.alarm_audio);
        itemHumanDetectAudioType.setLeftText(R.string.alarm_audio);

        // 报警音频时长
        itemMotionDetectAudioLength.setLeftText(R.string.audio_length);
        itemVGRectAudioLength.setLeftText(R.string.audio_length);
        itemVGLineAudioLength.setLeftText(R.string.audio_length);
        itemHumanDetectAudioLength.setLeftText(R.string.audio_length);

        // 音频报警
        itemMotionDetectAudio.setTitleText(R.string.audio_alarm);
        itemVGRectAudio.setTitleText(R.string.audio_alarm);
        itemVGLineAudio.setTitleText(R.string.audio_alarm);
        itemHumanDetectAudio.setTitleText(R.string.audio_alarm);
        itemMotionDetectAudio.setContentText(R.string.audio_alarm_content);
        itemVGRectAudio.setContentText(R.string.audio_alarm_content);
        itemVGLineAudio.setContentText(R.string.audio_alarm_content);
        itemHumanDetectAudio.setContentText(R.string.audio_alarm_content);

        // The activity handles all eight switches in onCheckedChanged: the four feature switches
        // and the four audio-alarm switches.
        multiViewMotionDetect.setOnCheckedChangeListener(this);
        multiViewVGRect.setOnCheckedChangeListener(this);
        multiViewVGLine.setOnCheckedChangeListener(this);
        multiViewHumanDetect.setOnCheckedChangeListener(this);
        itemMotionDetectAudio.setOnCheckedChangeListener(this);
        itemVGRectAudio.setOnCheckedChangeListener(this);
        itemVGLineAudio.setOnCheckedChangeListener(this);
        itemHumanDetectAudio.setOnCheckedChangeListener(this);

        // Feature switches in index order, used for the mutual-exclusion logic and for setting the
        // switches from query replies.
        multiViewArray = new MultiItemCheckView[4];
        multiViewArray[0] = multiViewMotionDetect;
        multiViewArray[1] = multiViewVGRect;
        multiViewArray[2] = multiViewVGLine;
        multiViewArray[3] = multiViewHumanDetect;

        llViewArray = new LinearLayout[4];
        llViewArray[0] = llMotionDetect;
        llViewArray[1] = llVGRect;
        llViewArray[2] = llVGLine;
        llViewArray[3] = llHumanDetect;

        multiAudioViewArray = new MultiItemCheckView[4];
        multiAudioViewArray[0] = itemMotionDetectAudio;
        multiAudioViewArray[1] = itemVGRectAudio;
        multiAudioViewArray[2] = itemVGLineAudio;
        multiAudioViewArray[3] = itemHumanDetectAudio;

        llViewSensitivityArray = new SettingsItemView[4];
        llViewSensitivityArray[0] = itemMotionDetectSensitivity;
        llViewSensitivityArray[1] = itemVGRectSensitivity;
        llViewSensitivityArray[2] = itemVGLineSensitivity;
        llViewSensitivityArray[3] = itemHumanDetectSensitivity;

        // The human row is hidden here only; its panel and data paths are unchanged.
        if (mDeviceNotSupportHuman) {
            multiViewHumanDetect.setVisibility(View.GONE);
        }
    }

    /**
     * Goes through finishPage so the receiver is unregistered before the activity leaves the
     * stack.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Clears saveReceiver after unregistering so onDestroy does not unregister it a second time.
     */
    private void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        ActivityStackUtil.remove(AlarmSettingActivity.this);
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // Feature switches are matched by identity and routed by their tag. Audio switches map
        // directly to feature indices 0..3.
        if (view == multiViewMotionDetect ||
                view == multiViewVGRect ||
                view == multiViewVGLine ||
                view == multiViewHumanDetect) {
            updateMultiUI((Integer) view.getTag(), isChecked); // 1、灵敏度布局；2、音频类型.接口
        } else if (view == itemMotionDetectAudio) { // 音频报警
            saveAudioEnableByIndex(0, isChecked);
        } else if (view == itemVGRectAudio) { // 音频报警
            saveAudioEnableByIndex(1, isChecked);
        } else if (view == itemVGLineAudio) { // 音频报警
            saveAudioEnableByIndex(2, isChecked);
        } else if (view == itemHumanDetectAudio) { // 音频报警
            saveAudioEnableByIndex(3, isChecked);
        }
    }

    // 人形识别与移动侦测互斥，规则线与绊线互斥；互斥模式1下人形识别还与规则线、绊线互斥
    private void updateMultiUI(int index, boolean isChecked) {
        // Enabling a feature first collapses any open panel, then unchecks the features that
        // exclude it: motion and human detection exclude each other, and so do rule line and
        // tripwire. It then checks the feature, opens its panel and saves. Disabling unchecks it,
        // closes the panel and saves the disable command. An index of 4 or more is ignored.
        if (multiViewArray != null && llViewArray != null && index < multiViewArray.length) {
            if (isChecked) {
                // At most one detail panel is open at a time, so the loop stops at the first
                // visible one.
                for (int i = 0; i < llViewArray.length; i++) {
                    if (llViewArray[i].getVisibility() == View.VISIBLE) {
                        llViewArray[i].setVisibility(View.GONE);
                        break;
                    }
                }
                // Example with mMutexMode 1 and human detection checked: enabling rule line (1)
                // unchecks tripwire (2) and human (3), leaving rule line as the only active
                // feature.
                switch (index) {
                    case 0:
                        // If the feature's map never loaded, the method returns before checking it
                        // or sending anything. The panel closed above stays closed.
                        if (mMotionDetectMap == null) {
                            return;
                        }
                        if (multiViewArray[3].getRightCheck()) {
                            multiViewArray[3].setRightCheck(false);
                        }
                        break;
                    case 1:
                        if (mVGRectMap == null) {
                            return;
                        }
                        if (multiViewArray[2].getRightCheck()) {
                            multiViewArray[2].setRightCheck(false);
                        }

                        if (mMutexMode == 1) { // 移动侦测、规则线、绊线、人形识别是互斥
                            if (multiViewArray[3].getRightCheck()) {
                                multiViewArray[3].setRightCheck(false);
                            }
                        }

                        break;
                    case 2:
                        if (mVGLineMap == null) {
                            return;
                        }
                        if (multiViewArray[1].getRightCheck()) {
                            multiViewArray[1].setRightCheck(false);
                        }

                        if (mMutexMode == 1) {
                            if (multiViewArray[3].getRightCheck()) {
                                multiViewArray[3].setRightCheck(false);
                            }
                        }

                        break;
                    case 3:
                        if (mHumanDetectMap == null) {
                            return;
                        }
                        if (multiViewArray[0].getRightCheck()) {
                            multiViewArray[0].setRightCheck(false);
                        }

                        if (mMutexMode == 1) { // 移动侦测、规则线、绊线、人形识别是互斥
                            if (multiViewArray[1].getRightCheck()) {
                                multiViewArray[1].setRightCheck(false);
                            }

                            if (multiViewArray[2].getRightCheck()) {
                                multiViewArray[2].setRightCheck(false);
                            }
                        }
                        break;
                }

                // The audio switch is reset to off and sensitivity is shown as medium, the level
                // sent by the enable command.
                multiViewArray[index].setRightCheck(true);
                llViewArray[index].setVisibility(View.VISIBLE);
                multiAudioViewArray[index].setRightCheck(false); // 音频类型

                // Human detection's sensitivity row opens a separate screen, so its text is not
                // reset here.
                if (index != 3) { // 非人形识别才设置灵敏度
                    llViewSensitivityArray[index].setRightText(mSensitivityList.get(1));
                }

                // Sends the enable command, then queries the audio link 200 ms later, so the audio
                // switch can be corrected from the device.
                saveAlarmByIndex(index, true);

            } else {
                // Disabling also collapses the panel and resets the audio switch and sensitivity
                // text before the disable command is sent.
                multiViewArray[index].setRightCheck(false);
                llViewArray[index].setVisibility(View.GONE);
                multiAudioViewArray[index].setRightCheck(false); // 音频类型
                if (index != 3) { // 非人形识别才设置灵敏度
                    llViewSensitivityArray[index].setRightText(R.string.level_medium);
                }

                saveAlarmByIndex(index, false);
            }
        }
    }

    /**
     * Turns the stored device level (1..3) into a display string by subtracting 1 and clamping
     * into the list range. Any exception, such as a null map for that feature, yields medium.
     */
    private String getSensitivityStr(int index) {
        String level;
        try {
            int currentIndex = 1;
            switch (index) {
                case 0:
                    currentIndex = DataUtil.convertToInt(mMotionDetectMap.get("level"), 2) - 1;
                    break;
                case 1:
                    currentIndex = DataUtil.convertToInt(mVGRectMap.get("level"), 2) - 1;
                    break;
                case 2:
                    currentIndex = DataUtil.convertToInt(mVGLineMap.get("level"), 2) - 1;
                    break;
                case 3:
                    currentIndex = DataUtil.convertToInt(mHumanDetectMap.get("level"), 2) - 1;
                    break;
            }
            // Clamping examples: level "0" gives -1 and becomes 0 (low), and level "5" gives 4 and
            // becomes 2 (high).
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex >= mSensitivityList.size()) {
                currentIndex = mSensitivityList.size() - 1;
            }
            level = mSensitivityList.get(currentIndex);
        } catch (Exception e) {
            // Position 1 is medium, the same default used after enabling.
            level = mSensitivityList.get(1); //默认返回中等
        }

        return level;
    }

    // 显示当前项的灵敏度设置列表
    private void toggleUI(int index) {
        // Handles a tap on a feature row. It acts only when the feature is checked: it opens that
        // feature's panel or closes it if already open, refreshes the sensitivity text and loads
        // the audio-link state for a newly opened panel.
        if (multiViewArray != null && llViewArray != null && index >= 0 && index < multiViewArray.length) {
            boolean isChecked = multiViewArray[index].getRightCheck();
            if (isChecked) {
                int currIndex = -1;
                for (int i = 0; i < llViewArray.length; i++) {
                    if (llViewArray[i].getVisibility() == View.VISIBLE) {
                        currIndex = i;
                        break;
                    }
                }
                // No panel is open, so this one opens and its audio link is fetched or read from
                // cache.
                if (currIndex == -1) {
                    llViewArray[index].setVisibility(View.VISIBLE);
                    if (index != 3) { // 人形识别不显示灵敏度
                        llViewSensitivityArray[index].setRightText(getSensitivityStr(index));
                    }
                    // 查询音频联动
                    queryAlarmAudioLink(index);
                } else {
                    // A tap on the open panel closes it. Otherwise the open panel is swapped for
                    // this one; for example, with panel 1 open, a tap on checked motion closes 1
                    // and opens 0.
                    if (currIndex == index) { // 当前显示项
                        llViewArray[index].setVisibility(View.GONE);
                    } else {
                        llViewArray[currIndex].setVisibility(View.GONE);
                        llViewArray[index].setVisibility(View.VISIBLE);
                        if (index != 3) { // 人形识别不显示灵敏度
                            llViewSensitivityArray[index].setRightText(getSensitivityStr(index));
                        }
                        // 查询音频联动
                        queryAlarmAudioLink(index);
                    }
                }
            }
        }
    }

    /**
     * Uses the cached audio-link map when it already holds "sounden". Otherwise it sends the list
     * command with mJcpIndex 5 and mCurrOptType index+1, so the reply is stored in the right slot
     * and shown through CMD_GET_ALARM_SOUND_LINK.
     */
    private void queryAlarmAudioLink(int index) {
        if (index >= 0 && index <= 3) {
            Map<String, String> map = mAlarmAudioLinkList.get(index);
            if (map == null || map.get("sounden") == null) { // 查询
                mCurrOptType = index + 1;
                mJcpIndex = 5;
                sendJcpCmd(mGetAudioLinkArray.get(index));
            } else {
                // A "sounden" of 1 means audio alarm is on; any other value or an unparsable one
                // counts as off.
                boolean isAudioChecked = DataUtil.convertToInt(map.get("sounden"), 0) == 1;
                showAudioAlarmType(index, isAudioChecked);
            }
        }
    }

    /**
     * Sets the feature's audio switch. When alarm sound is supported and the switch is on, it also
     * shows the audio-type row with the current device-wide type.
     */
    private void showAudioAlarmType(int index, boolean isChecked) {
        multiAudioViewArray[index].setRightCheck(isChecked); // 音频报警

        // 设备支持报警音频并且音频被选中
        if (!mDeviceNotSupportAlarmSound) {
            if (isChecked) {
                // The stored type 1..3 becomes a list position 0..2; 0 or below (unknown) falls
                // back to position 0. For example, type 3 gives position 2.
                int audioType = mAlarmAudioType <= 0 ? 0 : mAlarmAudioType - 1;
                switch (index) {
                    case 0:
                        itemMotionDetectAudioType.setVisibility(View.VISIBLE);
                        itemMotionDetectAudioType.setRightText(mAudioTypeList.get(audioType));
                        break;
                    case 1:
                        itemVGRectAudioType.setVisibility(View.VISIBLE);
                        itemVGRectAudioType.setRightText(mAudioTypeList.get(audioType));
                        break;
                    case 2:
                        itemVGLineAudioType.setVisibility(View.VISIBLE);
                        itemVGLineAudioType.setRightText(mAudioTypeList.get(audioType));
                        break;
                    case 3:
                        itemHumanDetectAudioType.setVisibility(View.VISIBLE);
                        itemHumanDetectAudioType.setRightText(mAudioTypeList.get(audioType));
                        break;
                }
            }
        }
    }

    /**
     * Unregisters the receiver if finishPage did not, and removes the presenter callback so no
     * replies reach this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        if (presenter != null) {
            presenter.removeCallback();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * The dialog preselects the stored level minus 1 (level 2 preselects medium). A pick at
     * position p is written to the map and sent as level p+1.
     */
    @OnClick(R.id.item_motion_detect_sensitivity)
    void clickMotionDetectSensitivity() {
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity),
                DataUtil.convertToInt(mMotionDetectMap.get("level"), 2) - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // Updating the map keeps getSensitivityStr and the next dialog in line
                        // with the level just sent.
                        mMotionDetectMap.put("level", String.valueOf(position + 1));
                        itemMotionDetectSensitivity.setRightText(mSensitivityList.get(position));
                        saveSensitivityByIndex(0, position + 1);
                    }

                }).show();
    }

    /**
     * Same flow as motion sensitivity, for rule line at index 1.
     */
    @OnClick(R.id.item_vg_rect_sensitivity)
    void clickVGRectSensitivity() {
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity),
                DataUtil.convertToInt(mVGRectMap.get("level"), 2) - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mVGRectMap.put("level", String.valueOf(position + 1));
                        itemVGRectSensitivity.setRightText(mSensitivityList.get(position));
                        saveSensitivityByIndex(1, position + 1);
                    }
                }).show();
    }

    /**
     * Same flow as motion sensitivity, for tripwire at index 2.
     */
    @OnClick(R.id.item_vg_line_sensitivity)
    void clickVGLineSensitivity() {
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity),
                DataUtil.convertToInt(mVGLineMap.get("level"), 2) - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mVGLineMap.put("level", String.valueOf(position + 1));
                        itemVGLineSensitivity.setRightText(mSensitivityList.get(position));
                        saveSensitivityByIndex(2, position + 1);
                    }
                }).show();
    }

    /**
     * Human size is set on its own screen. Note that the channel extra here is "chn_no", while the
     * zone screens use "device_channel".
     */
    @OnClick(R.id.item_human_detect_sensitivity)
    void clickHumanDetectSensitivity() {
        Intent intent = new Intent(mContext, HumanSensitivityVideoActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    /**
     * The alarm audio type is device-wide: saveAudioType sends one alarmaudio command with no
     * feature, and all four type rows read the shared mAlarmAudioType.
     */
    @OnClick(R.id.item_motion_detect_audio_type)
    void clickMotionDetectAudioType() {
        CommonSelectDialog.create(mContext, mAudioTypeList, mContext.getString(R.string.alarm_audio),
                mAlarmAudioType - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // Position p is stored as type p+1, so the next dialog preselects the same
                        // entry.
                        mAlarmAudioType = position + 1;
                        itemMotionDetectAudioType.setRightText(mAudioTypeList.get(position));
                        saveAudioType(position + 1); // 保存报警音频
                    }

                }).show();
    }

    /**
     * Same device-wide type picker, shown from the rule line panel.
     */
    @OnClick(R.id.item_vg_rect_audio_type)
    void clickVGRectAudioType() {
        CommonSelectDialog.create(mContext, mAudioTypeList, mContext.getString(R.string.alarm_audio),
                mAlarmAudioType - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mAlarmAudioType = position + 1;
                        itemVGRectAudioType.setRightText(mAudioTypeList.get(position));
                        saveAudioType(position + 1);
                    }

                }).show();
    }

    /**
     * Same device-wide type picker, shown from the tripwire panel.
     */
    @OnClick(R.id.item_vg_line_audio_type)
    void clickVGLineAudioType() {
        CommonSelectDialog.create(mContext, mAudioTypeList, mContext.getString(R.string.alarm_audio),
                mAlarmAudioType - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mAlarmAudioType = position + 1;
                        itemVGLineAudioType.setRightText(mAudioTypeList.get(position));
                        saveAudioType(position + 1);
                    }

                }).show();
    }

    /**
     * Same device-wide type picker, shown from the human detection panel.
     */
    @OnClick(R.id.item_human_detect_audio_type)
    void clickHumanDetectAudioType() {
        CommonSelectDialog.create(mContext, mAudioTypeList, mContext.getString(R.string.alarm_audio),
                mAlarmAudioType - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mAlarmAudioType = position + 1;
                        itemHumanDetectAudioType.setRightText(mAudioTypeList.get(position));
                        saveAudioType(position + 1);
                    }
                }).show();
    }

    /**
     * Opens the motion zone editor with the rectangle as four indices. mCurrOptType 1 tells the
     * receiver that the area result belongs to motion detection.
     */
    @OnClick(R.id.item_motion_detect_zone)
    void clickMotionDetectZone() {
        if (mMotionDetectMap != null) {
            mCurrOptType = 1;
            Intent intent = new Intent(mContext, DeviceMotionVideoActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("device_channel", mChn);
            // Without cached indices the rectangle is derived from the device's mbdesc string by
            // DeviceAlarmUtil. Once indices are cached (after an enabled query or a saved edit),
            // those are passed instead.
            if (mMotionDetectMap.get("leftIndex") == null) { // 根据mbdesc计算矩形
                Map<String, Integer> map = DeviceAlarmUtil.calculateMotionArea(mMotionDetectMap.get("mbdesc"));
                intent.putExtra("leftIndex", map.get("leftIndex"));
                intent.putExtra("topIndex", map.get("topIndex"));
                intent.putExtra("rightIndex", map.get("rightIndex"));
                intent.putExtra("bottomIndex", map.get("bottomIndex"));
            } else {
                intent.putExtra("leftIndex", Integer.parseInt(mMotionDetectMap.get("leftIndex")));
                intent.putExtra("topIndex", Integer.parseInt(mMotionDetectMap.get("topIndex")));
                intent.putExtra("rightIndex", Integer.parseInt(mMotionDetectMap.get("rightIndex")));
                intent.putExtra("bottomIndex", Integer.parseInt(mMotionDetectMap.get("bottomIndex")));
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.item_human_detect_zone)
    void clickHumanDetectZone() {
        if (mHumanDetectMap != null) {
            // mCurrOptType 4 makes SaveAlarmInfoReceiver build a humandetectcfg command from the
            // returned area.
            mCurrOptType = 4;

            Intent intent = new Intent(mContext, HumanDetectVideoActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("device_channel", mChn);
            intent.putExtra("detect_area", mHumanDetectMap.get("mbdesc"));
            // Missing or unparsable values fall back to level 1, screenenable 1 and outdoor 0.
            intent.putExtra("level", DataUtil.convertToInt(mHumanDetectMap.get("level"), 1));
            intent.putExtra("screenenable", DataUtil.convertToInt(mHumanDetectMap.get("screenenable"), 1));
            intent.putExtra("outdoor", DataUtil.convertToInt(mHumanDetectMap.get("outdoor"), 0));
            startActivity(intent);
        }
    }

    /**
     * The whole rule-line map goes to the editor as a Serializable. The receiver replaces
     * mVGRectMap with the map sent back.
     */
    @OnClick(R.id.item_vg_rect_zone)
    void clickVGRectZone() {
        if (mVGRectMap != null) {
            mCurrOptType = 2;
            Intent intent = new Intent(mContext, VGRectDetectVideoActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("device_channel", mChn);
            intent.putExtra("vg_rect", (Serializable) mVGRectMap);
            startActivity(intent);
        }
    }

    /**
     * Tripwire counterpart of the rule-line zone editor, tagged with mCurrOptType 3.
     */
    @OnClick(R.id.item_vg_line_zone)
    void clickVGLineZone() {
        if (mVGLineMap != null) {
            mCurrOptType = 3;
            Intent intent = new Intent(mContext, VGLineDetectVideoActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("device_channel", mChn);
            intent.putExtra("vg_line", (Serializable) mVGLineMap);
            startActivity(intent);
        }
    }

    /**
     * Refills the shared RecordPlan from this feature's timestrategy before opening the schedule
     * screen. mCurrOptType tells the receiver which feature's timestrategy to save.
     */
    @OnClick(R.id.item_motion_detect_time)
    void clickMotionDetectTime() {
        if (mMotionDetectMap != null) {
            mCurrOptType = 1;
            if (mDetectTimeVO == null) {
                mDetectTimeVO = new RecordPlan();
            }
            DeviceAlarmUtil.calculateDetectTime(mMotionDetectMap.get("timestrategy"), mDetectTimeVO);
            Intent intent = new Intent(mContext, DetectTimeTypeActivity.class);
            intent.putExtra("motion_time", mDetectTimeVO);
            startActivity(intent);
        }
    }

    /**
     * Schedule editor for rule line, mCurrOptType 2.
     */
    @OnClick(R.id.item_vg_rect_time)
    void clickVGRectTime() {
        if (mVGRectMap != null) {
            mCurrOptType = 2;
            if (mDetectTimeVO == null) {
                mDetectTimeVO = new RecordPlan();
            }
            DeviceAlarmUtil.calculateDetectTime(mVGRectMap.get("timestrategy"), mDetectTimeVO);
            Intent intent = new Intent(mContext, DetectTimeTypeActivity.class);
            intent.putExtra("motion_time", mDetectTimeVO);
            startActivity(intent);
        }
    }

    /**
     * Schedule editor for tripwire, mCurrOptType 3.
     */
    @OnClick(R.id.item_vg_line_time)
    void clickVGLineTime() {
        if (mVGLineMap != null) {
            mCurrOptType = 3;
            if (mDetectTimeVO == null) {
                mDetectTimeVO = new RecordPlan();
            }
            DeviceAlarmUtil.calculateDetectTime(mVGLineMap.get("timestrategy"), mDetectTimeVO);
            Intent intent = new Intent(mContext, DetectTimeTypeActivity.class);
            intent.putExtra("motion_time", mDetectTimeVO);
            startActivity(intent);
        }
    }

    /**
     * Schedule editor for human detection, mCurrOptType 4.
     */
    @OnClick(R.id.item_human_detect_time)
    void clickHumanDetectTime() {
        if (mHumanDetectMap != null) {
            mCurrOptType = 4;
            if (mDetectTimeVO == null) {
                mDetectTimeVO = new RecordPlan();
            }
            DeviceAlarmUtil.calculateDetectTime(mHumanDetectMap.get("timestrategy"), mDetectTimeVO);
            Intent intent = new Intent(mContext, DetectTimeTypeActivity.class);
            intent.putExtra("motion_time", mDetectTimeVO);
            startActivity(intent);
        }
    }

    /**
     * Row taps are ignored until that feature's list reply has loaded into its map.
     */
    @OnClick(R.id.multi_view_motion_detect)
    void clickMultiMotionDetect() {
        if (mMotionDetectMap != null) {
            toggleUI(0);
        }
    }

    @OnClick(R.id.multi_view_vg_rect)
    void clickMultiVGRect() {
        if (mVGRectMap != null) {
            toggleUI(1);
        }
    }

    @OnClick(R.id.multi_view_vg_line)
    void clickMultiVGLine() {
        if (mVGLineMap != null) {
            toggleUI(2);
        }
    }

    @OnClick(R.id.multi_view_human_detect)
    void clickMultiHumanDetect() {
        if (mHumanDetectMap != null) {
            toggleUI(3);
        }
    }


    /***************************************** 以下是数据的查询与保存 *******************************************/

    // 发送查询报警命令
    private void queryAlarmInfo() {
        // Entry point of the read chain. It registers the presenter callback before the first
        // send, shows the loading dialog and sends the motion query. Each later query is sent from
        // the handler after the previous reply.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
        }
        presenter.addCallback();
        mHandler.sendEmptyMessage(CMD_LOADING);
        queryMotionDetect();
    }

    // 查询移动侦测
    private void queryMotionDetect() {
        // Each query sets mJcpIndex before sending, so onGetJCPInfo knows which field the reply
        // fills.
        mJcpIndex = 0;
        String cmd = "mdmbcfg -act list";
        sendJcpCmd(cmd);
    }

    private void queryVGRect() {
        mJcpIndex = 1;
        String cmd = "vgrect -act list";
        sendJcpCmd(cmd);
    }

    private void queryVGLine() {
        mJcpIndex = 2;
        String cmd = "vgline -act list";
        sendJcpCmd(cmd);
    }

    /**
     * Chain branch for devices without human detection: the human query is skipped and the chain
     * ends, or moves on to the alarm audio query when sound is supported. This mirrors the
     * CMD_GET_HUMAN_DETECT case.
     */
    private void queryHumanDetect() {
        if (mDeviceNotSupportHuman) {
            if (mDeviceNotSupportAlarmSound) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            } else {
                queryAlarmAudio();
            }
        } else {
            mJcpIndex = 3;
            String cmd = "humandetectcfg -act list";
            sendJcpCmd(cmd);
        }
    }

    // 查询报警音频
    private void queryAlarmAudio() {
        // Last step of the startup chain. Its reply sets mAlarmAudioType and dismisses the loading
        // dialog.
        mJcpIndex = 4;
        String cmd = "alarmaudio -act list";
        sendJcpCmd(cmd);
    }

    // 发送查询命令
    private void sendJcpCmd(String cmd) {
        // All reads go out as CMD_TYPE_GET on the current channel. There is no loading dialog
        // here; the startup chain shows it once in queryAlarmInfo.
        if (presenter != null) {
            presenter.sendJcpCMD(mChn, CMD_TYPE_GET, cmd);
        }
    }

    // 保存报警配置
    private void saveAlarmInfo(String cmd) {
        // Empty commands are dropped. Each write shows the loading dialog, which the reply or a
        // send failure dismisses.
        if (!TextUtils.isEmpty(cmd)) {
            if (presenter != null) {
                mHandler.sendEmptyMessage(CMD_LOADING);
                presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, cmd);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Presenter callbacks post
     * here so that view updates and the next query run on that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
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
                    ToastUtil.show((String) msg.obj);
                    break;
                // Receiver-built commands arrive here through saveInfo, so they are sent on the
                // handler thread.
                case CMD_SAVE_INFO: // 保存报警信息
                    String cmd = (String) msg.obj;
                    saveAlarmInfo(cmd);
                    break;

                // When motion detection is enabled, its switch is set and the rectangle from
                // mbdesc is cached as index strings, which clickMotionDetectZone then reuses.
                case CMD_GET_MOTION_DETECT:
                    if (mMotionDetectMap != null) {
                        if (DataUtil.convertToInt(mMotionDetectMap.get("enable"), 0) == 1) { // enable
                            multiViewArray[0].setRightCheck(true);
                            Map<String, Integer> map = DeviceAlarmUtil.calculateMotionArea(mMotionDetectMap.get("mbdesc"));
                            mMotionDetectMap.put("leftIndex", String.valueOf(map.get("leftIndex")));
                            mMotionDetectMap.put("topIndex", String.valueOf(map.get("topIndex")));
                            mMotionDetectMap.put("rightIndex", String.valueOf(map.get("rightIndex")));
                            mMotionDetectMap.put("bottomIndex", String.valueOf(map.get("bottomIndex")));
                        }
                    }

                    // The chain continues whether or not the motion reply parsed, so one failed
                    // feature does not block the others.
                    queryVGRect();
                    break;

                case CMD_GET_VG_RECT:
                    if (mVGRectMap != null && DataUtil.convertToInt(mVGRectMap.get("enable"), 0) == 1) {
                        multiViewArray[1].setRightCheck(true);
                    }
                    queryVGLine();
                    break;

                case CMD_GET_VG_LINE:
                    if (mVGLineMap != null && DataUtil.convertToInt(mVGLineMap.get("enable"), 0) == 1) {
                        multiViewArray[2].setRightCheck(true);
                    }
                    queryHumanDetect();
                    break;

                case CMD_GET_HUMAN_DETECT:
                    if (mHumanDetectMap != null && DataUtil.convertToInt(mHumanDetectMap.get("enable"), 0) == 1) {
                        multiViewArray[3].setRightCheck(true);
                    }

                    // Without alarm-sound support the chain ends here; otherwise the alarm audio
                    // query is the final step.
                    if (mDeviceNotSupportAlarmSound) {
                        cancelLoading();
                    } else {
                        queryAlarmAudio();
                    }
                    break;

                case CMD_GET_ALARM_SOUND: // 获取报警音频
                    cancelLoading();
                    break;

                // Shows the audio-link reply for the feature named by mCurrOptType, and only when
                // the reply contains "sounden".
                case CMD_GET_ALARM_SOUND_LINK:
                    if (mCurrOptType > 0) { // 移动侦测/规则线/绊线/人形识别的音频联动状态
                        Map<String, String> map = mAlarmAudioLinkList.get(mCurrOptType - 1);
                        if (map != null && map.get("sounden") != null) {
                            // 音频联动报警
                            boolean isSoundChecked = DataUtil.convertToInt(map.get("sounden"), 0) == 1;
                            showAudioAlarmType(mCurrOptType - 1, isSoundChecked);
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Presenter callback for command replies. A reply counts as success when it contains
     * "[Success]". Save replies are routed by mSaveType; query replies are routed by mJcpIndex
     * into the matching field, then handed to the handler.
     */
    @Override
    public void onGetJCPInfo(String deviceId, int type, String cmdRet) {
        if (type == CMD_TYPE_SAVE) { // 保存命令
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            boolean success = !TextUtils.isEmpty(cmdRet) && cmdRet.indexOf("[Success]") >= 0;
            // Time and area saves report back to the child screen by broadcast; other saves show a
            // toast.
            if (mSaveType == CMD_TYPE_MOTION_TIME) {
                saveDetectTimeSucc(success);
            } else if (mSaveType == CMD_TYPE_DETECT_AREA) {
                saveDetectAreaSucc(success);
            } else {
                if (success) {
                    showToast(R.string.set_success);
                } else {
                    showToast(R.string.set_fail);
                }
            }
            // Reset so the next save without a type is treated as a plain setting change.
            mSaveType = 0;

        } else if (type == CMD_TYPE_GET) { // 查询命令
            boolean success = !TextUtils.isEmpty(cmdRet) && cmdRet.indexOf("[Success]") >= 0;
            // The text after the nine-character "[Success]" marker is parsed by
            // StringUtil.strToMap with ';' as separator. On failure the map field becomes null,
            // which disables taps for that feature.
            switch (mJcpIndex) {
                case 0: // 移动侦测
                    mMotionDetectMap = success ? StringUtil.strToMap(cmdRet.substring("[Success]".length()), ";") : null;
                    mHandler.sendEmptyMessage(CMD_GET_MOTION_DETECT);
                    break;
                case 1: // 规则线
                    mVGRectMap = success ? StringUtil.strToMap(cmdRet.substring("[Success]".length()), ";") : null;
                    mHandler.sendEmptyMessage(CMD_GET_VG_RECT);
                    break;
                case 2: // 绊线
                    mVGLineMap = success ? StringUtil.strToMap(cmdRet.substring("[Success]".length()), ";") : null;
                    mHandler.sendEmptyMessage(CMD_GET_VG_LINE);
                    break;
                case 3: // 人形识别
                    mHumanDetectMap = success ? StringUtil.strToMap(cmdRet.substring("[Success]".length()), ";") : null;
                    mHandler.sendEmptyMessage(CMD_GET_HUMAN_DETECT);
                    break;
                case 4: // 报警音频
                    Map<String, String> map = success ? StringUtil.strToMap(cmdRet.substring("[Success]".length()), ";") : null;
                    // alarm_type falls back to 0, which the type rows treat as position 0.
                    if (map != null) {
                        mAlarmAudioType = DataUtil.convertToInt(map.get("alarm_type"), 0);
                        mAlarmAudioLength = DataUtil.convertToInt(map.get("time"), 0);
                    }
                    mHandler.sendEmptyMessage(CMD_GET_ALARM_SOUND);
                    break;
                case 5: // 获取音频报警联动,0-移动侦测；1-规则线；2-绊线；3-人形识别区域报警
                    Map<String, String> audioLinkMap = success ? StringUtil.strToMap(cmdRet.substring("[Success]".length()), ";") : null;
                    // A failed audio-link reply posts nothing, so the audio switch keeps its
                    // current state.
                    if (audioLinkMap != null) {
                        mAlarmAudioLinkList.set(mCurrOptType - 1, audioLinkMap);
                        mHandler.sendEmptyMessage(CMD_GET_ALARM_SOUND_LINK);
                    }
                    break;
            }
        }
    }

    /**
     * Called with the result of sending a command. Any outcome dismisses the loading dialog. On
     * failure a read shows an error toast, and a save reports false through the same mSaveType
     * routing as onGetJCPInfo and then resets it.
     */
    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean success) {
        if (!success) {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            if (type == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            } else if (type == CMD_TYPE_SAVE) {
                if (mSaveType == CMD_TYPE_MOTION_TIME) {
                    saveDetectTimeSucc(false);
                } else if (mSaveType == CMD_TYPE_DETECT_AREA) {
                    saveDetectAreaSucc(false);
                } else {
                    showToast(R.string.set_fail);
                }
                mSaveType = 0;
            }
        } else {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        }
    }

    /**
     * Resolves the string now and posts it, so the toast is shown on the handler thread even when
     * called from a callback.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    /**
     * Only types 1..3 are sent; any other value is ignored without a command.
     */
    private void saveAudioType(int type) {
        if (type >= 1 && type <= 3) {
            mAlarmAudioType = type;
            String cmd = "alarmaudio -act set -alarm_type " + type;
            saveAlarmInfo(cmd);
        }
    }

    // 保存灵敏度设置
    private void saveSensitivityByIndex(int index, int level) {
        // Builds the feature's set command with enable 1 and the chosen level. For example, index
        // 2 with level 3 gives "vgline -act set -enable 1 -level 3".
        if (index >= 0 && index <= mEnableArray.length - 1) {
            String cmd = "";
            switch (index) {
                case 0:
                    cmd = "mdmbcfg -act set -enable 1 -level " + level;
                    break;
                case 1:
                    cmd = "vgrect -act set -enable 1 -level " + level;
                    break;
                case 2:
                    cmd = "vgline -act set -enable 1 -level " + level;
                    break;
                case 3:
                    cmd = "humandetectcfg -act set -enable 1 -level " + level;
                    break;
            }
            if (!TextUtils.isEmpty(cmd)) {
                saveAlarmInfo(cmd);
            }
        }
    }

    // 保存音频设置
    private void saveAudioEnableByIndex(int index, boolean isChecked) {
        // Shows or hides the feature's audio-type row when sound is supported, then sends the
        // feature's sounden set command, 1 for on and 0 for off.
        if (index >= 0 && index <= mEnableArray.length - 1) {
            int audioType = mAlarmAudioType <= 0 ? 0 : mAlarmAudioType - 1;
            String cmd = "";
            switch (index) {
                case 0:
                    if (!mDeviceNotSupportAlarmSound) {
                        itemMotionDetectAudioType.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        itemMotionDetectAudioType.setRightText(mAudioTypeList.get(audioType));
                    }
                    cmd = "ca2mdcfg -act set -sounden " + (isChecked ? 1 : 0);
                    break;
                case 1:
                    if (!mDeviceNotSupportAlarmSound) {
                        itemVGRectAudioType.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        itemVGRectAudioType.setRightText(mAudioTypeList.get(audioType));
                    }
                    cmd = "ca2vgrectcfg -act set -sounden " + (isChecked ? 1 : 0);
                    break;
                case 2:
                    if (!mDeviceNotSupportAlarmSound) {
                        itemVGLineAudioType.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        itemVGLineAudioType.setRightText(mAudioTypeList.get(audioType));
                    }
                    cmd = "ca2vglinecfg -act set -sounden " + (isChecked ? 1 : 0);
                    break;
                case 3:
                    if (!mDeviceNotSupportAlarmSound) {
                        itemHumanDetectAudioType.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        itemHumanDetectAudioType.setRightText(mAudioTypeList.get(audioType));
                    }
                    cmd = "ca2humandetectcfg -act set -sounden " + (isChecked ? 1 : 0);
                    break;
            }

            if (!TextUtils.isEmpty(cmd)) {
                saveAlarmInfo(cmd);
            }
        }
    }

    // 保存报警开关
    private void saveAlarmByIndex(final int index, boolean saveEnable) {
        // Sends the feature's enable or disable command from the prebuilt tables and records the
        // flag in mEnableArray.
        if (index >= 0 && index <= mEnableArray.length - 1) {
            if (saveEnable) {
                mJcpIndex = index;
                mEnableArray[index] = 1; // 保存指定项为Enable状态
                saveAlarmInfo(mSaveEnableArray.get(index));
                // 200 ms later, on mHandler, it re-reads the feature's audio link with mJcpIndex
                // 5, so the reply updates the audio switch through CMD_GET_ALARM_SOUND_LINK.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCurrOptType = index + 1;
                        mJcpIndex = 5;
                        sendJcpCmd(mGetAudioLinkArray.get(index));
                    }
                }, 200);
            } else {
                mJcpIndex = index;
                mEnableArray[index] = 0; // 保存指定项为Disable状态
                saveAlarmInfo(mSaveDisableArray.get(index));
            }
        }
    }


    /**
     * Values of mSaveType, compared only against mSaveType and not against CMD_TYPE_GET or
     * CMD_TYPE_SAVE, though CMD_TYPE_MOTION_TIME and CMD_TYPE_SAVE are both 2.
     */
    private static final int CMD_TYPE_MOTION_TIME = 2; // 布防时间
    private static final int CMD_TYPE_DETECT_AREA = 3; // 布防区域

    // 保存布防区域返回值
    private void saveDetectAreaSucc(boolean result) {
        // Tells the zone editor whether its save worked, via the "save_result" boolean.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_RESULT_ACTION");
        intent.putExtra("save_result", result);
        mContext.sendBroadcast(intent);
    }

    // 保存布防时间返回值
    private void saveDetectTimeSucc(boolean result) {
        // Tells the schedule screen whether its save worked, via the "save_result" boolean.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_TIME_RESULT_ACTION");
        intent.putExtra("save_result", result);
        mContext.sendBroadcast(intent);
    }


    /**
     * Listens for area and time results from the child screens. On API 33 and above it registers
     * as not exported; below that it requires JcoApplication.BROADCAST_PERMISSION from senders. A
     * null scheduler runs onReceive on the main thread.
     */
    private void registerAlarmReceiver() {
        if (saveReceiver == null) {
            saveReceiver = new SaveAlarmInfoReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_ACTION");
            intentFilter.addAction("SAVE_DETECT_TIME_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); // 布防区域,布防时间
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null); // 布防区域,布防时间
            }
        }
    }

    // 命令参数值不能包含空白字符，否则会被设备拆分为多个参数
    private static boolean isSingleCmdArg(String value) {
        // Returns false at the first whitespace character, so a value like "a b" is rejected
        // before it is put into a command line.
        for (int i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Routes a receiver-built command through the handler's CMD_SAVE_INFO case into saveAlarmInfo.
     */
    private void saveInfo(String cmd) {
        Message message = new Message();
        message.what = CMD_SAVE_INFO;
        message.obj = cmd;
        mHandler.sendMessage(message);
    }

    /**
     * Turns results from the zone and schedule screens into set commands for the feature named by
     * mCurrOptType, updates that feature's map and marks the pending save with mSaveType so the
     * reply is broadcast back.
     */
    private class SaveAlarmInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cmd = null;
            if (intent.getAction().equals("SAVE_DETECT_AREA_ACTION")) {
                switch (mCurrOptType) {
                    case 1: // 移动侦测
                        // 1、移动侦测布防区域返回值
                        int leftIndex = intent.getIntExtra("leftIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_LEFT);
                        int topIndex = intent.getIntExtra("topIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_TOP);
                        int rightIndex = intent.getIntExtra("rightIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_RIGHT);
                        int bottomIndex = intent.getIntExtra("bottomIndex", DeviceAlarmUtil.MOTION_AREA_DEFAULT_BOTTOM);
                        if (mMotionDetectMap == null) {
                            mMotionDetectMap = new HashMap<>();
                        }
                        mMotionDetectMap.put("leftIndex", String.valueOf(leftIndex));
                        mMotionDetectMap.put("topIndex", String.valueOf(topIndex));
                        mMotionDetectMap.put("rightIndex", String.valueOf(rightIndex));
                        mMotionDetectMap.put("bottomIndex", String.valueOf(bottomIndex));
                        // The four indices are turned into an mbdesc value by DeviceAlarmUtil and
                        // sent with enable 1.
                        cmd = "mdmbcfg -act set -enable 1 -mbdesc " + DeviceAlarmUtil.createMotionAreaInfo(leftIndex, topIndex, rightIndex, bottomIndex);// 组装创建矩形坐标
                        break;
                    case 2: // 规则线
                        // 2、规则线布防区域返回值
                        if (intent.getSerializableExtra("vg_rect") != null) {
                            // The returned map replaces the local one, and DeviceAlarmUtil builds
                            // the full rule-line save command from it.
                            mVGRectMap = (HashMap<String, String>) intent.getSerializableExtra("vg_rect");
                            cmd = DeviceAlarmUtil.createVGRectZoneSaveStr(mVGRectMap);// 组装规则线命令
                        }
                        break;
                    case 3: // 绊线
                        // 3、绊线布防区域返回值
                        if (intent.getSerializableExtra("vg_line") != null) {
                            mVGLineMap = (HashMap<String, String>) intent.getSerializableExtra("vg_line");
                            cmd = DeviceAlarmUtil.createVGLineZoneSaveStr(mVGLineMap);// 组装绊线命令
                        }
                        break;
                    case 4: // 人形识别
                        // 4、人形识别区域返回值
                        String humanArea = intent.getStringExtra("detect_area");
                        // The area string goes straight into the command, so it must be non-empty
                        // and contain no whitespace. Otherwise no command is built and nothing is
                        // saved.
                        if (!TextUtils.isEmpty(humanArea) && isSingleCmdArg(humanArea)) {
                            int level = intent.getIntExtra("level", 1);
                            int screenenable = intent.getIntExtra("screenenable", 0);
                            int outdoor = intent.getIntExtra("outdoor", 0);
                            mHumanDetectMap.put("mbdesc", humanArea);
                            mHumanDetectMap.put("level", String.valueOf(level));
                            mHumanDetectMap.put("screenenable", String.valueOf(screenenable));
                            mHumanDetectMap.put("outdoor", String.valueOf(outdoor));
                            // Missing extras fall back to level 1, screenenable 0 and outdoor 0.
                            cmd = "humandetectcfg -act set -enable 1 -mbdesc " + humanArea + " -level " + level + " -screenenable " + screenenable + " -outdoor " + outdoor;
                        }
                        break;
                }

                // Only a built command marks mSaveType as an area save, so the reply is broadcast
                // as SAVE_DETECT_AREA_RESULT_ACTION.
                if (!TextUtils.isEmpty(cmd)) {
                    mSaveType = CMD_TYPE_DETECT_AREA;
                    saveInfo(cmd);
                }

            } else if (intent.getAction().equals("SAVE_DETECT_TIME_ACTION")) {
                // 布防时间返回值
                if (intent.getExtras().get("motion_time") != null) {
                    // The returned schedule replaces the shared RecordPlan and is turned into a
                    // timestrategy value by DeviceAlarmUtil.
                    mDetectTimeVO = (RecordPlan) intent.getSerializableExtra("motion_time");
                    if (mDetectTimeVO != null) {
                        String timeStr = DeviceAlarmUtil.createMotionTimeCmd(mDetectTimeVO);// 组装布防时间命令
                        // The same timestrategy value is stored in the feature's map and sent with
                        // enable 1, so reopening the schedule shows the saved plan.
                        switch (mCurrOptType) {
                            case 1: // 移动侦测
                                mMotionDetectMap.put("timestrategy", timeStr);
                                cmd = "mdmbcfg -act set -enable 1 -timestrategy " + timeStr;
                                break;
                            case 2: // 规则线
                                mVGRectMap.put("timestrategy", timeStr);
                                cmd = "vgrect -act set -enable 1 -timestrategy " + timeStr;
                                break;
                            case 3: // 绊线
                                mVGLineMap.put("timestrategy", timeStr);
                                cmd = "vgline -act set -enable 1 -timestrategy " + timeStr;
                                break;
                            case 4: // 人形识别
                                mHumanDetectMap.put("timestrategy", timeStr);
                                cmd = "humandetectcfg -act set -enable 1 -timestrategy " + timeStr;
                                break;
                        }

                        // Marks the pending save as a time save so the reply is broadcast as
                        // SAVE_DETECT_TIME_RESULT_ACTION.
                        if (!TextUtils.isEmpty(cmd)) {
                            mSaveType = CMD_TYPE_MOTION_TIME;
                            saveInfo(cmd);
                        }
                    }
                }
            }
        }
    }
}
