/*
 * Shows the second recommendation screen of the password-error path. It takes the device id from
 * its intent, and its single return button opens DeviceResetActivity with that id. After starting
 * the reset screen, it removes itself and then one more entry from the activity stack.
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

public class WifiPwdErrorNextActivity extends BaseActivity {

    /** 标题栏 */
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;

    private String mDeviceId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_pwd_error_next);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.recommendations);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityStackUtil.remove(WifiPwdErrorNextActivity.this);
            }
        });
        // This is null when no "device_id" extra was sent, and it is forwarded as is.
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.btn_return) void onclickNext(){
        Intent intent = new Intent(WifiPwdErrorNextActivity.this,
            DeviceResetActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        // The reset screen is requested before either removal, while this screen still exists.
        ActivityStackUtil.remove(this);
        ActivityStackUtil.removeTop();
    }

}
