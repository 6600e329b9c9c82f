/*
 * Last step of adding a device, shown as step 3 of 3 after the password page: the user either goes
 * on to pick a Wi-Fi network or leaves for local video. The title bar back button, clickSelectWifi
 * and clickLocalVideo are the three ways out. The back button and clickLocalVideo also decide
 * whether the shared LocalSessionUtils session is closed. The tip text comes from a string
 * resource rendered as HTML.
 */
package com.evderix.jcoplus.adddevice.activity.wifiapdevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.account.activity.LocalWifiCheckActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.qkview.app.R;

/**
 * 远程添加设备之选择类型
 */

public class SelectTypeOfAddDeviceActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_set_wifi_tip1)
    TextView tvTip;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_select_type);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tlTitle.setTitleText("3/3");
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前页面
                ActivityStackUtil.remove(SelectTypeOfAddDeviceActivity.this);

                //密码不是默认密码时，断开会话连接
                String pwd = LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId());
                // A null stored password also leaves the session open; only a stored value other
                // than "admin" closes it, so "123456" closes the session while "admin" keeps it.
                if (pwd != null && !pwd.equals("admin")) {
                    LocalSessionUtils.getInstance().closeSession();
                }
            }
        });
        // The resource text goes through Html.fromHtml so any markup in it is rendered instead of
        // shown literally.
        tvTip.setText(Html.fromHtml(getString(R.string.set_wifi_network_tip1)));
    }

    /**
     * 跳转到 wifi 选择页面
     *
     * @param view
     */
    public void clickSelectWifi(View view) {
        Intent intent = new Intent(mContext, LocalWlanActivity.class);
        // Marks the request with the boolean extra "from_remote" so the Wi-Fi page is told it was
        // opened from this remote add-device flow.
        intent.putExtra("from_remote", true);
        startActivity(intent);
    }

    /**
     * 断开会话，进入本地视频
     *
     * @param view
     */
    public void clickLocalVideo(View view) {
        // The Wi-Fi IP is read before the session is closed; an empty value sends the user to the
        // Wi-Fi check page, and in that branch this page stays on the stack.
        String ip = NetworkUtil.getWifiIp(mContext);
        LocalSessionUtils.getInstance().closeSession();

        if (TextUtils.isEmpty(ip)) {
            Intent intent = new Intent(mContext, LocalWifiCheckActivity.class);
            startActivity(intent);
        } else {
            //手机已连接 wifi，进入本地登录
            JcoApplication.get().setLocalLogin(true);
            Intent intent = new Intent(mContext, LocalMainActivity.class);
            startActivity(intent);

            // Only the local-login branch removes this page, after local login is flagged and the
            // main local page is started.
            ActivityStackUtil.remove(this);

        }
    }
}
