/*
 * Shows a static screen titled with the device-request-for-Wi-Fi string. Its only action is the
 * title bar's left button, which removes the activity through ActivityStackUtil.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

public class WifiRequestActivity extends BaseActivity {

    /** 标题栏 */
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_request);
        // This runs before initViews so that tlTitle is set when the title and listener are
        // applied.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_request_for_wifi);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityStackUtil.remove(WifiRequestActivity.this);
            }
        });
    }

}
