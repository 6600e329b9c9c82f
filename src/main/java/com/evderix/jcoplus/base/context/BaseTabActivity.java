package com.evderix.jcoplus.base.context;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A home screen whose tab buttons switch fragments in one container, R.id.fl_content. Each
 * fragment is added the first time its tab is chosen and then only hidden and shown, so it keeps
 * its state while the user switches tabs. Back leaves the app.
 */
public abstract class BaseTabActivity extends BaseActivity {

    private final List<View> tabButtons = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    private int currentTab = -1;

    protected void addTab(int buttonId, Fragment fragment) {
        final int index = tabFragments.size();
        View button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabButtons.add(button);
        tabFragments.add(fragment);
    }

    protected void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabFragments.get(currentTab));
        } else {
            List<Fragment> existing = getSupportFragmentManager().getFragments();
            if (existing != null) {
                for (Fragment old : existing) {
                    if (old != null && old.getId() == R.id.fl_content && !tabFragments.contains(old)) {
                        transaction.remove(old);
                    }
                }
            }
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
