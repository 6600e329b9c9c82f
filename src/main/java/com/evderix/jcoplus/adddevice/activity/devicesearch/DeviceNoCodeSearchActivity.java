/*
 * Runs a device search while Wi-Fi credentials from the launching intent are pushed to devices,
 * and shows the devices found in a list. Two Timers post messages to a Handler. Message 0, every
 * second, counts the 150-second countdown down; message 1, every 200 ms, rotates four dot images.
 * The presenter callback replaces the list contents. When the countdown reaches zero or the user
 * taps add, both timers and both presenters are stopped. A tap opens a naming screen, and a
 * timeout with no unadded device offers a help dialog leading to the network error screen.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.app.Activity;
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

import com.danale.sdk.platform.constant.deviceinfo.AddedState;
import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.devicename.MultiDeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.NetworkConnectErrorActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.DeviceSearchAdapter;
import com.evderix.jcoplus.device.bean.DeviceInfoEntity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.presenter.impl.SearchDevPresenterImpl;
import com.evderix.jcoplus.device.presenter.impl.SmartAddPresenterImpl;
import com.evderix.jcoplus.device.view.ISearchDevView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ISearchDevView receives the search presenter callbacks, and OnItemClickListener receives the
 * adapter's add-button taps through onClickAdd.
 */
public class DeviceNoCodeSearchActivity extends BaseActivity implements ISearchDevView,DeviceSearchAdapter.OnItemClickListener{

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
     * Both presenters are created in initViews and set to null in stopSearch, so a second
     * stopSearch call does nothing.
     */
    private SmartAddPresenterImpl mSmartAddPresenter;
    private SearchDevPresenterImpl mSearchPresenter;

    private DeviceSearchAdapter mAdapter;

    /**
     * Each timer is null whenever it is not running. The start methods do nothing if it already
     * exists, and the stop methods cancel it and set it back to null.
     */
    private Timer timeTimer;
    private Timer progressTimer;
    /**
     * Counts 200 ms ticks. Only its value mod 4 is used, to choose the dot pattern.
     */
    private int mCurrProgress;
    /**
     * Seconds left before the timeout, shown in tvSearchTime and lowered by one on each message 0.
     */
    private int mCurrTime = 150;

    private String mDeviceId;
    private String ssid;
    private String pwd;

    /**
     * mAddedList holds ids reported back as named by MultiDeviceNameActivity. mInfoList is the
     * same list object the adapter shows, so it is cleared and refilled in place, never replaced.
     */
    private List<String> mAddedList = new ArrayList<>();
    private List<DeviceInfoEntity> mInfoList = new ArrayList<>();

    /**
     * The Handler is built while the activity is constructed on the main thread, so messages that
     * the Timer threads post are handled there, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCurrTime--;
                    tvSearchTime.setText(getString(R.string.tip_device_network_register) + "(" + mCurrTime + ")");
                    // At zero, popHelpDialog stops both timers, so the countdown does not keep
                    // ticking after the dialog decision.
                    if (mCurrTime == 0) {
                        popHelpDialog();
                    }
                    break;
                case 1:
                    mCurrProgress++;
                    // The four images shift one place per tick. At tick 1, dots 1 to 4 show images
                    // 1, 2, 3, 4; at tick 2 they show 4, 1, 2, 3. After four ticks (800 ms) the
                    // pattern repeats.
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
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_no_code_search);
        // Views must be bound before initViews uses them. initData must fill ssid and pwd, and
        // initViews must create the presenters, before startSearch runs.
        ButterKnife.bind(this);
        initData();
        initViews();
        startSearch();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceNoCodeSearchActivity.this);
            }
        });
        // Shows 150 at first. The time timer starts with no delay, so the first message drops it
        // to 149 almost at once.
        tvSearchTime.setText(getString(R.string.tip_device_network_register) + "(" + mCurrTime + ")");
        tvSearchCount.setText(String.format(getResources().getString(R.string.search_dev_count), 0));
        startProgressTimer();
        startTimeTimer();
        // The adapter is given mInfoList itself, so later changes to that list only need
        // notifyDataSetChanged.
        mAdapter = new DeviceSearchAdapter(mContext, mInfoList);
        lvDevice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mSmartAddPresenter = new SmartAddPresenterImpl();
        mSearchPresenter = new SearchDevPresenterImpl(this);
    }

    private void initData() {
        if(getIntent()==null){
            ActivityStackUtil.remove(this);;
        }
        // The three extras under these keys are passed on unchanged to NetworkConnectErrorActivity
        // by popHelpDialog and searchErrorCallback.
        ssid  = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    private void startSearch() {
        // Starts two parallel jobs: smart add sends the Wi-Fi ssid and password, and the device
        // search reports results through onSearchDeviceInfoResultBack. Both run until stopSearch.
        WifiInfoEntity entity = new WifiInfoEntity();
        entity.setSsid(ssid);
        entity.setPassword(pwd);
        mSmartAddPresenter.startSmartAdd(entity);
        mSearchPresenter.startSearchDevice();
    }

    private void stopSearch() {
        if (mSmartAddPresenter != null) {
            mSmartAddPresenter.stopSmartAdd();
            mSmartAddPresenter = null;
        }
        if (mSearchPresenter != null) {
            mSearchPresenter.stopSearchDevice();
            mSearchPresenter = null;
        }
    }

    private void startTimeTimer() {
        if (timeTimer == null) {
            timeTimer = new Timer();
            // A TimerTask runs on the Timer's own thread, so it only posts message 0 every 1000 ms
            // with no initial delay and leaves view work to the handler.
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1 * 1000);
        }
    }

    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            // Same pattern as the countdown timer, but it posts message 1 every 200 ms.
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 200);
        }
    }

    private void stopTimeTimer() {
        if (timeTimer != null) {
            // cancel stops future runs, but a message already posted can still reach the handler
            // after this.
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timers and the search so that nothing keeps posting to, or calling back into,
        // the closed screen.
        stopTimer();
        stopSearch();
    }

    private void stopTimer() {
        stopTimeTimer();
        stopProgressTimer();
    }

    /**
     * Called on timeout; it stops everything first. If any listed device is still NOT_ADDED, no
     * dialog is shown and the user can still tap add on it. Otherwise a help dialog offers to open
     * the network error screen.
     */
    private void popHelpDialog() {
        stopTimer();
        stopSearch();
        boolean hasUnAddDevice = false;
        if (!DataUtil.isEmpty(mInfoList)) {
            for (DeviceInfoEntity deviceInfoEntity : mInfoList) {
                if (deviceInfoEntity.getAddedState() == AddedState.NOT_ADDED) {
                    hasUnAddDevice = true;
                    break;
                }
            }
        }
        if (!hasUnAddDevice) {
            // The first string is the dialog message and the second is the help label, as passed
            // to SureDialog.create.
            SureDialog sureDialog = SureDialog.create(mContext, getString(R.string.no_add_device_help), getString(R.string.help));
            sureDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog sureDialog) {
                    sureDialog.dismiss();
                }

                @Override
                public void onOk(SureDialog sureDialog) {
                    sureDialog.dismiss();
                    Intent intent = new Intent(DeviceNoCodeSearchActivity.this, NetworkConnectErrorActivity.class);
                    intent.putExtra("device_id", mDeviceId);
                    intent.putExtra("wifi_ssid", ssid);
                    intent.putExtra("wifi_pwd", pwd);
                    startActivity(intent);
                    ActivityStackUtil.remove(DeviceNoCodeSearchActivity.this);
                }
            }).show();
        }
    }

    private void searchErrorCallback() {
        // Stops the timers and search, then hands the same three extras to
        // NetworkConnectErrorActivity and removes this screen.
        stopTimer();
        stopSearch();
        Intent intent = new Intent(this, NetworkConnectErrorActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_pwd", pwd);
        startActivity(intent);
        ActivityStackUtil.remove(DeviceNoCodeSearchActivity.this);
    }

    /***********************************************************************************************
     * 搜索设备返回值回调
     **********************************************************************************************/
    @Override
    public void onSearchDeviceInfoResultBack(List<DeviceInfoEntity> devices) {
        // Each callback carries the full current result, so the list is rebuilt rather than
        // appended to. Entries with an empty device id are dropped. For example, three devices
        // with one empty id give a count of 2.
        mInfoList.clear();
        if (!DataUtil.isEmpty(devices)) {
            for (DeviceInfoEntity info : devices) {
                if (!TextUtils.isEmpty(info.getDeviceId())) {
                    mInfoList.add(info);
                }
            }
            // The count text is only updated when at least one device is kept, so an empty result
            // leaves the previous count showing.
            if (mInfoList.size() > 0) {
                tvSearchCount.setText(String.format(getResources().getString(R.string.search_dev_count), mInfoList.size()));
            }
        }
        // Called on every result, so an empty result still clears the visible list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartSearchingDevice() {
        LogUtils.e("onStartSearchingDevice");
    }

    @Override
    public void onStopSearchingDevice() {
        LogUtils.e("onStopSearchingDevice");
    }

    @Override
    public void onClickAdd(String deviceId) {
        // Tapping add ends the search and the countdown. It then collects the other devices that
        // are NOT_ADDED and not already named through the multi-name screen. Example: A and B are
        // not added, C is added, and the user taps A with mAddedList empty. The list is [B], so
        // the multi-name screen opens and this screen stays. If B were already in mAddedList, the
        // list would be empty and DeviceNameActivity would replace this screen.
        stopTimer();
        stopSearch();
        List<String> currDeviceList = new ArrayList<>();
        for (DeviceInfoEntity entity : mInfoList) {
            if (entity.getAddedState() == AddedState.NOT_ADDED && !entity.getDeviceId().equals(deviceId)) {
                if(!mAddedList.contains(entity.getDeviceId())) {
                    currDeviceList.add(entity.getDeviceId());
                }
            }
        }
        if (currDeviceList.size() > 0) {
            Intent intent = new Intent(this, MultiDeviceNameActivity.class);
            intent.putExtra("device_id", deviceId);
            // Request code 100 is the one onActivityResult checks for.
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(this, DeviceNameActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a non-empty device_id is recorded. The id is appended,
        // and the adapter is given mAddedList and redrawn so it can show that device as handled.
        if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String deviceId = data.getStringExtra("device_id");
            if (!TextUtils.isEmpty(deviceId)) {
                mAddedList.add(deviceId);
                mAdapter.setAddedList(mAddedList);
                mAdapter.notifyDataSetChanged();

            }
        }
    }
}
