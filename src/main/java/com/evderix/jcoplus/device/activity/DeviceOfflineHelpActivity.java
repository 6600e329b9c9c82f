/*
 * Shows help for an offline device, with a tappable network link whose target screen is chosen
 * from a per-device type string kept in SharedPreferencesUtil. onCreate reads the device id from
 * the intent, resolves it through DeviceCache and builds the two help texts. For devices whose
 * stored type is "-1" and that are neither fish-eye IPCs nor NVRs, it then asks
 * SettingPresenterImpl for the firmware version and stores a new type derived from it. The click
 * handler reads that stored type, so the query result changes which screen a tap opens.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.evderix.jcoplus.account.activity.LocalWifiCheckActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.adddevice.activity.g4device.Device4GCheckActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.DeviceInitActivity;
import com.evderix.jcoplus.adddevice.activity.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.presenter.ISettingPresenter;
import com.evderix.jcoplus.setting.presenter.impl.SettingPresenterImpl;
import com.evderix.jcoplus.setting.view.ISettingView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class DeviceOfflineHelpActivity
    extends BaseActivity
{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_online_status)
    TextView tvStatus;
    @BindView(R.id.tv_link_network)
    TextView tvNetwork;

    /**
     * Read from the "device_id" extra and passed on in that same extra to every setup screen
     * except LocalWifiCheckActivity.
     */
    private String mDeviceId;
    /**
     * Looked up from DeviceCache by mDeviceId; null when the cache has no entry.
     */
    private Device mDevice;

    /**
     * Created only when a firmware query is started; otherwise it stays null.
     */
    private ISettingPresenter settingPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_offline_help);
        ButterKnife.bind(this);
        // The order matters: initData must fill mDeviceId and mDevice before initViews and
        // queryDeviceVersion read them.
        initData();
        initViews();
        queryDeviceVersion();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        // finish() only schedules the close and does not return, so the lookup and later setup
        // still run; this is why later steps check mDevice for null.
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            finish();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.help);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button hands this activity to ActivityStackUtil.remove
                // instead of calling finish here.
                ActivityStackUtil.remove(DeviceOfflineHelpActivity.this);
            }
        });

        String networkHelp = getString(R.string.device_offline_help_5);
        String networkLink = getString(R.string.re_distribution_network);
        String statusHelp = getString(R.string.device_offline_help_4);
        String statusCheck = getString(R.string.check_device_status);

        SpannableStringBuilder networkText = new SpannableStringBuilder();
        // The link text is appended directly after the help text, so every span on it starts at
        // networkHelp.length().
        networkText.append(networkHelp + networkLink);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span runs from networkHelp.length() to networkHelp.length() + networkLink.length(),
        // so it covers only networkLink. With a 10-char networkHelp and a 4-char networkLink it
        // covers [10, 14). EXCLUSIVE_INCLUSIVE lets text appended at the end inherit the span.
        networkText.setSpan(underlineSpan, networkHelp.length(), networkHelp.length() + networkLink.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.tip_color_green));
        networkText.setSpan(colorSpan, networkHelp.length(), networkHelp.length() + networkLink.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // mDevice is null when the cache lookup in initData failed; a network error toast
                // is then shown instead of navigating.
                if (mDevice != null) {
                    // The stored type decides the route: "6" opens LocalWifiCheckActivity with no
                    // extras; "2", "3" and "4" open DeviceInitActivity; "1" and "5" open
                    // DeviceWiredCheckActivity with added=true; "7" opens Device4GCheckActivity.
                    // Any other value, including "0" written by the firmware query, falls through
                    // to the device-type checks below.
                    String type = SharedPreferencesUtil.getJcoDeviceType(mDeviceId);
                    if ("6".equals(type)) {
                        Intent intent = new Intent(mContext, LocalWifiCheckActivity.class);
                        startActivity(intent);
                    } else if ("2".equals(type)) {
                        Intent intent = new Intent(mContext, DeviceInitActivity.class);
                        intent.putExtra("device_id", mDeviceId);
                        startActivity(intent);
                    } else if ("3".equals(type)) {

                        Intent intent = new Intent(mContext, DeviceInitActivity.class);
                        intent.putExtra("device_id", mDeviceId);
                        startActivity(intent);
                    } else if ("4".equals(type)) {
                        Intent intent = new Intent(mContext, DeviceInitActivity.class);
                        intent.putExtra("device_id", mDeviceId);
                        startActivity(intent);
                    } else if ("1".equals(type)) {
                        Intent intent = new Intent(mContext, DeviceWiredCheckActivity.class);
                        intent.putExtra("device_id", mDeviceId);
                        intent.putExtra("added", true);
                        startActivity(intent);
                    } else if ("5".equals(type)) {
                        Intent intent = new Intent(mContext, DeviceWiredCheckActivity.class);
                        intent.putExtra("device_id", mDeviceId);
                        intent.putExtra("added", true);
                        startActivity(intent);
                    } else if ("7".equals(type)) {
                        Intent intent = new Intent(mContext, Device4GCheckActivity.class);
                        intent.putExtra("device_id", mDeviceId);
                        startActivity(intent);
                    } else {
                        // This is the fallback for an unmatched type: fish-eye IPCs go to
                        // DeviceInitActivity, NVRs go to the wired check with added=true, and all
                        // other devices go to DeviceAddTypeActivity with added=true.
                        if (mDevice.getDeviceType() == DeviceType.FISH_EYE_IPC) {
                            Intent intent = new Intent(DeviceOfflineHelpActivity.this, DeviceInitActivity.class);
                            intent.putExtra("device_id", mDeviceId);
                            startActivity(intent);
                        } else if (DeviceUtil.deviceIsNVR(mDeviceId)) {
                            Intent intent = new Intent(DeviceOfflineHelpActivity.this, DeviceWiredCheckActivity.class);
                            intent.putExtra("device_id", mDeviceId);
                            intent.putExtra("added", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(DeviceOfflineHelpActivity.this, DeviceAddTypeActivity.class);
                            intent.putExtra("device_id", mDeviceId);
                            intent.putExtra("added", true);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtil.show(R.string.network_error0);
                }
            }
        };
        // It uses the same range as the underline and colour spans, so only the link part reacts
        // to taps.
        networkText
                .setSpan(clickableSpan, networkHelp.length(), networkHelp.length() + networkLink.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNetwork.setText(networkText);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // hides the colour normally drawn behind a pressed link.
        tvNetwork.setMovementMethod(LinkMovementMethod.getInstance());
        tvNetwork.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SpannableStringBuilder statusText = new SpannableStringBuilder();
        statusText.append(statusHelp + statusCheck);
        tvStatus.setText(statusText);
        tvStatus.setMovementMethod(LinkMovementMethod.getInstance());
        tvStatus.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void queryDeviceVersion() {
        // Fish-eye IPCs and NVRs are routed by device type in the click handler, so no firmware
        // query is made for them, and none is made when the device was not found.
        if (mDevice == null
                || mDevice.getDeviceType() == DeviceType.FISH_EYE_IPC
                || DeviceUtil.deviceIsNVR(mDeviceId)) {
            return;
        }
        String deviceType = SharedPreferencesUtil.getJcoDeviceType(mDeviceId);
        // Only a stored value of "-1" starts the query; any other stored type is used as it is.
        if ("-1".equals(deviceType)) {
            // loading() is paired with cancelLoading() in both firmware callbacks, on success and
            // on failure.
            loading();
            // Only the two firmware-version callbacks of this listener have bodies; the others do
            // nothing.
            settingPresenter = new SettingPresenterImpl(new ISettingView() {
                @Override
                public void onGetProducer(DeviceBaseInfo deviceBaseInfo) {

                }

                @Override
                public void onGetProducerFailed(Throwable throwable) {

                }

                @Override
                public void onDeviceDeleted() {

                }

                @Override
                public void onDeviceDeletedFail(Throwable throwable) {

                }

                @Override
                public void onGetDeviceFirmwaveFail(Throwable throwable) {
                    // On failure the stored type is left unchanged, so it stays "-1" and the query
                    // runs again the next time this screen opens.
                    cancelLoading();
                }

                @Override
                public void onGetDeviceFirmwaveVersion(DevFirmwaveInfo devFirmwaveInfo) {
                    cancelLoading();
                    String version = devFirmwaveInfo.getCurrentFirmwaveInfo().getRomVersion();
                    // A ROM version containing "3.5." or "5.5." stores "6", which sends the link
                    // to LocalWifiCheckActivity. Any other version stores "0", which falls through
                    // to the device-type checks. For example, "V5.5.12" stores "6".
                    if (version.contains("3.5.") || version.contains("5.5.")) {
                        // The value is keyed by the device id carried in the returned info, not by
                        // mDeviceId.
                        SharedPreferencesUtil.setJcoDeviceType(devFirmwaveInfo.getDeviceId(), "6");
                    } else {
                        SharedPreferencesUtil.setJcoDeviceType(devFirmwaveInfo.getDeviceId(), "0");
                    }
                }

                @Override
                public void onGetUpdateFirmwaveInfo(String fwVer, String remark, String platform) {

                }

                @Override
                public void onFirmwaveInfo(DevFirmwaveInfo devFirmwaveInfo, DevFirmwaveInfo wifiFirmwaveInfo) {

                }
            });
            // The result comes back through the ISettingView callbacks above and updates the
            // stored type that the click handler reads.
            settingPresenter.loadFirmwaveVersion(mDeviceId);
        }
    }
}
