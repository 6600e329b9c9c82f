/*
 * Edits one recording plan (weekdays, start hour, end hour) and sends it to a locally connected
 * device as a "recplan" text command. The starting values come from the intent extras "KEY_PLAN"
 * and "support_cross"; without a plan, a new every-day plan is used. The pickers and the weekday
 * screen update the hour fields and recordPlan. Saving validates the fields, builds the command
 * from them and sends it over the LocalSessionUtils session. The reply is posted to a main-looper
 * handler, which shows a toast and closes the screen on success.
 */
package com.evderix.jcoplus.localconnect.activity;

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

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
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

public class LocalAddRecordPlanActivity extends BaseActivity {

    @BindView(R.id.setting_sd_plan_start_time_tv)
    TextView startTv;
    @BindView(R.id.setting_sd_plan_repeat_tv)
    TextView repeatTv;
    @BindView(R.id.setting_sd_plan_end_time_tv)
    TextView endTv;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private int startHour;
    /**
     * The end defaults to 23:59; initData rounds 59 up to the next hour, so a new plan shows
     * 24:00.
     */
    private int endHour = DEFAULT_END_HOUR;
    private int startMinute;
    private int endMinute = DEFAULT_END_MINUTE;
    private List<String> startList;
    private List<String> endList;

    private RecordPlan recordPlan;
    /**
     * When true, the end may be at or before the start (a plan running past midnight), and the end
     * picker offers every hour from 01 to 24.
     */
    private boolean supportCrossDay;

    private static final int DEFAULT_END_HOUR = 23;
    private static final int DEFAULT_END_MINUTE = 59;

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
            this.finish();
        }

        Serializable obj = intent.getSerializableExtra("KEY_PLAN");
        supportCrossDay = intent.getBooleanExtra("support_cross", false);

        if (obj != null) {
            recordPlan = (RecordPlan) obj;
            // A time is split on ":"; hour and minute are parsed only when both parts exist and
            // pass isDigitsOnly, otherwise the defaults stay (0 for the start, 23 and 59 for the
            // end).
            String[] startTmp = recordPlan.getStart_time().split(":");
            if (startTmp != null && startTmp.length > 1) {
                String startHourStr = startTmp[0];
                if (TextUtils.isDigitsOnly(startHourStr)) {
                    startHour = Integer.parseInt(startHourStr);
                }

                String startMinuteStr = startTmp[1];
                if (TextUtils.isDigitsOnly(startMinuteStr)) {
                    startMinute = Integer.parseInt(startMinuteStr);
                }
            }

            String[] endTmp = recordPlan.getEnd_time().split(":");
            if (endTmp != null && endTmp.length > 1) {
                String endHourStr = endTmp[0];
                if (TextUtils.isDigitsOnly(endHourStr)) {
                    endHour = Integer.parseInt(endHourStr);
                }

                String endMinuteStr = endTmp[1];
                if (TextUtils.isDigitsOnly(endMinuteStr)) {
                    endMinute = Integer.parseInt(endMinuteStr);
                }
            }

            LogUtils.e(recordPlan.getStart_time() + ";" + recordPlan.getEnd_time());
        }

        // Minute 59 becomes the next full hour to match the hour-only pickers, e.g. 08:59 becomes
        // 09:00 and 23:59 becomes 24:00.
        if (endMinute == 59) {
            endHour++;
            endMinute = 0;
        }


        if (recordPlan == null) {
            recordPlan = new RecordPlan();
            recordPlan.setWeek(RepeatBean.everyday().getWeek());
        }
        List<Weekday> week = recordPlan.getWeek();
        onGetRepeat(new RepeatBean(week));
        // These setters fill both the text views and recordPlan's "HH:mm:00" strings, so the plan
        // matches what is shown.
        onGetStartTime(startHour, startMinute);
        onGetEndTime(endHour, endMinute);
    }

    private void onGetRepeat(RepeatBean repeatBean) {
        // An empty weekday selection is replaced by RepeatBean.everyday()'s list before it is
        // stored in the plan.
        if (DataUtil.isEmpty(repeatBean.getWeek())) {
            repeatBean.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeat = repeatBean.getRepeatString();
        repeatTv.setText(repeat);

        recordPlan.setWeek(repeatBean.getWeek());
    }

    private void onGetStartTime(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
        startTv.setText(String.format("%02d:%02d", hour, minute));
        // Locale.US keeps the digits in the stored string ASCII whatever the device locale is.
        recordPlan.setStart_time(String.format(Locale.US, "%02d:%02d:00", startHour, startMinute));
    }

    private void onGetEndTime(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
        endTv.setText(String.format("%02d:%02d", hour, minute));
        recordPlan.setEnd_time(String.format(Locale.US, "%02d:%02d:00", endHour, endMinute));
    }

    private void initViews() {
        tlTitle.setTitle(R.string.add_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LocalAddRecordPlanActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_yes);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        });
    }

    @OnClick(R.id.rl_title_right)
    void clickSave() {
        // Without cross-day support, the start must be strictly before the end in minutes of the
        // day. Example: 08:00 to 08:00 gives 480 >= 480, which is rejected. With cross-day
        // support, every pair passes.
        boolean timeIsOk = !((!supportCrossDay && startHour*60+startMinute >= endHour*60+endMinute));

        if (!timeIsOk) {
            ToastUtil.show(R.string.endtime_must_bigger_than_starttime);
            return;
        }

        if (recordPlan == null) {
            ToastUtil.show(R.string.not_valid_params);
            return;
        }

        // With cross-day support, equal start and end hours are saved as the whole day, e.g.
        // 10:00-10:00 is sent as 00:00-24:00 (the minutes are left as they were).
        if (supportCrossDay && startHour == endHour) {
            startHour = 0;
            endHour = 24;
        }

        String start_time = String.format(Locale.US, "%02d:%02d:00", startHour, startMinute);
        String end_time = String.format(Locale.US, "%02d:%02d:00", endHour, endMinute);
        // The plan is sent as enabled only when it has a weekday list; otherwise it goes out
        // disabled with every day set to "0".
        int recplan_enable = 0;

        String[] week = {"0", "0", "0", "0", "0", "0", "0",};
        if (recordPlan.getWeek() != null) {
            recplan_enable = 1;
            for (Weekday weekday : recordPlan.getWeek()) {
                //weekday的值7代表周日，对应week下标为0
                if (weekday.getDayValue() == 7) {
                    week[0] = "1";
                } else {
                    // Day values 1 to 6 are used directly as indexes, e.g. a day value of 1 sets
                    // week[1].
                    week[weekday.getDayValue()] = "1";
                }
            }
        }

        // The command is built from the hour and minute fields rather than recordPlan's strings,
        // so direct field updates made by the pickers are included.
        String set_recplan = String.format(Locale.US, "recplan -act set -enable %d -week %s -start_time %s -end_time %s",
                recplan_enable, StringUtil.arrayToCharacter(week), start_time, end_time);

        savePlanFromLocal(set_recplan);
    }

    private void savePlanFromLocal(String params) {
        // Without a connected local session, only a toast is shown; no loading indicator starts
        // and nothing is sent.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd(params, new IJcpCallback() {
                @Override
                public void onResult(int requestCode, int requestStatus, String result) {
                    // Success means the reply text contains "[Success]"; a null reply counts as
                    // failure. Both outcomes go through myHandler so that the UI work runs on the
                    // main looper.
                    if (result != null && result.contains("[Success]")) {
                        myHandler.sendEmptyMessage(1);
                    } else {
                        myHandler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    private void onSetRecPlanSucc() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.setting_sd_plan_start_time_rv)
    void onClickStartTime() {
        if (startList == null) {
            startList = new ArrayList<>();
            // The start list runs from 00:00 to 23:00, so a list index equals an hour; that is why
            // startHour serves as the initial selection and which as the chosen hour.
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }

        CommonSelectDialog.create(mContext, startList, getString(R.string.start_time), startHour)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int which) {
                        dialog.dismiss();
                        onGetStartTime(which, 0);

                        // If the new start is at or after the end, the end is pushed to 24:00. The
                        // fields and text are set directly; clickSave reads these fields.
                        if (supportCrossDay == false && which >= endHour) {
                            endHour = 24;
                            endMinute = 0;
                            endTv.setText("24:00");
                        }
                    }
                }).show();
    }

    @OnClick(R.id.setting_sd_plan_end_time_rv)
    void onClickEndTime() {
        if (endList == null) {
            endList = new ArrayList<>();
        }
        // The list is rebuilt on every open because, without cross-day support, its range starts
        // just after the current startHour.
        endList.clear();
        if (supportCrossDay) {
            for (int i = 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        } else {
            for (int i = startHour + 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }

        // The initial selection maps endHour back to a list position. The cross-day list starts at
        // hour 1, so the index is endHour - 1. Otherwise the list starts at startHour + 1; e.g.
        // start 8 and end 18 give index 9, which is "18:00".
        CommonSelectDialog.create(mContext, endList, getString(R.string.end_time), supportCrossDay ? endHour - 1 : endHour - startHour - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int which) {
                        dialog.dismiss();
                        endMinute = 0;
                        if (supportCrossDay) {
                            endHour = which + 1;
                            endTv.setText(String.format("%02d:00", endHour));
                        } else {
                            // This is the inverse mapping: start 8 and which 9 give endHour 18.
                            endHour = startHour + which + 1;
                            endTv.setText(String.format("%02d:00", endHour));
                        }
                    }
                }).show();
    }

    @OnClick(R.id.setting_sd_plan_repeat_rv)
    void onClickRepeat() {
        RepeatBean bean = null;
        if (recordPlan != null) {
            bean = new RepeatBean(recordPlan.getWeek());
        }
        Intent intent = new Intent(this, SelectWeekActivity.class);
        if (bean != null) {
            intent.putExtra("KEY_REPEAT_BEAN", bean);
        }
        // Request code 90 must match the check in onActivityResult.
        startActivityForResult(intent, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 90 && resultCode == RESULT_OK) {
            if (data != null) {

                Serializable obj = data.getSerializableExtra("KEY_REPEAT_BEAN");
                // The repeat bean is applied only when the weekday screen returned RESULT_OK with
                // a RepeatBean.
                if (obj != null && obj instanceof RepeatBean) {
                    onGetRepeat((RepeatBean) obj);
                }
            }
        }
    }

    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is success: a toast, then the screen closes. Message 2 is failure: a
            // toast, and the screen stays open for another try.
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

}
