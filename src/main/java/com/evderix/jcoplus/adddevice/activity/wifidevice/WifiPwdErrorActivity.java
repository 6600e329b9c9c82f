/*
 * Shows the screen that follows a Wi-Fi password error and offers two ways out: continuing to a
 * further recommendation screen, or going back to try again. onCreate inflates the layout, binds
 * the views and then reads the device id from the launching intent; onclickNext passes that id
 * forward under the same "device_id" key. onclickBack saves the current network's SSID with an
 * empty password into WifiCache before closing, so the cached entry keeps the network name but no
 * password.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.cache.WifiCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.qkview.app.R;

public class WifiPwdErrorActivity extends BaseActivity {

    /** 标题栏 */
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;

    private String mDeviceId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_pwd_error);
        // Binding has to run after setContentView, so that the views exist, and before initViews,
        // which uses tlTitle.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.recommendations);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityStackUtil.remove(WifiPwdErrorActivity.this);
            }
        });
        // This is null when the launcher sent no "device_id" extra, and it is passed on unchanged
        // in that case.
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.btn_next) void onclickNext(){
        Intent intent = new Intent(WifiPwdErrorActivity.this,
            WifiPwdErrorNextActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
    }

    @OnClick(R.id.btn_again) void onclickBack(){
        WifiInfoEntity wifiInfoEntity = new WifiInfoEntity();
        String ssid = NetworkUtil.getWifiSSID(this);
        // When no SSID can be read, the cache is left as it was and the screen just closes.
        if(!TextUtils.isEmpty(ssid)) {
            // Removes every double-quote character, so a value of "\"Home\"" is stored as Home.
            ssid = ssid.replaceAll("\"", "");
            wifiInfoEntity.setSsid(ssid);
            wifiInfoEntity.setPassword("");
            WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);
        }
        ActivityStackUtil.remove(this);
    }

}
