/*
 * Renames a device. The screen shows the cached alias in an editable field and sends the new name
 * to the device info service on save. On success it updates the local device cache, broadcasts a
 * device list refresh and returns the alias to the caller. onCreate runs initData, then
 * addTextWatcher, then initViews; because the watcher is in place before initViews fills in the
 * current alias, the save button's enabled state matches that alias from the start.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceNickActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_nick_name)
    ClearEditText etNick;
    @BindView(R.id.btn_nick_save)
    Button btnSave;

    private Device device;
    private String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_nick);
        ButterKnife.bind(this);
        initData();
        addTextWatcher();
        initViews();
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(deviceId);
        // An unknown device id shows an error toast and closes the screen; initViews then skips
        // filling the field.
        if (device == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.rename);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(DeviceNickActivity.this);
            }
        });
        // The activity is already being closed when the device is unknown
        if (device == null) {
            return;
        }
        etNick.setText(device.getAlias());
        // Puts the cursor after the last character, for example at 3 for "Cam", so typing appends
        // to the existing name.
        etNick.setSelection(etNick.getText().toString().length());
        etNick.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void addTextWatcher() {
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text disables save, and any text of one or more characters, spaces
                // included, enables it.
                if (editable.length() >= 1) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });
    }

    private void finishCallback() {
        // The cache is updated before the refresh broadcast is sent.
        DeviceCache.getInstance().updateDeviceAlias(deviceId, etNick.getText().toString());
        ToastUtil.show(R.string.set_success);
        sendBroadcast(new Intent("force_refresh_device_list_action"));
        // The caller receives the new alias as the "device_alias" extra together with RESULT_OK.
        Intent data = new Intent();
        data.putExtra("device_alias", etNick.getText().toString());
        setResult(RESULT_OK, data);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.btn_nick_save)
    void clickSave() {
        final String newName = etNick.getText().toString();
        if (StringUtil.isEmpty(newName)) {
            ToastUtil.show(R.string.input_device_alias);
        } else {
            loading();
            // The result is observed on the main thread, so the toast, the loading dismissal and
            // finishCallback can touch the views.
            Danale.get().getDeviceInfoService().setDeviceAlia(
                    8912, deviceId, newName).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserDeviceEditResult>() {
                @Override
                public void call(UserDeviceEditResult editResult) {
                    // Loading is dismissed on both success and failure results, and also in the
                    // error callback, whichever path the reply takes.
                    DeviceNickActivity.this.cancelLoading();
                    if (editResult.success()) {
                        finishCallback();
                    } else {
                        ToastUtil.show(R.string.set_alias_error);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    DeviceNickActivity.this.cancelLoading();
                    // Exceptions from the call go to showError, and the screen stays open with the
                    // typed name.
                    showError(throwable);
                }
            });
        }
    }



}
