/*
 * Runs the wait while a device joins Wi-Fi. It starts smart-add with the SSID and password from
 * the intent, starts a device search, and shows a 150-second countdown and a rotating four-dot
 * animation. Two Timers post messages to a main-thread Handler, which updates the views and opens
 * the error screen when the countdown reaches zero. When a search result matches the expected
 * device id, an online query runs, and an ONLINE answer stops everything and routes by the
 * device's added state. mSearchStopped turns any online result that arrives after stopSearch into
 * a no-op.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedOtherActivity;
import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoEntity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.presenter.impl.SearchDevPresenterImpl;
import com.evderix.jcoplus.device.presenter.impl.SmartAddPresenterImpl;
import com.evderix.jcoplus.device.view.ISearchDevView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Receives search results as an ISearchDevView, because initViews passes this activity to
 * SearchDevPresenterImpl.
 */
public class NetworkConnectingActivity extends BaseActivity implements ISearchDevView {
  @BindView(R.id.rl_title)
  TitleBarRelativeLayout tlTitle;
  @BindView(R.id.btn_connecting_time)
  Button btnTime;
  @BindView(R.id.iv_dot_1)
  ImageView ivDot1;
  @BindView(R.id.iv_dot_2)
  ImageView ivDot2;
  @BindView(R.id.iv_dot_3)
  ImageView ivDot3;
  @BindView(R.id.iv_dot_4)
  ImageView ivDot4;
  @BindView(R.id.tv_wifi_pwd_error)
  TextView tvWifiPwdError;
  @BindView(R.id.tv_register_error)
  TextView tvRegisterError;
  @BindView(R.id.tv_connect_error)
  TextView tvConnectError;

  private SmartAddPresenterImpl mSmartAddPresenter;
  private SearchDevPresenterImpl mSearchPresenter;

  private String ssid;
  private String pwd;
  private String mDeviceId;
  private DeviceInfoEntity mDeviceEntity;
  private Subscription mOnlineSubscription;
  private boolean mSearchStopped;
  /**
   * Seconds left. Each timeTimer tick decrements it, and reaching 0 starts the error path.
   */
  private int mCurrTime = 150;
  /**
   * Tick count for the dot animation; only its value modulo 4 matters.
   */
  private int mCurrProgress;
  private Timer timeTimer;
  private Timer progressTimer;
  /**
   * Bound to the main looper because the Timer threads cannot touch views. Message 0 is a
   * countdown tick and message 1 is an animation tick.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          // The first tick fires at once, so the button shows 149 immediately and reaches 0 after
          // 149 more one-second ticks.
          mCurrTime--;
          btnTime.setText("" + mCurrTime);
          if(mCurrTime == 0) {
            // 停止定时器，停止智能添加，停止搜索设备
            searchErrorCallback();
          }
          break;
        case 1:
          mCurrProgress ++;
          // Each tick shifts the four images one dot to the right. At count 1 dot 1 shows
          // img_dot_1, and at count 2 dot 2 does. A full cycle is four 200 ms ticks, or 800 ms.
          if(mCurrProgress % 4 == 1) {
            ivDot1.setBackgroundResource(R.drawable.img_dot_1);
            ivDot2.setBackgroundResource(R.drawable.img_dot_2);
            ivDot3.setBackgroundResource(R.drawable.img_dot_3);
            ivDot4.setBackgroundResource(R.drawable.img_dot_4);
          } else if(mCurrProgress % 4 == 2) {
            ivDot1.setBackgroundResource(R.drawable.img_dot_4);
            ivDot2.setBackgroundResource(R.drawable.img_dot_1);
            ivDot3.setBackgroundResource(R.drawable.img_dot_2);
            ivDot4.setBackgroundResource(R.drawable.img_dot_3);
          } else if(mCurrProgress % 4 == 3) {
            ivDot1.setBackgroundResource(R.drawable.img_dot_3);
            ivDot2.setBackgroundResource(R.drawable.img_dot_4);
            ivDot3.setBackgroundResource(R.drawable.img_dot_1);
            ivDot4.setBackgroundResource(R.drawable.img_dot_2);
          } else if(mCurrProgress % 4 == 0) {
            ivDot1.setBackgroundResource(R.drawable.img_dot_2);
            ivDot2.setBackgroundResource(R.drawable.img_dot_3);
            ivDot3.setBackgroundResource(R.drawable.img_dot_4);
            ivDot4.setBackgroundResource(R.drawable.img_dot_1);
          }
          break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_network_connecting);
    ButterKnife.bind(this);

    // Order matters: initViews creates the presenters that startSearch uses, so calling
    // startSearch earlier would dereference null presenters.
    initData();
    initViews();
    startSearch();
  }

  private void initViews() {
    tlTitle.setTitle(R.string.connect_network);

    tlTitle.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityStackUtil.remove(NetworkConnectingActivity.this);
      }
    });


    String msg1 = getResources().getString(R.string.wifi_pwd_error_tip);
    SpannableStringBuilder spannableString1 = new SpannableStringBuilder();
    spannableString1.append(msg1);
    UnderlineSpan underlineSpan1 = new UnderlineSpan();
    spannableString1.setSpan(underlineSpan1, 0, msg1.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    tvWifiPwdError.setText(spannableString1);
    tvWifiPwdError.setMovementMethod(LinkMovementMethod.getInstance());
    //解决textview 点击背景变色问题
    tvWifiPwdError.setHighlightColor(getResources().getColor(android.R.color.transparent));

    String msg2 = getResources().getString(R.string.register_server_error_tip);
    SpannableStringBuilder spannableString2 = new SpannableStringBuilder();
    spannableString2.append(msg2);
    UnderlineSpan underlineSpan2 = new UnderlineSpan();
    spannableString2.setSpan(underlineSpan2, 0, msg2.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    tvRegisterError.setText(spannableString2);
    tvRegisterError.setMovementMethod(LinkMovementMethod.getInstance());
    //解决textview 点击背景变色问题
    tvRegisterError.setHighlightColor(getResources().getColor(android.R.color.transparent));

    String msg3 = getResources().getString(R.string.connect_error_tip);
    SpannableStringBuilder spannableString3 = new SpannableStringBuilder();
    spannableString3.append(msg3);
    UnderlineSpan underlineSpan3 = new UnderlineSpan();
    spannableString3.setSpan(underlineSpan3, 0, msg3.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    tvConnectError.setText(spannableString3);
    tvConnectError.setMovementMethod(LinkMovementMethod.getInstance());
    //解决textview 点击背景变色问题
    tvConnectError.setHighlightColor(getResources().getColor(android.R.color.transparent));

    startProgressTimer();
    startTimeTimer();

    mSmartAddPresenter = new SmartAddPresenterImpl();
    mSearchPresenter = new SearchDevPresenterImpl(this);
  }

  @OnClick(R.id.tv_wifi_pwd_error)
  void clickWifiPwdError(){
    // Stopping the timers and the search first keeps a countdown tick or an online result from
    // navigating a second time after this screen is left.
    stopTimer();
    stopSearch();

    Intent intent = new Intent(this, WifiPwdErrorActivity.class);
    intent.putExtra("device_id", mDeviceId);
    startActivity(intent);
    ActivityStackUtil.remove(this);
  }

  @OnClick(R.id.tv_register_error)
  void clickRegisterError(){
    stopTimer();
    stopSearch();

    Intent intent = new Intent(this, RegisterServerErrorActivity.class);
    intent.putExtra("device_id", mDeviceId);
    startActivity(intent);
    ActivityStackUtil.remove(this);
  }

  @OnClick(R.id.tv_connect_error)
  void clickConnectError(){
  }

  private void initData() {
    if(getIntent() == null) {
      ActivityStackUtil.remove(this);
    }

    // A missing extra comes back as null and is passed on unchanged to smart-add and to the next
    // screens.
    ssid = getIntent().getStringExtra("wifi_ssid");
    pwd = getIntent().getStringExtra("wifi_pwd");
    mDeviceId = getIntent().getStringExtra("device_id");
  }

  private void startSearch() {
    WifiInfoEntity mWifiInfoEntity = new WifiInfoEntity();
    mWifiInfoEntity.setSsid(ssid);
    mWifiInfoEntity.setPassword(pwd);

    // Both run together. Search results come back to this view through
    // onSearchDeviceInfoResultBack.
    mSmartAddPresenter.startSmartAdd(mWifiInfoEntity);
    mSearchPresenter.startSearchDevice();
  }

  private void stopSearch() {
    // Set before anything is cancelled, so handleStatus ignores any online result already queued
    // on the main thread.
    mSearchStopped = true;
    // The null checks let this run more than once, for example from callback and then again from
    // onDestroy.
    if(mOnlineSubscription != null) {
      mOnlineSubscription.unsubscribe();
    }

    if(mSmartAddPresenter != null) {
      mSmartAddPresenter.stopSmartAdd();
    }

    if(mSearchPresenter != null) {
      mSearchPresenter.stopSearchDevice();
    }
  }

  private void startTimeTimer() {
    // The null guard stops a second call from creating a second Timer. stopTimeTimer nulls the
    // field, which lets a later call start a fresh one.
    if(timeTimer == null) {
      timeTimer = new Timer();
      timeTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          mHandler.sendEmptyMessage(0);
        }
      }, 0, 1000);
    }
  }

  private void startProgressTimer() {
    if(progressTimer == null) {
      progressTimer = new Timer();
      progressTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          mHandler.sendEmptyMessage(1);
        }
      }, 0, 200);
    }
  }

  private void stopTimeTimer() {
    if(timeTimer != null) {
      // cancel stops future runs, but a message already sent can still reach the Handler.
      timeTimer.cancel();
      timeTimer = null;
    }
  }

  private void stopProgressTimer() {
    if(progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Without this, the Timer threads keep posting to the Handler after the activity is gone.
    stopTimer();
    stopSearch();
  }

  private void stopTimer() {
    stopTimeTimer();
    stopProgressTimer();
  }

  private void searchErrorCallback() {
    stopTimer();
    stopSearch();

    // The SSID and password are forwarded along with the device id.
    Intent intent = new Intent(this, NetworkConnectErrorActivity.class);
    intent.putExtra("device_id", mDeviceId);
    intent.putExtra("wifi_ssid", ssid);
    intent.putExtra("wifi_pwd", pwd);
    startActivity(intent);
    ActivityStackUtil.remove(this);
  }

  @Override public void onSearchDeviceInfoResultBack(List<DeviceInfoEntity> devList) {
    // 查找到设备
    if(!DataUtil.isEmpty(devList)) {
      for(DeviceInfoEntity entity : devList) {
        if(!TextUtils.isEmpty(entity.getDeviceId()) && entity.getDeviceId().equals(mDeviceId)) {
          // Kept for callback, which reads the added state, owner account and online type from
          // this search result, not from the online query.
          mDeviceEntity = entity;
          queryDeviceOnline(entity);
          break;
        }
      }
    }
  }

  @Override public void onStartSearchingDevice() {
    LogUtils.e("onStartSearchingDevice");
  }

  @Override public void onStopSearchingDevice() {
    LogUtils.e("onStopSearchingDevice");
  }

  // 查询设备是否已添加时同时查询设备是否在线
  private void queryDeviceOnline(final DeviceInfoEntity deviceInfoEntity) {
    // A new search match replaces any query still in flight, so only the latest subscription can
    // deliver a result.
    if(mOnlineSubscription != null) {
      mOnlineSubscription.unsubscribe();
    }
    mOnlineSubscription = Danale.get().getPlatformDeviceInfoService()
        .getDeviceAddedOnline(1, Arrays.asList(deviceInfoEntity.getDeviceId()),
            1, 65535)
        .map(new Func1<DeviceAddedOnlineResultV4, DeviceAddedOnlineInfoV4>() {
          @Override public DeviceAddedOnlineInfoV4 call(
              DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
            // Only one id is queried, so the first list entry is taken as that device's status.
            return deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList().get(0);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<DeviceAddedOnlineInfoV4>() {
          @Override public void call(DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
            handleStatus(deviceAddedOnlineInfoV4);
          }
        }, new Action1<Throwable>() {
          // Errors are only logged. The countdown keeps running, so a device that never reports
          // online ends on the error screen when the countdown reaches 0.
          @Override public void call(Throwable throwable) {
            if (throwable instanceof PlatformApiError) {
              LogUtils.e(((PlatformApiError) throwable).getErrorDescription());
            } else {
              LogUtils.e(throwable.getMessage());
            }
          }
        });
  }

  private void handleStatus (DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
    if(mSearchStopped) {
      return;
    }
    OnlineType onlineType = deviceAddedOnlineInfoV4.getOnlineType();

    // Any other online type does nothing, and the screen waits for a later search match or for the
    // countdown to end.
    if(onlineType == OnlineType.ONLINE) {
      callback(deviceAddedOnlineInfoV4.getDeviceId());
    }
  }

  private void callback(String deviceId) {
    stopTimer();
    stopSearch();

    // Routes on the added state from the search result. OTHER_ADDED passes the owner account on,
    // SELF_ADDED broadcasts a list refresh and returns to MainActivity, and NOT_ADDED opens
    // DeviceNameActivity.
    switch (mDeviceEntity.getAddedState()) {
      case OTHER_ADDED:
        Intent intent = new Intent(this, DeviceAddedOtherActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("account",
            mDeviceEntity.getOwnerAccount());
        intent.putExtra("onlinetype",
            mDeviceEntity.getOnlineType().toString());
        startActivity(intent);
        ActivityStackUtil.remove(this);
        break;
      case SELF_ADDED:
        ToastUtil.show(R.string.device_online);

        // 刷新设备列表
        sendBroadcast(new Intent("force_refresh_device_list_action"));

        Intent intentMain = new Intent(this, MainActivity.class);
        startActivity(intentMain);
        ActivityStackUtil.remove(this);
        break;
      case NOT_ADDED:
        Intent intentName = new Intent(this, DeviceNameActivity.class);
        intentName.putExtra("device_id", deviceId);
        startActivity(intentName);
        ActivityStackUtil.remove(this);
        break;
    }
  }
}
