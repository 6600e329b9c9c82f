/*
 * Shows the record plans of one device channel as a single merged row, lets the user turn that
 * recording off, and opens AddRecordPlanActivity to add or edit a plan. loadData asks the device
 * through the Danale SDK on resume, on pull-to-refresh, on a channel change and when the row's
 * toggle is turned on. callbackRecordPlans merges the open plans into one RecordPlan and puts it
 * in mPlanList, which RecordPlanAdapter displays. Turning the toggle off calls closePlan, which
 * sends two closed plans one after another through modifyPlanFromRemote, tracked by mSecondSaved.
 * myHandler switches the screen to the empty state or stops the refresh and loading indicators.
 */
package com.evderix.jcoplus.setting.recordplan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetRecordPlanRequest;
import com.danale.sdk.device.service.request.SetRecordPlanRequest;
import com.danale.sdk.device.service.response.GetRecordPlanResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecordPlanListActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_sd_manage_list_lv)
    ListView sdPlanLv;
    @BindView(R.id.sd_manage_empty_layout)
    View emptyView;
    @BindView(R.id.setting_sd_manage_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    @BindView(R.id.setting_view_line)
    View lineView;
    @BindView(R.id.setting_view_plan_line)
    View linePlanView;

    private Device mDevice;
    /**
     * First closed plan built by closePlan, sent as record number 1.
     */
    private RecordPlan mFirstRecordPlan;
    /**
     * Second closed plan, record number 2, sent from the first request's onNext.
     */
    private RecordPlan mSecondRecordPlan;
    /**
     * Set to true just before the second plan is sent, so the next successful response ends the
     * chain in callbackModifyPlanSucc instead of sending it again.
     */
    private boolean mSecondSaved;
    private String mDeviceId;
    /**
     * Backing list of RecordPlanAdapter; after a load it holds exactly one merged plan.
     */
    private List<RecordPlan> mPlanList;
    private RecordPlanAdapter mSdAdapter;
    /**
     * Channel sent with every get and set request; taken from the "chn_no" extra, which defaults
     * to 1.
     */
    private int mChannelSelected = 1;


    /**
     * Message 1 shows the empty state with the add button, 2 stops the refresh and loading
     * indicators, and 3 does the same and also shows a failure toast.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                }
                {
                    // This block belongs to case 1: after stopping the refresh it hides the list
                    // and divider and shows the empty view and the title's add button.
                    sdPlanLv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    tlTitle.setRightVisibility(View.VISIBLE);
                    linePlanView.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    break;
                }
                case 3: {
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                }
            }
        }
        ;

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan_manage);
        // Views are bound before initData and initViews, because initViews uses the bound fields
        // and mDevice.
        ButterKnife.bind(this);
        initData();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so plans saved in AddRecordPlanActivity show up on
        // coming back.
        loadData();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mChannelSelected = getIntent().getIntExtra("chn_no",1);
        // The device comes from DeviceCache by the "device_id" extra; every request later reads
        // mDevice.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            finish();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.record_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(RecordPlanListActivity.this);
            }
        });

        // The add button is visible only while no open plan is shown; callbackRecordPlans hides it
        // otherwise.
        tlTitle.setRightBackground(R.drawable.ico_add);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxNo = 0;
                ListAdapter listAdapter = sdPlanLv.getAdapter();
                if (listAdapter != null && listAdapter instanceof RecordPlanAdapter) {
                    RecordPlanAdapter recordPlanAdapter = (RecordPlanAdapter) listAdapter;
                    int count = recordPlanAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        RecordPlan recordPlan = (RecordPlan) recordPlanAdapter.getItem(i);
                        if (recordPlan != null) {
                            maxNo = Math.max(recordPlan.getRecord_no(), maxNo);
                        }
                    }
                }
                // A new plan starts the editor with no plan and record number 1.
                toActivity(null, 1);
            }
        });
        // A row click opens the editor with that row's plan and record number, which is 1 for the
        // merged row.
        sdPlanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter listAdapter = sdPlanLv.getAdapter();
                if (listAdapter != null && listAdapter instanceof RecordPlanAdapter) {
                    RecordPlanAdapter recordPlanAdapter = (RecordPlanAdapter) listAdapter;
                    RecordPlan recordPlan = (RecordPlan) recordPlanAdapter.getItem(position);
                    toActivity(recordPlan, recordPlan.getRecord_no());
                }
            }
        });

        refreshSwl.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_green_light));
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Only NVR devices show the channel selector, labelled with the current channel number.
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            viewSelect.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            viewSelect.setLeftText(R.string.select_channel);
            viewSelect.setRightText(mChannelSelected+"");
            viewSelect.showTopLine();
            viewSelect.setRightTextViwRightMargin(20);
        }
    }

    /**
     * 选择设备通道
     */
    @OnClick(R.id.channel_select)
    void selectChannel() {
        // The dialog offers mDevice.getChannelNum() channels with the current one preselected;
        // picking one updates the label and reloads that channel's plans.
        ChannelSelectDialog.create(RecordPlanListActivity.this,mDevice.getChannelNum(),mChannelSelected)
                .setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(ChannelSelectDialog dialog, int channel) {
                        dialog.dismiss();
                        mChannelSelected = channel;
                        viewSelect.setRightText(channel+"");
                        loadData();
                    }
                }).show();
    }

    /**
     * recordPlan is null when adding; the "from" extra carries the resource id R.string.from as an
     * int, not its text.
     */
    private void toActivity(RecordPlan recordPlan, int recordNo) {
        Intent intent = new Intent(this, AddRecordPlanActivity.class);
        intent.putExtra("KEY_DEVICE_ID", mDeviceId);
        intent.putExtra("KEY_PLAN", recordPlan);
        intent.putExtra("KEY_RECORD_NO", recordNo);
        intent.putExtra("KEY_CHANNEL_NO",mChannelSelected);
        intent.putExtra("from",R.string.from);
        startActivity(intent);
    }

    /**
     * Merges the open plans into one row. Example: open plans 20:00:00–24:00:00 then
     * 00:00:00–08:00:00; the first fills the merged plan, and the second starts at hour 0 while
     * the merged end hour is 24, so the end becomes 08:00:00, giving 20:00:00–08:00:00. Closed
     * plans are skipped.
     */
    private void callbackRecordPlans(List<RecordPlan> recordPlans) {
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        // A null or empty list leaves the screen in the empty state with the add button shown.
        if (recordPlans == null || recordPlans.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            sdPlanLv.setVisibility(View.GONE);
            tlTitle.setRightVisibility(View.VISIBLE);
            linePlanView.setVisibility(View.GONE);
            return;
        }
        // start_time stays null until an open plan is found, which is the test used below.
        RecordPlan recordPlan = new RecordPlan();
        try {
            for (RecordPlan plan : recordPlans){
                if (plan.isStatus_open()) {
                    if (recordPlan.getStart_time() == null) {
                        recordPlan.setStart_time(plan.getStart_time());
                        recordPlan.setEnd_time(plan.getEnd_time());
                        recordPlan.setStatus_open(true);
                        recordPlan.setWeek(plan.getWeek());
                        recordPlan.setRecord_no(1);
                    } else {
                        // A later open plan extends the merged end only when it starts at hour 0
                        // and the merged plan ends at 24, at 00:00 or at 23:59; otherwise it is
                        // ignored.
                        String[] sTimeT = plan.getStart_time().split(":");
                        String[] eTimeT = recordPlan.getEnd_time().split(":");
                        if (DataUtil.convertToInt(sTimeT[0], 0) == 0 && DataUtil.convertToInt(sTimeT[0], 1) == 0 &&
                                ((DataUtil.convertToInt(eTimeT[0], 0) == 24) || (DataUtil.convertToInt(eTimeT[0], 0) == 0 && DataUtil.convertToInt(eTimeT[1], 0) == 0)
                                        || DataUtil.convertToInt(eTimeT[0], 0) == 23 && DataUtil.convertToInt(eTimeT[1], 0) == 59)) {
                            recordPlan.setEnd_time(plan.getEnd_time());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // No open plan gives the empty state; otherwise the list shows one row and the add button
        // is hidden.
        if(recordPlan.getStart_time() == null){
            emptyView.setVisibility(View.VISIBLE);
            sdPlanLv.setVisibility(View.GONE);
            tlTitle.setRightVisibility(View.VISIBLE);
            linePlanView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            sdPlanLv.setVisibility(View.VISIBLE);
            tlTitle.setRightVisibility(View.GONE);
            linePlanView.setVisibility(View.VISIBLE);
            // The same list object is kept, because the adapter reads mPlanList directly.
            if (mPlanList != null) {
                mPlanList.clear();
            } else {
                mPlanList = new ArrayList<RecordPlan>();
            }
            mPlanList.add(recordPlan);

            // The adapter is created and attached once; later loads only notify it.
            if (mSdAdapter == null) {
                mSdAdapter = new RecordPlanAdapter();
                sdPlanLv.setAdapter(mSdAdapter);
            } else {
                mSdAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs after the closing chain succeeds: rows whose plan is no longer open are removed, and if
     * none remain, message 1 shows the empty state.
     */
    public void callbackModifyPlanSucc() {
        if (sdPlanLv.getAdapter() != null) {
            RecordPlanAdapter sdAdapter = (RecordPlanAdapter) sdPlanLv.getAdapter();
            if (sdAdapter.getCount() > 0) {
                for (int i = 0; i < sdAdapter.getCount(); i++) {
                    RecordPlan plan = (RecordPlan) sdAdapter.getItem(i);
                    if (!plan.isStatus_open()) {
                        sdAdapter.removeItem(i);
                    }
                }
            }
            sdAdapter.notifyDataSetChanged();
            if (sdAdapter.getCount() == 0) {
                myHandler.sendEmptyMessage(1);
            }
        }
    }


    /**
     * Single entry point for every reload.
     */
    private void loadData() {
        loadDataFromRemote();
    }


    private void loadDataFromRemote() {
        // The loading indicator stays until onNext or onError; results are delivered on the main
        // thread.
        loading();
        GetRecordPlanRequest request = new GetRecordPlanRequest();
        request.setCh_no(mChannelSelected);
        Danale.get().getDeviceSdk().command()
                .getRecordPlan(mDevice.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetRecordPlanResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refreshSwl.isRefreshing()) {
                            refreshSwl.setRefreshing(false);
                        }
                        cancelLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(GetRecordPlanResponse response) {
                        // A response with zero plans shows the empty state; a null response leaves
                        // the screen unchanged.
                        cancelLoading();
                        if (response != null) {
                            if (response.getRec_plans_count() > 0) {
                                callbackRecordPlans(response.getRec_plans());
                            } else {
                                // show empty view;
                                myHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                });
    }

    /**
     * Builds two closed all-day plans (00:00:00 to 24:00:00) with the row's weekdays as records 1
     * and 2, resets the chain state, and sends the first.
     */
    private void closePlan(RecordPlan recordPlan) {
        mFirstRecordPlan = null;
        mSecondRecordPlan = null;
        mSecondSaved = false;

        mFirstRecordPlan = new RecordPlan();
        mFirstRecordPlan.setStatus_open(false);
        mFirstRecordPlan.setWeek(recordPlan.getWeek());
        mFirstRecordPlan.setRecord_no(1);
        mFirstRecordPlan.setStart_time("00:00:00");
        mFirstRecordPlan.setEnd_time("24:00:00");

        mSecondRecordPlan = new RecordPlan();
        mSecondRecordPlan.setStatus_open(false);
        mSecondRecordPlan.setWeek(recordPlan.getWeek());
        mSecondRecordPlan.setRecord_no(2);
        mSecondRecordPlan.setStart_time("00:00:00");
        mSecondRecordPlan.setEnd_time("24:00:00");

        modifyPlanFromRemote(mFirstRecordPlan);
    }

    /**
     * Each success sends the second plan if it has not been sent yet, or finishes. Trace:
     * closePlan sends #1; onNext sees mSecondSaved false, sets it and sends #2; onNext sees it
     * true and calls callbackModifyPlanSucc.
     */
    private void modifyPlanFromRemote(RecordPlan recordPlan) {
        loading();
        SetRecordPlanRequest request = new SetRecordPlanRequest();
        request.setCh_no(mChannelSelected);
        request.setRecordPlan(recordPlan);
        Danale.get().getDeviceSdk().command()
                .setRecordPlan(mDevice.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error stops the chain, so the second plan is not sent; message 2
                        // stops the indicators.
                        android.os.Message message = new android.os.Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                        showError(e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        cancelLoading();
                        if (mSecondRecordPlan != null && !mSecondSaved) {
                            mSecondSaved = true;
                            modifyPlanFromRemote(mSecondRecordPlan);
                        } else {
                            callbackModifyPlanSucc();
                        }
                    }
                });
    }

    /**
     * Renders mPlanList rows; the activity and this adapter share that list.
     */
    class RecordPlanAdapter extends BaseAdapter {

        /**
         * Positions out of range are ignored.
         */
        public void removeItem(int position) {
            if (position >= 0 && position < getCount()) {
                mPlanList.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mPlanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPlanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The toggle listener is set only when a row view is first inflated, using the
            // position it was inflated for.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sd_manage_view, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                holder.toggle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The CheckBox has already changed when onClick runs, so isChecked is the
                        // new state. Off sends the closing requests; on only reloads from the
                        // device and sends no set request.
                        boolean isChecked = ((CheckBox) v).isChecked();
                        RecordPlan recordPlan = mPlanList.get(position);
                        recordPlan.setStatus_open(isChecked);
                        if (!isChecked) {
                            closePlan(recordPlan);
                        } else {
                            loadData();
                        }
                    }
                });
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            setData(holder, position);
            return convertView;
        }

        private void setData(ViewHolder holder, int position) {
            RecordPlan recordPlan = mPlanList.get(position);
            // For a plan that runs past midnight, the next-day label goes before the end time,
            // e.g. "20:00 - " + next_day + "08:00".
            boolean acrossDays = StringUtil.recordPlanTimeAcrossDay(recordPlan);
            String time = modifyTime(recordPlan.getStart_time()) + " - ";
            if (acrossDays) {
                time += getString(R.string.next_day);
            }
            time = time + modifyTime(recordPlan.getEnd_time());
            holder.timeTv.setText(time);

            String day = getPlanString(recordPlan.getWeek());
            holder.dayTv.setText(day);
            holder.toggle.setChecked(recordPlan.isStatus_open());
        }


        /**
         * Turns "HH:MM:SS" into "HH:00", where StringUtil.getZeroStr formats the hour. Minute 59
         * rounds the hour up, so "23:59:59" becomes hour 24; other minutes are dropped, so
         * "08:30:00" becomes "08:00". Null or empty input returns "", and strings without exactly
         * three parts come back unchanged.
         */
        private String modifyTime(String timeHMS) {
            if (TextUtils.isEmpty(timeHMS)) {
                timeHMS = "";
            } else {
                String[] array = timeHMS.split(":");
                if (array.length == 3) {
                    // Non-numeric parts make Integer.parseInt throw NumberFormatException.
                    int hour = Integer.parseInt(array[0]);
                    int min = Integer.parseInt(array[1]);
                    if (min == 59) {
                        hour = hour + 1;
                    }
                    timeHMS = StringUtil.getZeroStr(hour) + ":" + "00";
                }
            }
            return timeHMS;
        }

        private String getPlanString(List<Weekday> week) {
            // Weekday list turned into display text by RepeatBean.
            return RepeatBean.getRepeatString(mContext,week);
        }
    }

    /**
     * Holds the row's views, found once per inflated row and stored as the view's tag.
     */
    class ViewHolder {
        TextView timeTv;
        TextView dayTv;
        CheckBox toggle;

        public ViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.sd_manage_tv_time);
            dayTv = (TextView) convertView.findViewById(R.id.sd_manage_tv_day);
            toggle = (CheckBox) convertView.findViewById(R.id.sd_manage_toggle);
        }
    }

}
