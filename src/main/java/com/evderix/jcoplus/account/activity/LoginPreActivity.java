/*
 * A full-screen entry screen with three choices: cloud login, registration and local login. Login
 * and registration are blocked with a toast when getWifiIp returns a non-null value. The
 * local-login choice goes to a Wi-Fi check screen when no IP is found, or straight to
 * LocalMainActivity when one is. Each navigation removes this screen from the activity stack, and
 * Back exits the app.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class LoginPreActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pre);
        // The full-screen flag is set on the window right after the layout is set, so the screen
        // is shown without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_login) void clickLogin() {
        if(NetworkUtil.getWifiIp(mContext) != null) {
            ToastUtil.show(R.string.wifi_is_not_network);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Removing this screen means Back on the next screen does not return here.
            ActivityStackUtil.remove(this);
        }
    }

    @OnClick(R.id.btn_register) void clickRegister() {
        if(NetworkUtil.getWifiIp(mContext) != null) {
            ToastUtil.show(R.string.wifi_is_not_network);
        } else {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        }
    }

    @OnClick(R.id.login_local) void clickLocalLogin() {
        String ip = NetworkUtil.getWifiIp(this);
        if(TextUtils.isEmpty(ip)) {
            Intent intent = new Intent(this, LocalWifiCheckActivity.class);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        } else {
            JcoApplication.get().setLocalLogin(true);
            Intent intent = new Intent(this, LocalMainActivity.class);
            // Local login is flagged application-wide and the found IP is passed along as
            // "wifi_ip"; the local-login path in LoginActivity sends no such extra.
            intent.putExtra("wifi_ip", ip);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app instead of going to an earlier screen.
        exitApp();
    }
}
