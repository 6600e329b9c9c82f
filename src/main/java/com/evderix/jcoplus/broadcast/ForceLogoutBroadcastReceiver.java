package com.evderix.jcoplus.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * 被踢出登录: the platform broadcasts "com.danale.video.force_logout" when the session of this
 * account ends elsewhere. Like a log-out, it forgets the stored password and auto-login, so the
 * next start does not sign in again, then shows only the login page.
 */
public class ForceLogoutBroadcastReceiver extends BroadcastReceiver {

    private Activity activity;

    public ForceLogoutBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String userName = JcoApplication.get().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            UserCache.getCache().saveUser(userName, "", false);
            SharedPreferencesUtil.setAccountPwd(userName, "");
        }
        SharedPreferencesUtil.setAutoLogin(false);
        JcoApplication.get().setUserName(null);
        DeviceCache.getInstance().release();
        ToastUtil.show(R.string.force_logout_tip);
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.putExtra("user_name", userName);
        activity.startActivity(loginIntent);
        ActivityStackUtil.clearAll();
    }
}
