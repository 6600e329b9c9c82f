package com.evderix.jcoplus.adddevice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 设备已被其他账号添加: the code belongs to a camera another account holds. Shows its id and that
 * account, whose owner has to remove it (or share it) first; the button closes the add flow.
 */
public class DeviceAddedOtherActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_added_other);
        String deviceId = getIntent().getStringExtra("device_id");
        String account = getIntent().getStringExtra("account");

        TitleBarRelativeLayout tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.add_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceAddedOtherActivity.this);
            }
        });
        ((TextView) findViewById(R.id.tv_device_id)).setText(getString(R.string.device_id_is, deviceId));
        ((TextView) findViewById(R.id.tv_added_tip)).setText(getString(R.string.device_added_by_other,
                account == null ? "" : account));
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceAddedOtherActivity.this);
            }
        });
    }
}
