/*
 * Shows a recommendations screen after a failed server registration and passes the device id it
 * received on to DeviceResetActivity when next is tapped. onCreate sets the layout, binds the
 * views with ButterKnife, and then initViews reads the device_id extra. Both the title bar's back
 * button and the next button remove this activity through ActivityStackUtil.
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

/**
 * <p>注册服务器</p>
 */
public class RegisterServerErrorActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private String mDeviceId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_server_error);
        // Binding must follow setContentView, because the views are looked up in that layout. It
        // must also come before initViews, which uses tlTitle.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.recommendations);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(RegisterServerErrorActivity.this);
            }
        });

        // This is null if the starting intent has no device_id extra, and onclickNext then passes
        // null on as the extra.
        mDeviceId = getIntent().getStringExtra("device_id");
    }


    @OnClick(R.id.btn_next)
    void onclickNext() {
        Intent intent = new Intent(this, DeviceResetActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }
}
