/*
 * Reads the device id and online state from the intent and fills the title and two labels. It
 * closes itself through ActivityStackUtil from either the title bar's back button or the return
 * button. No state is kept beyond onCreate.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 设备已被自己添加: the code belongs to a camera already on this account. Shows its id and whether
 * it is online; the button closes the add flow.
 */
public class DeviceAddedSelfActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_added_self);
        // A missing extra gives null, which the format string shows as "null".
        String deviceId = getIntent().getStringExtra("device_id");
        // Read as a string and compared only against the exact text "ONLINE".
        String onlineType = getIntent().getStringExtra("onlinetype");

        TitleBarRelativeLayout tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.add_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceAddedSelfActivity.this);
            }
        });
        ((TextView) findViewById(R.id.tv_device_id)).setText(getString(R.string.device_id_is, deviceId));
        ((TextView) findViewById(R.id.tv_added_tip)).setText(
                "ONLINE".equals(onlineType) ? R.string.device_added_by_self : R.string.device_added_by_self_offline);
        // The return button does the same as the title bar's back button: it removes this screen
        // through ActivityStackUtil.
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceAddedSelfActivity.this);
            }
        });
    }
}
