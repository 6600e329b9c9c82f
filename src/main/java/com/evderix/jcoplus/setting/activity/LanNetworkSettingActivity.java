/*
 * Shows a device's wired network settings read-only: IP address, subnet mask, gateway, HTTP port
 * and two DNS servers. onCreate binds views and reads the device id and channel from the intent.
 * Only if the device is found in DeviceCache does it set up the title bar, disable every input and
 * ask the Danale device SDK for net info. The response is stored in mResponse, and a what=0
 * message tells mHandler to copy its values into the fields; errors go to showError. Nothing here
 * sends settings back to the device.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.Danale;
import com.danale.sdk.device.service.request.GetNetInfoRequest;
import com.danale.sdk.device.service.response.GetNetInfoResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LanNetworkSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_lan_ip)
    EditText etIp;
    @BindView(R.id.et_lan_subnet_mask)
    EditText etSubnetMask;
    @BindView(R.id.et_lan_gateway)
    EditText etGateway;
    @BindView(R.id.et_preferred_dns)
    EditText etPreferredDns;
    @BindView(R.id.et_lan_alternative_dns)
    EditText etAlternativeDns;
    @BindView(R.id.ll_alternative_dns)
    RelativeLayout llAlternativeDns;
    @BindView(R.id.et_lan_http_port)
    EditText etPort;
    @BindView(R.id.ll_lan_port)
    RelativeLayout llLanPort;
    @BindView(R.id.view_lan_port)
    View viewLanPort;

    /**
     * Last getNetInfo response; written by the subscriber and read by mHandler, both running on
     * the main thread because of observeOn.
     */
    private GetNetInfoResponse mResponse;
    private String mDeviceId;
    private Device mDevice;
    private int mChn;

    /**
     * With no looper argument, the handler binds to the looper of the thread constructing the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Without a stored response, the fields are left as they are and the get-info
                    // error toast is shown.
                    if (mResponse != null) {
                        etGateway.setText(mResponse.getGateway());
                        etIp.setText(mResponse.getIpaddr());
                        etSubnetMask.setText(mResponse.getNetmask());
                        // Concatenating with "" turns the int port into text, e.g. 80 becomes
                        // "80"; setText with a bare int would be read as a string resource id.
                        etPort.setText(mResponse.getHttp_port() + "");
                        etPreferredDns.setText(mResponse.getDns_name1());
                        etAlternativeDns.setText(mResponse.getDns_name2());
                    } else {
                        ToastUtil.show(R.string.get_info_error);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_setting_lan);
        ButterKnife.bind(this);
        initData();
        // Views are set up and the request sent only for a known device, because
        // loadDataFromRemote calls mDevice.getCmdDeviceInfo().
        if (mDevice != null) {
            initViews();
            loadData();
        }
    }

    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        mDeviceId = getIntent().getStringExtra("device_id");
        // Channel defaults to 1 when the extra is absent.
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_lan_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LanNetworkSettingActivity.this);
            }
        });
        // Disabling every input leaves the screen display-only.
        setUIDisabled();
    }

    private void setUIDisabled() {
        etPreferredDns.setEnabled(false);
        etAlternativeDns.setEnabled(false);
        etIp.setEnabled(false);
        etSubnetMask.setEnabled(false);
        etGateway.setEnabled(false);
        etPort.setEnabled(false);
    }

    private void loadData() {
        loadDataFromRemote();
    }

    private void loadDataFromRemote() {
        loading();
        GetNetInfoRequest request = new GetNetInfoRequest();
        request.setCh_no(mChn);
        // observeOn moves both callbacks to the main thread, so they can update the loading
        // indicator and views.
        Danale.get().getDeviceSdk().command()
                .getNetInfo(mDevice.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetNetInfoResponse>() {
                    @Override
                    public void call(GetNetInfoResponse response) {
                        // Loading is dismissed first on both the success and error paths.
                        cancelLoading();
                        mResponse = response;
                        mHandler.sendEmptyMessage(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        showError(throwable);
                    }
                });
    }
}
