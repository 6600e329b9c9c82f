/*
 * Fills the about screen and its links. The title bar's back button and the version label are set
 * up in onCreate. Each of the two settings rows sends its page constant to WebViewActivity through
 * openWebPage. Nothing is kept in fields; every listener only reads what it was given.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 关于: the app name and version, and the terms of service and privacy pages.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TitleBarRelativeLayout tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.about);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(AboutActivity.this);
            }
        });

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // getVersionName never returns null, so the formatted version is empty rather than the
        // text "null" when no name is available.
        tvVersion.setText(getString(R.string.version_name, getVersionName()));

        SettingsItemView viewProtocol = (SettingsItemView) findViewById(R.id.view_protocol);
        viewProtocol.setLeftText(R.string.terms_of_service);
        viewProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(WebViewActivity.USER_PROTOCOL);
            }
        });
        SettingsItemView viewPrivacy = (SettingsItemView) findViewById(R.id.view_privacy);
        viewPrivacy.setLeftText(R.string.sign_up_private);
        viewPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(WebViewActivity.PRIVACY_AGREEMENT);
            }
        });
    }

    /**
     * The constant goes in the "TITLE" extra. It is the only data this screen hands to
     * WebViewActivity, so both rows differ only in that value.
     */
    private void openWebPage(String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * Looks up this app's own package with flags 0. Both a NameNotFoundException and a null
     * versionName give "", so the caller always gets a non-null string.
     */
    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
