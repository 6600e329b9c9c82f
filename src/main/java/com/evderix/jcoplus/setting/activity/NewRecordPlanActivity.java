/*
 * Lets the user pick a recording schedule for one device channel from four cards: full day,
 * daytime, night time, or a custom plan edited in NewRecordPlanTimeActivity. The plan arrives as
 * the record_plan extra and is mapped to a card index by calculateSelectIndex(). Every change is
 * turned into a recplan text command and sent through a lazily created DeviceJcpCmdPresenterImpl.
 * Presenter callbacks post to mHandler to hide the loading indicator and show toasts. Leaving the
 * screen by the title bar or the back key returns the current plan to the caller as record_plan.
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

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;

public class NewRecordPlanActivity extends BaseActivity implements IJcpCmdView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.plan_fullday)
    CardSelectView viewFulltime;
    @BindView(R.id.plan_daytime)
    CardSelectView viewDaytime;
    @BindView(R.id.plan_nighttime)
    CardSelectView viewNightTime;
    @BindView(R.id.plan_custom)
    CardSelectView viewTimeCustom;
    @BindView(R.id.button_cancel)
    Button btnCancel;

    private String mDeviceId;
    /**
     * Channel number sent with every command; it is 1 when the chn_no extra is missing.
     */
    private int mChannelSelected = 1;
    private Device mDevice;
    /**
     * Cards indexed by their tag (0 full day, 1 daytime, 2 night time, 3 custom), so an index
     * doubles as a tag value.
     */
    private CardSelectView[] mViewArray = new CardSelectView[4];
    /**
     * Index of the checked card, or -1 when no card is checked.
     */
    private int mSelectedIndex = -1;
    private IDeviceJcpCmdPresenter presenter;
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;

    /**
     * Current plan. Start and end are whole hours kept as strings, and the end hour is inclusive,
     * because savePlan sends it as hour:59:59.
     */
    private RecordPlan recordPlanVO;

    /**
     * Created during construction on the main thread, so it runs on the main looper. what 0 shows
     * the String in obj as a toast; 1 shows the loading indicator and 2 hides it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 1:
                    loading();
                    break;
                case 2:
                    cancelLoading();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_record_plan);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.removeCallback();
            presenter = null;
        }
        super.onDestroy();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mChannelSelected = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            finish();
        }
        // The plan extra is optional; without it recordPlanVO stays null and no card is checked
        // until the user picks one.
        if (getIntent().getSerializableExtra("record_plan") != null) {
            recordPlanVO = (RecordPlan) getIntent().getSerializableExtra("record_plan");
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.timing_record_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        // Each tag must equal the card's slot in mViewArray, since the click listener stores the
        // tag as mSelectedIndex.
        viewFulltime.setTag(0);
        viewDaytime.setTitleText(R.string.mode_daytime);
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewDaytime.setTag(1);
        viewNightTime.setTitleText(R.string.mode_nighttime);
        viewNightTime.setContentText(String.format(getString(R.string.custom_time_tip), "20:00", getString(R.string.next_day) + "8:00"));
        viewNightTime.setTag(2);
        viewTimeCustom.setTitleText(R.string.mode_custom);
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewTimeCustom.setTag(3);

        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNightTime;
        mViewArray[3] = viewTimeCustom;

        initViewListener();
        // The selection is derived from the received plan, so it must be computed after the cards
        // are in mViewArray and before setSelectedView() checks them.
        calculateSelectIndex();
        setSelectedView();
    }

    private void initViewListener() {
        int len = mViewArray.length;
        for (int i = 0; i < len; i++) {
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View v) {
                    // The custom card always opens the time editor with the current plan, even
                    // when it is already checked, and its index is set before the result arrives.
                    if ((Integer) v.getTag() == 3) {
                        mSelectedIndex = (Integer) v.getTag();
                        Intent intent = new Intent(mContext, NewRecordPlanTimeActivity.class);
                        intent.putExtra("record_plan", recordPlanVO);
                        startActivityForResult(intent, 777);
                    } else if ((Integer) v.getTag() != mSelectedIndex) {
                        // A preset card acts only when it is not already selected: it is checked,
                        // its preset hours are sent, and the custom card's text is refreshed.
                        mSelectedIndex = (Integer) v.getTag();
                        setSelectedView();
                        savePlanByIndex(mSelectedIndex);
                        updateCustomTime();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recomputing the index for any result replaces the provisional 3 set when the editor
        // opened, so backing out leaves the index matching the unchanged plan.
        if (requestCode == 777) {
            calculateSelectIndex();
        }
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 777) {
                Serializable bean = data.getSerializableExtra("record_plan");
                // A returned plan replaces the local one and is sent to the device at once.
                if (bean != null && bean instanceof RecordPlan) {
                    recordPlanVO = (RecordPlan) bean;
                    calculateSelectIndex();
                    setSelectedView();
                    savePlan(recordPlanVO);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * The caller always gets RESULT_OK with the plan as it now stands, including a cancelled plan
     * with an empty week.
     */
    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra("record_plan", recordPlanVO);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    /**
     * Applies preset hours for every day of the week. For example, index 1 gives start 8 and end
     * 19, and because the end hour is inclusive this covers the 8:00-20:00 shown on the card.
     */
    private void savePlanByIndex(int index) {
        if (recordPlanVO == null) {
            recordPlanVO = new RecordPlan();
        }
        if (index == 0) {
            recordPlanVO.setStart_time(String.valueOf(0));
            recordPlanVO.setEnd_time(String.valueOf(23));
            recordPlanVO.setWeek(Weekday.everyday());
        } else if (index == 1) {
            recordPlanVO.setStart_time(String.valueOf(8));
            recordPlanVO.setEnd_time(String.valueOf(19));
            recordPlanVO.setWeek(Weekday.everyday());
        } else if (index == 2) {
            recordPlanVO.setStart_time(String.valueOf(20));
            recordPlanVO.setEnd_time(String.valueOf(7));
            // Night time wraps past midnight: start 20 with end 7 covers 20:00 to 7:59:59 the next
            // morning.
            recordPlanVO.setWeek(Weekday.everyday());
        } else if (index == 3) {
            recordPlanVO.setStart_time(String.valueOf(20));
            recordPlanVO.setEnd_time(String.valueOf(7));
            recordPlanVO.setWeek(Weekday.everyday());

        }
        savePlan(recordPlanVO);
    }

    private void setSelectedView() {
        int len = mViewArray.length;
        for (int i = 0; i < len; i++) {
            if (i == mSelectedIndex) {
                mViewArray[i].setItemCheck(true);
            } else {
                mViewArray[i].setItemCheck(false);
            }
        }
        updateCustomTime();
    }

    private void updateCustomTime() {
        if (recordPlanVO != null) {
            RepeatBean repeatBean = new RepeatBean(recordPlanVO.getWeek());
            // An empty week is shown with the every-day label rather than with no days.
            if (DataUtil.isEmpty(repeatBean.getWeek())) {
                repeatBean.setWeek(RepeatBean.everyday().getWeek());
            }
            String string = repeatBean.getRepeatString();
            // Shows end plus one because the end hour is inclusive, so start 20 and end 7 display
            // as (20:00-8:00).
            viewTimeCustom.setContentText(string + String.format("(%s:00-%d:00)", DataUtil.convertToInt(recordPlanVO.getStart_time(), 0), DataUtil.convertToInt(recordPlanVO.getEnd_time(), 0) + 1));
        }
    }

    @OnClick(R.id.button_cancel)
    void cancelPlan() {
        mSelectedIndex = -1;
        btnCancel.setVisibility(View.GONE);
        setSelectedView();
        if (presenter == null){
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        // Shows the loading indicator, which onGetJCPInfo or a failed send later hides through
        // mHandler.
        loading();
        StringBuilder sb = new StringBuilder();
        sb.append("recplan -act set -enable 0 -event_en 1");
        // The local plan keeps its hours but gets an empty week, and that is the plan finishPage()
        // returns.
        if (recordPlanVO != null) {
            recordPlanVO.setWeek(new ArrayList<Weekday>());
        }
        presenter.sendJcpCMD(mChannelSelected, CMD_TYPE_SAVE, sb.toString());
    }

    private void calculateSelectIndex() {
        // Maps a plan back to a card. No plan or zero days gives -1, all seven days with preset
        // hours gives that preset, and anything else is custom. For example, 7 days from 8 to 19
        // gives 1, while 7 days from 9 to 19 gives 3.
        if (recordPlanVO == null || recordPlanVO.getWeek_count() == 0) {
            mSelectedIndex = -1;
        } else if(recordPlanVO.getWeek_count() == 7) {
            int start = DataUtil.convertToInt(recordPlanVO.getStart_time(), 0);
            int end = DataUtil.convertToInt(recordPlanVO.getEnd_time(), 0);
            if (start == 0 && end == 23) {
                mSelectedIndex = 0;
            } else if (start == 8 && end == 19) {
                mSelectedIndex = 1;
            } else if (start == 20 && end == 7) {
                mSelectedIndex = 2;
            } else {
                mSelectedIndex = 3;
            }
        }else{
            mSelectedIndex = 3;
        }
    }

    /**
     * Builds one recplan set command from the plan: recording enabled, event mode off, start at
     * hour:00:00, end at hour:59:59, then a seven-slot day mask.
     */
    private void savePlan(RecordPlan plan ){
        if (presenter == null){
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("recplan -act set -enable 1 -event_en 0 ");
        sb.append(" -start_time ");
        // Integer.parseInt throws NumberFormatException if start or end is not a plain integer
        // string, so both must be set before this call.
        sb.append(StringUtil.getZeroStr(Integer.parseInt(plan.getStart_time()))+":00:00");
        sb.append(" -end_time ");
        sb.append(StringUtil.getZeroStr(Integer.parseInt(plan.getEnd_time()))+":59:59");
        sb.append(" -week ");
        // Slot 0 is Sunday and slots 1 to 6 take day values 1 to 6; days not in the plan stay 0.
        String[] weekArr = new String[]{"0","0","0","0","0","0","0"};
        if (plan.getWeek()!=null) {
            for (Weekday day : plan.getWeek()) {
                // day value 7 (Sunday) goes to the first slot
                if (day.getDayValue() == 7) {
                    weekArr[0] = "1";
                } else {
                    weekArr[day.getDayValue()] = "1";
                }
            }
        }
        sb.append(StringUtil.arrayToCharacter(weekArr));
        presenter.sendJcpCMD(mChannelSelected, CMD_TYPE_SAVE, sb.toString());
    }

    ///  IJcpCmdView start  ///

    @Override
    public void onGetJCPInfo(String device_id, int event_type, String response) {
        // Hides the loading indicator for every response, whatever its event type.
        mHandler.sendEmptyMessage(2);
        if (event_type == CMD_TYPE_SAVE){
            boolean saveSucc = false;
            // Only a non-empty response containing [Success] counts as saved; anything else,
            // including null, shows the failure toast.
            if (!TextUtils.isEmpty(response) && response.indexOf("[Success]")>=0){
                saveSucc = true;
            }

            if (saveSucc){
                showToast(R.string.set_success);
            }else{
                showToast(R.string.set_fail);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String device_id, int event_type, boolean succ) {
        // A successful send is not reported here; the toast waits for the device's reply in
        // onGetJCPInfo.
        if (!succ) {
            mHandler.sendEmptyMessage(2);
            showToast(R.string.set_fail);
        }
    }

    /**
     * Resolves the string on the calling thread and leaves showing it to mHandler.
     */
    private void showToast(int res) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = getString(res);
        mHandler.sendMessage(msg);
    }

    ///  IJcpCmdView end    ///
}
