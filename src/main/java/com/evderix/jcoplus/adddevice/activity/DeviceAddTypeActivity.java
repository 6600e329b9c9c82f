package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evderix.jcoplus.adddevice.activity.g4device.Device4GCheckActivity;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.LinkWifiOfAddDeviceActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.DeviceInitActivity;
import com.evderix.jcoplus.adddevice.activity.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 选择设备添加方式: the user says how the camera connects (Wi-Fi, its own hot spot, a network
 * cable or 4G) and goes on to that way's first step. The device id (empty when no code was
 * scanned) and the "added" flag (the device is on the account already and only its network is set
 * up again) are handed on. This screen stays below the next steps; they remove it when they end.
 */
public class DeviceAddTypeActivity extends BaseActivity implements View.OnClickListener {

    private String mDeviceId;
    private boolean added;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_type);
        mDeviceId = getIntent().getStringExtra("device_id");
        added = getIntent().getBooleanExtra("added", false);

        TitleBarRelativeLayout tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.select_add_type);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceAddTypeActivity.this);
            }
        });
        findViewById(R.id.btn_type_wifi).setOnClickListener(this);
        findViewById(R.id.btn_type_ap).setOnClickListener(this);
        findViewById(R.id.btn_type_wired).setOnClickListener(this);
        findViewById(R.id.btn_type_4g).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.btn_type_wifi) {
            intent = new Intent(this, DeviceInitActivity.class);
        } else if (id == R.id.btn_type_ap) {
            // Without a code the camera's hot spot tells its id; with one the phone's Wi-Fi is
            // asked for first and handed to the camera through its hot spot.
            if (TextUtils.isEmpty(mDeviceId)) {
                intent = new Intent(this, LinkWifiOfAddDeviceActivity.class);
            } else {
                intent = new Intent(this, ApNetworkConnectActivity.class);
            }
        } else if (id == R.id.btn_type_wired) {
            intent = new Intent(this, DeviceWiredCheckActivity.class);
        } else if (id == R.id.btn_type_4g) {
            intent = new Intent(this, Device4GCheckActivity.class);
        } else {
            return;
        }
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("added", added);
        startActivity(intent);
    }
}
