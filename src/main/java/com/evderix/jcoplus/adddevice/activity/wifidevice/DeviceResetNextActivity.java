/*
 * Second factory-reset screen: it reads device_id and qr_way from its intent in initViews and, on
 * a btn_click press, starts NetworkConnectActivity with both values unchanged. The reset path
 * therefore ends on the same screen as DeviceInitActivity's init button. The left title button and
 * the forward click both remove this screen via ActivityStackUtil.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 恢复出厂设置二级界面
 */
public class DeviceResetNextActivity extends BaseActivity {
  @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle; // 标题栏
  private String mDeviceId; // 设备id
  private boolean qrWay;  // 是否是扫描二维码方式

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_reset_next);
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
        ActivityStackUtil.remove(DeviceResetNextActivity.this);
      }
    });

    mDeviceId = getIntent().getStringExtra("device_id");
    // Without extras, mDeviceId is null and qrWay is false, and clickInitDevice forwards them as
    // they are.
    qrWay = getIntent().getBooleanExtra("qr_way", false);
  }

  @OnClick(R.id.btn_click) void clickInitDevice() {
    Intent intent = new Intent(this, NetworkConnectActivity.class);
    intent.putExtra("device_id", mDeviceId);
    intent.putExtra("qr_way", qrWay);
    startActivity(intent);
    ActivityStackUtil.remove(this);
  }
}
