/*
 * Shows a recommendations screen for a device that failed to connect, identified by the device_id
 * extra. The back button closes the screen through ActivityStackUtil. The reset button first opens
 * DeviceResetActivity with the same device id and then closes this screen.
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

public class NetworkConnectErrorRecommandActivity extends BaseActivity {

  @BindView(R.id.rl_title)
  TitleBarRelativeLayout tlTitle;

  private String mDeviceId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_network_connect_error_recommand);
    // Binding must come after setContentView so that tlTitle exists before initViews uses it.
    ButterKnife.bind(this);

    initData();
    initViews();
  }

  private void initViews() {
    tlTitle.setTitle(R.string.recommendations);

    tlTitle.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityStackUtil.remove(NetworkConnectErrorRecommandActivity.this);
      }
    });
  }

  private void initData() {
    if(getIntent() == null) {
      ActivityStackUtil.remove(this);
    }

    mDeviceId = getIntent().getStringExtra("device_id");
  }

  /**
   * mDeviceId is passed on exactly as initData read it, which is null if the extra was absent.
   */
  @OnClick(R.id.btn_reset)
  void clickReset() {
    Intent intent = new Intent(this, DeviceResetActivity.class);
    intent.putExtra("device_id", mDeviceId);
    startActivity(intent);
    ActivityStackUtil.remove(this);
  }
}
