/*
 * Shows a read-only summary of one cached device and lets the user open the nickname editor.
 * onCreate binds the views, then initData looks the device up in DeviceCache by the "device_id"
 * extra and closes the page if it is absent, so initViews only runs with a non-null device.
 * initViews fills in alias, id and owner at once. For devices that are neither DVR/NVR nor
 * fisheye, it shows the first product type and then asks the platform for base info, whose answer
 * later overwrites producer and product type in showDetailInfo. A nickname returned from
 * DeviceNickActivity under request code 77 replaces the shown alias.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 *
 * 设备详情页面
 */

public class DeviceDetailInfoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_device_id)
    TextView tvDeviceId;
    @BindView(R.id.setting_device_owner)
    TextView tvDeviceOwner;
    @BindView(R.id.setting_device_producer)
    TextView tvDeviceProducer;
    @BindView(R.id.setting_product_type)
    TextView tvProductType;
    @BindView(R.id.setting_device_nick)
    TextView tvNick;
    @BindView(R.id.iv_device_nick_edit)
    ImageView ivEdit;

    /**
     * Read from the launching Intent; reused as the only id in the platform query and passed on to
     * the nickname editor.
     */
    private String deviceId;
    /**
     * Looked up once in initData; non-null whenever initViews and the later methods run.
     */
    private Device device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_info);
        ButterKnife.bind(this);

        // Views are filled only when the device exists; otherwise the activity is already being
        // removed and device is null.
        if (initData()) {
            initViews();
        }
    }

    private boolean initData() {
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);

            return false;
        }
        return true;
    }

    private void initViews() {

        tlTitle.setTitle(R.string.product_info);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(DeviceDetailInfoActivity.this);
            }
        });
        tvNick.setText(device.getAlias());
        tvDeviceId.setText(device.getDeviceId());
        tvDeviceOwner.setText(device.getOwnerAlias());
        // The producer is unknown until loadDeviceInfo answers, so it starts blank; for NVR and
        // fisheye devices no query is made and it stays blank.
        tvDeviceProducer.setText("");

        // The icon is kept only when both conditions hold, so a shared device that is online, or
        // an own device that is offline, still loses it. The view stays in the hierarchy with its
        // click binding; only its width changes.
        if (device.getGetType() != GetType.MINE || device.getOnlineType() != OnlineType.ONLINE) {
            // 非本人或离线设备不可编辑昵称，宽度置零隐藏编辑图标

            ViewGroup.LayoutParams params = ivEdit.getLayoutParams();
            params.width = 0;
            ivEdit.setLayoutParams(params);
        }

        // The NVR and fisheye labels are fixed and skip the network query; only other devices
        // reach loadDeviceInfo.
        if (DeviceHelper.isDvrOrNvr(device)) {
            tvProductType.setText("NVR");
        } else if (DeviceHelper.isFishDevice(device)) {
            tvProductType.setText("FISHEYE");
        } else {
            //   默认展示product type
            List<ProductType> productTypeList = device.getProductTypes();
            // With a null or empty list, the label keeps its layout text until the query answers.
            if (productTypeList != null && productTypeList.size() > 0) {
                tvProductType.setText(productTypeList.get(0).toString());
            }

            loadDeviceInfo();
        }
    }

    /**
     * load product info
     */
    private void loadDeviceInfo() {
        // One id is sent, so at most the first entry of the answer is used.
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(this.deviceId);

        // The loading view is hidden again in onNext and in onError.
        loading();
        // Results are observed on the Android main thread, so the callbacks may update views
        // directly.
        Danale.get().getPlatformDeviceInfoService()
                .getDeviceBaseInfo(101, deviceIdList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceBaseInfoResultV4>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
                        cancelLoading();
                        // A null or empty result clears the spinner but leaves the provisional
                        // labels in place.
                        if (deviceBaseInfoResultV4 != null && deviceBaseInfoResultV4.getDeviceBaseInfoList() != null
                                && deviceBaseInfoResultV4.getDeviceBaseInfoList().size() > 0) {
                            DeviceBaseInfo deviceBaseInfo = deviceBaseInfoResultV4.getDeviceBaseInfoList().get(0);
                            showDetailInfo(deviceBaseInfo);
                        }
                    }
                });
    }

    private void showDetailInfo(DeviceBaseInfo deviceBaseInfo) {

        // show the producer info
        tvDeviceProducer.setText((deviceBaseInfo.getFactoryName() == null) ? "" : deviceBaseInfo.getFactoryName());

        // product mode may be reported as IPC/NVR, here correct it
        if (!TextUtils.isEmpty(deviceBaseInfo.getProductMode())) {
            // For example, a mode containing "IPC/NVR" shows "NVR" when DeviceHelper classes the
            // device as DVR/NVR and "IPC" otherwise; any other non-empty mode is shown as
            // received, and an empty one keeps the earlier label.
            if (deviceBaseInfo.getProductMode().contains("IPC/NVR")) {
                if (DeviceHelper.isDvrOrNvr(device)) {
                    tvProductType.setText("NVR");
                } else {
                    tvProductType.setText("IPC");
                }

            } else {
                tvProductType.setText(deviceBaseInfo.getProductMode());
            }
        }


    }

    @OnClick(R.id.iv_device_nick_edit)
    void clickNickEdit() {
        // Opens the editor for the same device id; the request code 77 must match the check in
        // onActivityResult.
        Intent intent = new Intent(this, DeviceNickActivity.class);
        intent.putExtra("device_id", deviceId);
        startActivityForResult(intent, 77);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DeviceNickActivity修改昵称，返回最新昵称后，更新最新昵称在本页面的呈现
        if (requestCode == 77
                && resultCode == RESULT_OK && data != null) {
            // Only a RESULT_OK reply with data reaches this point, so a cancelled editor leaves
            // the old nickname shown.
            String alias = data.getStringExtra("device_alias");
            tvNick.setText(alias);
        }
    }
}
