/*
 * Shows a reset-device screen with the title-bar back button hidden and the system back key
 * ignored. Its single button returns to the main screen through MainActivity.toMainActivity and
 * removes this screen from the activity stack.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class DeviceSearchResetActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_return)
    Button returnBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_reset);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.reset_device);
        // Hidden, so the listener set next only acts if the left button is shown again elsewhere.
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceSearchResetActivity.this);
            }
        });
    }

    /**
     * Opens the main screen with null and false as its arguments, then removes this screen from
     * the stack so it is not returned to.
     */
    @OnClick({R.id.btn_return})
    void onClickNext() {
        MainActivity.toMainActivity(this,null,false);
        ActivityStackUtil.remove(this);
    }

    /**
     * Empty on purpose and without calling super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled on this screen.
    }
}
