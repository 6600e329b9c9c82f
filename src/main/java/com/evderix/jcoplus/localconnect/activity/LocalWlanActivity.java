/*
 * Lets the user pick a Wi-Fi network for a locally connected device, send it the password, and
 * then wait for the phone's own network to change before going to a login page. The chain starts
 * in prepareData and runs through text commands on the shared LocalSessionUtils session. First it
 * queries the service config, then the device's Wi-Fi config, then its connection status when mode
 * is 1, and finally the scanned network list. Each command callback hands its result to mHandler
 * as a message, and the handler starts the next step, so the list and views are changed only on
 * the handler's thread. After a successful set, a 30-second countdown polls the phone's network
 * state and then calls toLogin.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.R;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.NetworkCheckDialog;
import com.evderix.jcoplus.ui.dialog.NetworkConnectErrorDialog;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocalWlanActivity extends BaseActivity {

    /**
     * Message codes for mHandler; each is a distinct step or result in the query, set and
     * countdown chain.
     */
    private final static int MSG_CONN_ERROR = 0x00;
    private final static int MSG_SET_WIFI_SUCC = 0x01;
    private final static int MSG_SET_WIFI_ERROR = 0x02;
    private final static int MSG_QUERY_WIFI_LIST_SUCC = 0x03;
    private final static int MSG_QUERY_WIFI_LIST = 0x04;
    private final static int MSG_QUERY_WIFI_STATUS = 0x05;
    private final static int MSG_REFRESH_CONN_TIME = 0x06;
    private final static int MSG_GET_WIFI_INFO = 0x07;

    @BindView(com.qkview.app.R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(com.qkview.app.R.id.setting_wlan_lv)
    ListView listView;
    @BindView(com.qkview.app.R.id.setting_wlan_swl)
    SwipeRefreshLayout refreshSwl;

    /**
     * One String[] per network from the device's list command: [0] SSID, [1] signal number, and
     * later fields used by setWifiInfo as auth type and encrypt type; the adapter reads this list
     * directly.
     */
    private List<String[]> mDeviceWifiList;
    private DevWifiAdapter mAdapter;
    /**
     * True only when the service query reported status 1, enable 1 and a non-empty id; it picks
     * the service icon and the dialog shown on tapping the connected network.
     */
    private boolean mDanaServiceSucc;
    /**
     * Set by requestWifiConnectStats when the device reports status 5 with an IP address; cleared
     * at the start of each getWifiInfo.
     */
    private boolean mWifiConnSucc;
    /**
     * SSID the device is configured for, taken from the Wi-Fi config only when mode is 1;
     * otherwise null, so no row is marked.
     */
    private String mSsid;

    /**
     * When true, this activity opens the session itself in createSession and closes it again in
     * closePage.
     */
    private boolean needClose;
    /**
     * Chooses the toLogin path: true restarts at LoginActivity, false returns to
     * LocalMainActivity.
     */
    private boolean fromRemote;
    /**
     * Last parsed Wi-Fi config; setWifiInfo reuses its ip, mask, gw and dhcp values, so
     * getWifiInfo must have succeeded first.
     */
    private Map<String, String> networkInfoMap;

    /**
     * Mode value from the Wi-Fi config; 1 leads to a status query before listing networks, any
     * other value (0 if missing) skips it.
     */
    private int mode;

    /**
     * Seconds left in the countdown; reset to 30 in startTimer and lowered by one per tick.
     */
    private int mCurrTime = 30;
    private Timer timeTimer;
    private String wifiSSID;

    private NetworkCheckDialog networkCheckDialog;
    private NetworkConnectErrorDialog networConnectErrorDialog;

    /**
     * Order matters: initData reads intent flags that prepareData uses, and initViews must bind
     * the list before prepareData sets its adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.qkview.app.R.layout.activity_network_setting_wlan);
        ButterKnife.bind(this);
        initData();
        initViews();
        prepareData();

    }


    /**
     * Reads the phone's SSID only when a Wi-Fi IP is present, and finishes the page if either the
     * intent or the SSID is missing.
     */
    private void initData() {
        if (getIntent() == null) {
            finish();
        }

        wifiSSID = NetworkUtil.getWifiIp(mContext) == null ? null : NetworkUtil.getWifiSSID(mContext);
        if (wifiSSID == null) {
            finish();
        }

        // Both flags default to false when the extras are absent.
        needClose = getIntent().getBooleanExtra("needClose", false);
        fromRemote = getIntent().getBooleanExtra("from_remote", false);
    }


    /**
     * Cancels the timer and removes queued tick messages so refreshConnectTime cannot open dialogs
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        stopTimer();
        mHandler.removeMessages(MSG_REFRESH_CONN_TIME);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {


        closePage();
    }

    /**
     * Shared by the back key and the title's left button, so both close the session the same way
     * when needClose is set.
     */
    private void closePage() {
        if (needClose) {
            LocalSessionUtils.getInstance().closeSession();
        }
        ActivityStackUtil.remove(this);
    }


    /**
     * Wires the title, row taps, swipe refresh and its colours; it loads no data, which
     * prepareData does.
     */
    private void initViews() {
        tlTitle.setTitle(com.qkview.app.R.string.remote_access_set);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Taps are ignored while a refresh runs, since the list may be cleared and
                // refilled during it.
                if (!refreshSwl.isRefreshing()) {
                    String[] info = mDeviceWifiList.get(position);
                    // Tapping the configured and connected network only reports the service state;
                    // any other row asks for a password to switch to it.
                    if (info != null && info[0].equals(mSsid) && mWifiConnSucc) {
                        if (mDanaServiceSucc) {
                            showConnSuccTipDialog();
                        } else {
                            showConnErrorTipDialog();
                        }
                    } else {
                        showWifiDialog(position);
                    }
                }
            }
        });

        // Swipe refresh is enabled only while the first row is visible, so scrolling up inside the
        // list does not trigger a reload.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    refreshSwl.setEnabled(true);
                } else {
                    refreshSwl.setEnabled(false);
                }
            }
        });

        refreshSwl.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_green_light));
        // A pull restarts from getWifiInfo rather than queryDeviceInfo, so the service flag keeps
        // its earlier value.
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSwl.setRefreshing(true);
                getWifiInfo();
            }
        });

    }

    /**
     * Restarts the countdown from 30, opens a fresh check dialog, and schedules a tick every
     * second after a one-second delay.
     */
    private void startTimer() {
        if (timeTimer != null) {
            stopTimer();
        }

        if (timeTimer == null) {
            mCurrTime = 30;
            networkCheckDialog = NetworkCheckDialog.create(mContext);
            networkCheckDialog.setTime(mCurrTime);
            networkCheckDialog.show();
            timeTimer = new Timer();
            // The TimerTask runs on the timer's own thread, so it only posts a message and leaves
            // the dialog work to mHandler.
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    mHandler.sendEmptyMessage(MSG_REFRESH_CONN_TIME);
                }
            }, 1000, 1000);
        }
    }

    /**
     * Safe to call repeatedly; after cancel the field is nulled so startTimer can create a new
     * timer.
     */
    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * One countdown tick. At 30 the first tick shows 29, and the 30th tick reaches 0 and ends the
     * wait with an error dialog.
     */
    private void refreshConnectTime() {
        mCurrTime--;
        if (networkCheckDialog != null && networkCheckDialog.isShowing()) {
            networkCheckDialog.setTime(mCurrTime);
        }

        // On timeout the check dialog and loading are cleared, and the error dialog's button calls
        // networkDetection to start another 30-second wait.
        if (mCurrTime <= 0) {
            stopTimer();
            if (networkCheckDialog != null) {
                networkCheckDialog.dismiss();
                networkCheckDialog = null;
            }
            cancelLoading();
            networConnectErrorDialog = NetworkConnectErrorDialog.create(mContext);
            networConnectErrorDialog.setOnDialogCallback(new NetworkConnectErrorDialog.OnDialogCallback() {

                @Override
                public void onClick(NetworkConnectErrorDialog dialog) {
                    dialog.dismiss();
                    networConnectErrorDialog = null;
                    networkDetection();
                }
            });
            networConnectErrorDialog.show();

        } else {
            // On ticks before the timeout, the phone's network state is checked and the wait ends
            // early when the condition below holds.
            NetworkStatus status = NetworkUtil.getNetState(mContext);
            LogUtils.e("getWifiIp:" + NetworkUtil.getWifiSSID(mContext));
            // Mobile data, or Wi-Fi with no Wi-Fi IP, stops the countdown and shows loading, then
            // toLogin runs after 4000 ms.
            if (status == NetworkStatus.G_2_3_4 || (status == NetworkStatus.WIFI && NetworkUtil.getWifiIp(mContext) == null)) {//未联网
                stopTimer();
                if (networkCheckDialog != null) {
                    networkCheckDialog.dismiss();
                    networkCheckDialog = null;
                }
                loading();
                toLogin(4000);

            }
        }
    }

    /**
     * Entry point for the post-set wait and for the retry button; it only restarts the timer.
     */
    private void networkDetection() {
        startTimer();

    }


    /**
     * Runs after the given delay on mHandler, moves the stored device id into the application and
     * marks its type as "6", then leaves by one of two paths.
     */
    private void toLogin(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                // The key is read and then removed, so a second run would see the empty default.
                String danaleId = (String) SharedPreferencesUtil.getSharedPreferences("danale_device_id", "");
                SharedPreferencesUtil.removeKey("danale_device_id");
                LogUtils.e("大拿设备ID：" + danaleId);
                JcoApplication.get().setRemoteDeviceId(danaleId);
                SharedPreferencesUtil.setJcoDeviceType(danaleId, "6");

                // Remote callers go back to a fresh LoginActivity and clear the whole stack;
                // otherwise a logout broadcast is sent and LocalMainActivity is opened on top of
                // the remaining stack.
                if (fromRemote) { //从远程跳转过来的
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    ActivityStackUtil.clearAll();
                } else { //直连跳转过来的
                    Intent i = new Intent("LOGOUT_TO_LOGIN_PAGE");
                    sendBroadcast(i);
                    Intent intent = new Intent(LocalWlanActivity.this, LocalMainActivity.class);
                    startActivity(intent);
                    ActivityStackUtil.remove(LocalWlanActivity.this);
                }
            }
        }, delayMillis);
    }

    /**
     * Confirm dialog for a network that is already connected with a working service; OK goes to
     * toLogin after only 100 ms.
     */
    private void showConnSuccTipDialog() {
        String title = getResources().getString(com.qkview.app.R.string.ap_device_connect_service_succ);
        SureDialog dialog = SureDialog.create(mContext, title).setOnDialogCallback(new SureDialog.OnDialogCallback() {

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                toLogin(100);
            }

            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Tip with a single OK button, shown when the device is on the chosen network but the service
     * flag is false.
     */
    private void showConnErrorTipDialog() {
        String tip = getResources().getString(com.qkview.app.R.string.ap_device_connect_service_error);
        String title = getResources().getString(com.qkview.app.R.string.tip);
        TipDialog dialog = TipDialog.create(mContext, title, tip).setOnDialogCallback(new TipDialog.OnDialogCallback() {

            @Override
            public void onOk(TipDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks for the password of the tapped row's SSID; the position is captured so setWifiInfo
     * reads the same row.
     */
    private void showWifiDialog(final int position) {
        PasswordDialog.createSSID(this, mDeviceWifiList.get(position)[0])
                .setOnDialogCallback(new PasswordDialog.OnDialogCallback() {

                    @Override
                    public void onOk(final PasswordDialog dialog, String password) {
                        dialog.dismiss();
                        setWifiInfo(password, position);
                    }

                    @Override
                    public void onCancel(PasswordDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * First query in the chain. It needs both the connected flag and a session, and its success
     * path stores the device id for toLogin before moving on to getWifiInfo.
     */
    private void queryDeviceInfo() {
        loading();
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("danalecfg -act list", new IJcpCallback() {

                @Override
                public void onResult(int opID, int result, String body) {
                    LogUtils.d(body == null ? "null" : body);
                    // A reply counts as valid only if it contains both the success marker and the
                    // id key; the rest after the marker is split into key=value pairs by ";".
                    if (body != null && body.indexOf("[Success]") >= 0 && body.indexOf("danale_id") >= 0) {
                        String content = body.substring("[Success]".length());
                        Map<String, String> map = StringUtil.strToMap(content, ";");
                        SharedPreferencesUtil.setSharedPreferences("danale_device_id", map.get("danale_id"));

                        // Missing or non-numeric values become 0, which leaves the service flag
                        // false.
                        final int mDanaStatus = DataUtil.convertToInt(map.get("status"), 0);
                        final int mDanaEnable = DataUtil.convertToInt(map.get("enable"), 0);
                        if (mDanaStatus == 1 && !TextUtils.isEmpty(map.get("danale_id")) && mDanaEnable == 1) {
                            mDanaServiceSucc = true;
                        } else {
                            mDanaServiceSucc = false;
                        }
                        mHandler.sendEmptyMessage(MSG_GET_WIFI_INFO);
                    } else {
                        mHandler.sendEmptyMessage(MSG_CONN_ERROR);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(MSG_CONN_ERROR);
        }
    }


    /**
     * Clears the configured SSID, the connection flag and the shown rows first, so old check marks
     * do not remain while the new results load.
     */
    private void getWifiInfo() {
        mWifiConnSucc = false;
        mSsid = null;
        if (!DataUtil.isEmpty(mDeviceWifiList)) {
            mDeviceWifiList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // This path checks only the connected flag before calling getSession.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("wificfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int opID, int result, String body) {
                    LogUtils.d(body == null ? "null" : body);
                    if (body != null && body.indexOf("[Success]") >= 0) {
                        String content = body.substring("[Success]".length());
                        Map<String, String> map = StringUtil.strToMap(content, ";");
                        networkInfoMap = map;
                        // For mode 1, the SSID is kept so requestWifiConnectStats and the adapter
                        // can match it against listed networks.
                        mode = DataUtil.convertToInt(map.get("mode"), 0);
                        if (mode == 1) {    //已连接无线，去获取当前连接的wifi
                            mSsid = map.get("ssid");
                            mHandler.sendEmptyMessage(MSG_QUERY_WIFI_STATUS);
                        } else { //未连接无线，去获取所有的wifi
                            mHandler.sendEmptyMessage(MSG_QUERY_WIFI_LIST);
                        }


                    } else {
                        mHandler.sendEmptyMessage(MSG_CONN_ERROR);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(MSG_CONN_ERROR);
        }
    }

    /**
     * Asks the device for its link status and always moves on to the list query after a success
     * reply, whatever the status.
     */
    private void requestWifiConnectStats() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("wifilist -act status", new com.evderix.jcoplus.localconnect.interfaces.IJcpCallback() {

                @Override
                public void onResult(int opID, int result, String body) {
                    LogUtils.e(body == null ? "null" : body);
                    if (body != null && body.indexOf("[Success]") >= 0) {
                        String content = body.substring("[Success]".length());
                        Map<String, String> map = StringUtil.strToMap(content, ";");
                        int status = DataUtil.convertToInt(map.get("status"), 0);
                        final String ip = map.get("ip_address");
                        // Only status 5 with a non-empty ip_address counts as connected; for
                        // example status 5 with no IP leaves the flag false.
                        if (status == 5 && !TextUtils.isEmpty(ip)) {
                            mWifiConnSucc = true;
                        } else {
                            mWifiConnSucc = false;
                        }
                        mHandler.sendEmptyMessage(MSG_QUERY_WIFI_LIST);
                    } else {
                        mHandler.sendEmptyMessage(MSG_CONN_ERROR);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(MSG_CONN_ERROR);
        }
    }


    /**
     * Builds one set command from the tapped row, the typed password and the network fields kept
     * from the last Wi-Fi config query.
     */
    private void setWifiInfo(String pwd, int position) {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            String[] arr = mDeviceWifiList.get(position);
            // SSID and password pass through quoteArg because they sit inside double quotes in the
            // command; auth and encrypt types come from row fields 2 and 3, with 0 when not
            // numeric.
            String cmd = String.format(Locale.US, "wificfg -act set -mode 1 -ssid \"%s\"  -weppasswd \"%s\"  -wepauthtype %d -encrypttype %d -ip %s -mask %s -gw %s -dhcp %d", quoteArg(arr[0]), quoteArg(pwd), DataUtil.convertToInt(arr[2], 0), DataUtil.convertToInt(arr[3], 0), networkInfoMap.get("ip"), networkInfoMap.get("mask"), networkInfoMap.get("gw"), Integer.parseInt(networkInfoMap.get("dhcp")));
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int opID, int result, String body) {
                    LogUtils.d(body == null ? "null" : body);
                    if (body != null && body.indexOf("[Success]") >= 0) {
                        mHandler.sendEmptyMessage(MSG_SET_WIFI_SUCC);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SET_WIFI_ERROR);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(MSG_SET_WIFI_ERROR);
        }
    }


    /**
     * Puts a backslash before \, ", $ and `, so the text stays one quoted argument. For example
     * a"b$ becomes a\"b\$, and null becomes an empty string.
     */
    private static String quoteArg(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '"' || c == '$' || c == '`') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, and
     * every step of the chain runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_WIFI_INFO:
                    getWifiInfo();
                    break;
                case MSG_QUERY_WIFI_LIST:  //开始获取所有连接的wifi
                    requestWifiList();
                    break;
                // End of a successful load: loading and refresh spinners are cleared, and a toast
                // about no networks is shown only when the list is empty and the page is not
                // paused.
                case MSG_QUERY_WIFI_LIST_SUCC:
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (DataUtil.isEmpty(mDeviceWifiList) && !isActivityPaused) {
                        ToastUtil.show(com.qkview.app.R.string.no_wifi_data);
                    }
                    break;
                case MSG_SET_WIFI_ERROR:
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    ToastUtil.show(com.qkview.app.R.string.set_fail);
                    break;
                case MSG_QUERY_WIFI_STATUS:
                    requestWifiConnectStats();
                    break;
                // After a successful set the session is closed before the countdown starts, so no
                // command runs on it during the wait.
                case MSG_SET_WIFI_SUCC:
                    LocalSessionUtils.getInstance().closeSession();
                    networkDetection();
                    break;
                case MSG_REFRESH_CONN_TIME:
                    refreshConnectTime();
                    break;
                // Shared failure path for every query: clears both spinners and shows a generic
                // error toast.
                case MSG_CONN_ERROR:
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    ToastUtil.show(R.string.platform_error_code_0);
                    break;
            }
        }
    };


    /**
     * Renders mDeviceWifiList rows; it reads mSsid and both flags on each bind, so
     * notifyDataSetChanged is enough after they change.
     */
    private class DevWifiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDeviceWifiList != null ? mDeviceWifiList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDeviceWifiList != null ? mDeviceWifiList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles row views through a ViewHolder kept in the view tag, so each find call runs
         * only once per inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(com.qkview.app.R.layout.item_device_wifi, null);
                holder.mWifiNameTv = (TextView) convertView.findViewById(com.qkview.app.R.id.wifi_name);
                holder.mWifiCheckedImg = (ImageView) convertView.findViewById(com.qkview.app.R.id.wifi_checked_img);
                holder.mWifiSignalStrength = (ImageView) convertView.findViewById(com.qkview.app.R.id.wifi_signal_strength);
                holder.mServiceCheckImg = (ImageView) convertView.findViewById(com.qkview.app.R.id.service_checked_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String[] wifiInfo = mDeviceWifiList.get(position);
            String wifiNameStr = wifiInfo[0];
            // Only the row whose SSID equals mSsid shows the Wi-Fi mark, and its service mark
            // appears only when the connection succeeded.
            if (mSsid != null && mSsid.equals(wifiNameStr)) {
                holder.mWifiCheckedImg.setVisibility(View.VISIBLE);
                holder.mWifiCheckedImg.setImageResource(mWifiConnSucc ? com.qkview.app.R.drawable.wifi_ok : com.qkview.app.R.drawable.wifi_error);
                if (mWifiConnSucc) {
                    holder.mServiceCheckImg.setVisibility(View.VISIBLE);
                    holder.mServiceCheckImg.setImageResource(mDanaServiceSucc ? com.qkview.app.R.drawable.service_ok : com.qkview.app.R.drawable.service_error);
                } else {
                    holder.mServiceCheckImg.setVisibility(View.GONE);
                }
            } else {
                holder.mWifiCheckedImg.setVisibility(View.GONE);
                holder.mServiceCheckImg.setVisibility(View.GONE);
            }


            holder.mWifiNameTv.setText(TextUtils.isEmpty(wifiNameStr) ? "unknown" : wifiNameStr);
            // A non-numeric signal stays 0. Values of 85 or more show three bars, 50 to 84 show
            // two, and anything lower shows one; for example 72 shows two.
            int signalStrength = 0;
            try {
                signalStrength = Integer.parseInt(wifiInfo[1]);
            } catch (Exception ex) {
            }
            if (signalStrength >= 85) {
                holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_3);
            } else if (signalStrength >= 50) {
                holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_2);
            } else {
                holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_1);
            }

            return convertView;
        }
    }

    /**
     * Holds the four child views of one row.
     */
    private final class ViewHolder {
        TextView mWifiNameTv;
        ImageView mWifiCheckedImg;
        ImageView mWifiSignalStrength;
        ImageView mServiceCheckImg;
    }


    /**
     * The adapter is set before any data arrives, and getCount returns 0 while the list is still
     * null.
     */
    private void prepareData() {
        mAdapter = new DevWifiAdapter();
        listView.setAdapter(mAdapter);
        if (needClose) {
            createSession();
        } else {
            queryDeviceInfo();
        }
    }

    /**
     * Loads the session and checks the connected flag right after, moving on only if it is set.
     */
    private void createSession() {
        loading();
        LocalSessionUtils.getInstance().loadSession();
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            queryDeviceInfo();
        } else {
            mHandler.sendEmptyMessage(MSG_CONN_ERROR);
        }
    }


    /**
     * Final query in the chain. It empties the current list, parses the reply in the callback, and
     * posts the replacement rows back to mHandler.
     */
    private void requestWifiList() {
        if (mDeviceWifiList == null) {
            mDeviceWifiList = new ArrayList<String[]>();
        } else {
            mDeviceWifiList.clear();
        }

        loading();
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("wifilist -act list", new com.evderix.jcoplus.localconnect.interfaces.IJcpCallback() {


                @Override
                public void onResult(int opID, int result, String body) {
                    LogUtils.e(body == null ? "null" : body);
                    // The text after the success marker holds ";"-separated entries, each with
                    // "="-separated fields.
                    if (body != null && body.indexOf("[Success]") >= 0) {
                        body = body.substring("[Success]".length());
                        String[] arr = body.split(";");
                        final List<String[]> rows = new ArrayList<String[]>();
                        int len = arr.length;
                        if (len > 0) {
                            String[] mSelectedObj = null;
                            for (int i = 0; i < len; i++) {
                                if (!TextUtils.isEmpty(arr[i])) {
                                    String[] subArr = arr[i].split("=");
                                    // An entry is kept only if it has at least three fields and a
                                    // non-empty SSID, and checkWifiMatch returns false for that
                                    // SSID.
                                    if (subArr.length > 2 && !TextUtils.isEmpty(subArr[0]) && !NetworkUtil.checkWifiMatch(subArr[0])) {
                                        if (i > 0) {//获取到连上的SSID
                                            if (mSsid != null && mSsid.equals(subArr[0])) {
                                                mSelectedObj = subArr;
                                            }
                                        }
                                        rows.add(subArr);
                                    }
                                }
                            }
                            // move the connected network to the top of the list
                            if (mSelectedObj != null) {
                                // Moving the matched row to index 0 keeps the configured network
                                // at the top of the list.
                                rows.remove(mSelectedObj);
                                rows.add(0, mSelectedObj);
                            }
                        }
                        // The swap into mDeviceWifiList is posted so it happens on the handler
                        // thread just before the adapter is refreshed.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDeviceWifiList.clear();
                                mDeviceWifiList.addAll(rows);
                                mHandler.sendEmptyMessage(MSG_QUERY_WIFI_LIST_SUCC);
                            }
                        });
                    } else {
                        mHandler.sendEmptyMessage(MSG_CONN_ERROR);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(MSG_CONN_ERROR);
        }

    }
}
