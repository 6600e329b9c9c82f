/*
 * Screen for viewing and changing a device's clock and time zone. It works in one of two modes
 * chosen by the "from" extra: value 1 reads and writes through the presenter's local methods using
 * a zone index, and any other value uses the remote methods with device id, channel and zone text.
 * Picker screens return values through onActivityResult, and the presenter reports back through
 * the ITimeSettingView callbacks. Local results and save outcomes are routed through a main-looper
 * handler before the views are touched.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.device.service.response.GetTimeResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.ITimeSettingPresenter;
import com.evderix.jcoplus.setting.presenter.impl.TimeSettingPresenterImpl;
import com.evderix.jcoplus.setting.view.ITimeSettingView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;

public class TimeSettingActivity extends BaseActivity implements ITimeSettingView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.timesetting_time)
    SettingsItemView viewTime;

    @BindView(R.id.timesetting_zone)
    SettingsItemView viewZone;

    @BindView(R.id.timesetting_sync)
    SettingsItemView viewSync;

    @BindView(R.id.btn_save)
    Button btnSave;

    private Device device;
    private String deviceId;
    /**
     * Channel number from the "chn_no" extra, 1 when absent.
     */
    private int mChn;
    /**
     * 1 selects local mode; initData only looks up the device when this is 0.
     */
    private int from;
    private String[] stringArray;

    /**
     * Seconds since the epoch, not milliseconds; display code multiplies by 1000.
     */
    private long time = 0;
    private String timeZone = "";
    /**
     * Position in the time_area_local array, sent when saving in local mode; -1 until a zone is
     * known.
     */
    private int timeZoneIndex = -1;

    private ITimeSettingPresenter timeSettingPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_time);
        // Binding must come first because initViews writes to the bound views, and initViews must
        // come before loadData because it creates the presenter.
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        if (getIntent() == null) ActivityStackUtil.remove(this);
        from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            deviceId = getIntent().getStringExtra("device_id");
            mChn = getIntent().getIntExtra("chn_no", 1);
            device = DeviceCache.getInstance().getDevice(deviceId);
            // An unknown device id shows an error and removes the screen from the activity stack.
            if (device == null) {
                ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
                ActivityStackUtil.remove(this);
            }
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(TimeSettingActivity.this);
            }
        });
        viewTime.setLeftText(R.string.setting_device_time);
        viewZone.setLeftText(R.string.setting_time_zone);
        viewSync.setLeftText(R.string.setting_sync_phone);
        timeSettingPresenter = new TimeSettingPresenterImpl(this);
    }

    private void onGetTime(long time) {
        this.time = time;
        // For example 90 seconds becomes 90000 ms before formatting.
        viewTime.setRightText(DateTimeUtil.getTimeStringDefaultPattern(time * 1000));
    }

    private void onGetTimeZone(String zone) {
        this.timeZone = zone;
        viewZone.setRightText(zone);
    }

    private void saveTime() {
        if (this.from == 1) {
            // Local saves send the zone index; remote saves send the zone text instead.
            timeSettingPresenter.saveTimeFromLocal(time, timeZoneIndex);
        } else {
            timeSettingPresenter.saveTimeFromRemote(deviceId, mChn, time, timeZone);
        }
    }

    private void loadData() {
        if (this.from == 1) {
            timeSettingPresenter.getTimeFromLocal();
        } else {
            timeSettingPresenter.getTimeFromRemote(deviceId, mChn);
        }
    }

    @OnClick(R.id.timesetting_time)
    void clickTime() {
        Intent intent = new Intent(this, DeviceTimeActivity.class);
        intent.putExtra("device_time", time);
        // Shares request code 0x42 with clickZone; onActivityResult tells the two apart by the
        // "from" extra in the returned intent.
        startActivityForResult(intent, 0x42);
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        saveTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker may return no intent, so nothing changes.
        if (data == null)
            return;
        if (requestCode == 0x42 && resultCode == Activity.RESULT_OK) {
            String from = data.getStringExtra("from");
            if (TextUtils.equals(from, DeviceTimeActivity.class.getName())) {
                int year = data.getIntExtra("year", 0);
                int month = data.getIntExtra("month", 0);
                // Day defaults to 1 while the other fields default to 0.
                int day = data.getIntExtra("day", 1);
                int hour = data.getIntExtra("hour", 0);
                int minute = data.getIntExtra("minute", 0);
                long time = DateTimeUtil.getTimeMillis(year, month, day, hour, minute, 0);
                // getTimeMillis gives milliseconds; dividing by 1000 brings it back to the seconds
                // stored in time.
                this.onGetTime(time / 1000);
            } else if (TextUtils.equals(from, DeviceZoneActivity.class.getName())) {
                String zone = data.getStringExtra("time_zone");
                this.timeZoneIndex = data.getIntExtra("time_zone_index", -1);
                this.onGetTimeZone(zone);
            }
        }
    }

    @OnClick(R.id.timesetting_zone)
    void clickZone() {
        Intent intent = new Intent(this, DeviceZoneActivity.class);
        intent.putExtra("time_zone", this.timeZone);
        intent.putExtra("from", this.from);
        intent.putExtra("time_zone_index", this.timeZoneIndex);
        // The current zone, mode and index are passed so the picker can open on the current
        // choice.
        startActivityForResult(intent, 0x42);
    }

    @OnClick(R.id.timesetting_sync)
    void clickSync() {
        if (this.from == 1) {
            stringArray = getResources().getStringArray(R.array.time_area_local);
            String sysTimeZone = LanguageUtil.getCurrentTimeZone();
            // Picks the first entry that starts with the system zone text; if none matches,
            // timeZoneIndex keeps its earlier value.
            for (int i = 0; i < stringArray.length; i++) {
                String z = stringArray[i];
                if (z.startsWith(sysTimeZone)) {
                    this.timeZoneIndex = i;
                    break;
                }
            }
            onGetTimeZone(sysTimeZone);
            onGetTime(System.currentTimeMillis() / 1000);
            // Both branches load the phone's zone and current time and save them at once, with no
            // further tap on save.
            saveTime();
        } else {
            onGetTimeZone(LanguageUtil.getCurrentTimeZone());
            onGetTime(System.currentTimeMillis() / 1000);
            saveTime();
        }
    }

    @Override
    public void setSucc() {
        // Going through the main-looper handler lets the presenter call this from any thread.
        myHandler.sendEmptyMessage(2);
    }

    @Override
    public void setFailed(Throwable e) {
        // A null error only shows a generic failure toast; a real error is shown directly from the
        // calling thread.
        if (e == null) {
            myHandler.sendEmptyMessage(3);
        } else {
            cancelLoading();
            showError(e);
        }
    }

    @Override
    public void loadDataFromRemote(GetTimeResponse getTimeResponse) {
        cancelLoading();
        onGetTime(getTimeResponse.getNow_time());
        onGetTimeZone(getTimeResponse.getTime_zone());
    }

    @Override
    public void loadDataFromLocal(String result) {
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        myHandler.sendMessage(message);
    }

    @Override
    public void startLoading() {
        loading();
    }

    @Override
    public void loadFailedFromRemote(Throwable e) {
        cancelLoading();
        // Falls back to time 0 and a fixed zone so both rows still show a value.
        onGetTime(0);
        onGetTimeZone("GMT+08:00");
        showError(e);
    }

    @Override
    public void loadFailedFromLocal() {
        myHandler.sendEmptyMessage(1);
    }

    /**
     * Message codes: 0 carries local data, 1 means local load failed, 2 save succeeded, 3 save
     * failed.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    cancelLoading();
                    String result = (String) message.obj;
                    // Drops as many leading characters as the "[Success]" prefix has, then splits
                    // the rest into key/value pairs on ";".
                    Map<String, String> map = StringUtil.strToMap(result.substring("[Success]".length()), ";");
                    onGetTime(DataUtil.convertToLong(map.get("time"), 0));
                    // A missing or unparsable timezone value becomes 0.
                    timeZoneIndex = DataUtil.convertToInt(map.get("timezone"), 0);
                    stringArray = getResources().getStringArray(R.array.time_area_local);
                    // Out-of-range indices fall back to 0, for example an index equal to the array
                    // length, so the lookup below stays in bounds.
                    if (timeZoneIndex < 0 || timeZoneIndex >= stringArray.length) timeZoneIndex = 0;
                    onGetTimeZone(stringArray[timeZoneIndex]);
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
            }
        }
    };
}
