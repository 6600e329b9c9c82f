/*
 * Shows a device's firmware versions and drives its upgrade from one screen. onCreate reads the
 * "device_id" extra, builds the presenter and asks it for firmware info.
 * onGetDeviceFirmwaveVersion then reads the locally kept upgrade status and lays out the page for
 * status 0, 1 or 2. A tap at status 1 starts the upgrade through FirmwaveUpgrader and asks the
 * presenter to watch it, after which onFirmwaveInfo re-reads the status and closes the page on a
 * final result. While isUpgrade is set, leaving the page cancels the watch, broadcasts a
 * device-list refresh and opens MainActivity.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.firmupgrade.helper.UpgradeStatusHelper;
import com.danale.firmupgrade.upgrader.FirmwaveUpgrader;
import com.danale.firmupgrade.util.UpgradeTypeUtil;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.setting.presenter.ISettingPresenter;
import com.evderix.jcoplus.setting.presenter.impl.SettingPresenterImpl;
import com.evderix.jcoplus.setting.view.ISettingView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class DeviceUpgradeActivity extends BaseActivity implements ISettingView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_update)
    Button btnUpdate;

    @BindView(R.id.tv_update_tip)
    TextView tvTip;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.tv_update_content)
    TextView tvContent;
    @BindView(R.id.tv_update_info)
    TextView tvInfo;
    @BindView(R.id.tv_update_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_update_info_title)
    TextView tvInfoTitle;
    private ISettingPresenter settingPresenter;
    private String mDeviceId;
    private DevFirmwaveInfo firmwareInfo;
    private int from;

    /**
     * Upgrade status as last read in onGetDeviceFirmwaveVersion; it starts at 0 before anything
     * loads, which is why clickUpdate also checks firmwareInfo before treating 0 as up to date.
     */
    private int mRomStatus;

    /**
     * Set once an upgrade is started here or found running (status 2), and cleared on a failed
     * load or a final status in onFirmwaveInfo; backPage and clickUpdate branch on it.
     */
    private boolean isUpgrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_upgrade);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        from = getIntent().getIntExtra("from", 0);
        if (TextUtils.isEmpty(mDeviceId)) {
            backPage();
        }
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // Only a page that started or adopted an upgrade stops the watch, sends the refresh
        // broadcast and starts MainActivity; otherwise it just hands itself to
        // ActivityStackUtil.remove.
        if (isUpgrade) {
            settingPresenter.cancelUpdateCheck();
            sendBroadcast(new Intent("force_refresh_device_list_action"));
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        ActivityStackUtil.remove(this);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.firmware_update);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPage();
            }
        });
        // The presenter is created after initData, but a backPage call from initData finds
        // isUpgrade still false and so never touches the null presenter.
        settingPresenter = new SettingPresenterImpl(this);
        loading();
        settingPresenter.loadFirmwaveVersion(mDeviceId);
    }

    /**
     * One button, two roles. While isUpgrade it returns; otherwise it starts an upgrade only at
     * status 1, returns at status 0 once loaded, and other statuses ignore the tap.
     */
    @OnClick(R.id.btn_update)
    void clickUpdate() {
        if (isUpgrade) {
            backPage();
        } else {
            if (mRomStatus == 1) {
                firmwareUpdate();
            } else if (mRomStatus == 0 && firmwareInfo != null) {
                backPage();
            }
        }
    }

    private void firmwareUpdate() {


        // Reached only at status 1, which is set only after firmware info has loaded, so
        // firmwareInfo is non-null here.
        FirmwaveUpgrader.upgrade(this, JcoApplication.get().getUserName(),
                firmwareInfo.getDeviceId(), UpgradeTypeUtil.getUpgradeType(firmwareInfo.getDeviceId()));

        llTip.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        btnUpdate.setText(R.string.firmware_return);
        isUpgrade = true;
        settingPresenter.startUpdateCheck(firmwareInfo.getDeviceId());
    }

    @Override
    public void onGetProducer(DeviceBaseInfo deviceBaseInfo) {

    }

    @Override
    public void onGetProducerFailed(Throwable throwable) {

    }

    @Override
    public void onDeviceDeleted() {

    }

    @Override
    public void onDeviceDeletedFail(Throwable throwable) {

    }

    @Override
    public void onGetDeviceFirmwaveFail(Throwable e) {
        // Clearing the flag keeps a later back press from cancelling a watch or reopening
        // MainActivity after a failed load.
        isUpgrade = false;
        llTip.setVisibility(View.GONE);
        showError(e);

    }

    @Override
    public void onGetDeviceFirmwaveVersion(DevFirmwaveInfo devFirmwaveInfo) {
        cancelLoading();
        firmwareInfo = devFirmwaveInfo;
        int upgradeType = UpgradeTypeUtil.getUpgradeType(firmwareInfo.getDeviceId());
        // The status comes from UpgradeStatusHelper by device id, not from devFirmwaveInfo;
        // statuses other than 0, 1 and 2 match no case and leave the layout as inflated.
        mRomStatus = UpgradeStatusHelper.getUpgradeStatus(this, firmwareInfo.getDeviceId());
        LogUtils.e("onGetDeviceFirmwaveVersion upgradeType:" + upgradeType + ",romStatus:" + mRomStatus);
        switch (mRomStatus) {
            case 0://已是最新版本
                tvContentTitle.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                llTip.setVisibility(View.GONE);
                tvInfoTitle.setText(R.string.rom_ver_is_lastest);
                tvInfo.setText(String.format(getResources().getString(R.string.cur_rom_ver),
                        devFirmwaveInfo.getCurrentFirmwaveInfo().getRomVersion()));
                btnUpdate.setText(R.string.firmware_return);
                break;
            case 1://可升级
                // With current "1.0.2" and newest "1.0.5" this reads firmware_device + "1.0.2 " +
                // firmware_can_update_to + " 1.0.5". The button keeps its layout text, and a tap
                // goes to firmwareUpdate.
                tvInfo.setText(getString(R.string.firmware_device) + firmwareInfo.getCurrentFirmwaveInfo().getRomVersion()
                        + " " + getString(R.string.firmware_can_update_to) + " " + firmwareInfo.getNewestFirmwaveInfo().getRomVersion());
                tvContent.setText(firmwareInfo.getNewestFirmwaveInfo().getRomChangeLog());

                break;
            case 2://固件升级中,显示信息与可升级一致
                tvInfo.setText(getString(R.string.firmware_device) + firmwareInfo.getCurrentFirmwaveInfo().getRomVersion()
                        + " " + getString(R.string.firmware_can_update_to) + " " + firmwareInfo.getNewestFirmwaveInfo().getRomVersion());
                tvContent.setText(firmwareInfo.getNewestFirmwaveInfo().getRomChangeLog());
                tvTip.setVisibility(View.VISIBLE);
                llTip.setVisibility(View.VISIBLE);
                btnUpdate.setText(R.string.firmware_return);

                // A running upgrade is adopted as if started here: tip shown, button set to
                // return, watch started, so back behaves as after firmwareUpdate.
                isUpgrade = true;


                settingPresenter.startUpdateCheck(firmwareInfo.getDeviceId());
                break;
        }
    }

    @Override
    public void onGetUpdateFirmwaveInfo(String fwVer, String remark, String platform) {

    }

    @Override
    public void onFirmwaveInfo(DevFirmwaveInfo devFirmwaveInfo, DevFirmwaveInfo wifiFirmwaveInfo) {
        // Both parameters are ignored; the status is re-read by the device id saved in
        // firmwareInfo, so onGetDeviceFirmwaveVersion must have run first.
        int upgradeType = UpgradeTypeUtil.getUpgradeType(firmwareInfo.getDeviceId());
        int romStatus = UpgradeStatusHelper.getUpgradeStatus(this, firmwareInfo.getDeviceId());
        Log.e("Firmware", "upgradeType:" + upgradeType + ",romStatus:" + romStatus);
        // Upgrade type 1 also counts as pending whatever the status; any status not named in these
        // branches is ignored as well.
        if (upgradeType == 1
                || romStatus == 1
                || romStatus == 2) {// no final upgrade result yet

        } else if (romStatus == 4) { //升级失败
            // A failure sends the same "device_upgrade_success" broadcast as a success, then shows
            // the failure toast, stops the watch and leaves.
            isUpgrade = false;
            sendBroadcast(new Intent("device_upgrade_success"));

            //重置本地失败状态为正常状态
            FirmwaveUpgrader.confirmAndResetUpgradeFailed(JcoApplication.get(), firmwareInfo.getDeviceId());
            ToastUtil.show(R.string.firmware_update_failed);
            settingPresenter.cancelUpdateCheck();
            ActivityStackUtil.remove(this);
        } else if (romStatus == 0 || romStatus == 3) {//升级完成
            // Status 0 or 3 counts as finished; clearing isUpgrade first means the page leaves
            // without the MainActivity start that backPage would do.
            isUpgrade = false;
            sendBroadcast(new Intent("device_upgrade_success"));
            ToastUtil.show(R.string.firmware_update_success);
            settingPresenter.cancelUpdateCheck();
            ActivityStackUtil.remove(this);

        }
    }
}
