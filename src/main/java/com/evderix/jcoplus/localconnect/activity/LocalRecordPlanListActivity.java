/*
 * Shows the device's SD-card recording plan over a LAN session and lets the user toggle the plan
 * on or off, or open the add/edit screen. loadDataFromLocal sends "recplan -act list" through
 * LocalSessionUtils, and its callback only posts numbered messages to myHandler. myHandler does
 * every UI update: it parses the "key=value;" reply into a RecordPlan and hands it to
 * callbackRecordPlan, which fills SdAdapter. Tapping a row's checkbox flips the plan's status
 * first, and then modifyPlanFromLocal sends "recplan -act set". If that fails, or if no connection
 * exists, the status is flipped back. supportCrossDay is taken from the list reply and passed on
 * to the edit screen.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Context;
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

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalRecordPlanListActivity extends BaseActivity {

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

    // 是否支持跨天计划（true： 支持跨天, false： 不支持跨天）
    private boolean supportCrossDay;

    /**
     * 处理消息类
     */
    Handler myHandler = new Handler() {
        // Message codes: 1 shows the empty state, 2 stops the spinners, 3 reports a read failure,
        // 4 parses a list reply, 5 reverts a failed set, and 6 handles a successful set.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //没有开启计划，显示空状态
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    sdPlanLv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    tlTitle.setRightVisibility(View.VISIBLE);
                    linePlanView.setVisibility(View.GONE);
                    break;
                case 2:
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    break;
                case 3:
                    //获取错误
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case 4:
                    //获取设备录制计划
                    cancelLoading();
                    String result = (String) msg.obj;
                    // Cuts the length of "[Success]" off the front of the reply. For
                    // "[Success]enable=1;start_time=08:00:00;end_time=20:00:00;week=0,1,1,1,1,1,0;"
                    // the map gets the keys enable, start_time, end_time and week.
                    String contentStr = result.substring("[Success]".length());
                    Map<String, String> contentMap = StringUtil.strToMap(contentStr, ";");
                    if (contentMap != null) {
                        // 判断设备是否支持跨天计划
                        supportCrossDay = contentMap.get("event_en") != null;
                        //enable=0;start_time=00:00:00;end_time=23:59:00;week=1,0,0,0,0,0,1;
                        int enable = DataUtil.convertToInt(contentMap.get("enable"), 0);
                        // enable is converted with a default of 0, so a missing value is treated
                        // like a disabled plan and routed to the empty state through message 1.
                        if (enable == 0) {
                            //没有开启计划，显示空状态
                            myHandler.sendEmptyMessage(1);
                        } else {
                            //开启计划
                            RecordPlan plan = new RecordPlan();
                            // The plan is marked open because only enabled plans reach this
                            // branch.
                            plan.setStatus_open(true);
                            plan.setStart_time(contentMap.get("start_time"));
                            plan.setEnd_time(contentMap.get("end_time"));
                            String weekStr = contentMap.get("week");
                            // week holds seven flags from Sunday to Saturday; "0,1,1,1,1,1,0" sets
                            // indices 1 to 5, which gives Monday through Friday.
                            String[] weekArr = weekStr.split(",");
                            Weekday[] weekday = {Weekday.Sunday, Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday,
                                    Weekday.Thursday, Weekday.Friday, Weekday.Saturday};
                            List<Weekday> list = new ArrayList<>();
                            for (int i = 0; i < 7; i++) {
                                int w = DataUtil.convertToInt(weekArr[i], 0);
                                if (w == 1) {
                                    list.add(weekday[i]);
                                }
                            }
                            plan.setWeek(list);
                            callbackRecordPlan(plan);
                        }
                    }
                    break;
                case 5:
                    //设置失败
                    cancelLoading();
                    if (msg.obj instanceof RecordPlan) {
                        RecordPlan failedPlan = (RecordPlan) msg.obj;
                        // The checkbox already flipped the plan before the command was sent, so
                        // flipping it again restores the earlier state, and the adapter then
                        // redraws the checkbox.
                        failedPlan.setStatus_open(!failedPlan.isStatus_open());
                        if (sdPlanLv.getAdapter() instanceof SdAdapter) {
                            ((SdAdapter) sdPlanLv.getAdapter()).notifyDataSetChanged();
                        }
                    }
                    ToastUtil.show(R.string.set_fail);
                    break;
                // callbackModifyPlanSucc drops plans that are now closed and switches to the empty
                // state when none remain.
                case 6:
                    //设置成功
                    cancelLoading();
                    callbackModifyPlanSucc();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan_manage);
        ButterKnife.bind(this);

        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen becomes visible, including on return from
        // LocalAddRecordPlanActivity.
        super.onResume();
        //页面可见的时候加载数据
        loadData();
    }

    /**
     * 初始化数据信息
     */
    private void initData() {

    }

    /**
     * 初始化所有View控件
     */
    private void initViews() {

        tlTitle.setTitle(R.string.record_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LocalRecordPlanListActivity.this);
            }
        });
        tlTitle.setRightBackground(R.drawable.ico_add);
        // Opens the edit screen with no plan. callbackRecordPlan and message 1 show this button
        // only when no open plan is listed.
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int maxRecordNo = 0;
                ListAdapter adapter = sdPlanLv.getAdapter();
                if (adapter != null && adapter instanceof SdAdapter) {
                    SdAdapter sdAdapter = (SdAdapter) adapter;
                    int itemSize = sdAdapter.getCount();
                    for (int i = 0; i < itemSize; i++) {
                        RecordPlan rPlan = (RecordPlan) sdAdapter.getItem(i);
                        if (rPlan != null) {
                            maxRecordNo = Math.max(rPlan.getRecord_no(), maxRecordNo);
                        }
                    }
                }
                toActivity(null);
            }
        });

        // Tapping a listed row opens the edit screen with that row's plan.
        sdPlanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = sdPlanLv.getAdapter();
                if (adapter != null && adapter instanceof SdAdapter) {
                    SdAdapter sdAdapter = (SdAdapter) adapter;
                    RecordPlan rPlan = (RecordPlan) sdAdapter.getItem(position);
                    toActivity(rPlan);
                }
            }
        });
        refreshSwl.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * 跳转到添加卡存录制计划页面
     *
     * @param rPlan 卡存录制计划
     */
    private void toActivity(RecordPlan rPlan) {
        // A null rPlan means a new plan is being created. supportCrossDay tells the next screen
        // whether the last list reply contained event_en.
        Intent intent = new Intent(this, LocalAddRecordPlanActivity.class);
        intent.putExtra("KEY_PLAN", rPlan);
        intent.putExtra("support_cross", supportCrossDay);
        startActivity(intent);
    }

    /**
     * 设备返回录制计划，显示到界面
     *
     * @param rPlan 录制计划
     */
    private void callbackRecordPlan(RecordPlan rPlan) {
        // Stops the pull-to-refresh spinner whichever branch follows.
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        if (rPlan != null && rPlan.isStatus_open()) {
            emptyView.setVisibility(View.GONE);
            sdPlanLv.setVisibility(View.VISIBLE);
            tlTitle.setRightVisibility(View.GONE);
            linePlanView.setVisibility(View.VISIBLE);
            // The list reply describes one plan, so a one-element list is used, and a new adapter
            // replaces the old one on each load.
            List<RecordPlan> dataList = new ArrayList<>();
            dataList.add(rPlan);
            sdPlanLv.setAdapter(new SdAdapter(dataList, this));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            sdPlanLv.setVisibility(View.GONE);
            tlTitle.setRightVisibility(View.VISIBLE);
            linePlanView.setVisibility(View.GONE);
        }
    }


    /**
     * 修改设置成功并清理已被关闭的计划
     */
    public void callbackModifyPlanSucc() {
        // Runs after a successful set. The cast holds because callbackRecordPlan is the only place
        // that sets an adapter, and it always sets an SdAdapter.
        if (sdPlanLv.getAdapter() != null) {
            SdAdapter adapter = (SdAdapter) sdPlanLv.getAdapter();
            if (adapter.getCount() > 0) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    RecordPlan rPlan = (RecordPlan) adapter.getItem(i);
                    if (!rPlan.isStatus_open()) {
                        adapter.removeItem(i);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // When every plan has been closed and removed, message 1 switches to the empty state
            // and shows the add button again.
            if (adapter.getCount() == 0) {
                myHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadDataFromLocal();
    }

    /**
     * 从设备获取信息
     */
    private void loadDataFromLocal() {
        // 是否连接上局域网内的设备
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
            // 加载中
            loading();
            //查询卡存录制计划
            LocalSessionUtils.getInstance().getSession().jcpCmd("recplan -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int retCode, String result) {
                    LogUtils.d(result == null ? "null" : result);
                    //enable=0;start_time=00:00:00;end_time=23:59:00;week=1,0,0,0,0,0,1;
                    if (result != null && result.contains("[Success]") && result.contains("start_time")) {
                        // A reply is parsed only if it contains both "[Success]" and "start_time";
                        // a null reply or any other reply produces message 3. The callback posts
                        // to myHandler rather than touching views, so all UI changes run on the
                        // handler's thread.
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = result;
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.sendEmptyMessage(3);
                    }
                }
            });
        } else {
            // Without a connected session nothing is sent: the spinner is stopped and an error
            // toast is shown, without starting the loading dialog.
            refreshSwl.setRefreshing(false);
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * 修改录制计划
     */
    private void modifyPlan(RecordPlan rPlan) {
        modifyPlanFromLocal(rPlan);
    }

    /**
     * 从设备修改录制计划
     *
     * @param rPlan 录制计划
     */
    private void modifyPlanFromLocal(final RecordPlan rPlan) {
        // week 从周日到周六依次排列，开启的一天为 1
        String[] weekArr = {"0", "0", "0", "0", "0", "0", "0"};
        // enable stays 0 when the plan is closed or has no week list, and in that case the week is
        // sent as all zeros.
        int enable = 0;
        if (rPlan.isStatus_open() && rPlan.getWeek() != null) {
            enable = 1;
            List<Weekday> weeks = rPlan.getWeek();
            for (Weekday week : weeks) {
                // Index 0 is Sunday. A day value of 7 is placed there, and any other value indexes
                // the array directly, so the values 7 and 1 give {"1","1","0","0","0","0","0"}.
                if (week.getDayValue() == 7) {
                    weekArr[0] = "1";
                } else {
                    weekArr[week.getDayValue()] = "1";
                }
            }
        }
        // Locale.US keeps %d in ASCII digits whatever the device locale. With enable 1, start
        // 08:00:00 and end 20:00:00 the command reads "recplan -act set -enable 1 -week <joined
        // flags> -start_time 08:00:00 -end_time 20:00:00".
        final String cmd = String.format(Locale.US, "recplan -act set -enable %d -week %s -start_time %s -end_time %s",
                enable, StringUtil.arrayToCharacter(weekArr), rPlan.getStart_time(), rPlan.getEnd_time());

        // 是否连接上局域网内的设备
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
            // 加载中
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int retCode, String result) {
                    // Only the "[Success]" marker decides success. The plan travels with message 5
                    // so the handler can undo the toggle.
                    if (result != null && result.contains("[Success]")) {
                        //设置成功
                        myHandler.sendEmptyMessage(6);
                    } else {
                        //设置失败
                        myHandler.obtainMessage(5, rPlan).sendToTarget();
                    }
                }
            });
        } else {
            // The switch is put back, since nothing was sent.
            rPlan.setStatus_open(!rPlan.isStatus_open());
            ((SdAdapter) sdPlanLv.getAdapter()).notifyDataSetChanged();
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Caches the three row widgets so that getView looks them up once per inflated row.
     */
    class ViewHolder {
        TextView timeTv;
        TextView dayTv;
        CheckBox toggle;

        public ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.sd_manage_tv_time);
            dayTv = (TextView) view.findViewById(R.id.sd_manage_tv_day);
            toggle = (CheckBox) view.findViewById(R.id.sd_manage_toggle);
        }
    }

    /**
     * Backs the list with the plans passed in; removeItem and the toggle listener change that same
     * list.
     */
    class SdAdapter extends BaseAdapter {
        private List<RecordPlan> planList;
        private Context context;

        public SdAdapter(List<RecordPlan> planList, Context context) {
            this.planList = planList;
            this.context = context;
        }

        /**
         * 移除数据
         *
         * @param position 位置
         */
        public void removeItem(int position) {
            // Out-of-range positions are ignored instead of throwing.
            if (position < 0 || position >= getCount()) {
                return;
            }
            planList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return planList.size();
        }

        @Override
        public Object getItem(int position) {
            return planList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A row is inflated only when no recycled view is offered. The toggle listener is
            // attached only here, so it keeps the position of the row it was created for.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sd_manage_view, null);
                // 初始化holder
                ViewHolder holder = new ViewHolder(convertView);
                // 保存viewHolder
                convertView.setTag(holder);
                holder.toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        boolean on = checkBox.isChecked();
                        // Sets the plan's status to the checkbox's new state before sending; the
                        // failure paths in modifyPlanFromLocal and message 5 flip it back.
                        RecordPlan rp = planList.get(position);
                        rp.setStatus_open(on);
                        modifyPlan(rp);
                    }
                });
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            setData(holder, position);
            return convertView;
        }

        private void setData(ViewHolder viewHolder, int position) {
            RecordPlan rPlan = planList.get(position);

            // 是否是跨天录制计划
            boolean isCrossDay = StringUtil.recordPlanTimeAcrossDay(rPlan);

            // Builds "start - end", inserting the next-day label before the end when
            // StringUtil.recordPlanTimeAcrossDay reports that the plan crosses midnight.
            String time = modifyTime(rPlan.getStart_time()) + " - ";
            if (isCrossDay) {
                time += getString(R.string.next_day);
            }
            time += modifyTime(rPlan.getEnd_time());
            viewHolder.timeTv.setText(time);

            //重复的时间
            String weekDay = getPlanString(rPlan.getWeek());
            viewHolder.dayTv.setText(weekDay);
            // setChecked runs on every bind, so a recycled row shows the plan's current state,
            // including after message 5 reverts it.
            viewHolder.toggle.setChecked(rPlan.isStatus_open());
        }

        /**
         * @param time 23:59:00
         * @return 24:00
         */
        private String modifyTime(String time) {
            if (TextUtils.isEmpty(time)) {
                time = "";
            } else {
                String[] strings = time.split(":");
                // Only values with three colon-separated parts are reformatted; other shapes are
                // returned unchanged.
                if (strings.length == 3) {
                    int hour = Integer.parseInt(strings[0]);
                    // A minute of 59 rounds the hour up and any other minute is dropped. For
                    // example, "23:59:00" becomes hour 24, and "20:00:00" stays hour 20, before
                    // ":00" is appended.
                    if (Integer.parseInt(strings[1]) == 59)
                        hour++;
                    time = StringUtil.getZeroStr(hour) + ":00";
                }
            }
            return time;
        }

        private String getPlanString(List<Weekday> weekday) {
            return RepeatBean.getRepeatString(context, weekday);
        }
    }
}
