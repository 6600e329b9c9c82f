/*
 * Drives the time-settings screen for one device over two transports: a local session that takes
 * text commands, and the Danale device SDK for remote calls. Each method checks or prepares its
 * transport, calls view.startLoading, sends one request, then passes the outcome to one of the
 * view's result methods. The local methods need LocalSessionUtils to report a live connection;
 * otherwise a toast is shown and the view is not touched. Remote results are moved to the Android
 * main thread with observeOn before they reach the view.
 */
package com.evderix.jcoplus.setting.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetTimeRequest;
import com.danale.sdk.device.service.request.SetTimeRequest;
import com.danale.sdk.device.service.response.GetTimeResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.presenter.ITimeSettingPresenter;
import com.evderix.jcoplus.setting.view.ITimeSettingView;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TimeSettingPresenterImpl implements ITimeSettingPresenter {

    /**
     * Screen that receives the loading state and results. It is set once in the constructor and
     * used from every callback.
     */
    private ITimeSettingView view;

    public TimeSettingPresenterImpl(ITimeSettingView view) {
        this.view = view;
    }


    @Override
    public void getTimeFromLocal() {

        // Without a live local connection nothing is sent, and the view gets no callback, only a
        // toast.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {

            view.startLoading();

            LocalSessionUtils.getInstance().getSession().jcpCmd("timecfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, final int cmd_err, final String response_string) {
                    LogUtils.d(response_string == null ? "null" : response_string);
                    // A reply counts as valid only when it holds both the [Success] marker and a
                    // timezone field. A null reply goes to loadFailedFromLocal. The raw text is
                    // passed on for the view to parse.
                    if (response_string != null && response_string.indexOf("[Success]") >= 0 && response_string.indexOf("timezone") >= 0) {
                        view.loadDataFromLocal(response_string);
                    } else {
                        view.loadFailedFromLocal();
                    }
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    @Override
    public void getTimeFromRemote(String deviceId, int chn) {
        // The device must already be in DeviceCache, because its command info addresses the SDK
        // call below.
        Device device = DeviceCache.getInstance().getDevice(deviceId);

        view.startLoading();

        GetTimeRequest getTimeRequest = new GetTimeRequest();
        getTimeRequest.setCh_no(chn);
        // observeOn delivers onNext and onError on the main thread, so the view can update widgets
        // directly. onCompleted is left empty because the result arrives in onNext.
        Danale.get().getDeviceSdk().command()
                .getTime(device.getCmdDeviceInfo(), getTimeRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetTimeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.loadFailedFromRemote(e);
                    }

                    @Override
                    public void onNext(GetTimeResponse getTimeResponse) {
                        view.loadDataFromRemote(getTimeResponse);
                    }
                });
    }

    @Override
    public void saveTimeFromRemote(String deviceId, int chn, long time, String zone) {
        view.startLoading();
        Device device = DeviceCache.getInstance().getDevice(deviceId);

        SetTimeRequest setTimeRequest = new SetTimeRequest();
        setTimeRequest.setCh_no(chn);
        // Both NTP servers are switched off and their addresses blanked, so only the given time
        // and zone are applied, as passed.
        setTimeRequest.setHas_ntp_server1(false);
        setTimeRequest.setHas_ntp_server2(false);
        setTimeRequest.setNow_time(time);
        setTimeRequest.setTime_zone(zone);
        setTimeRequest.setNtp_server1("");
        setTimeRequest.setNtp_server2("");
        Danale.get().getDeviceSdk().command()
                .setTime(device.getCmdDeviceInfo(), setTimeRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setFailed(e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse getTimeResponse) {
                        view.setSucc();
                    }
                });
    }

    @Override
    public void saveTimeFromLocal(long time, int zone) {

        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {

            view.startLoading();

            // Here the zone is an int, unlike the string zone of the remote path. For example,
            // zone 8 and time 1000 build "timecfg -act set -timezone 8 -time 1000".
            LocalSessionUtils.getInstance().getSession().jcpCmd("timecfg -act set -timezone " + zone + " -time " + time, new IJcpCallback() {
                @Override
                public void onResult(int requestId, final int cmd_err, final String response_string) {
                    // Only the [Success] marker is checked. A failure carries no Throwable, so
                    // setFailed receives null.
                    if (response_string != null && response_string.indexOf("[Success]") >= 0) {
                        view.setSucc();
                    } else {
                        view.setFailed(null);
                    }
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }
}
