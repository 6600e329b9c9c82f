/*
 * Lists nearby device access points found in Wi-Fi scans, lets the user pick one, and joins the
 * phone to it before opening ApDeviceConnectActivity with the home network SSID and password taken
 * from the launching intent. Scan results reach WifiReceiver, which calls scanWifiList, which
 * posts message 0 to the main-thread handler to filter and show them. Connecting is a chain of
 * handler messages: 4 turns Wi-Fi off, 1 turns it on 500 ms later, and 2 adds the network 1000 ms
 * after that and starts a one-second timer. Each timer tick (message 5) checks the connection and
 * retries, until the countdown runs out or message 7 moves on. isConnecting is set by startTimer
 * and cleared by stopTimer and clickRefresh; while set, it keeps scans and permission prompts from
 * disturbing a connection in progress.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.WifiSelectAdapter;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PermissionDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.WifiSearchNullDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.PermissionUtil;
import com.evderix.jcoplus.util.PhoneSystemUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.WifiSupport;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApLinkWifiActivity extends BaseActivity {

    /**
     * Used in queryWifiConnectInfo: each tick that finds the phone not yet on the chosen SSID with
     * a usable IP calls reConnWifi, until mReConnectNum reaches 4; after that, later ticks only
     * count down.
     */
    private static final int MAX_RECONN_NUM = 4; //最大重连次数

    /**
     * Matched in onRequestPermissionsResult. Only coarse location is requested, because scan
     * results are read only while mHasLocationPermission is true.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private final static String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Countdown in one-second timer ticks. startTimer resets mCurrRefreshTime to 30, and case 5
     * gives up once it drops below zero, which is on the 31st tick, about 31 seconds after the
     * first connect attempt.
     */
    private static final int REFRESH_TIME = 30; // 刷新时间

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_wifi_search_null)
    TextView tvWifiSearchNull;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * Parallel lists: mScanList.get(i) is the scan result behind mWifiList.get(i), the SSID shown
     * in row i, so the adapter's selected index indexes both.
     */
    private List<ScanResult> mScanList;
    private List<String> mWifiList;
    private WifiSelectAdapter mSelectAdapter;
    private WifiReceiver wifiReceiver = null;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Chosen in linkWifiNetwork and read by wifiConnect, reConnWifi and queryWifiConnectInfo.
     * cleanWifiList sets it to null, which makes all three do nothing.
     */
    private ScanResult mScanResult;
    private SureDialog mDialog;
    /**
     * Set by clickRefresh so that the next scanWifiList hides the loading shown for that refresh;
     * scans from other sources leave the loading state alone.
     */
    private boolean queryClick;
    /**
     * True from startTimer until stopTimer or clickRefresh. While it is set, scan results are
     * ignored, onResume skips the permission check, and Wi-Fi state broadcasts show the loading
     * dialog.
     */
    private boolean isConnecting;
    /**
     * Reset to 0 by clickOK; wifiConnect starts the timer only while it is still 0.
     */
    private int mReConnectNum; // 当前重试次数
    private int mCurrRefreshTime = REFRESH_TIME; //当前刷新时间
    private Timer timeTimer;
    private TimerTask timerTask;
    private boolean mHasLocationPermission; //是否有定位权限
    /**
     * Set on a denial so that the next checkAndTipPermission sends the user to settings instead of
     * asking again.
     */
    private boolean mDeniedLocationPermission; //定位权限是否已被拒绝

    /**
     * Bound to the looper of the thread building the activity, so timer ticks sent from the Timer
     * thread and the delayed connect steps all run on the thread that owns the views.
     */
    private Handler mHandler = new Handler(Looper.myLooper()){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    wifiEnable();
                    break;
                case 2:
                    wifiConnect();
                    break;
                case 4:
                    wifiDisable();
                    break;
                case 5: { //刷新倒计时
                    // Each tick counts down and checks whether the phone has joined the chosen
                    // access point. Below zero the attempt ends with a toast, and stopTimer also
                    // clears isConnecting.
                    mCurrRefreshTime--;
                    if (mCurrRefreshTime < 0) {
                        cancelLoading();
                        stopTimer();
                        ToastUtil.show(R.string.connect_device_wifi_error_and_tip);
                    } else {
                        queryWifiConnectInfo();
                    }
                    break;
                }
                case 7: {
                    gotoNextPage();
                    break;
                }
                // Sent by clickRefresh before the scan starts, so the old list and selection are
                // emptied while new results are awaited.
                case 8:
                    loading();
                    cleanWifiList();
                    break;
                case 0: {
                    // Carries the raw list from scanWifiList. When it is null or empty, the
                    // filtered lists from the previous scan are not cleared and are shown again
                    // below.
                    List<ScanResult> scanList = (msg.obj == null) ? null : (List<ScanResult>) msg.obj;
                    if (!DataUtil.isEmpty(scanList)) {
                        if (mWifiList != null) {
                            mWifiList.clear();
                        } else {
                            mWifiList = new ArrayList<>();
                        }
                        if (mScanList != null) {
                            mScanList.clear();
                        } else {
                            mScanList = new ArrayList<>();
                        }
                        for (ScanResult sr : scanList) {
                            LogUtils.e(sr.SSID + ";" + scanList.size());
                            // Keeps only SSIDs that start with the fixed prefix and are exactly 12
                            // characters long; a 13-character SSID with the same prefix is
                            // dropped.
                            if (!TextUtils.isEmpty(sr.SSID) && sr.SSID.startsWith("HSIPC") && sr.SSID.length() == 12) {
                                mWifiList.add(sr.SSID);
                                mScanList.add(sr);
                            }
                        }
                    }
                    // After a non-empty result the selection always resets to row 0 and OK is
                    // enabled. With no matches the selection becomes -1 and OK is disabled.
                    if (!DataUtil.isEmpty(mWifiList)) {
                        if (mSelectAdapter == null) {
                            // The adapter is created once and holds the same mWifiList instance,
                            // so later scans only need notifyDataSetChanged.
                            mSelectAdapter = new WifiSelectAdapter(mContext, mWifiList);
                            mSelectAdapter.setSelectItem(0);
                            listView.setAdapter(mSelectAdapter);
                        } else {
                            mSelectAdapter.setSelectItem(0);
                            mSelectAdapter.notifyDataSetChanged();
                        }
                        updateWifiCount(mWifiList.size());
                        btnOK.setEnabled(true);
                    } else {
                        if (mSelectAdapter != null) {
                            mSelectAdapter.setSelectItem(-1);
                            mSelectAdapter.notifyDataSetChanged();
                        }
                        btnOK.setEnabled(false);
                        updateWifiCount(0);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_link_wifi);
        ButterKnife.bind(this);
        initViews();
        // The receiver stays registered for the activity's whole lifetime and is unregistered in
        // onDestroy.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped and every queued message removed first, so pending connect steps or
        // ticks cannot run after destruction.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiverSafe(wifiReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //未在连接设备wifi时检查权限
        if (!isConnecting) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAndTipPermission();
                }
            }, 200);
        }
    }

    /**
     * Order of checks: if Wi-Fi is off, it prompts to open it. Otherwise, only when no list has
     * been built yet (mWifiList null) does it go on to location permission, then location services
     * on O and later, and finally a refresh. Once a list exists, coming back to the screen does
     * not rescan on its own.
     */
    private void checkAndTipPermission() {
        queryPermission();
        if (!WifiSupport.isOpenWifi(mContext)) {  //wifi为关闭状态时
            createWifiDialog();
        } else {
            // Wi-Fi is on now, so an open-Wi-Fi dialog left over from an earlier check is
            // dismissed.
            if (!isActivityPaused && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (mWifiList == null) {
                if (mHasLocationPermission) {
                    // On O and later, PermissionUtil.hasGPSPermission must also pass before
                    // scanning; otherwise a dialog points to the location settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!PermissionUtil.hasGPSPermission(this)) {  //手机未打开gps提示
                            showGPSPermissionDialog();
                        } else {
                            clickRefresh(null);
                        }
                    } else {
                        clickRefresh(null);
                    }
                } else {
                    // onRequestPermissionsResult sets this flag on a denial. It is cleared here, so
                    // the settings dialog is shown once per denial found.
                    if (mDeniedLocationPermission) {
                        mDeniedLocationPermission = false;
                        showLocationPermissionDialog();
                    } else {
                        requestPermission();
                    }
                }
            }
        }
    }

    private void showLocationPermissionDialog() {
        // Cancel leaves the screen. OK opens the app's permission settings, and the next onResume
        // runs the check again.
        PermissionDialog.create(mContext, mContext.getString(R.string.location_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();
                        ActivityStackUtil.remove(ApLinkWifiActivity.this);
                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();
                        PhoneSystemUtil.gotoAppPermissionSetting(mContext);
                    }
                }).show();
    }

    private void showGPSPermissionDialog() {
        // Same shape as the location-permission dialog, but OK opens the system location source
        // settings.
        PermissionDialog.create(mContext, mContext.getString(R.string.gps_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();
                        ActivityStackUtil.remove(ApLinkWifiActivity.this);
                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                }).show();
    }

    private void createWifiDialog() {
        if (!isActivityPaused) {
            // The dialog is built once and reused. onOk checks Wi-Fi again so the settings screen
            // opens only if Wi-Fi is still off.
            if (mDialog == null) {
                mDialog = SureDialog.create(mContext,
                        mContext.getString(R.string.open_wifi),
                        mContext.getString(R.string.ok));
                mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        if (!WifiSupport.isOpenWifi(mContext)) {
                            switchNetwork();
                        }
                    }

                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
            mDialog.show();
        }
    }

    private void switchNetwork() {
        // Failures to start the settings screen are swallowed, so the dialog button never throws.
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                try {
                    intent.setClassName("android.settings.SETTINGS", "com.android.settings.WirelessSettings");
                } catch (Exception e) {
                    return;
                }
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void initViews() {
        // Both extras are passed unchanged to ApDeviceConnectActivity. If either is missing, the
        // activity removes itself and skips all view setup.
        wifiSsid = getIntent().getStringExtra("wifi_ssid");
        wifiPassword = getIntent().getStringExtra("wifi_pwd");
        if (StringUtil.isEmpty(wifiSsid) || StringUtil.isEmpty(wifiPassword)) {
            ActivityStackUtil.remove(this);
            return;
        }
        tlTitle.setTitle(R.string.wifi_ap_connection);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(ApLinkWifiActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.refresh);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRefresh(null);
            }
        });
        // Tapping a row only moves the adapter's highlight; clickOK reads the index back from the
        // adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectAdapter.setSelectItem(position);
                mSelectAdapter.notifyDataSetChanged();
                btnOK.setEnabled(true);
            }
        });
        btnOK.setEnabled(false);
        String tip = "<u>" + getString(R.string.wifi_search_null) + "</u>";
        tvWifiSearchNull.setText(Html.fromHtml(tip));
    }

    /**
     * 判断权限
     */
    private void queryPermission() {
        // Below Marshmallow, permissions are granted at install, so there is no runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mHasLocationPermission = true;
        } else {
            mHasLocationPermission = checkPermission();
        }
    }

    public void clickOK(View v) {
        mReConnectNum = 0;
        int currIndex = -1;
        // An index counts only when it lies within mWifiList; otherwise a toast asks for a
        // selection.
        if (mSelectAdapter != null && mSelectAdapter.getSelectIndex() >= 0 && !DataUtil.isEmpty(mWifiList)
                && mSelectAdapter.getSelectIndex() < mWifiList.size()) {
            currIndex = mSelectAdapter.getSelectIndex();
        }
        if (currIndex < 0) {
            ToastUtil.show(R.string.select_wifi);
        } else {
            //当前wifi已经登录设备，直接跳入下一页
            String deviceIp = NetworkUtil.getWifiIp(mContext);
            String ssid = NetworkUtil.getWifiSSID(mContext);
            boolean ssidChange = false;
            // ssidChange stays false when either SSID is null, so a phone with a Wi-Fi IP and an
            // unknown current SSID is treated as already on the device's network.
            if (currIndex >= 0 && !DataUtil.isEmpty(mScanList)) {
                ScanResult scanResult = mScanList.get(currIndex);
                LogUtils.e("wifiSsid:" + ssid + ";scanResult:" + scanResult.SSID);
                if (scanResult.SSID != null && ssid != null && !scanResult.SSID.equals(ssid)) {
                    ssidChange = true;
                }
            }
            // Already joined to the chosen access point: go straight to the next screen without
            // reconnecting. Otherwise the off, on, add chain starts.
            if (!TextUtils.isEmpty(deviceIp) && !ssidChange) {
                Intent intent = new Intent(mContext, ApDeviceConnectActivity.class);
                intent.putExtra("wifi_ssid", wifiSsid);
                intent.putExtra("wifi_pwd", wifiPassword);
                startActivity(intent);
            } else {
                loading(false);
                linkWifiNetwork(currIndex);
            }
        }
    }

    /**
     * Clears the connecting state, empties the list through message 8, and asks the system to
     * scan. Results come back as SCAN_RESULTS_AVAILABLE_ACTION to WifiReceiver.
     */
    public void clickRefresh(View v) {
        queryClick = true;
        isConnecting = false;
        loading();
        mHandler.sendEmptyMessage(8);
        WifiSupport.startScan(mContext);
    }

    /**
     * 搜索
     */
    private void scanWifiList() {
        // Does nothing during a connection, so the visible list and mScanResult stay fixed while
        // the phone hops networks.
        if (isConnecting) {
            return;
        }
        if (!WifiSupport.isOpenWifi(mContext)) { //wifi未打开时，打开wifi
            WifiSupport.openWifi(mContext);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Results are read from WifiSupport rather than from the broadcast and handed to the
        // handler as message 0, where filtering and view updates happen.
        List<ScanResult> scanList = WifiSupport.getWifiScanResult(mContext);
        Message message = Message.obtain();
        message.what = 0;
        message.obj = scanList;
        mHandler.sendMessage(message);
        // Only a refresh started by clickRefresh hides its loading dialog, 500 ms later, after the
        // list message is queued.
        if (queryClick) {
            queryClick = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelLoading();
                }
            }, 500);
        }
    }

    /**
     * 连接wifi
     *
     * @param index 选中的wifi下标
     */
    private void linkWifiNetwork(int index) {
        // Stores the chosen scan result, then starts the chain 4, 1, 2. The network is added about
        // 1.5 seconds later.
        if (index >= 0 && !DataUtil.isEmpty(mScanList)) {
            mScanResult = mScanList.get(index);
        }
        mHandler.sendEmptyMessage(4);
    }

    private void wifiDisable() {
        WifiSupport.closeWifi(mContext);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void wifiEnable() {
        WifiSupport.openWifi(mContext);
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    private void wifiConnect() {
        if (mScanResult != null) {
            // Reuses a saved configuration when one exists with a valid network id. Otherwise it
            // builds one from the SSID, the fixed password literal and the cipher derived from the
            // scan's capabilities string.
            WifiConfiguration configuration = WifiSupport.isExist(mScanResult.SSID, mContext);
            if (configuration != null && configuration.networkId >= 0) {
                WifiSupport.addNetWork(configuration, mContext);
            } else {
                configuration = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
                WifiSupport.addNetWork(configuration, mContext);
            }
            // The timer starts only on the first attempt; retries from queryWifiConnectInfo go
            // through reConnWifi and keep the running countdown.
            if (mReConnectNum == 0) {
                startTimer();
            }
        }
    }

    /**
     * 更新wifi数量
     *
     * @param count wifi数量
     */
    private void updateWifiCount(int count) {
        if (tvCount != null) {
            // Appends the count in bold markup; for example, 3 renders the tip followed by "(3)".
            String tip = getString(R.string.connect_device_wifi_tip) +
                    "<font color='#000' style='font-weight:bold;'>(" + count + ")</font>";
            tvCount.setText(Html.fromHtml(tip));
        }
    }

    private void cleanWifiList() {
        // Nulling the choice stops timer ticks and reconnects from acting on a stale access point.
        // mSelectAdapter is touched only when mWifiList is non-empty, and that only happens after
        // message 0 has created the adapter.
        mScanResult = null;
        if (!DataUtil.isEmpty(mWifiList)) {
            btnOK.setEnabled(false);
            mWifiList.clear();
            updateWifiCount(0);
            mSelectAdapter.setSelectItem(-1);
            mSelectAdapter.notifyDataSetChanged();
        }
        if (!DataUtil.isEmpty(mScanList)) {
            mScanList.clear();
        }
    }

    ////////////////////////////////////////////////////////位置权限处理/////////////////////////////////////////////////////////////////////

    /**
     * 判断定位权限
     *
     * @return 是否有定位权限
     */
    private boolean checkPermission() {
        // Only coarse location is checked; any result other than PERMISSION_DENIED counts as
        // granted.
        boolean hasPermission = true;
        int coarse = ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);
        if (coarse == PackageManager.PERMISSION_DENIED) {
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * 授权定位权限
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(ApLinkWifiActivity.this,
                new String[]{ACCESS_COARSE_LOCATION},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean isGranted = true;
                // A single non-granted entry makes the whole request a denial.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    mHasLocationPermission = true;
                    boolean isWifiOpen = WifiSupport.isOpenWifi(mContext);
                    // With Wi-Fi on, the list is refreshed at once; otherwise Wi-Fi is only
                    // switched on here.
                    if (isWifiOpen) {
                        clickRefresh(null);
                    } else {
                        WifiSupport.openWifi(mContext);
                    }
                } else {
                    mHasLocationPermission = false;
                    // Makes the next checkAndTipPermission open the settings dialog instead of
                    // asking again.
                    mDeniedLocationPermission = true;
                    ToastUtil.show(R.string.get_permission_error);
                }
                break;
        }
    }

    /////////////////////////////////////////////////////倒计时处理/////////////////////////////////////////////////////////////////////

    private void startTimer() {
        // Any running timer is cancelled first, so the countdown always restarts from
        // REFRESH_TIME. The first tick comes after 1 s and then every second, each posting message
        // 5 from the timer thread.
        if (timeTimer != null) {
            stopTimer();
        }
        mCurrRefreshTime = REFRESH_TIME;
        isConnecting = true;
        if (timeTimer == null) {
            timeTimer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(5);
                }
            };
            timeTimer.schedule(timerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
            // Removes message 5 as well, so a tick queued before cancellation cannot run
            // afterwards.
            mHandler.removeMessages(5);
        }
        // Clears the connecting state so that scan results are accepted again.
        isConnecting = false;
    }

    /**
     * 检测连接wifi是否正确
     */
    private void queryWifiConnectInfo() {
        if (mScanResult != null) {
            loading();    // 显示加载框
            String ssid = NetworkUtil.getWifiSSID(mContext);
            LogUtils.d("wifiSsid：" + ssid + ":" + mScanResult.SSID);
            if (ssid != null) {
                String ip = NetworkUtil.getWifiIp(mContext);
                LogUtils.d("ip：" + ip);
                // Success needs the current SSID to equal the chosen one and an IP that is
                // non-null and not the excluded literal address; message 7 then opens the next
                // screen.
                if (ssid.equals(mScanResult.SSID) && ip != null && !ip.equals("0.0.0.1")) {
                    mHandler.sendEmptyMessage(7);
                } else {
                    // After MAX_RECONN_NUM retries, ticks only count down until case 5 times out.
                    // If the current SSID is null, nothing happens this tick.
                    if (mReConnectNum < MAX_RECONN_NUM) {
                        mReConnectNum++;
                        reConnWifi();
                    }
                }
            }
        }
    }

    /**
     * 进入下一界面
     */
    private void gotoNextPage() {
        // The timer is stopped first so that no further tick runs once the next screen is opening.
        stopTimer();
        cancelLoading();
        Intent intent = new Intent(mContext, ApDeviceConnectActivity.class);
        intent.putExtra("wifi_ssid", wifiSsid);
        intent.putExtra("wifi_pwd", wifiPassword);
        startActivity(intent);
    }

    /**
     * 重新连接wifi
     */
    private void reConnWifi() {
        if (mScanResult != null) {
            // Builds the configuration the same way as wifiConnect, but never touches the timer.
            WifiConfiguration configuration = WifiSupport.isExist(mScanResult.SSID, mContext);
            if (configuration != null && configuration.networkId >= 0) {
                WifiSupport.addNetWork(configuration, mContext);
            } else {
                configuration = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
                WifiSupport.addNetWork(configuration, mContext);
            }
        }
    }

    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("onReceive: intent action" + intent.getAction());
            // Scans are processed only with location permission and outside a connection. Wi-Fi
            // state changes during a connection show loading again, because the chain toggles
            // Wi-Fi off and on. Network-state and supplicant broadcasts are received but ignored.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (mHasLocationPermission && !isConnecting) {
                    scanWifiList();
                }
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if (isConnecting) {
                    loading();
                }
            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            }
        }
    }

    /**
     * 注册wifi监听
     */
    private void registerReceiver() {
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); //wifi扫描结果
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); //网络状态改变
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);    //wifi状态改变
        wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION); //wifi连接状态改变

        // The receiver object is created once and reused, and onDestroy unregisters that same
        // instance.
        if (wifiReceiver == null) {
            wifiReceiver = new WifiReceiver();
        }
        mContext.registerReceiver(wifiReceiver, wifiFilter);
    }

    public void clickSearchNull(View v) { //搜不到wifi时，显示对话框
        // Opened from the underlined no-results tip set up in initViews.
        WifiSearchNullDialog.create(mContext).show();
    }
}
