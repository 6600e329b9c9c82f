/*
 * Shows the wired-connection setup screen, and its reconnection button takes one of two paths
 * chosen by the "added" extra. For a device that is already added, it asks the Danale platform
 * device-info service about the single id in mDeviceId and reads the first result entry. On the
 * main thread it then either broadcasts a list refresh, opens MainActivity and closes itself (when
 * online), or shows the offline toast. A failed request shows the same offline toast. When the
 * device is not yet added, it opens DeviceCaptureActivity and closes this screen and
 * DeviceAddTypeActivity entries instead.
 */
package com.evderix.jcoplus.adddevice.activity.wireddevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeviceWiredSettingActivity extends BaseActivity {

    /** 标题栏 */
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;

    private boolean added;
    private String mDeviceId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_setting);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.wire_connection);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityStackUtil.remove(DeviceWiredSettingActivity.this);
            }
        });
        // This defaults to false when absent, which selects clickScanAdd.
        added = getIntent().getBooleanExtra("added", false);
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.reconnection) void clickConnect(){
        if(added) {
            // A one-element list holding mDeviceId is sent, so the result is read at index 0.
            Danale.get().getPlatformDeviceInfoService()
                .getDeviceAddedOnline(1, Arrays.asList(mDeviceId), 1, 65535)
                .map(new Func1<DeviceAddedOnlineResultV4, DeviceAddedOnlineInfoV4>() {
                    @Override public DeviceAddedOnlineInfoV4 call(
                        DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
                        // If the returned list is empty, get(0) throws inside map. The exception
                        // reaches the Throwable action below, which shows the offline toast.
                        return deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList()
                            .get(0);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceAddedOnlineInfoV4>() {
                    @Override public void call(DeviceAddedOnlineInfoV4 deviceOnlineInfoV4) {
                        OnlineType onlineType = deviceOnlineInfoV4.getOnlineType();
                        if (onlineType == OnlineType.ONLINE) {
                            // The refresh broadcast is sent before MainActivity is started.
                            sendBroadcast(new Intent("force_refresh_device_list_action"));
                            Intent intent = new Intent(DeviceWiredSettingActivity.this,
                                MainActivity.class);
                            startActivity(intent);
                            ActivityStackUtil.remove(DeviceWiredSettingActivity.this);
                            ToastUtil.show(R.string.warn_message_online);
                        } else {
                            // Every online type other than ONLINE, including null, is treated as
                            // offline.
                            ToastUtil.show(getResources().getString(R.string.warn_message_offline));
                        }
                    }
                }, new Action1<Throwable>() {
                    // This covers request failures and any exception thrown inside map.
                    @Override public void call(Throwable throwable) {
                        ToastUtil.show(getResources().getString(R.string.warn_message_offline));
                    }
                });
        }else{
            clickScanAdd();
        }
    }

    private void clickScanAdd() {
        Intent it = new Intent(mContext, DeviceCaptureActivity.class);
        // The scan screen is started through mContext rather than through this activity.
        mContext.startActivity(it);
        ActivityStackUtil.remove(this);
        // DeviceAddTypeActivity entries are removed by class, so no reference to a particular
        // instance is needed.
        ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
    }

}
