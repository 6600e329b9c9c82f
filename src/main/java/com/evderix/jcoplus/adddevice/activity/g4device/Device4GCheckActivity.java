/*
 * Shows an error screen whose title comes from R.string.device_add_error, and the title bar's back
 * button removes this activity through ActivityStackUtil. After the views are bound, onCreate
 * reads the "device_id" intent extra into mDeviceId.
 */
package com.evderix.jcoplus.adddevice.activity.g4device;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class Device4GCheckActivity extends BaseActivity{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_4g_device_check);
        // Binding must follow setContentView so that R.id.rl_title exists by the time initViews
        // uses tlTitle.
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        tlTitle.setTitle(R.string.device_add_error);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(Device4GCheckActivity.this);
            }
        });
        mDeviceId = getIntent().getStringExtra("device_id");
    }



}
