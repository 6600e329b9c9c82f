/*
 * Shows a picture-settings screen for one device. onCreate inflates the layout and binds the
 * views. It then reads the device id from the "device_id" extra and the channel from "chn_no"
 * (default 1), and looks the device up in DeviceCache. After that it wires the title bar and
 * controls. An empty id or a cache miss calls finish(), and the title-bar back button removes the
 * activity through ActivityStackUtil.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class DevicePictureActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.radioGroup_infrared)
    RadioGroup radioGroupInfrared;
    @BindView(R.id.cb_switch)
    CheckBox checkBoxSwitch;

    private String mDeviceId;
    /**
     * Channel number; stays 1 unless the launching Intent supplies "chn_no".
     */
    private int mChannelSelected = 1;

    private Device mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_picture);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout. It must also come before initViews, which dereferences those fields.
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("device_id");
        mChannelSelected = intent.getIntExtra("chn_no", 1);
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }
        // The device is looked up by the id just read, so initData has to run before anything that
        // uses mDevice.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            finish();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.view_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button leaves the screen by removing this activity through
                // ActivityStackUtil rather than calling finish() directly.
                ActivityStackUtil.remove(DevicePictureActivity.this);
            }
        });
        radioGroupInfrared.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        checkBoxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    private void loadData() {

    }

}
