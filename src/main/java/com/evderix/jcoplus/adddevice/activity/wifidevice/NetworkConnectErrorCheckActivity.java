/*
 * Shows three problem items with labels set in code. Tapping one opens its help screen:
 * WifiPwdErrorActivity, RegisterServerErrorActivity or NetworkConnectErrorRecommandActivity. The
 * incoming device id is the only data passed on. Each choice removes this screen from the stack
 * after starting the next one.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class NetworkConnectErrorCheckActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_register_server)
    SettingsItemView viewRegisterServer;
    @BindView(R.id.view_wifi_pwd)
    SettingsItemView viewWifiPwd;
    @BindView(R.id.view_waiting)
    SettingsItemView viewWaiting;

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_connect_error_check);
        ButterKnife.bind(this);
        // initData fills mDeviceId before any click can read it. A missing "device_id" extra
        // leaves it null, and null is what each target screen then receives.
        initData();
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.Problem_determination);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NetworkConnectErrorCheckActivity.this);
            }
        });
        // Only the left text of each item is set here. Which item opens which screen is decided by
        // the @OnClick ids below.
        viewWifiPwd.setLeftText(R.string.wifi_pwd_error_tip);
        viewRegisterServer.setLeftText(R.string.register_server_error_tip);
        viewWaiting.setLeftText(R.string.waiting_tip);

    }

    /**
     * Every handler here follows one order: start the target with the device id, then remove this
     * screen from the stack.
     */
    @OnClick(R.id.view_wifi_pwd)
    void clickWifiPwdError() {
        Intent intent = new Intent(this, WifiPwdErrorActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.view_register_server)
    void clickRegisterError() {
        Intent intent = new Intent(this, RegisterServerErrorActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.view_waiting)
    void clickConnectError() {
        Intent intent = new Intent(this, NetworkConnectErrorRecommandActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        mDeviceId = getIntent().getStringExtra("device_id");
    }

}
