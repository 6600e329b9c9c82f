/*
 * Offers the choices for continuing after a network connection error. It reads the SSID, password
 * and device id passed in. Reset sends only the device id to DeviceResetActivity, and problem
 * sends it to NetworkConnectErrorCheckActivity. Retry passes all three values on again, to
 * DeviceNoCodeSearchActivity when the device id is empty or to NetworkConnectingActivity when it
 * is not. Each of these buttons removes this screen from the stack after starting the next one.
 * The title bar's right button opens SearchCommonQuestionActivity and keeps this screen.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceNoCodeSearchActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class NetworkConnectErrorActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private String mDeviceId;
    private String ssid;
    private String pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_connect_error);
        ButterKnife.bind(this);
        initData();
        initViews();
    }


    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NetworkConnectErrorActivity.this);
            }
        });
        // The right title button is hidden unless made visible here. Unlike the three buttons, it
        // leaves this screen on the stack.
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NetworkConnectErrorActivity.this, SearchCommonQuestionActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        // Any of these extras is null when the caller did not set it. clickRetry passes them on
        // unchanged.
        ssid = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.btn_reset)
    void clickReset() {
        Intent intent = new Intent(this, DeviceResetActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.btn_problem)
    void clickProblem() {
        Intent intent = new Intent(this, NetworkConnectErrorCheckActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.btn_retry)
    void clickRetry() {
        // Uses the same device-id test as NetworkConnectActivity.gotoSearch, so a retry opens the
        // screen a first non-QR attempt with the same extras would have opened.
        if (TextUtils.isEmpty(mDeviceId)) {
            Intent intent = new Intent(this, DeviceNoCodeSearchActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pwd", pwd);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NetworkConnectingActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pwd", pwd);
            startActivity(intent);
        }
        ActivityStackUtil.remove(this);
    }
}
