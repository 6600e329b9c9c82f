/*
 * Shows the device's wired network settings read-only. onCreate binds the views and disables the
 * four text fields. If a local device session is connected, it sends an "ethcfg -act list"
 * command. The command's callback parses a successful reply into the shared map field and signals
 * a main-thread handler. That handler shows a loading indicator first, then either fills the IP,
 * subnet mask, gateway and DNS fields from the map or shows an error toast.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;

/**
 * 有线网络设置
 */
public class LocalLanNetworkSettingActivity extends BaseActivity {

  @BindView(R.id.rl_title)
  TitleBarRelativeLayout tlTitle;
  @BindView(R.id.et_lan_ip)
  EditText etIp;
  @BindView(R.id.et_lan_subnet_mask)
  EditText etSubnetMask;
  @BindView(R.id.et_lan_gateway)
  EditText etGateway;
  @BindView(R.id.et_preferred_dns)
  EditText etPreferredDns;

  private Map<String, String> map;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_localconnect_network_lan);
    // Binding must happen before initViews and the handler touch the annotated fields, which are
    // null until then.
    ButterKnife.bind(this);
    initData();
    initViews();
    loadData();
  }

  private void initData() {
    // When the activity was started without an intent, it removes itself through
    // ActivityStackUtil.
    if(getIntent() == null) {
      ActivityStackUtil.remove(this);
    }
  }

  private void initViews() {
    tlTitle.setTitle(R.string.setting_lan_setting);
    tlTitle.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityStackUtil.remove(LocalLanNetworkSettingActivity.this);
      }
    });
    // The fields are disabled, so the values are display-only; nothing in this class sends them
    // back to the device.
    etIp.setEnabled(false);
    etSubnetMask.setEnabled(false);
    etGateway.setEnabled(false);
    etPreferredDns.setEnabled(false);
  }

  private void loadData() {
    // When no device is connected, only a toast is shown and the fields stay empty.
    if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
      mHandler.sendEmptyMessage(0);//加载中
      LocalSessionUtils.getInstance().getSession().jcpCmd("ethcfg -act list", new IJcpCallback() {
        @Override
        public void onResult(int requestId, int retCode, String result) {
          // A reply counts as usable only when it contains both the "[Success]" marker and the
          // "ethip" key; anything else, including null, leads to message 2.
          if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("ethip") >= 0) {
            // The first "[Success]".length() characters, nine of them, are cut off, so for
            // "[Success]abc" the map is built from "abc", with ";" separating entries.
            map = StringUtil.strToMap(result.substring("[Success]".length()), ";");
            mHandler.sendEmptyMessage(1);//结果
          } else {
            mHandler.sendEmptyMessage(2);//错误
          }
        }
      });
    } else {
      ToastUtil.show(R.string.local_device_conn_error);
    }
  }

  /**
   * Runs on the main looper, so view updates happen on the UI thread whatever thread delivers the
   * command callback. Message 0 shows loading, 1 fills the fields from map, and 2 reports failure.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          loading();
          break;
        case 1:
          cancelLoading();
          if(map == null) {
            ToastUtil.show(R.string.get_info_error);
            return;
          }
          // Each value goes through convertToString with an empty string as its default argument.
          etGateway.setText(DataUtil.convertToString(map.get("ethgw"), ""));
          etIp.setText(DataUtil.convertToString(map.get("ethip"), ""));
          etSubnetMask.setText(DataUtil.convertToString(map.get("ethmask"), ""));
          etPreferredDns.setText(DataUtil.convertToString(map.get("dns"), ""));
          break;
        case 2:
          cancelLoading();
          ToastUtil.show(R.string.get_info_error);
          break;
        default:
          break;
      }
    }
  };
}
