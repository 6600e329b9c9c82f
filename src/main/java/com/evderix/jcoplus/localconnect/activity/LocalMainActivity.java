package com.evderix.jcoplus.localconnect.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evderix.jcoplus.account.activity.UserCenterFragment;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网主页: the home screen of local mode, reached with the camera's Wi-Fi address in the
 * "wifi_ip" extra. Tabs: the local camera and the user center, which offers the way back to the
 * login page.
 */
public class LocalMainActivity extends BaseActivity {

    private final List<View> tabButtons = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_main);
        // One line per tab; a tab whose fragment is not in the build keeps its button hidden.
        addTab(R.id.tab_local_device, new LocalDeviceFragment());
        addTab(R.id.tab_local_user, new UserCenterFragment());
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
