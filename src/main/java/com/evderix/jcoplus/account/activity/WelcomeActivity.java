/*
 * Splash screen that fades in a logo and then sends the user to one of four places. If the stored
 * guide version code is not positive it opens the guide screen. Otherwise a non-empty Wi-Fi IP
 * opens local mode, and stored auto-login credentials trigger a remote login. In every other case
 * the login page opens. Push extras read from the launching intent are held in fields until a
 * successful remote login hands them to MainActivity. Each route starts the next screen and then
 * passes this activity to ActivityStackUtil.remove.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.danale.sdk.platform.constant.user.LoginDetect;
import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.danale.sdk.platform.service.v5.AccountService;
import com.danale.sdk.throwable.PlatformApiError;
import com.github.ybq.android.spinkit.SpinKitView;
import com.evderix.jcoplus.account.util.GetUserInfoUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 引导页
 */

public class WelcomeActivity extends BaseActivity {

    /**
     * Stays null unless the launching intent carries "push_device_id"; after remote login it is
     * forwarded with pushSysMsg to MainActivity.toMainActivity.
     */
    private String pushDeviceId;
    private boolean pushSysMsg;
    private View view;
    /**
     * Built without an explicit Looper, so it binds to the thread that creates the activity and
     * handleMessage runs there, where touching views is allowed. Message 0 means the network
     * failed and message 1 means log in automatically.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 网络访问失败
                    spinKitView.setVisibility(View.GONE);
                    ToastUtil.show(JcoApplication.get().getResources()
                            .getString(R.string.network_error0));
                    // After a failure the user still leaves the splash, going to manual login.
                    gotoLoginPage();
                    break;
                case 1:
                    // 自动登录
                    String account = SharedPreferencesUtil
                            .getLastLoginAccountName();
                    String password = SharedPreferencesUtil
                            .getAccountPwd(account);
                    remoteLogin(account, password);
                    break;

            }
        }
    };
    private ImageView ivLogo;
    private SpinKitView spinKitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Each extra is read only when present, so pushDeviceId keeps null and pushSysMsg keeps
        // false when it is absent.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("push_device_id") != null) {
                pushDeviceId = getIntent().getStringExtra("push_device_id");
            }
            if (getIntent().getExtras().get("push_sys_msg") != null) {
                pushSysMsg = getIntent().getBooleanExtra("push_sys_msg", false);
            }
        }
        // 判断同进程中是否存在mainActivity
        Activity mainActivity = ActivityStackUtil.find(MainActivity.class);
        // When a MainActivity is already in the stack, this splash is passed to the same removal
        // call used on every exit route, yet setup below still runs.
        if (mainActivity != null) {
            ActivityStackUtil.remove(this);
        }

        view = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(view);
        ivLogo = (ImageView) findViewById(R.id.iv_welcome_logo);
        spinKitView = (SpinKitView) findViewById(R.id.pb_welcome);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, not only on first creation.
        JcoApplication.get().setRemoteDeviceId(null);

        // Routing waits for onAnimationEnd, so the logo is fully shown for 2000 ms before loadData
        // runs. Because this is in onResume, each resume replays the fade and the routing.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation1.setDuration(2000L);
        alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 跳转页面
                loadData();
            }
        });

        // If the layout has no logo view, routing happens at once with no fade.
        if (ivLogo == null) {
            loadData();
        } else {
            ivLogo.startAnimation(alphaAnimation1);
            ivLogo.setVisibility(View.VISIBLE);
        }


    }

    private void loadData() {
        int showGuideVersionCode = SharedPreferencesUtil
                .getSplashVersionCode();
        // Any positive stored code skips the guide; 0 or a negative value opens
        // SplashGuideActivity instead.
        if (showGuideVersionCode > 0) {
            checkLogin();

        } else {
            // 跳转引导页
            Intent intent = new Intent(this, SplashGuideActivity.class);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        }

    }

    private void checkLogin() {
        // A Wi-Fi IP takes precedence, so local mode opens even when auto-login credentials are
        // stored.
        String ip = NetworkUtil.getWifiIp(this);
        if (!TextUtils.isEmpty(ip)) {
            localLogin(ip);
        } else {
            boolean autoLogin = SharedPreferencesUtil.getAutoLogin();
            String account = SharedPreferencesUtil.getLastLoginAccountName();
            String password = SharedPreferencesUtil.getAccountPwd(account);
            // All three must hold. For example, the flag is true and the account is set but the
            // password is "", so the user goes to the login page.
            if (autoLogin && !TextUtils.isEmpty(account)
                    && !TextUtils.isEmpty(password)) {
                // The spinner stays visible until one of remoteLogin's callbacks hides it.
                spinKitView.setVisibility(View.VISIBLE);
                // 自动登录
                mHandler.sendEmptyMessage(1);
            } else {
                gotoLoginPage();
            }
        }
    }

    private void localLogin(String ip) {
        // The local-login flag is set before LocalMainActivity starts, and the IP is passed as
        // "wifi_ip".
        JcoApplication.get().setLocalLogin(true);
        Intent intent = new Intent(WelcomeActivity.this,
                LocalMainActivity.class);
        intent.putExtra("wifi_ip", ip);
        startActivity(intent);
        ActivityStackUtil.remove(WelcomeActivity.this);
    }

    // 前往登录页面
    private void gotoLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }


    private void remoteLogin(final String account, final String password) {

        AccountService.getService().login(1, account, password, account.contains("@") ? UserType.EMAIL : UserType.PHONE, "", "", null, LoginDetect.CLOSE, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserLoginResult>() {
                    @Override
                    public void call(UserLoginResult userLoginResult) {
                        // On success, push is registered, then the name and password are stored
                        // and user info is requested. Only after that does MainActivity open with
                        // the push extras and the splash leave the stack.
                        spinKitView.setVisibility(View.GONE);
                        //注册推送
                        JcoPushUtil.register();
                        JcoApplication.get().setUserName(account);
                        UserCache.getCache().saveUser(account, password, true);
                        GetUserInfoUtil.getUserInfoFromRemote();
                        MainActivity.toMainActivity(WelcomeActivity.this, pushDeviceId, pushSysMsg);
                        ActivityStackUtil.remove(WelcomeActivity.this);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        spinKitView.setVisibility(View.GONE);
                        // Platform errors go to showError, and any other failure shows the generic
                        // network toast. Both cases end on the login page.
                        if (throwable instanceof PlatformApiError) {
                            showError(throwable);
                        } else {
                            ToastUtil.show(JcoApplication.get().getResources().getString(R.string.network_error0));
                        }
                        gotoLoginPage();
                    }
                });


    }

    // 检查网络并登录（异步）
    private void checkNetWork() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url("http://www.baidu.com")
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mHandler.sendEmptyMessage(1);

            }
        });
    }
}
