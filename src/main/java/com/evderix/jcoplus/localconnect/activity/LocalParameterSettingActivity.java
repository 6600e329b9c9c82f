/*
 * Presents a parameter settings menu for a local device connection with four rows: time, power
 * frequency, initialization and recording plan. Each row opens a separate settings activity. Click
 * handlers are connected by ButterKnife.bind in onCreate, and every launch passes the extra "from"
 * with the value 1.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.activity.PowerFrequencyActivity;
import com.evderix.jcoplus.setting.activity.SDPlanManageActivity;
import com.evderix.jcoplus.setting.activity.SettingInitializeActivity;
import com.evderix.jcoplus.setting.activity.TimeSettingActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class LocalParameterSettingActivity extends BaseActivity {

  @BindView(R.id.rl_title)
  TitleBarRelativeLayout tlTitle;
  @BindView(R.id.advance_time)
  SettingsItemView advanceTime;
  @BindView(R.id.advance_power)
  SettingsItemView advancePower;
  @BindView(R.id.advance_init)
  SettingsItemView advanceInit;
  @BindView(R.id.view_sdcard)
  SettingsItemView viewSdCard;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_localconnect_parameter_setting);
    // Binding fills the annotated fields and connects the @OnClick methods; initViews would
    // dereference null fields if it ran before this.
    ButterKnife.bind(this);
    initData();
    initViews();
  }

  private void initData() {

  }

  private void initViews() {
    tlTitle.setTitle(R.string.parameter_settings);
    // The title bar's left button removes this screen through ActivityStackUtil.
    tlTitle.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityStackUtil.remove(LocalParameterSettingActivity.this);
      }
    });
    // Each row's label is set here from a string resource.
    advanceTime.setLeftText(R.string.setting_time);
    advancePower.setLeftText(R.string.setting_power);
    advanceInit.setLeftText(R.string.setting_initialization);
    viewSdCard.setLeftText(R.string.record_plan);
  }

  @OnClick(R.id.advance_time)
  void clickTime() {
    Intent intent = new Intent(this, TimeSettingActivity.class);
    // All four handlers put the same "from" = 1 extra on their intent before starting the target
    // screen.
    intent.putExtra("from", 1);
    startActivity(intent);
  }

  @OnClick(R.id.advance_power)
  void clickPower() {
    Intent intent = new Intent(this, PowerFrequencyActivity.class);
    intent.putExtra("from", 1);
    startActivity(intent);
  }

  @OnClick(R.id.advance_init)
  void clickInit() {
    Intent intent = new Intent(this, SettingInitializeActivity.class);
    intent.putExtra("from", 1);
    startActivity(intent);
  }

  @OnClick(R.id.view_sdcard)
  void clickSDCard() {
    Intent intent = new Intent(this, SDPlanManageActivity.class);
    intent.putExtra("from", 1);
    startActivity(intent);
  }

}
