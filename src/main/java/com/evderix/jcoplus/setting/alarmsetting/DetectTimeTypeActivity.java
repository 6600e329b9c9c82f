/*
 * Lets the user choose when motion detection runs, from full day, daytime, night or a custom
 * range, for a RecordPlan that may arrive in the "motion_time" extra. Picking a preset writes
 * fixed hours with every weekday into mMotionTime and saves at once. Picking custom opens
 * DeviceMotionTimeActivity and saves the plan it returns. Saving shows loading and broadcasts the
 * plan, then SaveMotionTimeReceiver turns the result broadcast into handler message 5, which hides
 * loading and shows a toast. Clicks and results all go through mHandler on the main thread, and
 * they share mMotionTime and mSelectedIndex.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.Serializable;

/**
 * 移动侦测时间类型选择页
 */

public class DetectTimeTypeActivity extends BaseActivity{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.item_daytime)
    CardSelectView viewDaytime;
    @BindView(R.id.item_nighttime)
    CardSelectView viewNighttime;
    @BindView(R.id.item_fulltime)
    CardSelectView viewFulltime;
    @BindView(R.id.item_custom)
    CardSelectView viewTimeCustom;

    /**
     * Holds the four cards so that each index equals the card's tag: 0 full day, 1 daytime, 2
     * night, 3 custom. mSelectedIndex and the click listener both rely on this order.
     */
    private CardSelectView[] mViewArray = new CardSelectView[4];

    /**
     * -1 means no card is checked, because setSelectedView finds no array index equal to it.
     */
    private int mSelectedIndex = -1;
    /**
     * Start and end are hour strings from 0 to 23, and the end hour is the last hour covered. The
     * daytime plan 8–19 therefore displays as 8:00-20:00.
     */
    private RecordPlan mMotionTime;

    /**
     * Non-null only while registered. It is reset to null after each unregister so that finishPage
     * and onDestroy do not both unregister it.
     */
    private SaveMotionTimeReceiver saveReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_time_type);
        ButterKnife.bind(this);
        // Must run before initViews, because initViews calls updateCustomTime, and that parses the
        // plan's hours with Integer.parseInt.
        initData();
        initViews();
        registerMotion();
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra("motion_time");
        if(serializable != null) {
            mMotionTime = (RecordPlan) serializable;
            // If any of the three fields is missing, the plan is filled as full day every day, but
            // no card is checked, so the user still has to make a choice.
            if(mMotionTime.getStart_time() == null || mMotionTime.getEnd_time() == null
                    || mMotionTime.getWeek() == null) {
                mMotionTime.setStart_time(String.valueOf(0));
                mMotionTime.setEnd_time(String.valueOf(23));
                mMotionTime.setWeek(RepeatBean.everyday().getWeek());//设置默认重复周期为每天
                mSelectedIndex = -1;//不选中任何选项
            }else {
                updateTimeType();
            }
        }else {
            // With no extra, a new plan gets the same defaults and again no card is checked.
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatBean.everyday().getWeek());//设置默认重复周期为每天
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
            mSelectedIndex = -1;//不选中任何选项
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        viewFulltime.setTag(0);
        viewDaytime.setTitleText(R.string.mode_daytime);
        // The fixed daytime text 8:00-20:00 matches the stored hours 8 to 19 set in the click
        // listener.
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip), "8:00",
                "20:00"));
        viewDaytime.setTag(1);
        viewNighttime.setTitleText(R.string.mode_nighttime);
        // Night runs from 20 to 7, shown as 20:00 to next-day 8:00 because the end hour is
        // inclusive.
        viewNighttime.setContentText(String.format(getString(R.string.custom_time_tip), "20:00",
                getString(R.string.next_day)+"8:00"));
        viewNighttime.setTag(2);
        viewTimeCustom.setTitleText(R.string.mode_custom);
        // Placeholder text only; updateCustomTime replaces it two calls later with the plan's real
        // days and hours.
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip), "8:00",
                "20:00"));
        viewTimeCustom.setTag(3);
        updateCustomTime();
        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNighttime;
        mViewArray[3] = viewTimeCustom;
        setSelectedView();
        initViewListener();
    }

    /**
     * Maps the plan back to a card. Only when getWeek_count returns 7 can a preset match. For
     * example, 0–23 gives 0, 8–19 gives 1, 20–7 gives 2, and 8–20 gives 3.
     */
    private void updateTimeType() {
        if (mMotionTime.getWeek_count() == 7) {
            // Integer.parseInt throws NumberFormatException on a non-numeric hour string.
            int startTime = Integer.parseInt(mMotionTime.getStart_time());
            int endTime = Integer.parseInt(mMotionTime.getEnd_time());
            if(startTime == 0 && endTime == 23) {
                mSelectedIndex = 0;
            } else if(startTime == 8 && endTime == 19) {
                mSelectedIndex = 1;
            } else if(startTime == 20 && endTime == 7) {
                mSelectedIndex = 2;
            } else {
                mSelectedIndex = 3;
            }
        } else {
            mSelectedIndex = 3;
        }
    }

    /**
     * Writes the custom card's text as the repeat string plus an hour range. An empty week only
     * changes the text to every day; mMotionTime's own week is left as it is.
     */
    private void updateCustomTime() {
        RepeatBean bean = new RepeatBean(mMotionTime.getWeek());
        if(DataUtil.isEmpty(bean.getWeek())) {
            bean.setWeek(RepeatBean.everyday().getWeek());//没设置周期则默认每天
        }
        String weekString = bean.getRepeatString();
        // When start is at or before end, the range stays within one day, so 8 and 19 give
        // "(8:00-20:00)". Equal hours such as 5 and 5 give "(5:00-6:00)".
        if (Integer.parseInt(mMotionTime.getStart_time()) <= Integer.parseInt(mMotionTime.getEnd_time())) {//录制时间：8：00-20：00
            viewTimeCustom.setContentText(weekString
                    + String.format("(%s:00-%d:00)", mMotionTime.getStart_time(),
                    Integer.parseInt(mMotionTime.getEnd_time()) + 1));
        } else {                                                                //录制时间：20：00- 次日8：00
            // When start is after end, the range wraps past midnight, so 20 and 7 give "(20:00-"
            // plus the next-day label plus "8:00)".
            viewTimeCustom.setContentText(weekString
                    + String.format("(%s:00-%s%d:00)", mMotionTime.getStart_time(),
                    getString(R.string.next_day), Integer.parseInt(mMotionTime.getEnd_time()) + 1));
        }
    }

    private void initViewListener() {
        for(int i = 0, len = mViewArray.length; i < len; i++) {
            //每个选项View的点击选择
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View v) {
                    // Custom always opens the editor, even if it is already selected. The checked
                    // card is redrawn only in onActivityResult.
                    if(((int)v.getTag()) == 3) {
                        //选择用户自定义，跳转到时间选择界面
                        mSelectedIndex = (int) v.getTag();
                        mHandler.sendEmptyMessage(3);
                    } else if(((int)v.getTag()) != mSelectedIndex){
                        mSelectedIndex = (int) v.getTag();
                        setSelectedView();
                        //若不是用户自定义时间，则默认每天
                        if (mSelectedIndex == 0) {//全时间
                            mMotionTime.setStart_time(String.valueOf(0));
                            mMotionTime.setEnd_time(String.valueOf(23));
                            mMotionTime.setWeek(Weekday.everyday());
                        } else if (mSelectedIndex == 1) {//白天
                            mMotionTime.setStart_time(String.valueOf(8));
                            mMotionTime.setEnd_time(String.valueOf(19));
                            mMotionTime.setWeek(Weekday.everyday());
                        } else if (mSelectedIndex == 2) {//夜间
                            mMotionTime.setStart_time(String.valueOf(20));
                            mMotionTime.setEnd_time(String.valueOf(7));
                            mMotionTime.setWeek(Weekday.everyday());
                        }
                        // Refreshes the custom card so it shows the preset's days and hours.
                        updateCustomTime();
                        // Message 4 runs saveMotionTime on the handler.
                        mHandler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    /*跳转到DeviceMotionTimeActivity*/
    private void gotoTimePage() {
        Intent intent = new Intent(mContext, DeviceMotionTimeActivity.class);
        intent.putExtra("motion_time", mMotionTime);
        // Request code 888 must match the check in onActivityResult.
        startActivityForResult(intent, 888);
    }

    /*此方法用于接收从DeviceMotionTimeActivity跳转回来的数据*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 888) {
            if(resultCode == RESULT_OK && data != null) {
                Serializable serializable = data.getSerializableExtra("motion_time");
                // The instanceof test also rejects a null value.
                if(serializable != null && serializable instanceof RecordPlan) {
                    mMotionTime = (RecordPlan) serializable;
                    updateCustomTime();//先更新mMotionTime显示的界面，然后再推送到硬件
                    // Derives the card again from the returned plan, so a custom edit of 0–23 with
                    // a week count of 7 checks the full-day card.
                    updateTimeType();
                    setSelectedView();
                    saveMotionTime();
                }
            }
        }
    }

    /**
     * Checks only the card whose index equals mSelectedIndex; with -1, every card is unchecked.
     */
    private void setSelectedView() {
        for(int i = 0, len = mViewArray.length; i < len; i++) {
            if(i == mSelectedIndex) {
                mViewArray[i].setItemCheck(true);
            } else {
                mViewArray[i].setItemCheck(false);
            }
        }
    }
//<editor-fold desc="Activity自身方法">
    @Override
    protected void onDestroy() {
        if(saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Back and the title's left button both come here. The save-result receiver is unregistered
     * here and in onDestroy.
     */
    private void finishPage() {
        if(saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        ActivityStackUtil.remove(this);
    }
//</editor-fold>

//<editor-fold desc="业务方法">
    private void saveMotionTime() {
        // The loading indicator stays until message 5 calls cancelLoading.
        loading();
        Intent intent = new Intent();
        // The result comes back as SAVE_DETECT_TIME_RESULT_ACTION, which registerMotion listens
        // for.
        intent.setAction("SAVE_DETECT_TIME_ACTION");
        intent.putExtra("motion_time", mMotionTime);
        mContext.sendBroadcast(intent);
    }
//</editor-fold>

//<editor-fold desc="关于handler的方法">
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 and 1 show and hide loading, 2 shows a String in obj, 3 opens the
            // time editor, 4 saves, and 5 ends a save with a Boolean in obj.
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3:
                    gotoTimePage();
                    break;
                case 4:
                    saveMotionTime();
                    break;
                case 5:
                    cancelLoading();
                    // Unboxes obj, so message 5 must carry a Boolean.
                    boolean result = (boolean) msg.obj;
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    break;
            }
        }
    };

//</editor-fold>

//<editor-fold desc="关于广播的方法">
    private class SaveMotionTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("SAVE_DETECT_TIME_RESULT_ACTION")) {
                // A missing "save_result" extra counts as a failure.
                boolean result = intent.getBooleanExtra("save_result", false);
                // Forwards the result to mHandler, which hides loading and shows a success or
                // failure toast.
                Message message = Message.obtain();
                message.what = 5;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        }
    }

    private void registerMotion() {
        // Registers only once; saveReceiver is reset to null when it is unregistered.
        if(saveReceiver == null) {
            saveReceiver = new SaveMotionTimeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_TIME_RESULT_ACTION");
            // From API 33 the receiver is registered as not exported. Older versions instead
            // require senders to hold the app's broadcast permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }
//</editor-fold>

}
