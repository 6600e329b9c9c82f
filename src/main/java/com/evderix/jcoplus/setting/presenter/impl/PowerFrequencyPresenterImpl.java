/*
 * Reads and writes a device's power frequency setting, either remotely through the SDK command
 * service with the PowerFrequency type, or locally with "vicfg" text commands over the connected
 * local session. Results go to the view on the main thread for remote calls and from the session
 * callback for local ones. Local calls first check the session connection and otherwise only show
 * a toast. A remote save also starts the SuspendManager timer for the device right after sending.
 */
package com.evderix.jcoplus.setting.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.device.constant.PowerFrequency;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetPowerFreqRequest;
import com.danale.sdk.device.service.request.SetPowerFreqRequest;
import com.danale.sdk.device.service.response.GetPowerFreqResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.lowpower.SuspendManager;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.presenter.IPowerFrequencyPresenter;
import com.evderix.jcoplus.setting.view.IPowerFrequencyView;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PowerFrequencyPresenterImpl implements IPowerFrequencyPresenter, SuspendManager.TimeCount{
    private IPowerFrequencyView view;

    public PowerFrequencyPresenterImpl(IPowerFrequencyView view) {
        this.view = view;
    }

    @Override
    public void getPowerFrequencyFromRemote(String deviceId, int chn) {
        Device device= DeviceCache.getInstance().getDevice(deviceId);
        view.startLoading();
        GetPowerFreqRequest getPowerFreqRequest = new GetPowerFreqRequest();
        getPowerFreqRequest.setCh_no(chn);
        Danale.get().getDeviceSdk().command()
                .getPowerFreq(device.getCmdDeviceInfo(), getPowerFreqRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetPowerFreqResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                       view.loadFailedFromRemote(e);
                    }

                    @Override
                    public void onNext(GetPowerFreqResponse getPowerFreqResponse) {
                        // The SDK frequency value is passed to the view unchanged.
                        view.loadDataFromRemote(getPowerFreqResponse.getFreq());
                    }
                });
    }

    //默认读取
    @Override
    public void getPowerFrequencyFromLocal() {
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            view.startLoading();
            LocalSessionUtils.getInstance().getSession().jcpCmd("vicfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String resultInfo) {
                    LogUtils.d(resultInfo==null?"null":resultInfo);
                    // Both "[Success]" and the "lampfrequency" key must appear, otherwise the read
                    // counts as failed.
                    if(resultInfo!=null
                            && resultInfo.indexOf("[Success]")>=0
                            && resultInfo.indexOf("lampfrequency")>=0){
                        // Cuts the length of "[Success]" (9 characters) off the front, so the
                        // parse is correct only when the reply starts with that marker.
                        String subString = resultInfo.substring("[Success]".length());
                        // The remaining text is split on ";" into a key-value map.
                        Map<String, String> map = StringUtil.strToMap(subString,";");
                        // 0 is passed to convertToInt as the fallback value; the local value is
                        // the raw integer, not a PowerFrequency.
                        int freq = DataUtil.convertToInt(map.get("lampfrequency"),0);
                        view.loadDataFromLocal(freq);
                    }else {
                        view.loadFailedFromLocal();
                    }
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    @Override
    public void savePowerFrequencyFromRemote(String deviceId, int chn, PowerFrequency freq) {
        SetPowerFreqRequest setPowerFreqRequest = new SetPowerFreqRequest();
        setPowerFreqRequest.setCh_no(chn);
        setPowerFreqRequest.setFreq(freq);
        Device device= DeviceCache.getInstance().getDevice(deviceId);

        view.startLoading();
        Danale.get().getDeviceSdk().command()
                .setPowerFreq(device.getCmdDeviceInfo(), setPowerFreqRequest)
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
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        view.setSucc();
                    }
                });

        // The timer starts right after subscribing, whether or not the save succeeds.
        startTime(device.getDeviceId());
    }

    @Override
    public void savePowerFrequencyFromLocal(PowerFrequency freq) {
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            view.startLoading();
            LocalSessionUtils.getInstance().getSession().jcpCmd("vicfg"
                    + " -act set -lampfrequency " + ((freq==PowerFrequency._50HZ)?0:1), new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String resultInfo) {
                    LogUtils.d(resultInfo==null?"null":resultInfo);
                    if(resultInfo!=null && resultInfo.indexOf("[Success]")>=0){
                        view.setSucc();
                    }else {
                        // The local path has no Throwable, so setFailed gets null; view code must
                        // accept a null error.
                        view.setFailed(null);
                    }
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    @Override
    public void startTime(String key) {
        SuspendManager.getInstance(key).startTime();
    }

}
