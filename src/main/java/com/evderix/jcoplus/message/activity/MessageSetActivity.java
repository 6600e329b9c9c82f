/*
 * Offers an off/on choice for receiving push messages as a two-row single-check list. The row
 * shown as selected comes from the stored push switch, and picking a row saves the switch,
 * registers or unregisters push and confirms with a toast.
 */
package com.evderix.jcoplus.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.SingleCheckAdapter;
import com.evderix.jcoplus.device.listener.OnSingleCheckSelectCallback;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置-接收消息推送
 */

public class MessageSetActivity extends BaseActivity implements OnSingleCheckSelectCallback {

  @BindView(R.id.rl_title)
  TitleBarRelativeLayout tlTitle;
  @BindView(R.id.setting_message_lv)
  ListView listView;

  private SingleCheckAdapter scAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_set);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    tlTitle.setTitle(R.string.message);
    tlTitle.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Back button closes this screen through the shared activity stack.
        ActivityStackUtil.remove(MessageSetActivity.this);
      }
    });
    // Row order matters: index 0 is off and index 1 is on, matching the position check in
    // onSelect.
    List<String> list = new ArrayList<>();
    list.add(getString(R.string.off));
    list.add(getString(R.string.on));
    // The 0 passed here is replaced immediately after by the stored setting.
    scAdapter = new SingleCheckAdapter(this, list, 0, this);
    listView.setAdapter(scAdapter);

    // A stored true selects row 1 (on); false selects row 0 (off).
    scAdapter.setSelectItem(SharedPreferencesUtil.getPushSwitch() ? 1 : 0);
  }

  @Override
  public void onSelect(View v, String s, int position) {
    // Position 0 is the off row; any other position is treated as on.
    if (position == 0) {
      SharedPreferencesUtil.setPushSwitch(false);
      JcoPushUtil.unregister();
    } else {
      SharedPreferencesUtil.setPushSwitch(true);
      JcoPushUtil.register();
    }
    // The toast is shown after either branch, whether push was turned on or off.
    ToastUtil.show(R.string.set_success);
  }
}
