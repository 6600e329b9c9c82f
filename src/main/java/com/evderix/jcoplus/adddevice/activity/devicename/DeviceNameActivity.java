/*
 * Lets the user name a device and then adds that device, using the id passed in the launching
 * intent. Preset location buttons fill the name field, and a text watcher enables the save button
 * only while the field holds text. Saving passes the id and name to an add-device presenter, which
 * reports back through the IAddDeviceView callbacks. Every callback except onDeviceCanAdd
 * dismisses the loading indicator and shows a toast or an error. On success the device is sent the
 * phone's current time and time zone, and the screen returns to MainActivity along one of two
 * paths chosen by the from and qr_way extras.
 */
package com.evderix.jcoplus.adddevice.activity.devicename;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.SetTimeRequest;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.presenter.IAddDevicePresenter;
import com.evderix.jcoplus.device.presenter.impl.AddDevicePresenterImpl;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.IAddDeviceView;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class DeviceNameActivity extends BaseActivity implements IAddDeviceView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_add_name)
    ClearEditText etName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.btn_nick_save)
    Button btnSave;
    /**
     * Read from the device_id extra in loadData. It is used for the add request, the on-screen
     * label and the time update.
     */
    private String mDeviceId;
    /**
     * Created at the end of loadData with this activity as its view, so the presenter's results
     * arrive through the IAddDeviceView overrides below.
     */
    private IAddDevicePresenter addDevicePresenter;
    //1表示从主页面过来
    private int from;
    //是否是二维码添加的设备
    private boolean qrWay;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        ButterKnife.bind(this);
        initViews();
        // loadData must run after ButterKnife.bind because it writes to tvDeviceId. It must also
        // run before any save click because it creates the presenter that onclickSave uses.
        loadData();
        addTextWatcher();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_naming);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPage();
            }
        });
        etName.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void addTextWatcher() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Enables save only for a non-empty name. For example, typing "a" enables it, and
                // deleting back to length 0 disables it. onclickSave still rejects an empty name
                // on its own.
                if (s.length() >= 1) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key and the title-bar back button share backPage, so both leave the screen the
        // same way.
        backPage();
    }
    /**
     * With from == 1 it opens MainActivity through its helper before removing this screen. For any
     * other value it only removes this screen.
     */
    private void backPage(){
        //如果是从主页面过来
        if(from==1){
            MainActivity.toMainActivity(this,null,false);
        }
        ActivityStackUtil.remove(this);
    }


    private void loadData() {
        //空指针异常处理
        if(getIntent()==null){
            ActivityStackUtil.remove(this);
        }
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and an empty string alike.
        mDeviceId = getIntent().getStringExtra("device_id");
        if (TextUtils.isEmpty(mDeviceId))
        {
            ActivityStackUtil.remove(this);
        }
        // When the extras are missing, from defaults to 0 and qrWay to false. from = 0 sends a
        // successful add through the final else branch of onAddDeviceSuccess, whatever qrWay is.
        from=getIntent().getIntExtra("from",0);
        qrWay=getIntent().getBooleanExtra("qr_way",false);
        // The label reads as the localized device-id caption, a colon, then the raw id.
        tvDeviceId.setText(getResources().getString(R.string.iot_setting_product_deviceid)+":"+mDeviceId);
        addDevicePresenter = new AddDevicePresenterImpl(this);
    }

    @OnClick(R.id.btn_nick_save)
    void onclickSave()
    {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name))
        {
            ToastUtil.show(R.string.device_alias_can_not_be_null);
        }
        else
        {
            // Shows the loading indicator, which every view callback except onDeviceCanAdd
            // dismisses.
            loading();
            addDevicePresenter.addDevice(mDeviceId,etName.getText().toString());
        }
    }

    @OnClick(R.id.btn_location_bedroom)
    void clickLocationBedroom()
    {
        // Fills the field with the preset name and puts the cursor at its end. setText also fires
        // the text watcher, so save becomes enabled.
        etName.setText(R.string.location_bedroom);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_courtyard)
    void clickLocationCourtyard()
    {
        // Same pattern as the bedroom preset: replace the text, then move the cursor to the end.
        etName.setText(R.string.location_courtyard);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_living_room)
    void clickLocationLivingRoom()
    {
        etName.setText(R.string.location_living_room);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_kitchen)
    void clickLocationKitchen()
    {
        etName.setText(R.string.location_kitchen);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_lounge)
    void clickLocationLounge()
    {
        etName.setText(R.string.location_lounge);
        etName.setSelection(etName.getText().length());
    }

    @Override
    public void onAddDeviceSuccess() {
        cancelLoading();
        ToastUtil.show(R.string.add_device_success);
        // The time update is asynchronous and only logs its outcome, so the navigation below does
        // not wait for it.
        updateDeviceZoneAndTime(mDeviceId);
        //判断是否从主页面过来
        if(from==1) {
            if(qrWay){
                Intent intent2 = new Intent("force_refresh_device_list_action");
                //发送广播
                sendBroadcast(intent2);
                Intent intent = new Intent(DeviceNameActivity.this, MainActivity.class);
                startActivity(intent);
                ActivityStackUtil.remove(this);
            }else {
                MainActivity.toMainActivity(this, null, false);
                ActivityStackUtil.remove(this);
            }
        }else {
            Intent intent2 = new Intent("force_refresh_device_list_action");
            //发送广播
            sendBroadcast(intent2);
            Intent intent = new Intent(DeviceNameActivity.this, MainActivity.class);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    public void onAddDeviceFailed(Throwable e) {
        cancelLoading();
        showError(e);
    }

    @Override
    public void onDeviceAddedByOther(String devId, String ownerId, OnlineType onlineType) {
        cancelLoading();
        ToastUtil.show(R.string.dev_is_add_by_other);
    }

    @Override
    public void onDeviceAddedByMyself(String devId, OnlineType onlineType) {
        cancelLoading();
        ToastUtil.show(R.string.dev_is_add_by_yourself);
    }

    @Override
    public void onDeviceOffline(String devId) {
        cancelLoading();
        ToastUtil.show(R.string.dev_is_offline);
    }

    @Override
    public void onDeviceCanAdd(String devId) {
        // The presenter reports that the device may be added. The add is requested with the
        // current id and field text, and the loading indicator stays up until the final outcome
        // callback.
        addDevicePresenter.addDevice(mDeviceId,etName.getText().toString());
    }
    @Override
    public void onDeviceIdIllegal(String result) {
        cancelLoading();
        // The presenter's result string is shown as the toast text as it is.
        ToastUtil.show(result);
    }

    @Override
    public void onDeviceStatusCheckFailed(Throwable e) {
        cancelLoading();
        showError(e);
    }

    /**
     * 将设备的时区和当前Android设备时区保持一致
     */
    private void updateDeviceZoneAndTime(String deviceId)
    {
        // With an empty id no command is sent.
        if (!TextUtils.isEmpty(deviceId))
        {
            LogUtils.e("getCurrentTimeZone:" + LanguageUtil.getCurrentTimeZone());
            SetTimeRequest request = new SetTimeRequest();
            // Channel 1, with both NTP servers switched off and their names left blank. Only
            // now_time and time_zone carry real values.
            request.setCh_no(1);
            request.setHas_ntp_server1(false);
            request.setHas_ntp_server2(false);
            // Converts milliseconds to whole seconds by integer division. For example, 1,234,567
            // ms becomes 1,234.
            request.setNow_time(System.currentTimeMillis() / 1000);
            request.setTime_zone(LanguageUtil.getCurrentTimeZone());
            request.setNtp_server1("");
            request.setNtp_server2("");
            // Results are observed on the main thread. Success and failure are only logged, so a
            // failed time update does not change the add flow or the UI.
            Danale.get().getDeviceSdk().command().setTime(DeviceUtil.getCmdDeviceInfo(deviceId), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e("设置时区失败");
                }

                @Override
                public void onNext(BaseCmdResponse baseCmdResponse) {
                    LogUtils.e("设置时区成功");
                }
            });
        }
    }

}
