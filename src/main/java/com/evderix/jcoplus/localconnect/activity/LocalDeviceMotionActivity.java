/*
 * Shows and edits the motion-detection settings of a locally connected device by sending text
 * commands over the shared local session. Startup first asks for the device version, then lists
 * the current detection config, and each device reply is passed to a main-looper Handler that
 * fills the views. Turning detection on or off, or picking a sensitivity, sends an mdmbcfg set
 * command, shows the result, and then re-reads the config. The detection time and area are edited
 * in child screens, and their results come back through onActivityResult.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.AlarmLevel;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalDeviceMotionActivity extends BaseActivity {
    /**
     * These request codes tell onActivityResult which child screen returned, the area picker or
     * the time picker.
     */
    private static final int REQUEST_CODE_AREA = 777;
    private static final int REQUEST_CODE_TIME = 888;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.motion_time)
    SettingsItemView viewMotionTime;
    @BindView(R.id.motion_area)
    SettingsItemView viewMotionArea;
    @BindView(R.id.motion_level)
    SettingsItemView viewMotionLevel;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    @BindView(R.id.motion_enable)
    SettingsItemCheckView viewEnable;

    /**
     * Set from the version reply and left false if that reply can't be parsed; it picks which
     * thresh mapping DeviceAlarmUtil uses.
     */
    private boolean mDeviceIsH265;

    /**
     * Holds the pairs parsed from the last mdmbcfg list reply, and is null until the first query.
     * Whether it has a "level" key decides which set-command form is sent.
     */
    private Map<String, String> mDataMap;//当前数据
    //相关数据
    private RecordPlan mMotionTime = new RecordPlan();

    /**
     * The detection area rectangle, as indices. The defaults 0, 0, 21, 17 are restored when
     * detection is turned on, and they are also the fallbacks for missing result extras.
     */
    private int leftIndex = 0;
    private int topIndex = 0;
    private int rightIndex = 21;
    private int bottomIndex = 17;

    private AlarmLevel mAlarmLevel = AlarmLevel.Medium;

    /**
     * Device callbacks post here, so every view update runs on the main thread. Message what
     * codes: 0 means config data is ready, 1 means a set command finished with a Boolean in obj,
     * and 2 asks for a refresh.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    // queryData clears the map before asking, so an empty map means the reply was
                    // null, had no success marker, or lacked "thresh".
                    if (mDataMap == null || mDataMap.isEmpty()) {
                        ToastUtil.show(R.string.get_info_error);
                    } else {
                        int enable = DataUtil.convertToInt(mDataMap.get("enable"), 0);
                        // Replies with a "level" key give the level directly; otherwise the level
                        // is worked out from enable and thresh together with the H265 flag.
                        if (mDataMap.get("level") != null) {
                            mAlarmLevel = AlarmLevel.getAlarmLevel(DataUtil.convertToInt(mDataMap.get("level"), 0));
                        } else {
                            int thresh = DataUtil.convertToInt(mDataMap.get("thresh"), 0);
                            mAlarmLevel = DeviceAlarmUtil.getAlarmLevel(mDeviceIsH265, enable, thresh);
                        }

                        viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));

                        //时间
                        DeviceAlarmUtil.calculateDetectTime(mDataMap.get("timestrategy"), mMotionTime);

                        // The returned map must hold all four keys, because unboxing a missing one
                        // into an int field throws NullPointerException.
                        Map<String, Integer> map = DeviceAlarmUtil.calculateMotionArea(mDataMap.get("mbdesc"));
                        leftIndex = map.get("leftIndex");
                        topIndex = map.get("topIndex");
                        rightIndex = map.get("rightIndex");
                        bottomIndex = map.get("bottomIndex");

                        //移动侦测状态
                        viewEnable.setRightCheck(enable == 1);
                        // The level, time and area rows are shown only while the device reports
                        // detection as enabled.
                        motionEnable(enable == 1);
                    }
                    break;
                case 1:
                    cancelLoading();
                    // obj is the Boolean set in setMotionDetection. The missing break lets control
                    // fall into case 2, so the screen re-reads the device config after every set.
                    boolean result = (boolean) msg.obj;
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    //设置后继续刷新数据
                case 2:
                    queryData();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_detect);
        ButterKnife.bind(this);
        initViews();
        // The version must be known before the config is read, because the thresh mapping depends
        // on mDeviceIsH265; queryVersion's callback sends message 2, which starts queryData.
        queryVersion();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.ipc_setting_security);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        viewEnable.setLeftText(R.string.alarm_enable);
        viewMotionLevel.setLeftText(R.string.sensitivity);
        viewMotionTime.setLeftText(R.string.detect_time);
        viewMotionArea.setLeftText(R.string.detection_area);

        // The detail rows stay hidden until the first config reply says detection is enabled.
        motionEnable(false);

        viewEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                // Turning detection on resets the level, time (hours 0 to 23, every day) and area
                // to defaults and sends one command with both level and timestrategy; turning it
                // off sends only enable 0.
                motionEnable(isChecked);
                if (isChecked) {
                    mAlarmLevel = AlarmLevel.Medium;

                    viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));
                    mMotionTime.setStart_time(String.valueOf(0));
                    mMotionTime.setEnd_time(String.valueOf(23));
                    mMotionTime.setWeek(Weekday.everyday());

                    leftIndex = 0;
                    topIndex = 0;
                    rightIndex = 21;
                    bottomIndex = 17;

                    // The command form follows the same "level" key check used in the sensitivity
                    // dialog.
                    if (mDataMap != null && mDataMap.get("level") != null) {
                        String cmd = "mdmbcfg -act set -level " + mAlarmLevel.getIntVal() + " -timestrategy " + DeviceAlarmUtil.createMotionTimeCmd(mMotionTime);
                        setMotionDetection(cmd);
                    } else {
                        int value = DeviceAlarmUtil.getAlarmValue(mAlarmLevel, mDeviceIsH265);
                        String cmd = "mdmbcfg -act set -enable 1 -thresh " + value + " -timestrategy " + DeviceAlarmUtil.createMotionTimeCmd(mMotionTime);
                        setMotionDetection(cmd);
                    }
                } else {
                    setMotionDetection("mdmbcfg -act set -enable 0");
                }
            }
        });

    }

    private void motionEnable(boolean isEnable) {
        viewMotionLevel.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        viewMotionTime.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        viewMotionArea.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.motion_time)
    void onClickMotionTime() {
        Intent intent = new Intent(mContext, LocalDeviceMotionTimeTypeActivity.class);
        // The current RecordPlan goes to the time screen; the plan it returns replaces mMotionTime
        // in onActivityResult.
        intent.putExtra("motion_time", mMotionTime);
        startActivityForResult(intent, REQUEST_CODE_TIME);
    }

    @OnClick(R.id.motion_area)
    void onClickMotionArea() {
        Intent intent = new Intent(mContext, LocalDeviceMotionVideoActivity.class);
        intent.putExtra("leftIndex", leftIndex);
        intent.putExtra("topIndex", topIndex);
        intent.putExtra("rightIndex", rightIndex);
        intent.putExtra("bottomIndex", bottomIndex);

        startActivityForResult(intent, REQUEST_CODE_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored. Returned values are only stored
        // in the fields here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_AREA:
                    leftIndex = data.getIntExtra("leftIndex", 0);
                    topIndex = data.getIntExtra("topIndex", 0);
                    // These fallbacks match the field initializers, so a missing extra gives the
                    // full default rectangle.
                    rightIndex = data.getIntExtra("rightIndex", 21);
                    bottomIndex = data.getIntExtra("bottomIndex", 17);
                    break;
                case REQUEST_CODE_TIME:
                    Serializable serializable = data.getSerializableExtra("motion_time");
                    if (serializable != null) {
                        // The returned object replaces the field instead of being copied into it.
                        mMotionTime = (RecordPlan) serializable;
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.motion_level)
    void onClickMotionLevel() {
        List<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.level_low));
        list.add(mContext.getString(R.string.level_medium));
        list.add(mContext.getString(R.string.level_high));

        // Dialog indexes 0 to 2 map to levels 1 to 3, so the initial selection is getIntVal() - 1.
        // For example, picking index 1 gives AlarmLevel.getAlarmLevel(2).
        CommonSelectDialog commonSelectDialog = CommonSelectDialog.create(mContext, list,
                mContext.getString(R.string.sensitivity), mAlarmLevel.getIntVal() - 1);
        commonSelectDialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();

                mAlarmLevel = AlarmLevel.getAlarmLevel(index + 1);
                // A device whose list reply had "level" takes the level directly. Any other device
                // gets a thresh computed from the level and mDeviceIsH265, together with an
                // explicit enable 1.
                if (mDataMap != null && mDataMap.get("level") != null) {
                    String cmd = "mdmbcfg -act set -level " + mAlarmLevel.getIntVal();
                    setMotionDetection(cmd);
                } else {
                    int value = DeviceAlarmUtil.getAlarmValue(mAlarmLevel, mDeviceIsH265);
                    String cmd = "mdmbcfg -act set -enable 1 -thresh " + value;
                    setMotionDetection(cmd);
                }

            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * The title back button and the system back key both go through this method.
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    private void queryVersion() {
        // When the device isn't connected, only a toast is shown: no loading indicator starts and
        // the config is never queried.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd("version -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int result, String val) {
                    LogUtils.e(val == null ? "null" : val);

                    if (val != null) {
                        // The reply must contain both the success marker and "serverver". As many
                        // leading characters as the marker has are dropped, and the rest is split
                        // into a map using ";".
                        if (val.indexOf("[Success]") >= 0 && val.indexOf("serverver") >= 0) {
                            String jsonStr = val.substring("[Success]".length());
                            Map<String, String> tempMap = StringUtil.strToMap(jsonStr, ";");
                            if (tempMap != null) {
                                // The flag is true only when the serverver value contains the
                                // substring "5.5.".
                                mDeviceIsH265 = tempMap.get("serverver").contains("5.5.");
                            }
                        }
                    }

                    // This is sent whether or not parsing worked, so the config query always
                    // follows, with the flag left false on failure.
                    myHandler.sendEmptyMessage(2);
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    private void queryData() {
        // Emptying the map first means a failed reply leaves it empty, not holding stale values,
        // which case 0 then reports as an error.
        if (mDataMap == null) {
            mDataMap = new HashMap<>();
        } else {
            mDataMap.clear();
        }

        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("mdmbcfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int result, String val) {
                    LogUtils.d(val == null ? "null" : val);

                    if (val != null) {
                        // A reply is accepted only when it has the success marker and a "thresh"
                        // entry.
                        if (val.indexOf("[Success]") >= 0 && val.indexOf("thresh") >= 0) {
                            String jsonStr = val.substring("[Success]".length());
                            mDataMap = StringUtil.strToMap(jsonStr, ";");
                        }
                    }

                    // Message 0 is always sent after a reply, and case 0 cancels the loading
                    // indicator started by queryVersion or setMotionDetection.
                    myHandler.sendEmptyMessage(0);
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Success means the reply contains the success marker anywhere; a null reply counts as a
     * failure.
     */
    private void setMotionDetection(String cmd) {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int result, String val) {
                    Message message = Message.obtain();
                    message.what = 1;

                    if (val != null) {
                        if (val.indexOf("[Success]") >= 0) {
                            message.obj = true;
                        } else {
                            message.obj = false;
                        }
                    } else {
                        message.obj = false;
                    }


                    // The outcome reaches the main thread as message 1, which shows a toast and
                    // then refreshes the config.
                    myHandler.sendMessage(message);
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }
}
