/*
 * Names a newly found device and adds it, reading the device id from the launching intent. The
 * user types a name or picks a preset, and the id and name go to an add-device presenter, which
 * answers through the IAddDeviceView callbacks. After a successful add, the screen sends the
 * phone's time and time zone to the device and shows a confirmation dialog. OK returns the id to
 * the caller through setResult and removes the screen. Cancel broadcasts a device-list refresh and
 * opens MainActivity. Back leaves with no result set.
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
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MultiDeviceNameActivity extends BaseActivity implements IAddDeviceView
{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_add_name)
    ClearEditText etName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.btn_nick_save)
    Button btnSave;
    /**
     * Taken from the device_id extra. The add request, the label and the result intent from
     * closeAfterAdded all use it.
     */
    private String mDeviceId;
    /**
     * Stays null when the device_id extra is empty, because loadData then creates no presenter.
     */
    private IAddDevicePresenter addDevicePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        ButterKnife.bind(this);
        initViews();
        // loadData needs the bound views for the label, so it comes after ButterKnife.bind.
        loadData();
        addTextWatcher();
    }

    private void initViews()
    {
        tlTitle.setTitle(R.string.device_naming);
        tlTitle.setLeftButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                backPage();
            }
        });
        etName.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void addTextWatcher()
    {
        etName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Keeps save enabled only while the name has at least one character. Clearing the
                // field back to length 0 disables it.
                if (s.length() >= 1)
                {
                    btnSave.setEnabled(true);
                }
                else
                {
                    btnSave.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back only removes this screen without calling setResult, so a caller waiting for a
        // result receives RESULT_CANCELED.
        backPage();
    }

    private void loadData()
    {
        mDeviceId = getIntent().getStringExtra("device_id");
        // With an empty or missing id the screen is removed, and neither the label nor the
        // presenter is set up.
        if (TextUtils.isEmpty(mDeviceId)) {
            ActivityStackUtil.remove(this);
        } else {
            tvDeviceId.setText(getResources().getString(R.string.iot_setting_product_deviceid) + ":" + mDeviceId);
            addDevicePresenter = new AddDevicePresenterImpl(this);
        }
    }

    @OnClick(R.id.btn_nick_save)
    void onclickSave()
    {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name))
        {
            ToastUtil.show(R.string.device_alias_can_not_be_null);
        } else
        {
            // Shows the loading indicator, which every view callback except onDeviceCanAdd
            // dismisses.
            loading(false);
            addDevicePresenter.addDevice(mDeviceId, etName.getText().toString());
        }
    }

    @OnClick(R.id.btn_location_bedroom)
    void clickLocationBedroom()
    {
        // Setting a preset also fires the text watcher, which enables save. The cursor is then
        // placed after the last character.
        etName.setText(R.string.location_bedroom);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_courtyard)
    void clickLocationCourtyard()
    {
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
    public void onAddDeviceSuccess()
    {
        cancelLoading();
        ToastUtil.show(R.string.add_device_success);
        // The time update runs on its own and only logs its outcome. The dialog appears without
        // waiting for it.
        updateDeviceZoneAndTime(mDeviceId);
        // mContext comes from BaseActivity. Each button dismisses the dialog before acting, so the
        // dialog does not stay on screen over the next step.
        SureDialog.create(mContext, getString(R.string.continue_add_device)).setOnDialogCallback(new SureDialog.OnDialogCallback()
        {
            @Override
            public void onCancel(SureDialog dialog)
            {
                dialog.dismiss();
                // Cancel goes to MainActivity through closePage.
                MultiDeviceNameActivity.this.closePage();
            }

            @Override
            public void onOk(SureDialog dialog)
            {
                dialog.dismiss();
                // OK returns the added id to the activity that started this one for a result.
                closeAfterAdded();
            }

        }).show();
    }

    private void backPage()
    {
        ActivityStackUtil.remove(this);
    }

    /**
     * Broadcasts force_refresh_device_list_action before starting MainActivity with a plain
     * intent, so receivers of that action can reload the device list.
     */
    private void closePage()
    {
        Intent intent2 = new Intent("force_refresh_device_list_action");
        //发送广播
        sendBroadcast(intent2);

        Intent intent = new Intent(MultiDeviceNameActivity.this, MainActivity.class);
        startActivity(intent);
    }

    private void closeAfterAdded()
    {
        // The result intent carries the id under the same device_id key this screen reads on
        // entry. setResult is called before the screen is removed, so the result is in place when
        // the screen closes.
        Intent intent = new Intent();
        intent.putExtra("device_id", mDeviceId);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onAddDeviceFailed(Throwable e)
    {
        cancelLoading();
        showError(e);
    }

    @Override
    public void onDeviceAddedByOther(String devId, String ownerId, OnlineType onlineType)
    {
        cancelLoading();
        ToastUtil.show(R.string.dev_is_add_by_other);
    }

    @Override
    public void onDeviceAddedByMyself(String devId, OnlineType onlineType)
    {
        cancelLoading();
        ToastUtil.show(R.string.dev_is_add_by_yourself);
    }

    @Override
    public void onDeviceOffline(String devId)
    {
        cancelLoading();
        ToastUtil.show(R.string.dev_is_offline);
    }

    @Override
    public void onDeviceCanAdd(String devId)
    {
        // The device may be added, so the add is requested with the current id and field text. The
        // loading indicator stays up until the final outcome.
        addDevicePresenter.addDevice(mDeviceId, etName.getText().toString());
    }

    @Override
    public void onDeviceIdIllegal(String result)
    {
        cancelLoading();
        // The presenter's result string is shown directly as the toast text.
        ToastUtil.show(result);
    }

    @Override
    public void onDeviceStatusCheckFailed(Throwable e)
    {
        cancelLoading();
        showError(e);
    }

    /**
     * 将设备的时区和当前Android设备时区保持一致
     */
    private void updateDeviceZoneAndTime(String deviceId)
    {
        // Nothing is sent for an empty id.
        if (!TextUtils.isEmpty(deviceId))
        {
            LogUtils.e("getCurrentTimeZone:" + LanguageUtil.getCurrentTimeZone());
            SetTimeRequest request = new SetTimeRequest();
            // Channel 1, with both NTP servers disabled and their names blank. Only the explicit
            // time and time zone carry values.
            request.setCh_no(1);
            request.setHas_ntp_server1(false);
            request.setHas_ntp_server2(false);
            // Whole seconds since the epoch by integer division. For example, 9,876,543 ms gives
            // 9,876.
            request.setNow_time(System.currentTimeMillis() / 1000);
            request.setTime_zone(LanguageUtil.getCurrentTimeZone());
            request.setNtp_server1("");
            request.setNtp_server2("");
            // Observed on the main thread. Both outcomes are only logged, so a failed update
            // leaves the dialog flow unchanged.
            Danale.get().getDeviceSdk().command().setTime(DeviceUtil.getCmdDeviceInfo(deviceId), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    LogUtils.e("设置时区失败");
                }

                @Override
                public void onNext(BaseCmdResponse baseCmdResponse)
                {
                    LogUtils.e("设置时区成功");
                }
            });
        }
    }

}
