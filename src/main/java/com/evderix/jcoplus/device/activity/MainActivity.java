package com.evderix.jcoplus.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evderix.jcoplus.account.activity.UserCenterFragment;
import com.evderix.jcoplus.base.context.BaseTabActivity;
import com.evderix.jcoplus.message.activity.MessageFragment;
import com.evderix.jcoplus.share.activity.MyShareFragment;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

/**
 * 主页: the home screen after a remote login. A bar of tab buttons switches the fragments in one
 * container: devices, messages, shares and the user center.
 */
public class MainActivity extends BaseTabActivity {

    /**
     * Opens the home screen. A push that started the app passes its device id or the system
     * message flag on; DeviceListFragment reads and clears them.
     */
    public static void toMainActivity(Context context, String pushDeviceId, boolean pushSysMsg) {
        if (!TextUtils.isEmpty(pushDeviceId)) {
            SharedPreferencesUtil.setSharedPreferences("push_device_id", pushDeviceId);
        }
        if (pushSysMsg) {
            SharedPreferencesUtil.setSharedPreferences("push_sys_msg", true);
        }
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addTab(R.id.tab_device, new DeviceListFragment());
        addTab(R.id.tab_message, new MessageFragment());
        addTab(R.id.tab_share, new MyShareFragment());
        addTab(R.id.tab_user, new UserCenterFragment());
        selectTab(0);
    }
}
