/*
 * Talks to the camera through the shared local session with text commands and never touches views
 * from the command callbacks. loadPlan and switchPlan parse or check the answer wherever the
 * callback runs, then post a message to handler, which updates the screen on the main thread. The
 * plans list is the state shared by showPlan, the adapter and the item click, and showPlan refills
 * it with at most one plan. Every successful send of a switch command is followed by a fresh load,
 * so the list shows what the camera reports rather than what the toggle last showed.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 卡存录制计划管理: the record plan of the camera reached over the LAN ("from" = 1, the only way
 * it is opened). It shows the camera's plan ("recplan -act list"), switches it on and off in
 * place, and opens SDPlanActivity (also with "from" = 1) to add or edit it; the list reloads on
 * every resume, so a saved plan shows at once.
 */
public class SDPlanManageActivity extends BaseActivity {

    /**
     * Message codes for handler: a parsed plan, a failed load, and the outcome of a set command
     * whose obj is a Boolean.
     */
    private static final int MSG_PLAN = 1;
    private static final int MSG_FAIL = 2;
    private static final int MSG_SET = 3;

    private TitleBarRelativeLayout tlTitle;
    private ListView planLv;
    private View emptyView;
    private SwipeRefreshLayout refreshSwl;
    private final List<RecordPlan> plans = new ArrayList<>();
    private final PlanAdapter adapter = new PlanAdapter();

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whatever thread the
     * session calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message ends one request, so the loading indicator and the pull-to-refresh
            // spinner stop for every outcome.
            cancelLoading();
            refreshSwl.setRefreshing(false);
            switch (msg.what) {
                case MSG_PLAN:
                    showPlan((RecordPlan) msg.obj);
                    break;
                case MSG_FAIL:
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case MSG_SET:
                    if (!(Boolean) msg.obj) {
                        ToastUtil.show(R.string.set_fail);
                    }
                    // Reloading even after a failed set brings a toggle the user flipped back in
                    // line with the camera's real state.
                    loadPlan();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan_manage);
        tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        planLv = (ListView) findViewById(R.id.setting_sd_manage_list_lv);
        emptyView = findViewById(R.id.sd_manage_empty_layout);
        refreshSwl = (SwipeRefreshLayout) findViewById(R.id.setting_sd_manage_refresh_swl);

        tlTitle.setTitle(R.string.record_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(SDPlanManageActivity.this);
            }
        });
        // The add button is shown or hidden later by showPlan, depending on whether a plan is
        // listed.
        tlTitle.setRightBackground(R.drawable.ico_add);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null plan opens SDPlanActivity without a KEY_PLAN extra, for a new plan.
                toPlan(null);
            }
        });
        planLv.setAdapter(adapter);
        planLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toPlan(plans.get(position));
            }
        });
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlan();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPlan();
    }

    private void toPlan(RecordPlan plan) {
        Intent intent = new Intent(this, SDPlanActivity.class);
        intent.putExtra("from", 1);
        if (plan != null) {
            intent.putExtra("KEY_PLAN", plan);
        }
        startActivity(intent);
    }

    /** The camera answers e.g. "[Success]enable=1;start_time=08:00:00;end_time=17:59:00;week=0,1,1,1,1,1,0;". */
    private void loadPlan() {
        // No command is sent without a connection, so no message will reach handler; the refresh
        // spinner has to be stopped here instead.
        if (!LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            refreshSwl.setRefreshing(false);
            ToastUtil.show(R.string.local_device_conn_error);
            return;
        }
        // Paired with cancelLoading in handler, which every outcome of the command reaches.
        loading();
        LocalSessionUtils.getInstance().getSession().jcpCmd("recplan -act list", new IJcpCallback() {
            @Override
            public void onResult(int requestId, int retCode, String result) {
                // A null answer, one without the success marker, or one lacking start_time is
                // reported as a failed load.
                if (result == null || !result.contains("[Success]") || !result.contains("start_time")) {
                    handler.sendEmptyMessage(MSG_FAIL);
                    return;
                }
                // Only the text after "[Success]" is read as fields; for the example above that is
                // "enable=1;start_time=08:00:00;end_time=17:59:00;week=0,1,1,1,1,1,0;", split on
                // ';'.
                Map<String, String> map = StringUtil.strToMap(result.substring(result.indexOf("[Success]") + "[Success]".length()), ";");
                RecordPlan plan = new RecordPlan();
                // Only an enable value that reads as 1 marks the plan open.
                plan.setStatus_open(DataUtil.convertToInt(map.get("enable"), 0) == 1);
                plan.setStart_time(map.get("start_time"));
                plan.setEnd_time(map.get("end_time"));
                // week: seven flags from Sunday to Saturday
                Weekday[] days = {Weekday.Sunday, Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday,
                        Weekday.Thursday, Weekday.Friday, Weekday.Saturday};
                String[] flags = DataUtil.convertToString(map.get("week"), "").split(",");
                List<Weekday> week = new ArrayList<>();
                // Bounded by both arrays: a shorter week string leaves the later days out, and
                // extra flags are ignored. For "0,1,1,1,1,1,0" the list becomes Monday to Friday.
                for (int i = 0; i < days.length && i < flags.length; i++) {
                    if (DataUtil.convertToInt(flags[i], 0) == 1) {
                        week.add(days[i]);
                    }
                }
                plan.setWeek(week);
                // The plan is handed to the main thread rather than shown from the callback.
                handler.sendMessage(handler.obtainMessage(MSG_PLAN, plan));
            }
        });
    }

    /** A plan that is off shows the empty page with the add button, as the camera keeps one plan. */
    private void showPlan(RecordPlan plan) {
        // Cleared first, so the list never keeps a plan from an earlier load.
        plans.clear();
        if (plan.isStatus_open()) {
            plans.add(plan);
        }
        adapter.notifyDataSetChanged();
        planLv.setVisibility(plans.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
        tlTitle.setRightVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void switchPlan(RecordPlan plan, boolean on) {
        if (!LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            ToastUtil.show(R.string.local_device_conn_error);
            return;
        }
        // Rebuilds the seven flags in the Sunday-first order loadPlan reads; % 7 keeps each day
        // value within the slots and puts a value of 7 in slot 0, the Sunday slot.
        String[] flags = {"0", "0", "0", "0", "0", "0", "0"};
        for (Weekday day : plan.getWeek()) {
            flags[day.getDayValue() % 7] = "1";
        }
        // Only the enable flag changes; the week and the start and end times are sent back as they
        // were loaded. Locale.US keeps %d in ASCII digits.
        String cmd = String.format(Locale.US, "recplan -act set -enable %d -week %s -start_time %s -end_time %s",
                on ? 1 : 0, StringUtil.arrayToCharacter(flags), plan.getStart_time(), plan.getEnd_time());
        loading();
        LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
            @Override
            public void onResult(int requestId, int retCode, String result) {
                // Only an answer containing "[Success]" counts as success; a null answer counts as
                // failure.
                handler.sendMessage(handler.obtainMessage(MSG_SET, result != null && result.contains("[Success]")));
            }
        });
    }

    private class PlanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return plans.size();
        }

        @Override
        public Object getItem(int position) {
            return plans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; every view in the row is rebound below, so no text from an earlier
            // plan stays.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_sd_manage_view, parent, false);
            }
            final RecordPlan plan = plans.get(position);
            ((TextView) convertView.findViewById(R.id.sd_manage_tv_time)).setText(
                    shortTime(plan.getStart_time()) + " - " + shortTime(plan.getEnd_time()));
            ((TextView) convertView.findViewById(R.id.sd_manage_tv_day)).setText(
                    RepeatBean.getRepeatString(SDPlanManageActivity.this, plan.getWeek()));
            final CheckBox toggle = (CheckBox) convertView.findViewById(R.id.sd_manage_toggle);
            toggle.setChecked(plan.isStatus_open());
            // Set on each bind, so a reused row switches the plan it now shows, not the one it
            // showed before.
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the CheckBox has already flipped, so isChecked is
                    // the state asked for. Switching off makes the next load list nothing, since
                    // showPlan lists only open plans.
                    switchPlan(plan, toggle.isChecked());
                }
            });
            return convertView;
        }

        /** "08:00:00" shows as 08:00; an end at minute 59 shows as the next full hour (23:59 as 24:00). */
        private String shortTime(String time) {
            // A null time, or one without a colon, falls back to DataUtil.convertToString of the
            // raw value.
            String[] parts = time == null ? new String[0] : time.split(":");
            if (parts.length < 2) {
                return DataUtil.convertToString(time, "");
            }
            int hour = DataUtil.convertToInt(parts[0], 0);
            int minute = DataUtil.convertToInt(parts[1], 0);
            // For "17:59:00", hour 17 and minute 59 give "18:00".
            if (minute == 59) {
                return String.format("%02d:00", hour + 1);
            }
            // Seconds are dropped: "09:30:15" shows as 09:30.
            return String.format("%02d:%02d", hour, minute);
        }
    }
}
