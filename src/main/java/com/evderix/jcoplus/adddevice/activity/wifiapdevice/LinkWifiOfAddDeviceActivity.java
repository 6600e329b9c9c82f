/*
 * Lets the user pick a device hotspot from a Wi-Fi scan and joins it before opening
 * SetAccessPwdOfAddDeviceActivity. On resume it checks location permission, the Wi-Fi switch and,
 * from Android 8.0, location services, then starts a scan. A broadcast receiver hands the scan
 * results to mHandler, which keeps only SSIDs that start with "HSIPC" and are 12 characters long.
 * Pressing OK goes straight on when the phone already has an IP on the chosen network. Otherwise
 * it runs the disable, enable and connect steps as delayed handler messages, and a one-second
 * Timer then polls until the connection matches or the countdown runs out.
 */
package com.evderix.jcoplus.adddevice.activity.wifiapdevice;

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
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.WifiSupport;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过连接设备wifi的方式添加设备：选择设备热点名称
 */

public class LinkWifiOfAddDeviceActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.tv_wifi_search_null)
    TextView tvWifiSearchNull;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    private WifiSelectAdapter mSelectAdapter;
    /**
     * Names shown in the list, filled in step with mScanList so that one adapter position indexes
     * both lists. It stays null until a non-empty scan result arrives, and checkAndTipPermission
     * treats null as "no list loaded yet".
     */
    private List<String> mWifiList;
    private List<ScanResult> mScanList;
    /**
     * The hotspot chosen for the current connection attempt. The connect, reconnect and poll steps
     * all read it and do nothing while it is null.
     */
    private ScanResult mScanResult;
    /**
     * Set by clickRefresh so that the scan result which follows also hides the loading view 500 ms
     * later.
     */
    private boolean queryClick;

    /**
     * Reconnect attempts in the current connection. clickOK resets it to zero and
     * queryWifiConnectInfo stops retrying once it reaches MAX_RECONN_NUM.
     */
    private int mReConnectNum;
    private static final int MAX_RECONN_NUM = 4;
    /**
     * Start value of the connection countdown. With one tick per second the attempt times out on
     * the 31st tick, when mCurrRefreshTime drops from 0 to -1.
     */
    private static final int REFRESH_TIME = 30;
    private int mCurrRefreshTime = REFRESH_TIME;
    private Timer timeTimer;
    private TimerTask timerTask;
    /**
     * True from startTimer until stopTimer. While it is set, scan results are ignored, onResume
     * skips the permission check and Wi-Fi state changes show the loading view.
     */
    private boolean isConnecting;

    private boolean mHasLocationPermission;
    /**
     * Set when the runtime request is denied, so that the next check shows the settings dialog
     * instead of asking again.
     */
    private boolean mDeniedLocationPermission;
    private static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * A single open-Wi-Fi dialog, created the first time it is needed and shown again on later
     * checks.
     */
    private SureDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_link_wifi);
        ButterKnife.bind(this);
        initViews();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the queue is cleared, so its thread cannot post another
        // refresh tick after the removal.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiverSafe(wifiReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a connection is being polled, returning to the screen does not restart the
        // permission and scan flow.
        if (!isConnecting) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAndTipPermission();
                }
            }, 200);
        }
    }

    private void checkAndTipPermission() {
        // 检查定位权限
        queryPermission();

        // 检查wifi是否打开
        if (!WifiSupport.isOpenWifi(mContext)) {
            createWifiDialog();
        } else {
            // Wi-Fi is on at this point, so a prompt to turn it on that is still showing is
            // closed.
            if (!isActivityPaused && (mDialog != null && mDialog.isShowing())) {
                mDialog.dismiss();
            }
            // This runs only before the first non-empty scan result has created mWifiList. After
            // that, a resume leaves the list as it is and the user refreshes by hand.
            if (mWifiList == null) {
                if (mHasLocationPermission) {
                    // From API 26, scans need location services switched on as well as the
                    // permission.
                    if (Build.VERSION.SDK_INT >= 26) { // android 8.0需要开启定位服务
                        if (!PermissionUtil.hasGPSPermission(this)) {
                            showGPSPermissionDialog();
                        }
                        // 开启了定位服务，自动扫描讲数据展示
                        else {
                            clickRefresh(null);
                        }
                    }
                    // 8.0以下不需要开启定位服务，自动扫描
                    else {
                        clickRefresh(null);
                    }
                }
                // 如果没有定位权限，并且拒绝了权限，提示定位权限去权限设置页设置
                else if (mDeniedLocationPermission) {
                    // The flag is cleared first so that the settings dialog appears once per
                    // denial, and the following check requests the permission again.
                    mDeniedLocationPermission = false;
                    showLocationPermissionDialog();
                }
                // 如果没有定位权限，动态申请
                else {
                    requestPermission();
                }
            }
        }
    }

    /**
     * 定位权限被拒绝，引导用户去应用权限设置页开启
     */
    private void showLocationPermissionDialog() {
        PermissionDialog.create(mContext, mContext.getString(R.string.location_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();
                        ActivityStackUtil.remove(LinkWifiOfAddDeviceActivity.this);
                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();
                        PhoneSystemUtil.gotoAppPermissionSetting(mContext);
                    }
                }).show();
    }

    /**
     * 8.0及以上系统需要打开GPS定位开关
     */
    private void showGPSPermissionDialog() {
        PermissionDialog.create(mContext, mContext.getString(R.string.gps_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();
                        ActivityStackUtil.remove(LinkWifiOfAddDeviceActivity.this);
                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Cancelling either permission dialog removes this activity. After the
                        // location settings screen, onResume runs the checks again unless a
                        // connection is in progress.
                        startActivityForResult(intent, 0);
                    }
                }).show();
    }

    /**
     * 打开系统设置的Wifi设置
     */
    private void createWifiDialog() {
        if (!isActivityPaused) {
            // The dialog is built once and reused, so repeated resumes with Wi-Fi off show the
            // same instance.
            if (mDialog == null) {
                mDialog = SureDialog.create(mContext, mContext.getString(R.string.open_wifi), mContext.getString(R.string.ok));
                mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        // Wi-Fi may have been turned on while the dialog was open, so settings are
                        // opened only if it is still off.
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
        try {
            Intent intent;
            // API levels above 10 use the standard Wi-Fi settings action, while older ones name
            // the settings component directly. Any failure to start settings is ignored and the
            // user stays on this screen.
            if (android.os.Build.VERSION.SDK_INT > 10) {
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
        tlTitle.setTitleText("1/3");

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LinkWifiOfAddDeviceActivity.this);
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap moves the selection highlight and enables the next button. clickOK later
                // reads the chosen index back from the adapter.
                mSelectAdapter.setSelectItem(position);
                mSelectAdapter.notifyDataSetChanged();
                btnOK.setEnabled(true);
            }
        });
        // 初始化"下一步"按钮不可用
        btnOK.setEnabled(false);

        String tip = "<u>" + getString(R.string.wifi_search_null) + "</u>";
        tvWifiSearchNull.setText(Html.fromHtml(tip));
    }

    private void queryPermission() {
        // Before Android 6.0, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mHasLocationPermission = true;
        } else {
            mHasLocationPermission = checkPermission();
        }
    }

    public void clickOK(View v) {
        // A fresh attempt starts with no reconnects counted, which is what lets wifiConnect start
        // the poll timer.
        mReConnectNum = 0;
        int currIndex = -1;
        // The adapter index is accepted only if it lies inside mWifiList. Otherwise currIndex
        // stays -1 and the user is asked to select a hotspot.
        if (mSelectAdapter != null && mSelectAdapter.getSelectIndex() >= 0 && !DataUtil.isEmpty(mWifiList) && mSelectAdapter.getSelectIndex() < mWifiList.size()) {
            currIndex = mSelectAdapter.getSelectIndex();
        }

        if (currIndex < 0) {
            ToastUtil.show(R.string.select_wifi);
        } else {
            String deviceIp = NetworkUtil.getWifiIp(mContext);
            String ssid = NetworkUtil.getWifiSSID(mContext);
            // ssidChange becomes true only when both names are known and differ, and a null
            // current SSID counts as no change. Example: with the phone on network A and list
            // entry B selected, ssidChange is true, so the code reconnects.
            boolean ssidChange = false;
            if(currIndex >= 0 && !DataUtil.isEmpty(mScanList)) {
                ScanResult scanResult = mScanList.get(currIndex);
                LogUtils.e("ssid:" + ssid +";scanResult:" + scanResult.SSID);
                if(scanResult.SSID!=null && ssid!=null && !scanResult.SSID.equals(ssid)) {
                    ssidChange=true;
                }
            }
            // With an IP and no SSID mismatch, the phone is taken to be on the chosen hotspot
            // already.
            if(!TextUtils.isEmpty(deviceIp) && !ssidChange) {
                // 已有ip且连接的就是选中的热点，直接进入下一步
                Intent intent = new Intent(mContext, SetAccessPwdOfAddDeviceActivity.class);
                startActivity(intent);
            } else {
                loading(false);
                linkWifiNetwork(currIndex);
            }
        }
    }

    public void clickRefresh(View v) {
        // Marks the next scan result as the answer to this refresh and clears the connecting flag.
        // It also queues a list clear ahead of the scan, so stale entries disappear before new
        // results arrive.
        queryClick = true;
        isConnecting = false;
        loading();
        mHandler.sendEmptyMessage(MSG_WHAT_CLEAN);
        WifiSupport.startScan(mContext);
    }

    private void scanWifiList() {
        if (!isConnecting) {
            if (!WifiSupport.isOpenWifi(mContext)) {
                WifiSupport.openWifi(mContext);
                try {
                    // Pauses 300 ms after switching Wi-Fi on, before the results are read; the
                    // pause blocks the thread that runs the receiver.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            List<ScanResult> scanList = WifiSupport.getWifiScanResult(mContext);

            // Results are handed to mHandler, which does all list and view updates.
            Message message = Message.obtain();
            message.what = MSG_WHAT_RESULT;
            message.obj = scanList;
            mHandler.sendMessage(message);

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
    }

    /**
     * Message ids for mHandler; the switch only needs them to be distinct.
     */
    private final static int MSG_WHAT_RESULT = 0x00;
    private final static int MSG_WHAT_ENABLE = 0x01;
    private final static int MSG_WHAT_CONN = 0x02;
    private final static int MSG_WHAT_DISABLE = 0x04;
    private final static int MSG_WHAT_REFRESH = 0x05;
    private final static int MSG_WHAT_QUERY = 0x07;
    private final static int MSG_WHAT_CLEAN = 0x08;

    /**
     * Records the hotspot at index and starts the connect sequence: disable, then enable after 500
     * ms, then connect after another 1000 ms.
     */
    private void linkWifiNetwork(int index) {
        if (index >= 0 && !DataUtil.isEmpty(mScanList)) {
            mScanResult = mScanList.get(index);
        }
        mHandler.sendEmptyMessage(MSG_WHAT_DISABLE);
    }

    /**
     * Built with the looper of the thread that creates the activity, so ticks posted from the
     * Timer thread are handled there and can touch views.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_ENABLE:
                    wifiEnable();
                    break;
                case MSG_WHAT_CONN:
                    wifiConnect();
                    break;
                case MSG_WHAT_DISABLE:
                    wifiDisable();
                    break;
                case MSG_WHAT_REFRESH:
                    // On each one-second tick the countdown drops by one and a poll runs. After 30
                    // polls, the next tick takes it below zero and ends the attempt with a timeout
                    // toast.
                    mCurrRefreshTime--;
                    if (mCurrRefreshTime < 0) {
                        cancelLoading();
                        stopTimer();
                        ToastUtil.show(R.string.connect_device_wifi_error_and_tip);
                    } else {
                        queryWifiConnectInfo();
                    }
                    break;
                case MSG_WHAT_RESULT:
                    List<ScanResult> scanList = null;
                    // A null or empty scan leaves both lists as they are, so the view then shows
                    // whatever they still hold.
                    if (msg.obj != null) {
                        scanList = (List<ScanResult>) msg.obj;
                    }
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

                        // Only SSIDs starting with "HSIPC" and exactly 12 characters long are
                        // kept. Names and results are added together so their indexes stay
                        // aligned.
                        for (ScanResult sr : scanList) {
                            LogUtils.e(sr.SSID + ";" + scanList.size());
                            if (!TextUtils.isEmpty(sr.SSID) && sr.SSID.startsWith("HSIPC") && sr.SSID.length()==12) {
                                mWifiList.add(sr.SSID);
                                mScanList.add(sr);
                            }
                        }
                    }
                    if (!DataUtil.isEmpty(mWifiList)) {
                        // The adapter is created for the first non-empty list and reused
                        // afterwards. In both cases the first entry is preselected and OK is
                        // enabled.
                        if (mSelectAdapter == null) {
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
                        // With no matches, the selection is cleared and OK is disabled, so clickOK
                        // cannot use a stale index.
                        if (mSelectAdapter != null) {
                            mSelectAdapter.setSelectItem(-1);
                            mSelectAdapter.notifyDataSetChanged();
                        }
                        btnOK.setEnabled(false);
                        updateWifiCount(0);
                    }
                    break;
                case MSG_WHAT_QUERY:
                    gotoNextPage();
                    break;
                case MSG_WHAT_CLEAN:
                    cleanWifiList();
                    break;
            }
        }
    };

    private void wifiDisable() {
        WifiSupport.closeWifi(mContext);
        // Wi-Fi is switched off and back on before connecting, with the 500 ms and 1000 ms delays
        // spacing the steps.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_ENABLE, 500);
    }

    private void wifiEnable() {
        WifiSupport.openWifi(mContext);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CONN, 1000);
    }

    private void wifiConnect() {
        if (mScanResult != null) {
            // A saved config is reused only when its networkId is not negative. Otherwise a new
            // config is built from the SSID and the cipher taken from the scan capabilities.
            WifiConfiguration configuration = WifiSupport.isExist(mScanResult.SSID, mContext);
            // The same join logic appears in reConnWifi, so a change to how hotspots are joined is
            // needed in both places.
            if (configuration != null && configuration.networkId >= 0) {
                WifiSupport.addNetWork(configuration, mContext);
            } else {
                configuration = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
                WifiSupport.addNetWork(configuration, mContext);
            }
            // Starts the one-second poll when no reconnects have been counted, which is the case
            // right after clickOK.
            if (mReConnectNum == 0) {
                startTimer();
            }
        }
    }

    private void updateWifiCount(int count) {
        if (tvCount != null) {
            // Example: a count of 3 appends a bold "(3)" to the tip text.
            String tip = getString(R.string.connect_device_wifi_tip) + "<font color='#000' style='font-weight:bold;'>(" + count
                    + ")</font>";
            tvCount.setText(Html.fromHtml(tip));
        }
    }

    private void cleanWifiList() {
        // Dropping mScanResult makes any pending connect, reconnect or poll step do nothing.
        mScanResult = null;
        // mSelectAdapter is touched only when mWifiList has entries. The result handler creates
        // the adapter whenever that list is non-empty, so it exists here.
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

    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("onReceive: intent action" + intent.getAction());
            // Scan results are used only with location permission and outside a connection
            // attempt. Network-state and supplicant broadcasts are received but not acted on.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (mHasLocationPermission) {
                    if (!isConnecting) {
                        scanWifiList();
                    }
                }
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // During a connection attempt, the Wi-Fi toggling done by the connect sequence
                // keeps the loading view shown.
                if (isConnecting) {
                    loading();
                }
            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            }
        }
    }

    private boolean checkPermission() {
        boolean allowed = true;
        // 使用位置接口判断是否有权限
        if (ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_DENIED) {
            allowed = false;
        }
        return allowed;
    }

    private void requestPermission() {
        // 申请权限
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            // 判断权限是否已经授予
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                mHasLocationPermission = true;
                // With Wi-Fi on, the scan starts at once; otherwise Wi-Fi is only switched on
                // here.
                if (WifiSupport.isOpenWifi(mContext)) {
                    clickRefresh(null);
                } else {
                    WifiSupport.openWifi(mContext);
                }
            } else {
                mHasLocationPermission = false;
                mDeniedLocationPermission = true;
                ToastUtil.show(R.string.get_permission_error);
            }
        }
    }

    private WifiReceiver wifiReceiver = null;

    private void startTimer() {
        // Any running timer is stopped first, so only one timer ever posts ticks. The countdown
        // then restarts at 30, and isConnecting is set before scheduling.
        if (timeTimer != null) {
            stopTimer();
        }
        mCurrRefreshTime = REFRESH_TIME;
        isConnecting = true;
        // 启动定时器
        if (timeTimer == null) {
            timeTimer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_REFRESH);
                }
            };
            // The first tick comes after one second and then every second after that, each posted
            // from the Timer thread to mHandler.
            timeTimer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // 停止轮询定时器
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
            // Ticks already in the queue are dropped, so no poll or timeout toast follows a stop.
            mHandler.removeMessages(MSG_WHAT_REFRESH);
        }
        isConnecting = false;
    }

    private void queryWifiConnectInfo() {
        // Each tick shows the loading view again. A null SSID skips the tick without using up a
        // reconnect.
        if (mScanResult != null) {
            loading();
            String ssid = NetworkUtil.getWifiSSID(mContext);
            LogUtils.d("ssid：" + ssid +":"+ mScanResult.SSID);
            if (ssid != null) {
                String ip = NetworkUtil.getWifiIp(mContext);
                LogUtils.d("ip：" + ip);
                // Success needs the current SSID to equal the chosen one and an IP that is
                // non-null and not 0.0.0.1.
                if (ssid.equals(mScanResult.SSID) && ip != null && !ip.equals("0.0.0.1")) {
                    mHandler.sendEmptyMessage(MSG_WHAT_QUERY);
                } else {
                    // The first four mismatching ticks each trigger a reconnect. After that, ticks
                    // only count down until success or timeout.
                    if (mReConnectNum < MAX_RECONN_NUM) {
                        mReConnectNum++;
                        reConnWifi();
                    }
                }
            }
        }
    }

    private void gotoNextPage() {
        // Stopping the timer first prevents further ticks once the next page opens; this activity
        // stays on the stack.
        stopTimer();
        cancelLoading();
        Intent intent = new Intent(mContext, SetAccessPwdOfAddDeviceActivity.class);
        startActivity(intent);
    }

    /**
     * 重连wifi
     */
    private void reConnWifi() {
        // Uses the same join logic as wifiConnect but does not restart the timer, so the countdown
        // carries on.
        if (mScanResult != null) {
            WifiConfiguration configuration = WifiSupport.isExist(mScanResult.SSID, mContext);
            if (configuration != null && configuration.networkId >= 0) {
                WifiSupport.addNetWork(configuration, mContext);
            } else {
                configuration = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
                WifiSupport.addNetWork(configuration, mContext);
            }
        }
    }

    /**
     * 注册wifi广播
     */
    private void registerReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so scan and state broadcasts reach
        // the screen for its whole life.
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        if (wifiReceiver == null) {
            wifiReceiver = new WifiReceiver();
        }
        mContext.registerReceiver(wifiReceiver, wifiFilter);
    }

    public void clickSearchNull(View v) {
        WifiSearchNullDialog.create(mContext).show();
    }
}
