/*
 * Shows one device's alarm messages as an expandable list with one group per calendar day, and
 * keeps that list in sync with pushed alarms and new record thumbnails. When the screen opens, the
 * presenter is first asked for the device's cloud state; its reply in onHasCloud starts the first
 * page load, and each reply in onLoadWarningMessage feeds calcData, which groups messages into
 * three parallel structures shared with both broadcast receivers. Paging walks backwards in time
 * through mEarliestMsgTime, and mRefreshType decides whether a reply replaces the list or appends
 * to it. When the screen was opened from an alarm push with nobody signed in, it first logs in
 * with the stored credentials.
 */
package com.evderix.jcoplus.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.user.LoginDetect;
import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.danale.sdk.platform.service.v5.AccountService;
import com.danale.sdk.sharepermission.DeviceSharePermissionHelper;
import com.danale.sdk.throwable.PlatformApiError;
import com.danale.video.thumb.task.ThumbFileUtil;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.account.util.GetUserInfoUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.activity.SDAlarmActivity;
import com.evderix.jcoplus.device.activity.SDAndCloudRecordActivity;
import com.evderix.jcoplus.device.util.CloudUtils;
import com.evderix.jcoplus.message.adapter.AlarmExpandAdapter;
import com.evderix.jcoplus.message.model.RefreshType;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.message.presenter.IDeviceMsgPresenter;
import com.evderix.jcoplus.message.presenter.impl.DeviceMsgPresenterImpl;
import com.evderix.jcoplus.message.view.IDeviceMsgView;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AlarmMessageActivity extends BaseActivity implements IDeviceMsgView, AlarmExpandAdapter
        .OnSelectChangedListener {
    /**
     * Child rows per day group; index i here belongs to the day label at index i of mTimeList, and
     * every insert keeps the two lists aligned.
     */
    private List<List<WarningMessage>> mAllInfoList = new ArrayList<>();
    /**
     * Day labels from DateUtil.getCommentDate, newest first, used as the group headers.
     */
    private List<String> mTimeList = new ArrayList<>();
    /**
     * Maps each day label to itself and is only used as a membership test for whether a day group
     * already exists.
     */
    private Map<String, String> mKeyMap = new HashMap<>();
    private IDeviceMsgPresenter devicePresenter;
    private String mDeviceId;
    private Device mDevice;
    private Handler myHandler = new Handler();
    private ThumbBroadCastReceiver myThumbCastReceiver = new ThumbBroadCastReceiver();
    private AlarmPushBroadcastReceiver mDeviceAlarmPushReceiver = new AlarmPushBroadcastReceiver();
    /**
     * Upper time bound for the next page request; set past the oldest message received, so each
     * page starts just before the last one.
     */
    private long mEarliestMsgTime;
    private DeviceCloudInfo mCloudInfo;
    /**
     * Set true only when this screen did the login itself, so leaving it goes to MainActivity
     * instead of just closing.
     */
    private boolean userHasLogin;
    /**
     * True only when the cloud state is OPENED_NORMAL or NEAR_EXPIRE; calcData copies it onto each
     * message and uses it to decide whether to look up a thumbnail.
     */
    private boolean isHasCloud;
    /**
     * Makes the cloud tip show once per screen, on the first full load, not on every
     * pull-to-refresh.
     */
    private boolean showCloudTipFinish;
    /**
     * Tells the reply handler whether the pending request replaces the list (SET_DATA) or appends
     * to it (LOAD_MORE).
     */
    private RefreshType mRefreshType;
    private AlarmExpandAdapter mAdapter;

    /**
     * Value of the "from" extra when the screen was launched from an alarm push; it turns on the
     * silent-login path.
     */
    public static final int ALARM_FROM = 1;

    @BindView(R.id.sysmsg_expandable_listview)
    HeaderExpandableListView listView;

    @BindView(R.id.msg_refresh_swl)
    SwipeRefreshLayout refreshSwl;

    @BindView(R.id.rl_empty)
    View emptyView;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_cloud_tip)
    TextView tvCloudTip;
    @BindView(R.id.tv_cloud_buy)
    TextView tvCloudBuy;
    @BindView(R.id.view_cloud_tip)
    LinearLayout llCloudTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message);
        ButterKnife.bind(this);
        // Views must be bound by ButterKnife before initViews touches them, and both receivers are
        // registered afterwards, so an early return from initViews still leaves them registered.
        initViews();

        registerAlarmReceiver();
        registerThumbReceiver();
    }

    private void initViews() {
        if (this.getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        // The device id extra selects the device whose messages, cloud info and pushes this screen
        // handles.
        mDeviceId = this.getCurrentIntent().getStringExtra("device_id");

        int from = this.getCurrentIntent().getIntExtra("from", 0);
        if (from == ALARM_FROM) {
            LogUtils.d("报警推送   mDeviceId:" + mDeviceId);
        }

        // Looks in the in-memory device cache first, then in the cached copy in preferences; with
        // neither, the screen closes at once, so mDevice is non-null in all later code.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if(mDevice == null) {
            mDevice = SharedPreferencesUtil.getCacheDevice(mDeviceId);

            if(mDevice == null) {
                backLastPage ();
                return;
            }
        }

        if(mDevice != null){
            tlTitle.setTitleText(mDevice.getAlias());

            // Devices shared with the user get no cloud tip; showCloudTip repeats this check
            // because it makes the tip visible again.
            if(mDevice.getGetType() == GetType.SHARE_WITH_ME){//分享设备没有云服务tip
                llCloudTip.setVisibility(View.GONE);
            }
        }

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLastPage ();
            }
        });

        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging and reloads from the top.
                mRefreshType = RefreshType.SET_DATA;
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            mRefreshType = RefreshType.LOAD_MORE;
                            tvLoadMore.setVisibility(View.VISIBLE);
                            loadData();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Pull-to-refresh stays enabled only while the first row is at position 0 and its
                // top edge is at 0, so a swipe down in the middle of the list scrolls instead of
                // refreshing.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshSwl.setEnabled(enable);
            }
        });

        // Replies from the presenter come back to this activity through the IDeviceMsgView
        // callbacks.
        devicePresenter = new DeviceMsgPresenterImpl(this);

        // No messages are requested here; the spinner stays up until the cloud-info reply reaches
        // onHasCloud, which calls loadData.
        mRefreshType = RefreshType.SET_DATA;
        loading();

        // Silent login runs only for a screen opened by an alarm push while the app has no user
        // name, i.e. no one is signed in.
        if (from == ALARM_FROM && TextUtils.isEmpty(
                JcoApplication.get().getUserName())) {
            userHasLogin = true;

            final String account = SharedPreferencesUtil.getLastLoginAccountName();
            final String password = SharedPreferencesUtil.getAccountPwd(account);
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                // An account containing '@' is sent as EMAIL, any other as PHONE; the cloud-info
                // query waits until login succeeds, because it is only made in the success
                // callback.
                AccountService.getService().login(1, account, password, account.contains("@") ?
                        UserType.EMAIL : UserType.PHONE,
                        "", "", null, LoginDetect.CLOSE, "").observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserLoginResult>() {
                            @Override
                            public void call(UserLoginResult userLoginResult) {
                                // After a successful login the push registration, current user
                                // name, saved credentials and remote user info are set up before
                                // the device query.
                                JcoPushUtil.register();
                                JcoApplication.get().setUserName(account);

                                UserCache.getCache().saveUser(account, password, true);

                                GetUserInfoUtil.getUserInfoFromRemote();

                                devicePresenter.queryDeviceCloudInfo(mDeviceId);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Platform errors go through showError, anything else shows a
                                // generic network message; either way the user is sent to the
                                // login screen and this screen is removed.
                                if (throwable instanceof PlatformApiError) {
                                    showError(throwable);
                                } else {
                                    ToastUtil.show(JcoApplication.get().getResources().getString(
                                            R.string.network_error0));
                                }
                                AlarmMessageActivity.this.startActivity(
                                        new Intent(AlarmMessageActivity.this, LoginActivity.class));
                                ActivityStackUtil.remove(AlarmMessageActivity.this);
                            }
                        });
            } else {
                // With no stored account or password there is nothing to log in with, so the login
                // screen opens instead.
                Intent intent = new Intent(AlarmMessageActivity.this, LoginActivity.class);
                AlarmMessageActivity.this.startActivity(intent);
                ActivityStackUtil.remove(AlarmMessageActivity.this);
            }
        } else {
            // Without the login path, cloud info is queried after a 3000 ms delay, and the message
            // list loads only once that reply arrives.
            myHandler.postDelayed(new Runnable() {
                public void run() {
                    devicePresenter.queryDeviceCloudInfo(mDeviceId);
                }
            }, 3000);
        }
    }

    /**
     * Leaves through backLastPage, so the receivers are unregistered and a screen that logged in
     * on its own returns to MainActivity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        backLastPage ();
    }

    /**
     * Shared exit path for the back button, the title bar and a missing device; the receivers are
     * also unregistered again in onDestroy.
     */
    private void backLastPage () {
        unregisterReceiverSafe(myThumbCastReceiver);
        unregisterReceiverSafe(mDeviceAlarmPushReceiver);

        if (userHasLogin) {
            MainActivity.toMainActivity(this, null, false);
            ActivityStackUtil.remove(AlarmMessageActivity.this);
        } else {
            ActivityStackUtil.remove(AlarmMessageActivity.this);
        }
    }

    private void loadData() {
        // A fresh load empties all three day structures and moves the time bound to one hour past
        // now (now + 3,600,000 ms), so messages stamped slightly ahead of the phone's clock are
        // still included.
        if (mRefreshType == RefreshType.SET_DATA) {
            mAllInfoList.clear();
            mTimeList.clear();
            mKeyMap.clear();
            // start one hour ahead of the current time
            mEarliestMsgTime = System.currentTimeMillis() + 1000 * 60 * 60;
        }

        // Tells the existing adapter, if any, that its data changed before the request goes out.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }

        loading();
        LogUtils.d("System.currentTimeMillis() ：" + System.currentTimeMillis());
        LogUtils.d("mEarliestMsgTime ：" + mEarliestMsgTime);
        // Requests up to 30 messages for the device older than or at mEarliestMsgTime; the reply
        // arrives in onLoadWarningMessage or onHandleFailed.
        devicePresenter.loadWarningMessage(mDeviceId, mEarliestMsgTime, 30);
    }

    @OnClick(R.id.tv_cloud_buy)
    void cloudOperation() {
        if (mCloudInfo != null) {
            CloudUtils.onClickSeeToCloud(this, mCloudInfo);
        }
    }

    /**
     * Chooses tip text and button label from the cloud state: no info and NOT_SUPPORT hide the
     * tip; NOT_OPEN offers purchase; HAS_EXPIRED, NEAR_EXPIRE and OPENED_NORMAL offer renew.
     */
    private void showCloudTip() {
        if (mCloudInfo == null) {
            tvCloudTip.setText(R.string.dev_not_support_open_cloud);
            llCloudTip.setVisibility(View.GONE);
        } else if (mCloudInfo.getCloudState() == CloudDetailState.NOT_OPEN) {
            tvCloudTip.setText(R.string.dev_not_yet_open_cloud);
            tvCloudBuy.setText(R.string.purchase);
            llCloudTip.setVisibility(View.VISIBLE);
        } else if (mCloudInfo.getCloudState() == CloudDetailState.NOT_SUPPORT) {
            tvCloudTip.setText(R.string.dev_not_support_open_cloud);
            llCloudTip.setVisibility(View.GONE);
        } else if (mCloudInfo.getCloudState() == CloudDetailState.HAS_EXPIRED) {
            tvCloudTip.setText(R.string.dev_cloud_has_expired);
            tvCloudBuy.setText(R.string.renew);
            llCloudTip.setVisibility(View.VISIBLE);
        } else if (mCloudInfo.getCloudState() == CloudDetailState.NEAR_EXPIRE) {
            tvCloudTip.setText(R.string.dev_cloud_near_expire);
            tvCloudBuy.setText(R.string.renew);
            llCloudTip.setVisibility(View.VISIBLE);
        } else if (mCloudInfo.getCloudState() == CloudDetailState.OPENED_NORMAL) {
            tvCloudTip.setText(R.string.service_normal);
            tvCloudBuy.setText(R.string.renew);
            llCloudTip.setVisibility(View.VISIBLE);
        }

        // Shared devices never keep the tip, whatever the branch above chose.
        if(mDevice.getGetType() == GetType.SHARE_WITH_ME){//分享设备没有云服务tip
            llCloudTip.setVisibility(View.GONE);
        }

        // Whatever was shown, the tip hides itself after 5 seconds.
        myHandler.postDelayed(new Runnable() {
            public void run() {
                llCloudTip.setVisibility(View.GONE);

            }
        }, 5*1000);
    }

    @Override
    public void onHasCloud(DeviceCloudInfo info) {
        // Keeps the info for the tip and the buy button, and derives isHasCloud before loadData,
        // so the first calcData already knows whether to fetch thumbnails.
        mCloudInfo = info;

        if (mCloudInfo != null && mCloudInfo.getCloudState() != null) {
            isHasCloud = Arrays.asList(CloudDetailState.OPENED_NORMAL,
                    CloudDetailState.NEAR_EXPIRE).contains(mCloudInfo.getCloudState());
        }
        loadData();
    }

    @Override
    public void onLoadWarningMessage(List<WarningMessage> messages) {
        // Every reply ends the refresh spinner and the loading overlay, whichever request caused
        // it.
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        cancelLoading();

        if (mRefreshType == RefreshType.SET_DATA) {
            // A fresh load with results rebuilds the groups and makes a new adapter over mTimeList
            // and mAllInfoList; with no results the empty view replaces the list.
            if (!DataUtil.isEmpty(messages)) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                calcData(messages);

                // The code takes the last message as the oldest, so the next page asks for times
                // one below it: a last message at 1,700,000,000,000 gives a bound of
                // 1,699,999,999,999 and that message is not fetched again.
                mEarliestMsgTime = messages.get(messages.size() - 1).getUtcTime() - 1;

                mAdapter = new AlarmExpandAdapter(this, mDevice, mTimeList,
                        mAllInfoList);
                listView.setAdapter(mAdapter);
                // Returning true consumes group clicks, so day groups can't be collapsed by
                // tapping their headers.
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                                int groupPosition, long id) {
                        return true;
                    }
                });

                // Row taps for cloud and SD video come back to onItemClickCloudVideo and
                // onItemClickSDVideo.
                mAdapter.setOnSelectChangedListener(AlarmMessageActivity.this);

                // Every day group is expanded so all messages show without taps.
                int count = mTimeList.size();
                for (int i = 0; i < count; i++) {
                    listView.expandGroup(i);
                }
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // The cloud tip is shown after the first fresh load only, whether or not it had
            // messages.
            if (!showCloudTipFinish) {
                showCloudTipFinish = true;
                showCloudTip();
            }
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            tvLoadMore.setVisibility(View.GONE);
            // An empty page while loading more means the history is exhausted and only a toast is
            // shown.
            if (DataUtil.isEmpty(messages)) {
                ToastUtil.show(R.string.message_no_more);
            } else {
                // 动态刷新
                mEarliestMsgTime = messages.get(messages.size() - 1).getUtcTime() - 1;
                // The cursor is moved before grouping; new messages join an existing day group at
                // its end or open new groups after the older days.
                calcData(messages);

                mAdapter.notifyDataSetChanged();

                // New groups from this page are expanded; expanding groups already open is
                // harmless.
                int count = mTimeList.size();
                for (int i = 0; i < count; i++) {
                    listView.expandGroup(i);
                }
            }
        }

        // Any non-empty reply tells the rest of the app, through the device id, that this device's
        // alarm icon should be refreshed.
        if (!DataUtil.isEmpty(messages)) {
            Intent intent = new Intent("REFRESH_DEVICE_ALARM_ICON");
            intent.putExtra("device_id", mDeviceId);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onHandleFailed(Throwable throwable) {
        // Failures clear the overlay, the spinner and the load-more footer so none stays stuck,
        // then report the error.
        cancelLoading();

        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        tvLoadMore.setVisibility(View.GONE);

        showError(throwable);
    }

    /**
     * Groups messages by day, e.g. two messages on day A and one on day B give mTimeList [A, B]
     * and mAllInfoList [[m1, m2], [m3]]; each message also gets the cloud flag and, if cloud is
     * on, its thumbnail path.
     */
    private void calcData(List<WarningMessage> list) {
        // Clears again if groups exist at this point on a fresh load, for instance ones added by
        // the push receiver between request and reply.
        if (mRefreshType == RefreshType.SET_DATA && !DataUtil.isEmpty(mTimeList)) {
            mAllInfoList.clear();
            mTimeList.clear();
            mKeyMap.clear();
        }

        if (!DataUtil.isEmpty(list)) {
            for (WarningMessage info : list) {
                info.setCloudOpened(isHasCloud);

                if (isHasCloud) {
                    // The thumbnail path is keyed by push id and current user name; an empty
                    // result leaves the message without a path until the thumbnail receiver sets
                    // it.
                    String path = ThumbFileUtil.getRecordThumbPath(JcoApplication.get(),
                            info.getPushMsg().getPushId(), JcoApplication.get().getUserName());
                    if (!TextUtils.isEmpty(path)) {
                        info.setThumbFilePath(path);
                    }
                }

                String date = DateUtil.getCommentDate(info.getUtcTime());
                // An existing day appends to its group found through mTimeList, which works
                // because the group index matches the label index.
                if (mKeyMap.containsKey(date)) {
                    int index = mTimeList.indexOf(date);
                    List<WarningMessage> mSectionList = mAllInfoList.get(index);
                    mSectionList.add(info);
                } else {
                    mKeyMap.put(date, date);
                    mTimeList.add(date);//头标题内容
                    List<WarningMessage> tempList = new ArrayList<>();//child列表内容
                    tempList.add(info);
                    mAllInfoList.add(tempList);//child列表存入头列表
                }
            }
        }
    }

    // listens for record thumbnail updates
    private void registerThumbReceiver() {
        // From Android 13 the receiver is registered as not exported; on older versions senders
        // must hold the app's broadcast permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myThumbCastReceiver, new IntentFilter("com.danale.video.ACTION_UPDATE_RECORD_THUMB"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myThumbCastReceiver, new IntentFilter("com.danale.video.ACTION_UPDATE_RECORD_THUMB"), JcoApplication.BROADCAST_PERMISSION, null);
        }
    }

    // listens for pushed alarm messages
    private void registerAlarmReceiver() {
        // Same registration rules as the thumbnail receiver, for the alarm push action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDeviceAlarmPushReceiver, new IntentFilter("JCO_ACTION_ALARM_MSG"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDeviceAlarmPushReceiver, new IntentFilter("JCO_ACTION_ALARM_MSG"), JcoApplication.BROADCAST_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered here as well as in backLastPage, so every way the
        // activity ends removes them.
        if (mDeviceAlarmPushReceiver != null) {
            unregisterReceiverSafe(mDeviceAlarmPushReceiver);
        }
        unregisterReceiverSafe(myThumbCastReceiver);

        super.onDestroy();
    }

    /**
     * Inserts a pushed alarm for this device at the top of its day group, or as a new newest
     * group, while the list is already built.
     */
    private class AlarmPushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushes are dropped while the activity is paused and before the first adapter exists;
            // the next load then fetches them from the server.
            if (isActivityPaused)
                return;

            if (intent.getAction().equals("JCO_ACTION_ALARM_MSG")) {
                if (mAdapter == null) return;

                //判断消息的消息类型
                String msgType = intent.getStringExtra("msg_type");
                // Only messages of the alarm message type, with a push payload for the same device
                // as this screen, are inserted.
                if (!TextUtils.isEmpty(msgType) && (msgType.equals("JCO_ACTION_ALARM_MSG_TYPE"))) {

                    PushMsg msg = (PushMsg) intent.getSerializableExtra("push_msg");
                    if (msg != null) {

                        if (msg.getDeviceId().equals(mDeviceId)) {//同一台设备
                            // Builds a row like those from the server, with the device's channel
                            // and the push's creation time as its sort time.
                            WarningMessage info = new WarningMessage();
                            info.setChannel(mDevice.getChannelNum());
                            info.setDeviceId(mDeviceId);
                            info.setPushMsg(msg);
                            info.setUtcTime(msg.getCreateTime());

                            // Both branches insert at index 0 so the newest alarm shows first, and
                            // label and group lists stay aligned.
                            String date = DateUtil.getCommentDate(msg.getCreateTime());
                            if (mKeyMap.containsKey(date)) {
                                int index = mTimeList.indexOf(date);
                                List<WarningMessage> mSectionList = mAllInfoList.get
                                        (index);
                                mSectionList.add(0, info);//同一分组在第一个位置
                            } else {
                                mKeyMap.put(date, date);
                                mTimeList.add(0, date);//新消息时间显示在第一个位置
                                List<WarningMessage> tempList = new ArrayList<>();
                                tempList.add(info);
                                mAllInfoList.add(0, tempList);
                            }

                            // Receivers registered without a Handler run on the main thread, so
                            // this posts the refresh to the main looper after the current dispatch
                            // ends.
                            Handler handler = new Handler(Looper.myLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the new thumbnail path on the message whose push id matches the broadcast, then redraws
     * the list.
     */
    private class ThumbBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新缩略图
            if (intent.getAction().equals("com.danale.video.ACTION_UPDATE_RECORD_THUMB")) {
                if (mAdapter == null) return;
                String pushId = intent.getStringExtra("msg_id");
                String thumbPath = ThumbFileUtil.getRecordThumbPath(context, pushId, 
                        JcoApplication.get().getUserName());

                // The break only ends the scan of the current day group; the remaining groups are
                // still searched.
                for (List<WarningMessage> list : mAllInfoList) {
                    for (WarningMessage obj : list) {
                        if (!TextUtils.isEmpty(obj.getPushMsg().getPushId()) && obj.getPushMsg
                                ().getPushId().equals(pushId)) {
                            obj.setThumbFilePath(thumbPath);
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClickCloudVideo(WarningMessage obj) {
        Device device = DeviceCache.getInstance().getDevice(obj.getDeviceId());
        if(device != null){
            if(device.getGetType() == GetType.MINE){
                SDAndCloudRecordActivity.startActivity(this, obj.getDeviceId(), obj.getChannel(),
                        obj.getPushMsg(), 0L);
            } else if(device.getGetType() == GetType.SHARE_WITH_ME){
                boolean isGivenAlarmPush = DeviceSharePermissionHelper.isGivenAlarmPushPermission(device);
                boolean isGivenCloudCheck = DeviceSharePermissionHelper.isGivenCloudWatchPermission(device);

                if(isGivenAlarmPush && isGivenCloudCheck){
                    SDAndCloudRecordActivity.startActivity(this, obj.getDeviceId(), obj.getChannel(),
                                obj.getPushMsg(), 0L);
                } else{
                    ToastUtil.show(R.string.no_look_cloud_record_permission);
                }
            }
        }
    }

    @Override
    public void onItemClickSDVideo(WarningMessage obj) {
        Device device = DeviceCache.getInstance().getDevice(obj.getDeviceId());
        if(device != null){
            if(device.getGetType() == GetType.MINE){
                SDAlarmActivity.startActivity(this, obj.getDeviceId(), obj.getPushMsg(), obj.getChannel
                        ());
            } else if(device.getGetType() == GetType.SHARE_WITH_ME){
                boolean isGivenAlarmPush = DeviceSharePermissionHelper.isGivenAlarmPushPermission(device);
                boolean isGivenSDCheck = DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(device);

                if(isGivenAlarmPush && isGivenSDCheck){
                    SDAlarmActivity.startActivity(this, obj.getDeviceId(), obj.getPushMsg(), obj.getChannel
                            ());
                } else{
                    ToastUtil.show(R.string.no_look_sd_record_permission);
                }
            }
        }
    }
}
