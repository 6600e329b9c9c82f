/*
 * Collects the Wi-Fi name and password that are passed to ApLinkWifiActivity for the device named
 * by the "device_id" extra. On each resume it reads the phone's current SSID, first requiring
 * location permission and GPS on Android 9 and later, and prefills the password cached in
 * WifiCache for that SSID. When no SSID is found, a dialog offers to open the system Wi-Fi
 * settings; a clickable span under the SSID offers the same. Tapping Next checks permissions,
 * SSID, password and NetworkUtil.getWifiIp, then caches the pair and starts ApLinkWifiActivity.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.adddevice.activity.wifidevice.WifiRequestActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.cache.WifiCache;
import com.evderix.jcoplus.device.constant.WifiHzType;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PermissionDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.PermissionUtil;
import com.evderix.jcoplus.util.PhoneSystemUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * 连接wifi信息界面
 */
public class ApNetworkConnectActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.tv_ssid)
    TextView tvSSID;

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_switch_wifi)
    TextView tvSwitchWifi;

    @BindView(R.id.btn_next)
    Button nextButton;

    /**
     * ssid is null or the quote-stripped current SSID, reset on every checkWifiNetwork call; pwd
     * is captured from the field only in gotoSearch.
     */
    private String ssid, pwd;
    private String mDeviceId;//设备id
    /**
     * Read from the "mIsPassword" extra with a default of false, and used only by closePage to
     * choose where leaving this screen goes.
     */
    private boolean mIsPassword;//登录模式 true：密码登录 false:本地连接WIFI登录
    /**
     * A single dialog reference, kept so createWifiDialog does not stack a second dialog and
     * checkWifiNetwork can dismiss it once an SSID appears.
     */
    private SureDialog mDialog;
    /**
     * Holds the WifiCache entry for the current SSID, or null if none; gotoSearch reuses it, so
     * the saved entry keeps any other fields it already had.
     */
    private WifiInfoEntity wifiInfoEntity;

    /**
     * ButterKnife.bind must run before initViews, because initViews calls methods on the bound
     * views and would hit null fields otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_network);
        ButterKnife.bind(this);

        initViews();
        loadData();
    }

    private void initViews() {

        tlTitle.setTitle(R.string.connect_network);

        Intent intent = getIntent();
        // A missing extra yields false, which makes closePage simply leave this screen.
        mIsPassword = intent.getBooleanExtra("mIsPassword", false);
        mDeviceId = intent.getStringExtra("device_id");
        //左侧按钮
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        //1. 先设置正常的文本，再利用SpannableString设置下划线
        String msg = getResources().getString(R.string.device_request_for_wifi);
        // The whole "more" text is underlined, from index 0 to its full length; clicks go through
        // the @OnClick binding rather than a ClickableSpan.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(msg);
        //1. 设置下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        /* 参数1：下划线对象
         * 参数2/3：下划线开始和结束位置
         * 参数4：标志位 */
        spannableString.setSpan(underlineSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //2. 设置成SpannableString对象;
        tvMore.setText(spannableString);
        //3. 设置setMovementMethod
        tvMore.setMovementMethod(LinkMovementMethod.getInstance());
        //4. 点击高亮设置为透明色
        tvMore.setHighlightColor(getResources().getColor(android.R.color.transparent));
        
        // The prefix stays plain and only the appended part gets the span styles; for example, a
        // 10-character prefix and a 4-character suffix give spans covering indices 10 to 14.
        String notYourWifi = getString(R.string.not_your_wifi);
        String clickSwitch = getString(R.string.click_switch);
        SpannableStringBuilder switchSpannable = new SpannableStringBuilder();
        switchSpannable.append(notYourWifi + clickSwitch);
        //1. 设置下划线
        UnderlineSpan switchUnderline = new UnderlineSpan();
        switchSpannable.setSpan(switchUnderline, notYourWifi.length(), notYourWifi.length() + clickSwitch.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //2. 设置字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green));
        switchSpannable.setSpan(colorSpan, notYourWifi.length(), notYourWifi.length() + clickSwitch.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //3. 新建一个点击对象，点击后切换网络
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switchNetwork();
            }
        };
        // The ClickableSpan uses the same range as the underline and colour, so only the styled
        // suffix opens the Wi-Fi settings.
        switchSpannable.setSpan(clickSpan, notYourWifi.length(), notYourWifi.length() + clickSwitch.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //4. 设置成SpannableString对象
        tvSwitchWifi.setText(switchSpannable);
        //5. 必须设置setMovementMethod(点击生效)，不然ClickableSpan无法响应点击事件
        tvSwitchWifi.setMovementMethod(LinkMovementMethod.getInstance());
        //6. 因为使用ClickableSpan的点击事件，这里设置了透明色
        tvSwitchWifi.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * In password mode, the local-login flag is cleared and MainActivity is started before this
     * screen is removed; otherwise this screen is only removed from ActivityStackUtil.
     */
    private void closePage() {
        if (mIsPassword) {
            Intent intent = new Intent(this, MainActivity.class);
            JcoApplication.get().setLocalLogin(false);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Running the check in onResume means the SSID and cached password refresh when the user comes
     * back from the Wi-Fi, permission or system settings screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //1. 安卓9.0需要开启GPS，否则获取不到SSID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //2. 拥有地理位置权限
            if (PermissionUtil.hasLocationPermission(this)) {
                if (PermissionUtil.hasGPSPermission(this)) {
                    checkWifiNetwork();
                } else {
                    showGPSPermissionDialog();
                }
            } else {
                showLocationPermissionDialog();
            }
        } else {
            checkWifiNetwork();
        }
    }

    /**
     * A 5 GHz result disables Next and shows a tip; any other band enables Next and reruns
     * checkWifiNetwork.
     */
    private void checkWifiHz() {
        WifiHzType wifiHzType = NetworkUtil.getWifiHz(mContext);
        if (wifiHzType == WifiHzType.G_5) {
            nextButton.setEnabled(false);
            TipDialog.create(mContext, getString(R.string.tip), getString(R.string.waiting_error_tip)).setOnDialogCallback(new TipDialog.OnDialogCallback() {
                @Override
                public void onOk(TipDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            nextButton.setEnabled(true);
            checkWifiNetwork();
        }

    }

    /**
     * Fills the SSID and password fields from the live connection and the cache, or clears them
     * and prompts when getWifiSSID returns null.
     */
    private void checkWifiNetwork() {
        //1.获取手机连接的WiFi名称
        ssid = NetworkUtil.getWifiSSID(this);
        if (ssid == null) {
            //2.ap连接没有开启WiFi
            tvSSID.setText("");
            etPwd.setText("");
            //3.未连接WiFi弹框提示
            if (!isActivityPaused) {
                // The inherited isActivityPaused flag keeps the dialog from being shown while this
                // screen is not in the foreground.
                createWifiDialog();
            }
        } else {
            //4.取消弹窗
            if (!isActivityPaused && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            //5.获取wifi名字
            ssid = ssid.replaceAll("\"", "");
            // The SSID has just had its double quotes removed, so a value of "Home" wrapped in
            // quotes is shown, and looked up in the cache, as Home.
            tvSSID.setText(ssid);
            //6.获取缓存的wifi信息
            wifiInfoEntity = WifiCache.getInstance().getWifiInfo(ssid);
            if (wifiInfoEntity != null) {
                //7.缓存的Wifi密码
                etPwd.setText(wifiInfoEntity.getPassword());
                // Moves the cursor to the end of the prefilled password so the user can edit from
                // the end.
                etPwd.setSelection(etPwd.getText().length());
            }
        }
    }


    //未连接wifi弹窗
    private void createWifiDialog() {
        // A new dialog is built only when there is none or the old one is hidden, so repeated
        // resumes do not stack dialogs.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = SureDialog.create(mContext,
                    mContext.getString(R.string.link_wifi_network),
                    mContext.getString(R.string.ok));
            mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    switchNetwork();
                }

                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    //切换网络
    private void switchNetwork() {
        try {
            Intent intent;
            // Above API 10 the public Wi-Fi settings action is used; older levels target the
            // settings component by class name.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                try {
                    intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                } catch (Exception e) {
                    return;
                }
            }
            // Any exception while starting settings is caught and ignored, so a device without a
            // matching screen simply stays here.
            startActivity(intent);
        } catch (Exception e1) {

        }
    }

    private void loadData() {
    }

    @OnClick(R.id.tv_more)
    void onclickMore() {
        Intent intent = new Intent(this, WifiRequestActivity.class);
        startActivity(intent);
    }

    /**
     * Checks run in order, and the first failure shows its prompt and stops: location permission
     * and GPS (Android 9 and later only), then a non-empty SSID, a non-empty password, and an
     * empty getWifiIp result.
     */
    @OnClick(R.id.btn_next)
    void onclickNext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //2. 拥有地理位置权限
            if (!PermissionUtil.hasLocationPermission(this)) {
                showLocationPermissionDialog();
                return;
            }
            if (!PermissionUtil.hasGPSPermission(this)) {
                showGPSPermissionDialog();
                return;
            }
        }

        // TextUtils.isEmpty covers both the null SSID from a missing connection and an empty
        // string.
        if (TextUtils.isEmpty(ssid)) {
            createWifiDialog();
            return;
        }

        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            ToastUtil.show(R.string.login_input_password);
            return;
        }
        // Navigation goes ahead only when getWifiIp returns null or empty; any address stops it
        // with the wifi_is_not_network toast.
        if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(ApNetworkConnectActivity.this))) {
            ToastUtil.show(R.string.wifi_is_not_network);
            return;
        }
        gotoSearch();
    }

    /**
     * OK opens this app's permission settings through PhoneSystemUtil; cancel only closes the
     * dialog, and the check runs again on the next resume or Next tap.
     */
    private void showLocationPermissionDialog() {
        PermissionDialog.create(mContext, mContext.getString(R.string.location_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();

                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();
                        PhoneSystemUtil.gotoAppPermissionSetting(mContext);
                    }
                })
                .show();
    }

    /**
     * OK opens the top-level system settings screen, where the user turns on location before
     * returning to this one.
     */
    private void showGPSPermissionDialog() {
        PermissionDialog.create(mContext, mContext.getString(R.string.gps_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();

                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS); // 系统设置意图
                        mContext.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Saves the SSID and password to WifiCache, so checkWifiNetwork can prefill the password next
     * time, then passes both with the device id to ApLinkWifiActivity as extras.
     */
    private void gotoSearch() {
        //保存输入的密码
        pwd = etPwd.getText().toString();
        // A new entry is created only when the cache had nothing for this SSID; otherwise the
        // loaded entry is updated in place.
        if (wifiInfoEntity == null) {
            wifiInfoEntity = new WifiInfoEntity();
        }
        wifiInfoEntity.setSsid(ssid);
        wifiInfoEntity.setPassword(pwd);
        WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);


        Intent intent = new Intent(mContext, ApLinkWifiActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_pwd", pwd);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
    }

    /**
     * super.onBackPressed runs first, and closePage then applies the same routing as the title
     * bar's back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    /**
     * Message codes: 0 stops the loading indicator and reports a lost network, 1 stops it and
     * continues to gotoSearch, and 2 shows it with loading(false).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.net_disconnected_alert);
                    break;
                case 1:
                    cancelLoading();
                    gotoSearch();
                    break;
                case 2:
                    loading(false);
                    break;
            }
        }
    };
}
