/*
 * Shows a recommendations screen after a failed search, with the title-bar back button hidden. Its
 * single button opens DeviceSearchResetActivity and removes this screen, and the system back key
 * is ignored, so that button is the way forward.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class DeviceSearchErrorActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_return)
    Button returnBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_error);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.recommendations);
        // The left button is hidden, so its listener below only runs if something makes it visible
        // again.
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceSearchErrorActivity.this);
            }
        });
    }

    /**
     * The reset screen is started before this one is removed from the activity stack, so it comes
     * next in the flow.
     */
    @OnClick({R.id.btn_return})
    void onClickNext() {
        Intent intent = new Intent(mContext, DeviceSearchResetActivity.class);
        mContext.startActivity(intent);
        ActivityStackUtil.remove(this);
    }
    /**
     * Left empty on purpose, with no call to super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled on this screen.
    }
}
