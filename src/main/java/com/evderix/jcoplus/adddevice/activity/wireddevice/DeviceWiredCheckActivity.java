/*
 * Shows the wired-connection check screen. When the reconnection button is tapped, it forwards two
 * intent extras, "added" and "device_id", to DeviceWiredSettingActivity. It then removes itself,
 * so the setting screen takes its place.
 */
package com.evderix.jcoplus.adddevice.activity.wireddevice;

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

public class DeviceWiredCheckActivity extends BaseActivity {

    /** 标题栏 */
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;

    private boolean added;
    private String mDeviceId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_check);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.wire_connection);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityStackUtil.remove(DeviceWiredCheckActivity.this);
            }
        });
        // A missing extra becomes false, which later sends the setting screen down its scan-to-add
        // path.
        added = getIntent().getBooleanExtra("added", false);
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.reconnection) void clickConnect(){
        Intent it = new Intent(mContext, DeviceWiredSettingActivity.class);
        it.putExtra("added", added);
        it.putExtra("device_id", mDeviceId);
        startActivity(it);
        // This screen is removed after the new one is started, so going back from the setting
        // screen does not return here.
        ActivityStackUtil.remove(this);
    }

}
