/*
 * Waits for a device being added to come online by polling the platform and shows the elapsed time
 * as a progress count, then routes the user by the result. initData takes the device id and AP
 * flag from the application object, and initViews sets up the two underlined error links and
 * starts the timer. A Timer thread posts message 0 to mHandler every 1200 ms, and on the main
 * thread the handler advances mCurrTime, queries the device every fifth tick and shows the error
 * dialog at tick 100. Each query result goes to handleStatus, which opens the name page, a tip
 * dialog or the home page. A non-null timeTimer marks an active search, and every route stops it
 * first so that late results are ignored.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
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
import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.NetworkConnectActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SearchDeviceErrorDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.ui.progressbar.CircleBarView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 添加设备：等待设备上线
 * <p/>
 * 通过扫码或者搜索而找到的设备，传入设备ID，聆听设备上线，上线后进入设置设备名称页面
 */
public class DeviceSearchingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.bar_connecting_time)
    CircleBarView circleBarView;
    @BindView(R.id.tv_listen_wifi_error)
    TextView tvListenWifiError;
    @BindView(R.id.tv_listen_connect_error)
    TextView tvListenConnectError;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_percent)
    TextView tvPercent;

    /**
     * Taken from the application object in initData; it is the only id queried and is forwarded to
     * the name and network pages.
     */
    private String mDeviceId;
    /**
     * From the "qr_way" intent extra, false if absent; it is forwarded to the name page and picks
     * the first branch of clickListenWifiError.
     */
    private boolean qrWay;
    /**
     * Chooses the AP network page in clickListenWifiError when qrWay is false.
     */
    private boolean isApAddDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching_device);

        // Binding must come before initViews, which writes to the bound views, and initData must
        // come first so that mDeviceId is set before the first query.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.search_device);
        tlTitle.setLeftVisibility(View.GONE);
        tvTip.setVisibility(View.VISIBLE);


        // The maximum matches the 100-tick limit in mHandler, so the bar fills exactly when the
        // search gives up.
        circleBarView.setMaxNum(100);
        String msg = getResources().getString(R.string.listen_wifi_error);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(msg);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        //设置下划线文字
        spannableString.setSpan(underlineSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvListenWifiError.setText(spannableString);
        tvListenWifiError.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the pressed text from being tinted by the link movement
        // method.
        tvListenWifiError.setHighlightColor(getResources().getColor(android.R.color.transparent));


        String msgConect = getResources().getString(R.string.listen_connect_error);
        SpannableStringBuilder spannableConectString = new SpannableStringBuilder();
        spannableConectString.append(msgConect);
        UnderlineSpan underlineSpanConect = new UnderlineSpan();
        //设置下划线文字
        spannableConectString.setSpan(underlineSpanConect, 0, msgConect.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvListenConnectError.setText(spannableConectString);
        tvListenConnectError.setMovementMethod(LinkMovementMethod.getInstance());
        tvListenConnectError.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Started last because startTimer writes to tvProgress and circleBarView and fires the
        // first query.
        startTimer();
    }



    private void initData() {
        mDeviceId = JcoApplication.get().getRemoteDeviceId();
        isApAddDevice = JcoApplication.get().isApAddDevice();
        //置空
        JcoApplication.get().setRemoteDeviceId(null);
        JcoApplication.get().setApAddDevice(false);

        qrWay = getIntent().getBooleanExtra("qr_way", false);

        // A null or empty id ends the page, because every query and forwarded intent depends on
        // it.
        if (TextUtils.isEmpty(mDeviceId)) { //设备id不存在
            finish();
        }
    }

    /**
     * Stays 0 until startTimer sets it to 1; handleStatus acts only when it is above 0.
     */
    private int mCurrTime = 0;   //计时
    private Timer timeTimer;
    /**
     * Bound to the main looper so that ticks posted from the Timer thread can update views here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCurrTime++;
                    tvProgress.setText("" + mCurrTime);
                    circleBarView.setProgressNum(mCurrTime,0);

                    // The count starts at 1 and each 1200 ms tick adds one, so 100 is reached
                    // after 99 ticks, about 118.8 s. That tick fails the search instead of
                    // querying.
                    if (mCurrTime == 100) {   //计时到100,搜索失败
                        searchErrorCallback();
                    } else {
                        // Queries run at counts 5, 10 … 95, which is 19 polls after the one sent
                        // from startTimer.
                        if (mCurrTime % 5 == 0) {   //每5次计时查询一次状态
                            queryDeviceOnline(); //查询是否在线
                        }
                    }
                    break;
                case 1:
                    stopTimer();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The null check keeps a second Timer from being created while one is running.
     */
    private void startTimer() {
        if (timeTimer == null) {
            mCurrTime = 1;
            tvProgress.setText("" + mCurrTime);
            circleBarView.setProgressNum(mCurrTime,0);
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only sends a message and leaves all view
                    // work to mHandler.
                    mHandler.sendEmptyMessage(0);
                }
            }, 1200, 1200);


            // Queries at once rather than waiting for the fifth tick.
            queryDeviceOnline();
        }
    }


    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            // Setting the field to null marks the search as stopped for handleStatus and lets
            // startTimer create a new timer.
            timeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the Timer thread from posting ticks after the activity is gone.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 搜索错误回调
     */
    private void searchErrorCallback() {
        // Stopped first so that no further tick or query result acts while the dialog is shown.
        stopTimer();
        tvTip.setVisibility(View.GONE);
        SearchDeviceErrorDialog dialog = SearchDeviceErrorDialog.create(mContext);
        dialog.setOnDialogCallback(new SearchDeviceErrorDialog.OnDialogCallback() {
            @Override
            public void onClick(SearchDeviceErrorDialog dialog, int type) {
                dialog.dismiss();
                // Type 0 opens the reset page and any other value opens the error page.
                if (type == 0) {
                    toResetPage();
                } else {
                    toWifiErrorPage();
                }

            }
        });
        dialog.show();
    }

    private void toResetPage() {
        Intent intent = new Intent(mContext, DeviceSearchResetActivity.class);
        mContext.startActivity(intent);
        // This page is removed from the stack, while toWifiErrorPage leaves it in place
        // underneath.
        ActivityStackUtil.remove(DeviceSearchingActivity.this);
    }

    private void toWifiErrorPage() {
        Intent intent = new Intent(mContext, DeviceSearchErrorActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * -查询设备状态
     */
    private void queryDeviceOnline() {
        // Queries a one-item list holding mDeviceId, and map keeps only the first entry. An empty
        // list throws inside map and reaches the error action, which only logs, so the next poll
        // retries. Results are observed on the main thread because handleStatus touches views.
        Danale.get().getPlatformDeviceInfoService()
                .getDeviceAddedOnline(1, Arrays.asList(mDeviceId), 1, 0xFFFF)
                .map(new Func1<DeviceAddedOnlineResultV4, DeviceAddedOnlineInfoV4>() {     //信息
                    @Override
                    public DeviceAddedOnlineInfoV4 call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
                        return deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList().get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceAddedOnlineInfoV4>() {
                    @Override
                    public void call(DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
                        handleStatus(deviceAddedOnlineInfoV4);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            LogUtils.e(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            LogUtils.e(throwable.getMessage());
                        }
                    }
                });
    }

    private void handleStatus(DeviceAddedOnlineInfoV4 info) {
        // Results that arrive after the timer has stopped are dropped, so a slow response cannot
        // start a second navigation after one route has been taken.
        if (timeTimer != null && mCurrTime > 0) {
            OnlineType onlineType = info.getOnlineType();
            LogUtils.e(info.getOnlineType() + ";" + info.getDeviceId() + ";" + info.getAddedState());
            // Checks run in this order: a missing id, then added by another user, then added by
            // this user, then online. Offline or OTHER falls through with no action, so polling
            // continues.
            if (info.getExistedState() == ExistedState.ID_NOT_EXISTED) {
                //不存在
                errorCallback(mContext.getString(R.string.device_not_exist));
            } else {
                AddedState addedState = info.getAddedState();
                if (addedState == AddedState.OTHER_ADDED) { //被其他人添加
                    // The owner name passes through StringUtil.hiddenString before it appears in
                    // the message.
                    onDeviceByAdded(mContext.getString(R.string.iot_setting_product_deviceid) + ":" + info.getDeviceId() + "," +
                            String.format(mContext.getString(R.string.dev_is_add_by_other), StringUtil.hiddenString(info.getOwnerName())) + "," +
                            mContext.getString(R.string.other_device_share_tip) + mContext.getString(R.string.self_device_unbind_tip));
                } else if (addedState == AddedState.SELF_ADDED) {   //已经被添加过
                    onDeviceByAdded(mContext.getString(R.string.iot_setting_product_deviceid) + ":" + info.getDeviceId() + "," + mContext
                            .getString(R.string.dev_is_add_by_yourself) + ".");
                } else if (onlineType != OnlineType.OFFLINE && onlineType != OnlineType.OTHER) {
                    // 设备在线，可以添加
                    onDeviceCanAdd();
                }
            }
        }
    }

    private TipDialog tipDialog;
    /**
     * 设备已被添加
     */
    private void onDeviceByAdded(final String message) {
        // The timer stops at once, and the views are hidden and the dialog shown 100 ms later on
        // the main handler; OK returns to the main page and removes this one.
        stopTimer();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTip.setVisibility(View.GONE);
                circleBarView.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                tvPercent.setVisibility(View.GONE);
                tipDialog = TipDialog.create(mContext, mContext.getString(R.string.tip), message)
                        .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                            @Override
                            public void onOk(TipDialog dialog) {
                                dialog.dismiss();
                                MainActivity.toMainActivity(DeviceSearchingActivity.this, null, false);
                                ActivityStackUtil.remove(DeviceSearchingActivity.this);
                            }
                        });
                tipDialog.show();
            }
        }, 100);
    }

    /**
     * 设备找到了，能够绑定
     */
    private void onDeviceCanAdd() {
        // Forwards device_id, from set to 1 and qr_way to the name page, then removes this page
        // from the stack.
        stopTimer();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, DeviceNameActivity.class);
                intent.putExtra("device_id", mDeviceId);
                intent.putExtra("from", 1);
                intent.putExtra("qr_way", qrWay);
                mContext.startActivity(intent);
                ActivityStackUtil.remove(DeviceSearchingActivity.this);
            }
        }, 100);
    }

    /**
     * 错误处理，回到首页
     */
    private void errorCallback(String message) {
        // Used when the platform reports the id as not existing: it stops polling, shows the
        // message as a toast and returns to the main page.
        stopTimer();
        ToastUtil.show(message);
        MainActivity.toMainActivity(this, null, false);
        ActivityStackUtil.remove(this);
    }

    /**
     * Left empty so that the back key does nothing; the page is left only through the dialogs or
     * the two error links.
     */
    @Override
    public void onBackPressed() {
        //禁止返回，按返回键正在搭建设备
    }

    /**
     * 连接设备WIFI网络出错时，返回重新配网
     */
    public void clickListenWifiError(View view) {
        // Scan entry goes back to the network page with the id, AP entry goes to the AP network
        // page with mIsPassword set, and any other entry opens the reset page; each branch removes
        // this page.
        if (qrWay) { //是扫码进来
            Intent intent = new Intent(mContext, NetworkConnectActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("qr_way", true);
            startActivity(intent);

            ActivityStackUtil.remove(this);

        } else if (isApAddDevice) {     //AP添加设备
            Intent intent = new Intent(mContext, ApNetworkConnectActivity.class);
            intent.putExtra("mIsPassword", true);
            startActivity(intent);
            ActivityStackUtil.remove(this);

        } else {
            Intent intent = new Intent(mContext, DeviceSearchResetActivity.class);
            mContext.startActivity(intent);
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * 打开连接错误提示页面
     */
    public void clickListenConnectError(View view) {
        // Opens the error page without removing this one or stopping the timer.
        toWifiErrorPage();
    }
}
