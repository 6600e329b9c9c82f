/*
 * Collects the Wi-Fi name and password that a device being added should use, then passes them to
 * the next screen of the add-device flow. On every resume it first checks location permission and
 * GPS on API 28 and up. It then reads the current SSID, shows it, and fills in a password saved
 * for that SSID in WifiCache. If no SSID can be read, it clears both fields and offers a dialog
 * that opens the system Wi-Fi settings. Next saves the SSID and password back to WifiCache and
 * opens one of three screens, picked by the "qr_way" flag and by whether a "device_id" extra was
 * passed.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceNoCodeSearchActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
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

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The screen's state lives in the fields below. checkWifiNetwork fills ssid and wifiInfoEntity on
 * each resume. loadData fills mDeviceId and qrWay once. gotoSearch reads all of them when the user
 * moves on.
 */
public class NetworkConnectActivity extends BaseActivity {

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
     * Holds the latest no-Wi-Fi dialog. createWifiDialog builds a new one only when this is null
     * or not showing, so repeated resumes don't stack copies. checkWifiNetwork dismisses it once
     * an SSID is available.
     */
    private SureDialog mDialog;
    /**
     * The WifiCache entry for the current SSID, or null when none exists. gotoSearch creates one
     * when it is still null, then writes the SSID and password into it before saving.
     */
    private WifiInfoEntity wifiInfoEntity;
    /**
     * The current SSID with quotes removed, or null when none could be read. onclickNext treats
     * null and empty alike and shows the no-Wi-Fi dialog.
     */
    private String ssid;
    private String pwd;
    /**
     * The "device_id" extra, which may be null. gotoSearch uses it to choose between searching for
     * the device and connecting it directly.
     */
    private String mDeviceId;
    /**
     * The "qr_way" extra, false when absent. When true, gotoSearch skips the device-id branch
     * entirely.
     */
    private boolean qrWay;

    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkWifiNetwork();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView so the annotated views exist, and before
        // initViews, which uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_network);
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NetworkConnectActivity.this);
            }
        });
        String msg = this.getResources().getString(R.string.device_request_for_wifi);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(msg);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans the whole message.
        spannableString.setSpan(underlineSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMore.setText(spannableString);
        tvMore.setMovementMethod(LinkMovementMethod.getInstance());
        // The highlight is set to transparent so tapping the text leaves no colored background on
        // it.
        tvMore.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String notYourWifi = this.getString(R.string.not_your_wifi);
        String clickSwitch = this.getString(R.string.click_switch);
        SpannableStringBuilder switchSpannable = new SpannableStringBuilder();
        // The two strings are joined into one text, and the spans below mark only the second one.
        switchSpannable.append(notYourWifi + clickSwitch);
        UnderlineSpan switchUnderline = new UnderlineSpan();
        // Only the second string is styled and clickable. With notYourWifi of length 10 and
        // clickSwitch of length 4, all three spans cover indexes 10 to 14.
        switchSpannable.setSpan(switchUnderline, notYourWifi.length(), notYourWifi.length() + clickSwitch.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green));
        switchSpannable.setSpan(colorSpan, notYourWifi.length(), notYourWifi.length() + clickSwitch.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the marked part opens the Wi-Fi settings the same way the no-Wi-Fi dialog's OK
        // does.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switchNetwork();
            }
        };
        switchSpannable.setSpan(clickSpan, notYourWifi.length(), notYourWifi.length() + clickSwitch.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSwitchWifi.setText(switchSpannable);
        // LinkMovementMethod lets the ClickableSpan above receive taps. Without it the green text
        // would not respond.
        tvSwitchWifi.setMovementMethod(LinkMovementMethod.getInstance());
        tvSwitchWifi.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 28 and up, the SSID is read only after both checks pass. Otherwise the matching
        // dialog sends the user to settings. Since this runs on every resume, coming back from
        // settings runs the checks again.
        if (Build.VERSION.SDK_INT >= 28) {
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

    private void checkWifiHz() {
        WifiHzType hzType = NetworkUtil.getWifiHz(mContext);
        if (hzType == WifiHzType.G_5) {
            nextButton.setEnabled(false);
            TipDialog.create(mContext,
                    getString(R.string.tip),
                    getString(R.string.waiting_error_tip)).setOnDialogCallback(
                    new TipDialog.OnDialogCallback() {
                        @Override
                        public void onOk(TipDialog dialog) {
                            dialog.dismiss();
                        }
                    }
            ).show();
        } else {
            nextButton.setEnabled(true);
            checkWifiNetwork();
        }
    }

    /**
     * Refreshes the SSID and password fields from the current connection. Called from onResume
     * once the permission checks pass.
     */
    private void checkWifiNetwork() {
        ssid = NetworkUtil.getWifiSSID(NetworkConnectActivity.this);
        if (ssid == null) {
            tvSSID.setText("");
            etPwd.setText("");
            // Dialogs are shown or dismissed only while isActivityPaused is false.
            if (!isActivityPaused) {
                createWifiDialog();
            }
        } else {
            if (!isActivityPaused
                    && mDialog != null
                    && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Removes every double quote, so an SSID reported as "Home" with quotes becomes Home.
            // That form is shown in the label and used as the WifiCache key.
            ssid = ssid.replaceAll("\"", "");
            tvSSID.setText(ssid);
            // A password is filled in only when a cached entry exists. Otherwise the password
            // field keeps whatever it held before.
            wifiInfoEntity = WifiCache.getInstance().getWifiInfo(ssid);
            if (wifiInfoEntity != null) {
                etPwd.setText(wifiInfoEntity.getPassword());
                // Puts the cursor after the restored password so the user can edit it from the
                // end.
                etPwd.setSelection(etPwd.getText().length());
            }
        }
    }

    /**
     * Builds the dialog only when none is showing. OK dismisses it and opens the Wi-Fi settings;
     * cancel only dismisses it.
     */
    private void createWifiDialog() {
        if (mDialog == null
                || !mDialog.isShowing()) {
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

    /**
     * Opens the system Wi-Fi settings screen. Any exception while building or starting the intent
     * is caught and ignored, so if no settings screen can be opened, nothing happens.
     */
    private void switchNetwork() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                try {
                    intent.setClassName("android.settings.SETTINGS",
                            "com.android.settings.WirelessSettings");
                } catch (Exception e) {
                    return;
                }
            }

            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the extras from the previous screen. "device_id" is null when absent, and "qr_way"
     * defaults to false.
     */
    private void loadData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        qrWay = getIntent().getBooleanExtra("qr_way", false);
    }

    @OnClick(R.id.tv_more)
    void onclickMore() {
        Intent intent = new Intent(this, WifiRequestActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_next)
    void onclickNext() {
        // Repeats the permission gates from onResume. Each one returns early, so no step below
        // runs until both pass.
        if (Build.VERSION.SDK_INT >= 28) {
            if (!PermissionUtil.hasLocationPermission(this)) {
                showLocationPermissionDialog();
                return;
            } else if (!PermissionUtil.hasGPSPermission(this)) {
                showGPSPermissionDialog();
                return;
            }
        }

        // An empty SSID shows the no-Wi-Fi dialog. An empty password is allowed, but the user must
        // confirm it in a dialog before gotoSearch runs.
        if (TextUtils.isEmpty(ssid)) {
            createWifiDialog();
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            SureDialog.create(this, getResources().getString(R.string.sure_password_null)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    gotoSearch();
                }
            }).show();
        } else {
            if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(this))) {
                ToastUtil.show(R.string.wifi_is_not_network);
            } else {
                gotoSearch();
            }
        }
    }

    /**
     * OK opens this app's permission settings. onResume checks again when the user returns.
     */
    private void showLocationPermissionDialog() {
        PermissionDialog.create(mContext,
                mContext.getString(R.string.location_permission_must)
        ).setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
            @Override
            public void onCancel(PermissionDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(PermissionDialog dialog) {
                dialog.dismiss();
                PhoneSystemUtil.gotoAppPermissionSetting(mContext);
            }
        }).show();
    }

    /**
     * OK opens the general system settings so the user can turn location on. Cancel only
     * dismisses.
     */
    private void showGPSPermissionDialog() {
        PermissionDialog.create(mContext,
                mContext.getString(R.string.gps_permission_must)
        ).setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
            @Override
            public void onCancel(PermissionDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(PermissionDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mContext.startActivity(intent);
            }
        }).show();
    }

    private void checkNetWork() {
        mHandler.sendEmptyMessage(2);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("http://www.baidu.com").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, final Response response)
                    throws IOException {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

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

    /**
     * Reads the password from the field at the moment of the call, so any edit made after a cached
     * value was filled in is what gets saved and passed on.
     */
    private void gotoSearch() {
        pwd = etPwd.getText().toString();

        // An SSID without a cache entry gets a new one here, so saveWifiInfo always receives an
        // object.
        if (wifiInfoEntity == null) {
            wifiInfoEntity = new WifiInfoEntity();
        }
        wifiInfoEntity.setSsid(ssid);
        wifiInfoEntity.setPassword(pwd);
        WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);

        // The QR path opens VoiceCuesActivity and removes this screen from the stack. The other
        // two branches leave this screen in place underneath the next one.
        if (qrWay) {
            Intent intent = new Intent(this, VoiceCuesActivity.class);
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pwd", pwd);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        } else {
            // Without a device id the device has to be searched for first
            if (TextUtils.isEmpty(mDeviceId)) {
                Intent intent = new Intent(this, DeviceNoCodeSearchActivity.class);
                intent.putExtra("wifi_ssid", ssid);
                intent.putExtra("wifi_pwd", pwd);
                intent.putExtra("device_id", mDeviceId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NetworkConnectingActivity.class);
                intent.putExtra("wifi_ssid", ssid);
                intent.putExtra("wifi_pwd", pwd);
                intent.putExtra("device_id", mDeviceId);
                startActivity(intent);
            }

        }
    }

}
