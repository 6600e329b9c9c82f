/*
 * Lets the user choose when motion detection is active on a locally connected device. Four cards
 * stand for full day, daytime, night and a custom schedule, and the choice lives in one
 * RecordPlan. The plan arrives through the "motion_time" extra and is matched to a card index.
 * Preset choices, and plans returned from DeviceMotionTimeActivity (request 888), are written
 * straight to the device as a text command over the local session, and the reply comes back
 * through a Handler that shows a toast. Leaving the page returns the current plan under
 * "motion_time".
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.alarmsetting.DeviceMotionTimeActivity;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.Serializable;

public class LocalDeviceMotionTimeTypeActivity extends BaseActivity {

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
     * Working schedule: start and end are hour strings read with Integer.parseInt, and week holds
     * the repeat days. The end hour is shown one hour later on the card. This plan is what gets
     * saved and what is returned on close.
     */
    private RecordPlan mMotionTime;
    /**
     * Cards sit at the same index as their tag: 0 full day, 1 daytime, 2 night, 3 custom. A
     * clicked card's tag can therefore be used directly as mSelectedIndex.
     */
    private CardSelectView[] mViewArray = new CardSelectView[4];
    /**
     * -1 means no card is checked, which is the state after defaults are filled in.
     */
    private int mSelectedIndex = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_motion_time_type);

        ButterKnife.bind(this);

        // initData must run first, because initViews reads mMotionTime's hours for the custom card
        // text and mSelectedIndex to check a card.
        initData();
        initViews();
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra("motion_time");
        // A missing extra, or a plan with any null field, falls back to 0–23 every day but leaves
        // no card checked instead of picking full day.
        if (serializable != null) {
            mMotionTime = (RecordPlan) serializable;
            if (mMotionTime.getStart_time() == null || mMotionTime.getEnd_time() == null || mMotionTime.getWeek() == null) {
                mMotionTime.setStart_time(String.valueOf(0));
                mMotionTime.setEnd_time(String.valueOf(23));
                mMotionTime.setWeek(RepeatBean.everyday().getWeek());
                mSelectedIndex = -1;
            } else {
                // Only a complete plan is matched to a card.
                updateTimeType();
            }
        } else {
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatBean.everyday().getWeek());
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));

            mSelectedIndex = -1;
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        viewFulltime.setTag(0);

        viewDaytime.setTitleText(R.string.mode_daytime);
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewDaytime.setTag(1);

        viewNighttime.setTitleText(R.string.mode_nighttime);
        viewNighttime.setContentText(String.format(getString(R.string.custom_time_tip), "20:00", getString(R.string.next_day) + "8:00"));
        viewNighttime.setTag(2);

        viewTimeCustom.setTitleText(R.string.mode_custom);
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewTimeCustom.setTag(3);

        // Replaces the placeholder 8:00–20:00 text just set on the custom card with the real
        // schedule.
        updateCustomTime();

        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNighttime;
        mViewArray[3] = viewTimeCustom;

        // The array must be filled before this loop walks it.
        setSelectedView();

        initViewListener();

    }

    /**
     * Only a plan repeating on all seven days can match a preset. The stored end hour is one less
     * than the end shown, so daytime 8:00–20:00 is stored as 8 to 19 and night 20:00–8:00 as 20 to
     * 7. Any other pair of hours, or fewer than seven days, selects custom.
     */
    private void updateTimeType(){
        if (mMotionTime.getWeek_count() == 7) {
            int startTime = Integer.parseInt(mMotionTime.getStart_time());
            int endTime = Integer.parseInt(mMotionTime.getEnd_time());
            //全天
            if (startTime == 0 && endTime == 23) {
                mSelectedIndex = 0;
            } else if (startTime == 8 && endTime == 19) {
                //白天
                mSelectedIndex = 1;
            } else if (startTime == 20 && endTime == 7) {
                //黑夜
                mSelectedIndex = 2;
            } else {
                mSelectedIndex = 3;
            }
        } else {
            mSelectedIndex = 3;
        }
    }

    private void updateCustomTime() {
        // Builds the repeat text. An empty week is shown as every day, for display only, without
        // changing mMotionTime.
        RepeatBean bean = new RepeatBean(mMotionTime.getWeek());
        if (DataUtil.isEmpty(bean.getWeek())) {
            bean.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeat = bean.getRepeatString();
        // A start greater than the end means the range crosses midnight. Start 20 and end 7 gives
        // "(20:00-" plus the next-day string plus "8:00)", while start 8 and end 19 gives
        // "(8:00-20:00)".
        if (Integer.parseInt(mMotionTime.getStart_time()) <= Integer.parseInt(mMotionTime.getEnd_time())) {
            viewTimeCustom.setContentText(repeat + String.format("(%s:00-%d:00)", mMotionTime.getStart_time(), Integer.parseInt(mMotionTime.getEnd_time()) + 1));
        } else {
            viewTimeCustom.setContentText(repeat + String.format("(%s:00-%s%d:00)", mMotionTime.getStart_time(), getString(R.string.next_day), Integer.parseInt(mMotionTime.getEnd_time()) + 1));
        }
    }

    private void initViewListener() {
        for (int i = 0, len = mViewArray.length; i < len; i++) {
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View view) {
                    // The custom card reacts on every click, even when already checked, and opens
                    // the time editor through message 3. It neither changes nor saves the plan
                    // here.
                    if ((Integer) view.getTag() == 3) {
                        mSelectedIndex = (int) view.getTag();
                        setSelectedView();
                        mHandler.sendEmptyMessage(3);
                    } else if ((int) view.getTag() != mSelectedIndex) {
                        mSelectedIndex = (int) view.getTag();
                        setSelectedView();
                        if (mSelectedIndex == 0) {
                            //全天
                            mMotionTime.setStart_time(String.valueOf(0));
                            mMotionTime.setEnd_time(String.valueOf(23));
                            mMotionTime.setWeek(Weekday.everyday());
                        } else if (mSelectedIndex == 1) {
                            //白天
                            mMotionTime.setStart_time(String.valueOf(8));
                            mMotionTime.setEnd_time(String.valueOf(19));
                            mMotionTime.setWeek(Weekday.everyday());
                        } else if (mSelectedIndex == 2) {
                            //黑夜
                            mMotionTime.setStart_time(String.valueOf(20));
                            mMotionTime.setEnd_time(String.valueOf(7));
                            mMotionTime.setWeek(Weekday.everyday());
                        }
                        // Keeps the custom card's text in step with the preset just applied;
                        // message 4 then saves it.
                        updateCustomTime();
                        mHandler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    private void gotoTimePage() {
        Intent intent = new Intent(mContext, DeviceMotionTimeActivity.class);
        intent.putExtra("motion_time", mMotionTime);
        // 888 is matched in onActivityResult, and the editor starts from the current plan.
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or other results leave the current plan and selection untouched.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            if (data != null) {
                Serializable serializable = data.getSerializableExtra("motion_time");
                if (serializable != null && serializable instanceof RecordPlan) {
                    mMotionTime = (RecordPlan) serializable;
                    // Text, card match and check marks are refreshed from the returned plan before
                    // it is sent. A returned plan that equals a preset therefore checks that
                    // preset rather than custom.
                    updateCustomTime();
                    updateTimeType();
                    setSelectedView();

                    saveMotionTime();
                }
            }
        }
    }

    private void setSelectedView() {
        for (int i = 0, len = mViewArray.length; i < len; i++) {
            if (i == mSelectedIndex) {
                mViewArray[i].setItemCheck(true);
            } else {
                mViewArray[i].setItemCheck(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Returns the current plan with RESULT_OK even if the last save failed or never reached the
     * device, then passes the activity to ActivityStackUtil.remove.
     */
    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra("motion_time", mMotionTime);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }


    /**
     * Runs UI work on the looper it was built on, so the jcpCmd callback can report back here.
     * Message 3 opens the time editor, 4 saves, and 5 ends loading and shows the result carried in
     * obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
                    // Unboxing needs obj to be a Boolean, as saveMotionTime's callback sets it.
                    boolean success = (boolean) msg.obj;
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
            }
        }
    };

    private void saveMotionTime() {
        // Without a live local session only a toast is shown; nothing is queued or retried.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            // Saving also sends -enable 1, turning motion detection on whatever its state before.
            String cmd = "mdmbcfg -act set -enable 1 -timestrategy " + DeviceAlarmUtil.createMotionTimeCmd(mMotionTime);
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int resultcode, String resultstr) {
                    Message msg = Message.obtain();
                    msg.what = 5;
                    // Success depends only on the reply text containing "[Success]". The numeric
                    // result code is not checked, and a null reply counts as failure.
                    if (resultstr != null && resultstr.indexOf("[Success]") >= 0) {
                        msg.obj = true;
                    } else {
                        msg.obj = false;
                    }
                    mHandler.sendMessage(msg);
                }
            });

        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

}
