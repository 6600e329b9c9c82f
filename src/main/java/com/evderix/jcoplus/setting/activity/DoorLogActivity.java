/*
 * Lists the door-lock operation times reported by one device channel. loadData shows the loader,
 * empties the list and sends the "doorlockcfg -act list" command with type 1 through a presenter
 * whose callback is registered once and removed in onDestroy. onGetJCPInfo parses a successful
 * reply into the shared mDataList, and both it and onSendJcpSucc report through mHandler, which
 * updates the list, empty view, loader and refresh indicator on the activity's thread.
 * Pull-to-refresh runs loadData again.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.adapter.DoorLogAdapter;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoorLogActivity extends BaseActivity implements IJcpCmdView {
    @BindView(R.id.recycler_view)
    ListView listView;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pullRefresh;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    private DoorLogAdapter mAdapter;
    private IDeviceJcpCmdPresenter presenter;
    private String deviceId;
    private int mChn;
    private List<String> mDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_log_list);
        ButterKnife.bind(this);
        initViews();
        deviceId = getIntent().getStringExtra("device_id");
        // Channel defaults to 1 when the caller passes none.
        mChn = getIntent().getIntExtra("chn_no", 1);

        loadData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.door_operation_info);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DoorLogActivity.this);
            }
        });

        pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        pullRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
    }

    private void loadData() {
        loading();
        // The first call creates the list and adapter; later calls clear that same list, so the
        // adapter and the parser below share one list object and old rows vanish before the new
        // reply.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
            mAdapter = new DoorLogAdapter(mContext, mDataList);
            listView.setAdapter(mAdapter);
        } else {
            mDataList.clear();
            mAdapter.updateData(mDataList);
            mAdapter.notifyDataSetChanged();
        }
        // Created once so a refresh does not register a second callback; onDestroy removes it and
        // nulls the field.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(deviceId, this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChn, 1, "doorlockcfg -act list");
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.removeCallback();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetJCPInfo(String deviceId, int type, String result) {
        // Only replies of type 1, the type the command is sent with, are handled.
        if (type == 1) {
            boolean isSuccess = (!TextUtils.isEmpty(result)) && (result.indexOf("[Success]") >= 0) ? true : false;
            if (!isSuccess) {
                mHandler.sendEmptyMessage(MSG_FAIL);
            } else {
                // Drops the first nine characters, the length of "[Success]", which assumes the
                // reply starts with that marker.
                result = result.substring("[Success]".length());
                Map<String, String> resultMap = StringUtil.strToMap(result, ";");
                // Reads keys time0 through time9 in order, so at most ten rows are added; missing
                // or empty values are skipped.
                for (int i = 0; i < 10; i++) {
                    if (resultMap.containsKey("time" + i) && !StringUtil.isEmpty(resultMap.get("time" + i)))
                        mDataList.add(resultMap.get("time" + i));
                }
                mHandler.sendEmptyMessage(MSG_SUCCESS);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int cmdType, boolean sendState) {
        // A successful send reports nothing; the list is filled only when the reply arrives.
        if (!sendState) mHandler.sendEmptyMessage(MSG_FAIL);
    }

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAIL = 2;
    /**
     * The initializer runs while the activity is constructed, binding the handler to that thread's
     * looper, so handleMessage touches views there whichever thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    cancelLoading();
                    if (pullRefresh.isRefreshing())
                        pullRefresh.setRefreshing(false);
                    // No entries shows the empty view instead of the list.
                    if (DataUtil.isEmpty(mDataList)) {
                        listView.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        mAdapter.updateData(mDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_FAIL:
                    cancelLoading();
                    if (pullRefresh.isRefreshing())
                        pullRefresh.setRefreshing(false);

                    ToastUtil.show(R.string.get_info_error);
                    break;
            }
        }
    };
}
