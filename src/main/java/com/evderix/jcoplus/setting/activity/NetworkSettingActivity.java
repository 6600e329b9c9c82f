/*
 * Network menu offering wireless and wired settings, with each choice routed to a screen picked by
 * the "from" intent extra. With from 0, the default, it reads the device id and channel and
 * forwards them to WlanNetworkSettingActivity or LanNetworkSettingActivity. In that mode the
 * wireless entry is hidden when DeviceUtil reports the device as an NVR. With from 1 it opens
 * LocalWlanActivity or LocalLanNetworkSettingActivity without extras.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.localconnect.activity.LocalLanNetworkSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class NetworkSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.network_setting_wlan)
    SettingsItemView viewWlan;
    @BindView(R.id.network_setting_lan)
    SettingsItemView viewLan;

    private String deviceId;
    /**
     * Channel forwarded to the device screens; read with a default of 1, and only when from is 0.
     */
    private int mChn;


    /**
     * 0 设备设置进入，
     * 1 本地连接
     */
    private int from;


    @OnClick(R.id.network_setting_wlan)
    void viewWlan() {
        // Only from == 1 opens the local screen. Every other value forwards deviceId and mChn,
        // which initData fills only when from == 0.
        if (from == 1) {
            Intent intent = new Intent(NetworkSettingActivity.this, LocalWlanActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(NetworkSettingActivity.this, WlanNetworkSettingActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("chn_no", mChn);
            startActivity(intent);
        }

    }

    @OnClick(R.id.network_setting_lan)
    void viewLan() {
        if (from == 1) {
            Intent intent = new Intent(NetworkSettingActivity.this, LocalLanNetworkSettingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(NetworkSettingActivity.this, LanNetworkSettingActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("chn_no", mChn);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_setting);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        from = getIntent().getIntExtra("from", 0);
        // Device extras are read only in device mode; the local screens need none.
        if (from == 0) {
            deviceId = getIntent().getStringExtra("device_id");
            mChn = getIntent().getIntExtra("chn_no", 1);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.network_settings);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NetworkSettingActivity.this);
            }
        });

        viewLan.setLeftText(R.string.setting_lan_setting);
        viewWlan.setLeftText(R.string.select_wifi);

        // The NVR check runs only in device mode, where deviceId has been read.
        if (from == 0) {
            //隐藏nvr下无线网络
            if (DeviceUtil.deviceIsNVR(deviceId)) {
                viewWlan.setVisibility(View.GONE);
            }
        }
    }
}
