/*
 * Shows the signed-in user's devices as cards and sends each card tap to a per-device screen.
 * loadData asks DeviceListPresenter for the remote list, and the presenter answers through
 * showDeviceListPage, showEmptyPage or showError, which fill mDeviceList and the ListCardAdapter
 * that shares it. After each list load, a background thread asks for unread alarm counts and cloud
 * storage state. The results land in two maps keyed by device ID, which are handed to the adapter
 * to draw alarm and cloud badges. Receivers registered in initData and removed in onDestroy reload
 * the list, update alarm badges or handle forced logout, and push targets saved in preferences are
 * acted on after the first successful load.
 */
package com.evderix.jcoplus.device.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.result.message.v3.GetDevMsgAbstractResult;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.SetAccessPwdOfAddDeviceActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.broadcast.ForceLogoutBroadcastReceiver;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.cloud.CloudHelper;
import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.adapter.ListCardAdapter;
import com.evderix.jcoplus.device.bean.DeviceClickType;
import com.evderix.jcoplus.device.cache.DevInfoEntityCache;
import com.evderix.jcoplus.device.cache.DeviceCloudCache;
import com.evderix.jcoplus.device.model.impl.DeviceListModel;
import com.evderix.jcoplus.device.presenter.IDeviceListPresenter;
import com.evderix.jcoplus.device.presenter.impl.DeviceListPresenter;
import com.evderix.jcoplus.device.presenter.impl.DeviceOnlinePresenterImpl;
import com.evderix.jcoplus.device.view.IDeviceListView;
import com.evderix.jcoplus.device.view.IDeviceOnlineView;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.message.activity.AlarmMessageActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;
import com.evderix.jcoplus.message.model.SystemMessage;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.message.presenter.IMessagePresenter;
import com.evderix.jcoplus.message.presenter.impl.MessagePresenterImpl;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.message.view.IMessageView;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.DeviceUpgradeActivity;
import com.evderix.jcoplus.share.activity.NewShareDeviceActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the view for three presenters (device list, online check, messages) and as the click
 * listener for every card in the adapter.
 */
public class DeviceListFragment extends BaseFragment implements IDeviceListView,
        IDeviceOnlineView, IMessageView, ListCardAdapter.OnCardItemClickListener {
    /**
     * Action that ForceRefreshBroadcastReceiver listens for; a broadcast with it reloads the list
     * from the server through loadData.
     */
    public static final String FORCE_REFRESH_DEVICELIST_ACTION = "force_refresh_device_list_action";
    /**
     * Action that marks one device's alarm badge as read; the intent carries the device ID in the
     * "device_id" extra.
     */
    public static final String REFRESH_DEVICE_ALARM_ICON = "REFRESH_DEVICE_ALARM_ICON";
    @BindView(R.id.recycler_view)
    ListView listView;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pullRefresh;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private IDeviceListPresenter deviceListPresenter;
    private IMessagePresenter messagePresenter;
    private DeviceOnlinePresenterImpl deviceOnlinePresenter;
    private ForceLogoutBroadcastReceiver mForceLogoutReceiver;
    private ForceRefreshBroadcastReceiver mRefreshDevicelistReceiver;
    private DeviceAlarmPushBroadcastReceiver mDeviceAlarmPushReceiver;
    /**
     * Device ID to true when the device has no unread alarms. A missing entry means no count is
     * known yet; onItemClick treats that as read when opening video. Filled by
     * onLoadUnreadAlarmMessage, alarm broadcasts and ALARM clicks.
     */
    private Map<String,Boolean> deviceAlarmMsgHasReadMap = new HashMap<>();
    /**
     * Device ID to true when cloud storage is usable, meaning its state is OPENED_NORMAL or
     * NEAR_EXPIRE; any other state stores false.
     */
    private Map<String,Boolean> deviceHasCloudMap = new HashMap<>();
    private ListCardAdapter cardAdapter;
    /**
     * Stays false until onResume first runs with no Wi-Fi IP; later resumes in that case redraw
     * the cards.
     */
    private boolean hasResume;
    /**
     * The same list instance is passed to ListCardAdapter, so it is cleared and refilled in place
     * and never replaced; click positions index straight into it.
     */
    private List<Device> mDeviceList= new ArrayList<>();
    /**
     * Pending push targets read from preferences in initData and cleared once showDeviceListPage
     * opens the matching screen.
     */
    private boolean mPushSysMsg;
    private String mPushDeviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void initData() {
        //处理推送消息
        mPushDeviceId  = (String) SharedPreferencesUtil.getSharedPreferences("push_device_id","");
        mPushSysMsg = (boolean) SharedPreferencesUtil.getSharedPreferences("push_sys_msg",false);
        // The stored keys are removed right after reading so a later start does not reopen the
        // same push screen; the values live on only in these fields.
        if (!TextUtils.isEmpty(mPushDeviceId))
            SharedPreferencesUtil.removeKey("push_device_id");

        if (mPushSysMsg)
            SharedPreferencesUtil.removeKey("push_sys_msg");

        // Registration here is matched by unRegisterBroadCast in onDestroy.
        registerBroadCast();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when no Wi-Fi IP is returned does resume check login and redraw. With no user name
        // the app exits. The first such resume only sets hasResume; later ones redraw if the list
        // has entries.
        String localIp = NetworkUtil.getWifiIp(mContext);
        if (localIp == null){
            if (TextUtils.isEmpty(JcoApplication.get().getUserName())){
                //未登录则退出应用
                JcoApplication.get().appExit();
            }
            if (hasResume && !DataUtil.isEmpty(mDeviceList)) {
                cardAdapter.notifyDataSetChanged();
            } else {
                hasResume = true;
            }
        }
    }

    /**
     * Drops the remembered login and auto-login, empties the device, cloud and device-info caches,
     * and cancels notifications. It then marks the app as a local login and opens
     * LocalMainActivity with the Wi-Fi IP before clearing the activity stack.
     */
    private void gotoLocalWifi(String localIp){
        UserCache.getCache().saveUser(JcoApplication.get().getUserName(), "", false);
        SharedPreferencesUtil.setAutoLogin(false);
        JcoApplication.get().setUserName(null);

        DeviceCache.getInstance().release();
        DeviceCloudCache.getInstance().clear();
        DevInfoEntityCache.getInstance().clear();

        JcoPushUtil.cancelAllNotifications();

        //设置为局域网登陆
        JcoApplication.get().setLocalLogin(true);

        //跳到局域网登陆
        Intent i = new Intent(getActivity(), LocalMainActivity.class);
        i.putExtra("wifi_ip",localIp);
        getActivity().startActivity(i);

        ActivityStackUtil.clearAll();
    }
    @Override
    protected void initWidget(final View root) {
        //设置标题
        tlTitle.setTitle(R.string.device);
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.ico_add);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //跳转到添加摄像头页面
                clickScanAdd();
            }
        });

        pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Pull-to-refresh is enabled only when the list sits at its very top: the first row is
        // shown and its top is not above the padding. Otherwise a downward drag in mid-list would
        // start a refresh instead of scrolling. With no child rows, refresh is turned off.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getChildCount() > 0
                        && view.getFirstVisiblePosition() ==0
                        && view.getChildAt(0).getTop() >= view.getPaddingTop()) {
                    pullRefresh.setEnabled(true);
                }else{
                    pullRefresh.setEnabled(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        pullRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
    }

    //点击添加摄像头
    @OnClick(R.id.btn_add_device)
    void clickAddBtn() {
        clickScanAdd();
    }

    //加载摄像头列表
    private void loadData(){
        // Without a user name the app exits instead of loading. The presenter is created once and
        // reused by pull-to-refresh and the forced-refresh broadcast.
        if (TextUtils.isEmpty(JcoApplication.get().getUserName())){
            JcoApplication.get().appExit();
        }else{
            if (deviceListPresenter == null) {
                deviceListPresenter = new DeviceListPresenter(this, new DeviceListModel());
            }
            deviceListPresenter.loadDevicesRemote();
        }
    }

    @Override
    public void onDestroy() {
        unRegisterBroadCast();
        super.onDestroy();
    }

    private void registerBroadCast() {
        //注册被踢出login的页面销毁用的Receiver
        mForceLogoutReceiver = new ForceLogoutBroadcastReceiver(getActivity());
        // Forced logout arrives through LocalBroadcastManager, so only in-process broadcasts reach
        // it; the other two receivers register on the context.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mForceLogoutReceiver, new IntentFilter("com.danale.video.force_logout"));
        //注册刷新设备列表用的Receiver
        mRefreshDevicelistReceiver = new ForceRefreshBroadcastReceiver();
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // reach it; older versions require senders to hold JcoApplication.BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mRefreshDevicelistReceiver, new IntentFilter(FORCE_REFRESH_DEVICELIST_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mRefreshDevicelistReceiver, new IntentFilter(FORCE_REFRESH_DEVICELIST_ACTION), JcoApplication.BROADCAST_PERMISSION, null);
        }
        //注册报警推送
        mDeviceAlarmPushReceiver = new DeviceAlarmPushBroadcastReceiver();
        // One receiver handles both the alarm push action and the mark-as-read action; onReceive
        // tells them apart by action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JCO_ACTION_ALARM_MSG");
        intentFilter.addAction(REFRESH_DEVICE_ALARM_ICON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mDeviceAlarmPushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mDeviceAlarmPushReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
        }
    }

    private void unRegisterBroadCast() {
        // Each receiver is checked for null in case registration never ran.
        if (mForceLogoutReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mForceLogoutReceiver);
        }
        if (mRefreshDevicelistReceiver != null) {
            unregisterReceiverSafe(mRefreshDevicelistReceiver);
        }
        if (mDeviceAlarmPushReceiver != null) {
            unregisterReceiverSafe(mDeviceAlarmPushReceiver);
        }
    }

    //刷新报警图标
    private void refreshDeviceAlarmIcon(String deviceID,boolean hasRead){
        // Stores the new read state, hands the whole map to the adapter, then redraws only the
        // first card whose ID matches. For a list [A, B, C] and deviceID B, only position 1 is
        // updated. An ID not in the list updates the map but redraws nothing.
        if (TextUtils.isEmpty(deviceID) || cardAdapter == null)
            return;

        deviceAlarmMsgHasReadMap.put(deviceID,hasRead);
        cardAdapter.setDeviceAlarmMsg(deviceAlarmMsgHasReadMap);
        for(int i = 0;i < mDeviceList.size();i++){
            if (mDeviceList.get(i).getDeviceId().equals(deviceID)){
                cardAdapter.updateAlarmView(i);
                return;
            }
        }
    }

    @Override
    public void showDeviceListPage(List<Device> list) {
        // Refilled in place because the adapter holds this same list.
        mDeviceList.clear();
        mDeviceList.addAll(list);
        tlTitle.setRightVisibility(View.VISIBLE);

        listView.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        // The adapter is built on the first non-empty load; later loads only notify it of the new
        // contents.
        if (cardAdapter == null) {
            cardAdapter = new ListCardAdapter(getActivity(), listView, mDeviceList);
            cardAdapter.setOnCardItemClickListener(this);
            listView.setAdapter(cardAdapter);
        } else {
            cardAdapter.notifyDataSetChanged();
        }

        cancelLoading();
        pullRefresh.setRefreshing(false);

        //获取设备的报警信息、云存储信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryDeviceAlarmInfo();
                queryDeviceCloudInfo();
            }
        }).start();

        //处理推送报警信息
        if (!TextUtils.isEmpty(mPushDeviceId)){
            Intent intent = new Intent(mContext, AlarmMessageActivity.class);
            intent.putExtra("device_id",mPushDeviceId);
            startActivity(intent);
            mPushDeviceId = null;
            mPushSysMsg = false;
        }

        //系统消息
        if (mPushSysMsg){
            mPushSysMsg = false;
            Intent intent = new Intent(mContext, SystemMessageActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showEmptyPage() {
        cancelLoading();
        pullRefresh.setRefreshing(false);

        listView.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.VISIBLE);
        // The add button in the title bar is hidden with the empty page, which shows its own add
        // button.
        tlTitle.setRightVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loading(getActivity());
    }

    @Override
    public void hideLoading() {
        cancelLoading();
        pullRefresh.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e) {
        cancelLoading();
        pullRefresh.setRefreshing(false);
        super.showError(e);
    }

    @Override
    public void onItemClick(int position ,DeviceClickType type) {
        // A negative position is ignored; otherwise it indexes mDeviceList, the list the adapter
        // draws.
        if (position >= 0){
            final Device device = mDeviceList.get(position);
            switch (type){
                case REFRESH:
                    // The online-check presenter is created on first use; its answer arrives in
                    // onDeviceOnline, onDeviceOffline or onDeviceIdIllegal, each of which hides
                    // the loading dialog.
                    if (deviceOnlinePresenter == null){
                        deviceOnlinePresenter = new DeviceOnlinePresenterImpl(this);
                    }
                    showLoading();
                    deviceOnlinePresenter.checkDevStatus(device.getDeviceId());
                    break;
                case VIDEO:
                case ALL:
                    //设备在线才打开播放界面
                    if (device.getOnlineType() == OnlineType.ONLINE)
                        VideoActivity.startActivity(mContext,device.getDeviceId(),deviceAlarmMsgHasReadMap.get(device.getDeviceId()) != null ? deviceAlarmMsgHasReadMap.get(device.getDeviceId()) : true);
                    break;
                case UPGRADING:
                    // Owned devices open the upgrade screen with a "from" value of 1; shared
                    // devices go to settings instead.
                    if (device.getGetType() == GetType.MINE){
                        //自己的设备跳到升级页面
                        Intent upgradeIntent = new Intent(mContext, DeviceUpgradeActivity.class);
                        upgradeIntent.putExtra("device_id", device.getDeviceId());
                        upgradeIntent.putExtra("from",1);
                        startActivity(upgradeIntent);
                    } else {
                        //分享的设备跳到设置界面
                        Intent settingIntent = new Intent(mContext, DeviceSettingActivity.class);
                        settingIntent.putExtra("device_id", device.getDeviceId());
                        startActivity(settingIntent);
                    }
                    break;
                case HELP:
                    Intent intent = new Intent(mContext, DeviceOfflineHelpActivity.class);
                    intent.putExtra("device_id", device.getDeviceId());
                    startActivity(intent);
                    break;
                case SETTING:
                    Intent intent2 = new Intent(mContext, DeviceSettingActivity.class);
                    intent2.putExtra("device_id", device.getDeviceId());
                    startActivity(intent2);
                    break;
                case SHARE:
                    Intent newShareIntent = new Intent(mContext, NewShareDeviceActivity.class);
                    newShareIntent.putExtra("device_id",device.getDeviceId());
                    startActivity(newShareIntent);
                    break;
                case CLOUD://打开云存储界面
                    SDAndCloudRecordActivity.startActivity(mContext,device.getDeviceId(),1,null,0);
                    break;
                case ALARM:
                    // Only an entry that is explicitly false (unread) is flipped to read, redrawn
                    // and reported through AlarmMessageUtil. A missing or already-read entry goes
                    // straight to the message screen.
                    Boolean hasRead = deviceAlarmMsgHasReadMap.get(device.getDeviceId());
                    if (hasRead != null && !hasRead){
                        deviceAlarmMsgHasReadMap.put(device.getDeviceId(),true);
                        cardAdapter.setDeviceAlarmMsg(deviceAlarmMsgHasReadMap);
                        cardAdapter.notifyDataSetChanged();
                        AlarmMessageUtil.setPushMsgRead(device.getDeviceId());
                    }
                    Intent messageIntent = new Intent(mContext, AlarmMessageActivity.class);
                    messageIntent.putExtra("device_id", device.getDeviceId());
                    startActivity(messageIntent);
                    break;
            }
        }
    }

    @Override
    public void onDeviceOnline(String deviceId) {
        hideLoading();
        ToastUtil.show(getString(R.string.device_online));
        // Marks the first device with a matching ID online, both in the shown list and in
        // DeviceCache, so later reads of the cache agree with the card.
        if (!DataUtil.isEmpty(mDeviceList)) {
            for(Device d : mDeviceList){
                if (d.getDeviceId().equals(deviceId)){
                    d.setOnlineType(OnlineType.ONLINE);
                    //刷新本地在线状态
                    DeviceCache.getInstance().updateDeviceOnlineStatus(deviceId, OnlineType.ONLINE);
                    break;
                }
            }
        }

        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceOffline(String deviceId) {
        hideLoading();
        // An offline result only shows a toast; the list and cache are left unchanged.
        ToastUtil.show(getString(R.string.dev_is_offline));
    }

    @Override
    public void onDeviceIdIllegal(String deviceId) {
        hideLoading();
        ToastUtil.show(getString(R.string.get_info_error));
    }

    private void queryDeviceAlarmInfo(){
        // Only the user's own devices and shared ones with push permission are queried; an empty
        // list skips the call. Counts come back through onLoadUnreadAlarmMessage.
        List<String> deviceIDList = DeviceCache.getInstance().getMyDevicesAndShareHasPushPermissionDeviceIDs();
        if (!DataUtil.isEmpty(deviceIDList)){
            if (messagePresenter == null)
                messagePresenter = new MessagePresenterImpl(this);
            messagePresenter.loadDevMsgUnread(deviceIDList);
        }
    }

    private void queryDeviceCloudInfo(){
        // The lookup is subscribed on the IO scheduler and its result is delivered on the main
        // thread, where the map and adapter are updated.
        CloudHelper.getCloudInoByDevList(DeviceCache.getInstance().getDeviceCacheList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DeviceCloudInfo>>() {
                    @Override
                    public void call(List<DeviceCloudInfo> deviceCloudInfos) {
                        // An empty result leaves the map and badges as they were; errors are
                        // ignored the same way.
                        if (!DataUtil.isEmpty(deviceCloudInfos)){
                            for (int i = 0, len =deviceCloudInfos.size(); i < len; i++) {
                               boolean isEffective = deviceCloudInfos.get(i).getCloudState() == CloudDetailState.OPENED_NORMAL ||
                                        deviceCloudInfos.get(i).getCloudState() == CloudDetailState.NEAR_EXPIRE;
                                deviceHasCloudMap.put(deviceCloudInfos.get(i).getDeviceId(),isEffective);
                            }
                            cardAdapter.setDeviceHasCloudMap(deviceHasCloudMap);
                            cardAdapter.updateCloudView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onLoadSystemMessage(SystemMessage systemMessage) {

    }

    @Override
    public void onLoadAlarmMessage(String deviceId, WarningMessage warningMessage) {

    }

    @Override
    public void onHandleFailed(String deviceId, Throwable e) {
        showError(e);
    }

    @Override
    public void onLoadUnreadAlarmMessage(GetDevMsgAbstractResult getDevMsgAbstractResult) {
        if (getDevMsgAbstractResult != null){
            // The two result lists are parallel: the ID at index i pairs with the unread count at
            // index i, and a count of 0 means read. For IDs [A, B] and counts [0, 3], A is stored
            // true and B false.
            for(int i = 0, len = getDevMsgAbstractResult.getDeviceIdList().size();i < len;i++){
                deviceAlarmMsgHasReadMap.put(getDevMsgAbstractResult.getDeviceIdList().get(i), getDevMsgAbstractResult.getUnreadCountList().get(i) == 0);
            }
            cardAdapter.setDeviceAlarmMsg(deviceAlarmMsgHasReadMap);
            cardAdapter.notifyDataSetChanged();
        }
    }

    private void clickScanAdd(){
        // With a Wi-Fi IP the flow starts at SetAccessPwdOfAddDeviceActivity; without one it opens
        // DeviceCaptureActivity.
        String localIp = NetworkUtil.getWifiIp(mContext);
        if (localIp != null){
            Intent intent = new Intent(mContext,SetAccessPwdOfAddDeviceActivity.class);
            startActivity(intent);
        } else{
            Intent addDeviceIntent = new Intent(mContext, DeviceCaptureActivity.class);
            mContext.startActivity(addDeviceIntent);
        }
    }

    //更新设备的报警图标状态
    private class DeviceAlarmPushBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the screen is paused are dropped and not replayed, so
            // those badge changes are lost.
            if (isActivityPaused) {
                return;
            }

            if (intent.getAction().equals("JCO_ACTION_ALARM_MSG")){
                String msg_type = intent.getStringExtra("msg_type");
                // An alarm push marks the device unread only when msg_type matches and a device
                // list is loaded.
                if (!TextUtils.isEmpty(msg_type) && msg_type.equals("JCO_ACTION_ALARM_MSG_TYPE")){
                    if (!DataUtil.isEmpty(mDeviceList)){
                        PushMsg pushMsg = (PushMsg) intent.getSerializableExtra("push_msg");
                        refreshDeviceAlarmIcon(pushMsg.getDeviceId(),false);
                    }
                }
            } else if (intent.getAction().equals(REFRESH_DEVICE_ALARM_ICON)){
                String deviceID = intent.getStringExtra("device_id");
                if (!TextUtils.isEmpty(deviceID)){
                    // Only a device known to be unread is flipped to read; unknown IDs and
                    // already-read devices are left alone.
                    Boolean hasReadAlarm = deviceAlarmMsgHasReadMap.get(deviceID);
                    if (hasReadAlarm != null && !hasReadAlarm)
                        refreshDeviceAlarmIcon(deviceID,true);
                }
            }
        }
    }

    private class ForceRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the whole list from the server, which also reruns the alarm and cloud
            // lookups.
            if (FORCE_REFRESH_DEVICELIST_ACTION.equals(intent.getAction())) {
                loadData();
            }
        }
    }
}
