package com.evderix.jcoplus.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.evderix.jcoplus.account.activity.UserCenterFragment;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.message.activity.MessageFragment;
import com.evderix.jcoplus.share.activity.MyShareFragment;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: the home screen after a remote login. A bar of tab buttons switches the fragments in one
 * container: devices, messages, shares and the user center.
 */
public class MainActivity extends BaseActivity {

    private final List<View> tabButtons = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    private int currentTab = -1;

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
        // One line per tab; a tab whose fragment is not in the build keeps its button hidden.
        addTab(R.id.tab_device, new DeviceListFragment());
        addTab(R.id.tab_message, new MessageFragment());
        addTab(R.id.tab_share, new MyShareFragment());
        addTab(R.id.tab_user, new UserCenterFragment());
        selectTab(0);
    }

    private void addTab(int buttonId, Fragment fragment) {
        final int index = tabFragments.size();
        View button = findViewById(buttonId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabButtons.add(button);
        tabFragments.add(fragment);
    }

    /**
     * Each fragment is added the first time its tab is chosen and then only hidden and shown, so
     * it keeps its state while the user switches tabs.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabFragments.get(currentTab));
        }
        Fragment fragment = tabFragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setSelected(i == index);
        }
        currentTab = index;
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }
}
