/*
 * Performs factory reset, SD card format and reboot of a device, each either remotely through the
 * SDK command service by device id and channel, or locally as a text command over the connected
 * local session. Remote variants look the device up in DeviceCache and report the outcome to the
 * view on the main thread. Local variants first check that the local session is connected and
 * otherwise only show a toast; they judge success by the "[Success]" marker in the reply text.
 * Remote format and reboot also start the SuspendManager timer for the device right after sending.
 */
package com.evderix.jcoplus.setting.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.DeviceRebootRequest;
import com.danale.sdk.device.service.request.DeviceResetRequest;
import com.danale.sdk.device.service.request.SdFormatRequest;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.lowpower.SuspendManager;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.presenter.IDeviceInitializePresenter;
import com.evderix.jcoplus.setting.view.IDeviceInitializeView;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceInitializePresenterImpl implements IDeviceInitializePresenter, SuspendManager.TimeCount{
    /**
     * Set once in the constructor and called from every result callback, so it must stay valid
     * while requests are in flight.
     */
    private IDeviceInitializeView view;

    public DeviceInitializePresenterImpl(IDeviceInitializeView view) {
        this.view = view;
    }

    @Override
    public void doFactoryFromRemote(String deviceId, int chn) {
        // If the device is not cached, device.getCmdDeviceInfo throws NullPointerException before
        // loading is shown.
        Device device= DeviceCache.getInstance().getDevice(deviceId);
        final DeviceResetRequest request = new DeviceResetRequest();
        request.setCh_no(chn);
        view.startLoading();
        // observeOn moves the result to the Android main thread, so the view methods below run on
        // the UI thread.
        Danale.get().getDeviceSdk().command()
                .deviceReset(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        view.defaultFactorySucc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.setError(throwable);
                    }
                });
    }

    @Override
    public void doFactoryFromLocal() {
        // Without a connected local session no command is sent and the view gets no callback, only
        // the toast.
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            view.startLoading();
            // The same sysctrl set command is used for reboot with -cmd 0; here -cmd 2 is sent for
            // factory reset.
            LocalSessionUtils.getInstance().getSession().jcpCmd("sysctrl -act set -cmd 2", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String resultInfo) {
                    // Success is only the presence of "[Success]" anywhere in the reply; the
                    // success int is not read, and a null reply counts as failure.
                    if (resultInfo != null && resultInfo.indexOf("[Success]") >= 0) {
                        view.defaultFactoryLocalSucc();
                    } else {
                        view.defaultFactoryFailed();
                    }
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    @Override
    public void doFormatSDFromRemote(String deviceId, int chn) {
        Device device= DeviceCache.getInstance().getDevice(deviceId);
        SdFormatRequest request = new SdFormatRequest();
        request.setCh_no(chn);
        view.startLoading();
        Danale.get().getDeviceSdk().command()
                .sdFormat(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        view.formatSDSucc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.formatSDFailed();
                    }
                });
        // The timer starts right after subscribing, not when the device answers, so it runs even
        // if the format fails.
        startTime(device.getDeviceId());
    }

    @Override
    public void doFormatSDFromLocal(String diskName) {
        // Unlike the other operations, the local format does not call startLoading.
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            // diskName is concatenated unchecked into the command; a null name would send the text
            // "null".
            LocalSessionUtils.getInstance().getSession().jcpCmd("format -name " + diskName + " -enable 1", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String resultInfo) {
                    LogUtils.e(resultInfo == null ? "null" : resultInfo);
                    if (resultInfo != null && resultInfo.indexOf("[Success]") >= 0) {
                        view.formatSDSucc();
                    } else {
                        view.formatSDFailed();
                    }
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    @Override
    public void doRebootFromRemote(String deviceId, int chn) {
        Device device= DeviceCache.getInstance().getDevice(deviceId);
        final DeviceRebootRequest request = new DeviceRebootRequest();
        request.setCh_no(chn);
        view.startLoading();
        Danale.get().getDeviceSdk().command()
                .deviceReboot(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        view.rebootSucc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.setError(throwable);
                    }
                });
        // As with format, the suspend timer is started as soon as the reboot request is sent.
        startTime(device.getDeviceId());
    }

    @Override
    public void doRebootFromLocal() {
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            view.startLoading();
            LocalSessionUtils.getInstance().getSession().jcpCmd("sysctrl -act set -cmd 0", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String resultInfo) {
                    if (resultInfo != null && resultInfo.indexOf("[Success]") >= 0) {
                        view.rebootLocalSucc();
                    } else {
                        view.rebootFailed();
                    }
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Starts the SuspendManager timer registered under the given key; callers pass the device id.
     */
    @Override
    public void startTime(String key) {
        SuspendManager.getInstance(key).startTime();
    }

}
