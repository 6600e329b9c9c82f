package com.evderix.jcoplus.cloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.danale.sdk.cloud.v5.CloudService;
import com.danale.sdk.cloud.v5.GetFreeServiceStateResult;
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
 * The cloud recording plan of one device (extras device_id, chn_no): its state as the platform
 * reports it, and the way to a plan. Plans are a paid service: only a free plan the platform
 * offers can be taken here, otherwise the user is told none is offered.
 */
public class CloudServiceActivity extends BaseActivity {
    private TextView tvState;
    private Button btnOpen;
    private Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_service);
        TitleBarRelativeLayout tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.cloud_service);
        tvState = (TextView) findViewById(R.id.tv_cloud_state);
        btnOpen = (Button) findViewById(R.id.btn_open_cloud);

        mDevice = DeviceCache.getInstance().getDevice(getIntent().getStringExtra("device_id"));
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlan();
            }
        });
        loadState();
    }

    private void loadState() {
        loading();
        CloudHelper.getCloudInfoByDevice(mDevice, AchieveType.SERVER_ONLY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo info) {
                        cancelLoading();
                        showState(info.getCloudState());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        showError(throwable);
                    }
                });
    }

    private void showState(CloudDetailState state) {
        int text;
        switch (state == null ? CloudDetailState.NOT_SUPPORT : state) {
            case NOT_OPEN:
                text = R.string.cloud_state_not_open;
                break;
            case OPENED_NORMAL:
                text = R.string.cloud_state_opened;
                break;
            case NEAR_EXPIRE:
                text = R.string.cloud_state_near_expire;
                break;
            case HAS_EXPIRED:
                text = R.string.cloud_expire_tip;
                break;
            default:
                text = R.string.dev_not_support_open_cloud;
                break;
        }
        tvState.setText(text);
        // A plan can be taken for a device that has none (or whose plan ran out).
        btnOpen.setVisibility(state == CloudDetailState.NOT_OPEN || state == CloudDetailState.HAS_EXPIRED
                ? View.VISIBLE : View.GONE);
    }

    private void openPlan() {
        CloudService.getInstance().getFreeServiceState(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetFreeServiceStateResult>() {
                    @Override
                    public void call(GetFreeServiceStateResult result) {
                        if (result.getState() == 0) {
                            ToastUtil.show(R.string.cloud_free_plan_offered);
                        } else {
                            ToastUtil.show(R.string.cloud_plan_not_paid);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }
}
