/*
 * Factory-reset prompt in the add-device flow: it reads device_id and qr_way from its intent and,
 * when resetDevice is called, passes both to DeviceResetNextActivity and drops itself through
 * ActivityStackUtil.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 恢复出厂设置界面
 */
public class DeviceResetActivity extends BaseActivity {
  @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
  private String mDeviceId; // 设备id
  private boolean qrWay;  // 是否是扫描二维码方式

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_reset);
    ButterKnife.bind(this);
    initViews();
  }

  /**
   * 初始化布局界面
   */
  private void initViews() {
    tlTitle.setTitle(R.string.reset_device);
    tlTitle.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ActivityStackUtil.remove(DeviceResetActivity.this);
      }
    });

    mDeviceId = getIntent().getStringExtra("device_id");
    // Reading the extras here, inside onCreate, sets them before any click handler can run; a
    // missing qr_way reads as false and a missing device_id as null.
    qrWay = getIntent().getBooleanExtra("qr_way", false);
  }

  public void resetDevice(View view) {
    // 恢复出厂设置
    Intent intent = new Intent(this, DeviceResetNextActivity.class);
    intent.putExtra("device_id", mDeviceId);
    intent.putExtra("qr_way", qrWay);
    startActivity(intent);
    // Hands this screen to ActivityStackUtil.remove right after the launch, as the left title
    // button does.
    ActivityStackUtil.remove(this);
  }
}
