/*
 * Runs a timed search of the local Wi-Fi network for devices that have no ID yet, shows each one
 * found in a list, and leads the user from a chosen device to the right add, naming or help
 * screen. A native Search object scans from the phone's Wi-Fi IP on a worker thread. Its callback
 * posts new device IDs to mHandler, and mHandler also receives the one-second countdown ticks and
 * the 200 ms dot-animation ticks from two Timers. Tapping Add stops the timers and the search,
 * asks the platform for that device's state, and handleStatus picks the next screen. A countdown
 * reaching zero does the same stop and may show a help dialog. The Wi-Fi SSID and password from
 * the starting Intent are passed on to the error screen.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.deviceinfo.AddedState;
import com.danale.sdk.platform.constant.deviceinfo.ExistedState;
import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedOtherActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedSelfActivity;
import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.devicename.MultiDeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.DeviceInitActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.NetworkConnectErrorActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.DeviceSearchAdapter;
import com.evderix.jcoplus.device.bean.DeviceInfoEntity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.localconnect.interfaces.ISearchCallback;
import com.evderix.jcoplus.localconnect.jni.Search;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 本地设备搜索界面（没有设备ID，用于：扫码给没有ＩＤ的设备配置网络）
 */
public class QRAddNoDeviceIdSearchActivity extends BaseActivity implements DeviceSearchAdapter.OnItemClickListener {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.iv_dot_1)
    ImageView ivDot1;
    @BindView(R.id.iv_dot_2)
    ImageView ivDot2;
    @BindView(R.id.iv_dot_3)
    ImageView ivDot3;
    @BindView(R.id.iv_dot_4)
    ImageView ivDot4;
    @BindView(R.id.tv_search_count)
    TextView tvSearchCount;
    @BindView(R.id.tv_search_time)
    TextView tvSearchTime;
    @BindView(R.id.lv_device)
    ListView lvDevice;

    /**
     * Countdown in seconds. Each message 0 from the one-second timer takes one off, so the label
     * reads 150, 149, and so on, and reaching 0 triggers popHelpDialog.
     */
    private int mCurrTime = 150;
    /**
     * Tick count for the four-dot animation. Only its value modulo 4 is used, to pick one of four
     * rotations.
     */
    private int mCurrProgress;
    /**
     * Set by the first stopSearch call so that later calls from onClickAdd, popHelpDialog or
     * onDestroy do not stop the native search again.
     */
    private boolean hasStopSearch;
    private Timer timeTimer;
    private Timer progressTimer;
    private DeviceSearchAdapter mAdapter;
    /**
     * Holds IDs that MultiDeviceNameActivity reported back as named. addDevice skips these IDs,
     * and the adapter receives the list so it can mark them.
     */
    private List<String> mAddedList = new ArrayList<>();  //已命名的设备集合
    /**
     * Keeps the device IDs already shown, so a device the search reports more than once gets only
     * one list entry.
     */
    private List<String> mDeviceList = new ArrayList<>();  //当前数据集合
    /**
     * Backs the adapter. Rows are added only on the handler's thread, followed by message 2 to
     * refresh the view.
     */
    private List<DeviceInfoEntity> mInfoList = new ArrayList<>();
    private Search jniSearch;
    private String ssid;
    private String pwd;

    /**
     * Order matters here: views must be bound before initViews touches them, and initData must
     * read the Wi-Fi credentials before startSearch uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_no_code_search);
        // 初始化View
        ButterKnife.bind(this);
        initData();
        initViews();
        //开始搜索
        startSearch();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        // The back button only removes this activity from the stack. onDestroy then stops the
        // timers and the search.
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(QRAddNoDeviceIdSearchActivity.this);
            }
        });
        tvSearchTime.setText(getString(R.string.tip_device_network_register) + "(" + mCurrTime + ")");
        // Shows a count of zero until the first device arrives, after which message 2 rewrites it
        // with the list size.
        tvSearchCount.setText(String.format(getResources().getString(R.string.search_dev_count), 0));
        startProgressTimer();
        startTimeTimer();
        mAdapter = new DeviceSearchAdapter(mContext, mInfoList);
        lvDevice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Reads the SSID and password that this screen later forwards to NetworkConnectErrorActivity
     * when the search gives up.
     */
    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        ssid = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");
    }

    /**
     * 开始搜索本地设备
     */
    private void startSearch() {
        WifiInfoEntity entity = new WifiInfoEntity();
        entity.setSsid(ssid);
        entity.setPassword(pwd);
        String ip = NetworkUtil.getWifiIpAddress(mContext);
        LogUtils.e("ip:" + ip);
        if (StringUtil.isEmpty(ip)) {
            ToastUtil.show(R.string.invalid_ip_address);
            ActivityStackUtil.remove(this);
        } else {
            jniSearch = new Search(ip);
            // startSearch on the native object is called from a new thread so it does not run on
            // the UI thread. Results come back through callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    jniSearch.startSearch(callback);
                }
            }).start();
        }
    }

    /**
     * 停止搜索本地设备
     */
    private void stopSearch() {
        if (jniSearch != null && !hasStopSearch) {
            hasStopSearch = true;
            // Stopping also runs on its own thread, and the hasStopSearch flag was set first, so a
            // repeated call returns immediately.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    jniSearch.stopSearch();
                }
            }).start();
        }
    }

    /**
     * 开启倒计时
     */
    private void startTimeTimer() {
        // The null check means a second call does not start a second timer. Stopping sets the
        // field back to null, which allows a later restart.
        if (timeTimer == null) {
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Fires immediately and then every 1000 ms. Each tick sends message 0, which
                    // mHandler handles on its own thread.
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * 开启进度条动画
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Fires every 200 ms, so one full four-step dot rotation takes 800 ms.
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 200);
        }
    }

    /**
     * 关闭倒计时
     */
    private void stopTimeTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * 关闭进度条动画
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers so they stop posting to mHandler after the screen is gone, then
        // stops the native search.
        super.onDestroy();
        stopTimer();
        stopSearch();
    }

    /**
     * 停止所有定时器
     */
    private void stopTimer() {
        stopTimeTimer();
        stopProgressTimer();
    }

    /**
     * Handles three message codes: 0 is a countdown tick, 1 is an animation step and 2 means a new
     * device was added to mInfoList. All view updates happen here or in posts to this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCurrTime--;
                    tvSearchTime.setText(getString(R.string.tip_device_network_register) + "(" + mCurrTime + ")");
                    if (mCurrTime == 0) {
                        // 超时显示帮助弹窗
                        popHelpDialog();
                    }
                    break;
                case 1:
                    //设置进度条
                    mCurrProgress++;
                    // Each step shifts the four dot images one place to the right. For example, at
                    // count 5 (5 % 4 == 1) the dots show images 1, 2, 3, 4, and at count 6 they
                    // show 4, 1, 2, 3.
                    if (mCurrProgress % 4 == 1) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_4);
                    } else if (mCurrProgress % 4 == 2) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_3);
                    } else if (mCurrProgress % 4 == 3) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_2);
                    } else if (mCurrProgress % 4 == 0) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_1);
                    }
                    break;
                case 2:
                    //更新数据
                    tvSearchCount.setText(String.format(getResources().getString(R.string.search_dev_count), mInfoList.size()));
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Runs when the countdown reaches zero. It always stops the timers and the search, but it
     * shows the dialog only if no listed device is still NOT_ADDED. If some are, the user stays on
     * the list to pick one.
     */
    private void popHelpDialog() {
        stopTimer();
        stopSearch();
        boolean hasUnAddDevice = false;
        if (!DataUtil.isEmpty(mInfoList)) {
            for (DeviceInfoEntity entity : mInfoList) {
                if (entity.getAddedState() == AddedState.NOT_ADDED) {
                    hasUnAddDevice = true;
                    break;
                }
            }
        }
        //没有未添加的设备，给出帮助提示对话框
        if (!hasUnAddDevice) {
            SureDialog.create(mContext, getString(R.string.no_add_device_help), getString(R.string.help))
                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            // Confirming the dialog opens the connection-error screen with the
                            // same Wi-Fi credentials and removes this screen.
                            Intent intent = new Intent(QRAddNoDeviceIdSearchActivity.this, NetworkConnectErrorActivity.class);
                            intent.putExtra("wifi_ssid", ssid);
                            intent.putExtra("wifi_pwd", pwd);
                            startActivity(intent);
                            ActivityStackUtil.remove(QRAddNoDeviceIdSearchActivity.this);
                        }
                    }).show();
        }
    }

    /**
     * 发现设备失败情况回调
     */
    private void searchErrorCallback() {
        // 未发现设备，跳转到connectError界面
        stopTimer();
        stopSearch();
        Intent intent = new Intent(this, NetworkConnectErrorActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_pwd", pwd);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    /**
     * 检查设备状态
     */
    private void checkDeviceStatus(String deviceId) {
        loading();
        // Queries the platform for the added and online state of this single device ID. The map
        // step keeps only the first entry of the result list, and observeOn delivers the result to
        // handleStatus on the main thread.
        Danale.get().getPlatformDeviceInfoService()
                .getDeviceAddedOnline(1, Arrays.asList(deviceId), 1,
                        65535)
                .map(new Func1<DeviceAddedOnlineResultV4, DeviceAddedOnlineInfoV4>() {
                    @Override
                    public DeviceAddedOnlineInfoV4 call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
                        return deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList().get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceAddedOnlineInfoV4>() {
                    @Override
                    public void call(DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
                        cancelLoading();
                        handleStatus(deviceAddedOnlineInfoV4);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error clears the loading state; only PlatformApiError shows a message here.
                        cancelLoading();
                        if (throwable instanceof PlatformApiError) {
                            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_7037);
                        }
                    }
                });
    }

    /**
     * 处理设备状态
     */
    private void handleStatus(DeviceAddedOnlineInfoV4 status) {
        if (status.getExistedState() == ExistedState.ID_NOT_EXISTED) {
            ToastUtil.show(R.string.device_not_exist);
        } else {
            AddedState addedState = status.getAddedState();
            if (addedState == AddedState.OTHER_ADDED) {
                Intent intent = new Intent(mContext, DeviceAddedOtherActivity.class);
                intent.putExtra("device_id", status.getDeviceId());
                intent.putExtra("account", status.getOwnerName());
                // The online type goes into the Intent as its toString() text, not as the enum
                // value.
                intent.putExtra("onlinetype", status.getOnlineType().toString());
                mContext.startActivity(intent);
                ActivityStackUtil.remove(this);
                ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
                ActivityStackUtil.removeAllActivityByClass(DeviceInitActivity.class);
                ActivityStackUtil.removeAllActivityByClass(DeviceCaptureActivity.class);
            } else if (addedState == AddedState.SELF_ADDED) {
                Intent intent = new Intent(mContext, DeviceAddedSelfActivity.class);
                intent.putExtra("device_id", status.getDeviceId());
                intent.putExtra("onlinetype", status.getOnlineType().toString());
                mContext.startActivity(intent);
                ActivityStackUtil.remove(this);
                ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
                ActivityStackUtil.removeAllActivityByClass(DeviceInitActivity.class);
                ActivityStackUtil.removeAllActivityByClass(DeviceCaptureActivity.class);
            } else {
                OnlineType onlineType = status.getOnlineType();
                if (onlineType == OnlineType.OFFLINE || onlineType == OnlineType.OTHER) {
                    //设备离线
                    ToastUtil.show(R.string.dev_is_offline);
                } else {
                    addDevice(status.getDeviceId());
                }
            }
        }
    }

    /**
     * 设备未被添加，添加建点命名
     */
    private void addDevice(String deviceId) {
        List<String> addList = new ArrayList<>();
        //查询是否还有其他未添加且未命名的设备
        for (DeviceInfoEntity entity : mInfoList) {
            if (entity.getAddedState() == AddedState.NOT_ADDED) {
                if (!entity.getDeviceId().equals(deviceId)) {
                    if (!mAddedList.contains(entity.getDeviceId())) {
                        addList.add(entity.getDeviceId());
                    }
                }
            }
        }
        if (addList.size() > 0) {
            //进入多设备添加命名界面
            Intent intent = new Intent(this, MultiDeviceNameActivity.class);
            intent.putExtra("device_id", deviceId);
            // Request code 100 is the value onActivityResult checks before it records the returned
            // ID.
            startActivityForResult(intent, 100);
        } else {
            //进入设备添加命名界面
            Intent intent = new Intent(this, DeviceNameActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        }

    }

    /**
     * 添加设备监听
     */
    private ISearchCallback callback = new ISearchCallback() {
        // Status 0 or an empty ID means nothing was found, and it is ignored. The null re-creation
        // of the lists happens on the calling thread, but all additions are posted to mHandler so
        // they run on the same thread as the adapter.
        @Override
        public void onResult(int status, final String devid) {
            LogUtils.e("devid:" + devid + ";status: " + status);
            if (StringUtil.isEmpty(devid) || status == 0) {
                //未搜索到
            } else {
                if (mInfoList == null) {
                    mInfoList = new ArrayList<>();
                }
                if (mDeviceList == null) {
                    mDeviceList = new ArrayList<>();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first report of an ID creates a row. Every row starts as
                        // NOT_ADDED and ONLINE, because the platform has not been asked about it
                        // yet.
                        if (!mDeviceList.contains(devid)) {
                            mDeviceList.add(devid);
                            DeviceInfoEntity entity = new DeviceInfoEntity();
                            entity.setDeviceId(devid);
                            entity.setAddedState(AddedState.NOT_ADDED);
                            entity.setOnlineType(OnlineType.ONLINE);
                            mInfoList.add(entity);
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                });
            }
        }
    };

    /**
     * 添加设备按钮
     *
     * @param deviceId 设备ID
     */
    @Override
    public void onClickAdd(String deviceId) {
        // Stops the timers first so the countdown cannot reach zero and open the help dialog while
        // the status request is still running.
        stopTimer();
        stopSearch();
        checkDeviceStatus(deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the multi-device naming screen count. The returned ID is
        // recorded so that a later addDevice call skips it and the adapter can show it as named.
        if (data != null && requestCode == 100 && resultCode == RESULT_OK) {
            String deviceId = data.getStringExtra("device_id");
            if (!TextUtils.isEmpty(deviceId)) {
                mAddedList.add(deviceId);
                mAdapter.setAddedList(mAddedList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
