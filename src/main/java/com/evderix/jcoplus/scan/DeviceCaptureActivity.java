/*
 * Checks a device id, either typed in through verifyCode or passed as a string to
 * handlerDecodeCallback, and hands it to the add-device presenter for a status check. The decode
 * path also stores a device type and subtype under the bare 32-character id, and onDeviceOffline
 * later reads them back to choose the setup screen, so that store has to happen before the status
 * check starts. The presenter answers through the IAddDeviceView callbacks. The status callbacks
 * open the next add-device screen and remove this activity from ActivityStackUtil, or they show an
 * error tip and leave the scanner open.
 */
package com.evderix.jcoplus.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.danale.sdk.platform.constant.device.OnlineType;
import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedOtherActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedSelfActivity;
import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.g4device.Device4GCheckActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.DeviceInitActivity;
import com.evderix.jcoplus.adddevice.activity.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.device.presenter.IAddDevicePresenter;
import com.evderix.jcoplus.device.presenter.impl.AddDevicePresenterImpl;
import com.evderix.jcoplus.device.view.IAddDeviceView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class DeviceCaptureActivity extends CaptureActivity implements IAddDeviceView {

    /**
     * Created in onCreate and passed this activity as its view, so verifyDevice must not run
     * before onCreate has finished.
     */
    private IAddDevicePresenter addDevicePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-code button skips scanning and sends the user to type selection with an empty
        // device_id extra, then leaves the scanner.
        btnNoCode.setVisibility(View.VISIBLE);
        btnNoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeviceAddTypeActivity.class);
                intent.putExtra("device_id", "");
                mContext.startActivity(intent);
                ActivityStackUtil.remove(DeviceCaptureActivity.this);
            }
        });

        // Built after super.onCreate so the base activity has finished its own setup before any
        // status check can be started.
        addDevicePresenter = new AddDevicePresenterImpl(this);
    }

    @Override
    protected void verifyCode(String deviceId) {
        boolean checkResult = false;
        // Typed input only needs at least 32 characters, so a 33-character entry passes here and
        // goes to the presenter whole, while a decoded string must be exactly 32 or 37 characters
        // long.
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 32) {
            checkResult = true;
        }
        if (!checkResult) {
            ToastUtil.show(R.string.device_id_illegal_tip);
        } else {
            verifyDevice(deviceId);
        }
    }

    @Override
    protected void handlerDecodeCallback(String result) {
        boolean checkResult = false;
        LogUtils.d(DeviceCaptureActivity.class.getSimpleName(), result);
        if (!TextUtils.isEmpty(result)) {
            // A 32-character string is taken as a bare device id, so no type or subtype is stored
            // for it.
            if (result.length() == 32) {
                checkResult = true;
            } else if (result.length() == 37) {
                // Format: <32-char device id>:<type>:<two-digit subtype>
                String[] capResult = result.split(":");
                // For example a 32-character id followed by ":2:05" is 32+1+1+1+2 = 37 characters
                // and splits into the id, "2" and "05". A string with too few or too many colons,
                // or an empty part, leaves checkResult false.
                if (capResult != null && capResult.length == 3
                        && !TextUtils.isEmpty(capResult[0]) && !TextUtils.isEmpty(capResult[1]) && !TextUtils.isEmpty(capResult[2])) {
                    if (capResult[0].length() == 32) {
                        // From here on result holds only the id, so the store keys, the error-tip
                        // choice and verifyDevice all use the 32-character id instead of the whole
                        // scanned string.
                        result = capResult[0];
                        if ("6".equals(capResult[1])) {
                            checkResult = true;
                            // The type is written before the subtype is checked, so an unknown
                            // subtype sets checkResult back to false but leaves the type already
                            // stored for this id.
                            SharedPreferencesUtil.setJcoDeviceType(result, "6");
                            if ("01".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "01");
                            } else if ("02".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "02");
                            } else if ("03".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "03");
                            } else {
                                checkResult = false;
                            }
                        } else if ("2".equals(capResult[1])) {
                            checkResult = true;
                            SharedPreferencesUtil.setJcoDeviceType(result, "2");
                            if ("02".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "02");
                            } else if ("01".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "01");
                            } else if ("03".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "03");
                            } else if ("04".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "04");
                            } else if ("05".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "05");
                            } else if ("06".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "06");
                            } else {
                                checkResult = false;
                            }
                        } else if ("5".equals(capResult[1])) {
                            checkResult = true;
                            SharedPreferencesUtil.setJcoDeviceType(result, "5");
                            if ("02".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "02");
                            } else if ("03".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "03");
                            } else if ("01".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "01");
                            }  else {
                                checkResult = false;
                            }
                        } else if ("1".equals(capResult[1])) {
                            checkResult = true;
                            SharedPreferencesUtil.setJcoDeviceType(result, "1");
                            if ("01".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "01");
                            }  else {
                                checkResult = false;
                            }
                        } else if ("3".equals(capResult[1])) {
                            checkResult = true;
                            SharedPreferencesUtil.setJcoDeviceType(result, "3");
                            if ("01".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "01");
                            } else if ("02".equals(capResult[2])) {
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "02");
                            } else {
                                checkResult = false;
                            }
                        } else if ("4".equals(capResult[1])) {
                            // Unlike the branches above, type "4" only sets checkResult when the
                            // subtype is "01", although the type is stored either way.
                            SharedPreferencesUtil.setJcoDeviceType(result, "4");
                            if ("01".equals(capResult[2])) {
                                checkResult = true;
                                SharedPreferencesUtil.setJcoDeviceSubType(result, "01");
                            } else {
                                checkResult = false;
                            }
                        } else if ("7".equals(capResult[1]) && "01".equals(capResult[2])) {
                            SharedPreferencesUtil.setJcoDeviceType(result, "7");
                            SharedPreferencesUtil.setJcoDeviceSubType(result, "01");
                            checkResult = true;
                        }
                    }
                }
            }
        }
        // A non-empty string that fails the checks gets the illegal-id tip, and an empty decode
        // gets the prompt to scan a device.
        if (!checkResult) {
            if (!TextUtils.isEmpty(result)) {
                showScanErrorTip(R.string.device_id_illegal_tip);
            } else {
                showScanErrorTip(R.string.please_scan_dev_alert);
            }
        } else {
            verifyDevice(result);
        }
    }

    @Override
    protected void initType() {
        // Sets the scan label and the hint for the manual input field to device wording.
        tvScanType.setText(R.string.scan_dev_alert);
        etScanInput.setHint(R.string.please_input_device_id);
    }

    /**
     * Shows the loading indicator and starts the status check. The status callbacks below each
     * call cancelLoading first, so the indicator is cleared whichever outcome arrives.
     */
    private void verifyDevice(String deviceId) {
        loading();
        addDevicePresenter.checkDevStatus(deviceId);
    }

    @Override
    public void onAddDeviceSuccess() {

    }

    @Override
    public void onAddDeviceFailed(Throwable throwable) {

    }

    @Override
    public void onDeviceAddedByOther(String deviceId, String account, OnlineType onlineType) {
        cancelLoading();
        // The online type is passed as its toString text, so the receiving screen gets a string
        // and not the enum value.
        Intent intent = new Intent(mContext, DeviceAddedOtherActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("account", account);
        intent.putExtra("onlinetype", onlineType.toString());
        mContext.startActivity(intent);
        ActivityStackUtil.remove(DeviceCaptureActivity.this);
    }

    @Override
    public void onDeviceAddedByMyself(String deviceId, OnlineType onlineType) {
        cancelLoading();
        Intent intent = new Intent(mContext, DeviceAddedSelfActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("onlinetype", onlineType.toString());
        mContext.startActivity(intent);
        ActivityStackUtil.remove(DeviceCaptureActivity.this);
    }

    @Override
    public void onDeviceOffline(String deviceId) {
        cancelLoading();
        // These values are set only by handlerDecodeCallback for 37-character codes. For an id
        // that was typed in or scanned as 32 characters, nothing is stored by this class, so it
        // falls through to DeviceAddTypeActivity unless a type was stored for the same id earlier.
        String deviceType = SharedPreferencesUtil.getJcoDeviceType(deviceId);
        String deviceSubType = SharedPreferencesUtil.getJcoDeviceSubType(deviceId);
        LogUtils.d("deviceType:" + deviceType);
        LogUtils.d("deviceSubType:" + deviceSubType);
        Intent intent;
        // For example, type "6" with subtype "03" opens DeviceInitActivity with qr_way true, while
        // any other type 6 subtype opens ApNetworkConnectActivity. Type "2" with "05" or "06",
        // type "3" with "02" and type "4" with "01" also open DeviceInitActivity with qr_way set.
        if ("6".equals(deviceType)) {
            if ("03".equals(deviceSubType)) {
                intent = new Intent(mContext, DeviceInitActivity.class);
                intent.putExtra("qr_way", true);
            } else {
                 intent = new Intent(mContext, ApNetworkConnectActivity.class);
            }
        } else if ("2".equals(deviceType)) {
            intent = new Intent(mContext, DeviceInitActivity.class);
            if ("05".equals(deviceSubType) || "06".equals(deviceSubType)) {
                intent.putExtra("qr_way", true);
            }
        } else if ("3".equals(deviceType)) {
            intent = new Intent(mContext, DeviceInitActivity.class);
            if ("02".equals(deviceSubType)) {
                intent.putExtra("qr_way", true);
            }
        } else if ("4".equals(deviceType)) {
            intent = new Intent(mContext, DeviceInitActivity.class);
            if ("01".equals(deviceSubType)) {
                intent.putExtra("qr_way", true);
            }
        } else if ("1".equals(deviceType)) {
            intent = new Intent(mContext, DeviceWiredCheckActivity.class);
        } else if ("5".equals(deviceType)) {
            intent = new Intent(mContext, DeviceWiredCheckActivity.class);
        } else if ("7".equals(deviceType)) {
            intent = new Intent(mContext, Device4GCheckActivity.class);
        } else {
            intent = new Intent(mContext, DeviceAddTypeActivity.class);
        }
        // Every branch ends with the same device_id extra, whichever screen was chosen.
        intent.putExtra("device_id", deviceId);
        mContext.startActivity(intent);
        ActivityStackUtil.remove(DeviceCaptureActivity.this);
    }

    @Override
    public void onDeviceCanAdd(String deviceId) {
        cancelLoading();
        // The device can be added, so the flow continues to the naming screen with the id.
        Intent intent = new Intent(mContext, DeviceNameActivity.class);
        intent.putExtra("device_id", deviceId);
        mContext.startActivity(intent);
        ActivityStackUtil.remove(DeviceCaptureActivity.this);
    }

    @Override
    public void onDeviceIdIllegal(String deviceId) {
        cancelLoading();
        // The scanner stays open here and shows the tip, so the user can scan or type again.
        showScanErrorTip(R.string.device_id_illegal_tip);
    }

    @Override
    public void onDeviceStatusCheckFailed(Throwable throwable) {
        cancelLoading();
        // Every check failure shows the same SDK error string, whatever the throwable contains.
        showScanErrorTip(com.danale.sdk.R.string.platform_error_code_7037);
    }
}
