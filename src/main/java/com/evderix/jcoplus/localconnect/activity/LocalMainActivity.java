package com.evderix.jcoplus.localconnect.activity;

import android.os.Bundle;

import com.evderix.jcoplus.account.activity.UserCenterFragment;
import com.evderix.jcoplus.base.context.BaseTabActivity;
import com.qkview.app.R;

/**
 * 局域网主页: the home screen of local mode, reached with the camera's Wi-Fi address in the
 * "wifi_ip" extra. Tabs: the local camera and the user center, which offers the way back to the
 * login page.
 */
public class LocalMainActivity extends BaseTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_main);
        addTab(R.id.tab_local_device, new LocalDeviceFragment());
        addTab(R.id.tab_local_user, new UserCenterFragment());
        selectTab(0);
    }
}
