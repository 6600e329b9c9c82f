/*
 * Reads the device id from the intent, resolves it through DeviceCache and shows the device alias,
 * then asks CloudHelper for that device's cloud info and turns the returned state into one line of
 * text. The device field is set once in onCreate and read by loadCloudState, so the query only
 * starts after the lookup has succeeded. The loading indicator started before the query is
 * dismissed on both the result path and the error path.
 */
package com.evderix.jcoplus.cloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.CloudHelper;
import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.constant.AchieveType;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The cloud service page of one device ("device_id"), opened from the device settings and from the
 * device card: it shows the state of the device's cloud recording service as the platform reports
 * it. The platform sells nothing here (billing answers "not paid"), so there is no plan to buy.
 */
public class CloudServiceActivity extends BaseActivity {
    /**
     * Assigned in onCreate; device is left null only on the path that shows a toast and closes the
     * page.
     */
    private TextView tvDevice;
    private TextView tvState;
    private Device device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_service);
        TitleBarRelativeLayout title = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tvDevice = (TextView) findViewById(R.id.tv_cloud_device);
        tvState = (TextView) findViewById(R.id.tv_cloud_state);
        title.setTitle(R.string.cloud_service);
        title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(CloudServiceActivity.this);
            }
        });
        // When DeviceCache has no device for this id, the page shows an SDK error string and
        // closes; the return keeps loadCloudState from running with a null device.
        device = DeviceCache.getInstance().getDevice(getIntent().getStringExtra("device_id"));
        if (device == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return;
        }
        tvDevice.setText(device.getAlias());
        loadCloudState();
    }

    private void loadCloudState() {
        loading();
        // The query runs on an io scheduler and both callbacks run on the main thread, because
        // both write to views; each callback calls cancelLoading first, so the indicator goes away
        // however the request ends.
        CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo info) {
                        cancelLoading();
                        // A null info is passed on as a null state, which showState treats like
                        // NOT_SUPPORT.
                        showState(info == null ? null : info.getCloudState());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        showError(throwable);
                    }
                });
    }

    /**
     * OPENED_NORMAL is the only CloudDetailState not tested by name, so it lands in the final else
     * and shows the opened text.
     */
    private void showState(CloudDetailState state) {
        if (state == null || state == CloudDetailState.NOT_SUPPORT) {
            tvState.setText(R.string.dev_not_support_open_cloud);
        } else if (state == CloudDetailState.NOT_OPEN) {
            tvState.setText(R.string.dev_not_yet_open_cloud);
        } else if (state == CloudDetailState.NEAR_EXPIRE) {
            tvState.setText(R.string.dev_cloud_near_expire);
        } else if (state == CloudDetailState.HAS_EXPIRED) {
            tvState.setText(R.string.dev_cloud_has_expired);
        } else {
            tvState.setText(R.string.cloud_service_opened);
        }
    }
}
