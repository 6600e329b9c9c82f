package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

/**
 * 引导页: shown once after install. Starting the app from here records the guide as shown, so
 * WelcomeActivity routes past it from then on, and opens LoginPreActivity.
 */
public class SplashGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_guide);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    private void start() {
        // WelcomeActivity treats a code above 0 as "guide shown", so an app without a version
        // code still stores 1.
        SharedPreferencesUtil.setSplashVersionCode(Math.max(getVersionCode(), 1));
        Intent intent = new Intent(this, LoginPreActivity.class);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }
}
