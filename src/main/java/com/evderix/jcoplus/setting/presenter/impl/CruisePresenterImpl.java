/*
 * Sends cruise configuration and cruise plan get and set commands to a device through the SDK
 * command service. Each method looks the device up in DeviceCache by id, builds a request on
 * channel 1, and subscribes with results delivered on the Android main thread. The class keeps no
 * fields, so the four methods are independent and can be called in any order.
 */
package com.evderix.jcoplus.setting.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.device.bean.CruisePlan;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetCruiseConfRequest;
import com.danale.sdk.device.service.request.GetCruisePlanRequest;
import com.danale.sdk.device.service.request.SetCruiseConfRequest;
import com.danale.sdk.device.service.request.SetCruisePlanRequest;
import com.danale.sdk.device.service.response.GetCruiseConfResponse;
import com.danale.sdk.device.service.response.GetCruisePlanResponse;
import com.evderix.jcoplus.cache.DeviceCache;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 巡航
 */
public class CruisePresenterImpl {


    /**
     * 获取巡航配置
     * @param deviceId
     */
    public void getCruiseConfig(String deviceId){
        GetCruiseConfRequest cruisePlanReq = new GetCruiseConfRequest();
        // Channel is fixed at 1 here and in every other request of this class, whatever channels
        // the device has.
        cruisePlanReq.setCh_no(1);
        // The device must already be in DeviceCache; if getDevice returns null, getCmdDeviceInfo
        // throws NullPointerException before any request is sent.
        Danale.get().getDeviceSdk().command().getCruiseConf(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), cruisePlanReq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetCruiseConfResponse>() {
                    @Override
                    public void call(GetCruiseConfResponse getCruiseConfResponse) {
                        // The reply carries the mode, whether a stay duration is present, the stay
                        // duration itself and the cruise status, read here into locals.
                        int mode = getCruiseConfResponse.getMode();
                        boolean has_stay_duration = getCruiseConfResponse.isHas_stay_duration();
                        int stay_duration = getCruiseConfResponse.getStay_duration();
                        int cruise_state = getCruiseConfResponse.getStatus();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * 设置巡航
     * @param deviceId
     * @param cruise_mode
     * @param time
     * @param cruise_state
     */
    public void setCruiseConfig(String deviceId, int cruise_mode, int time, int cruise_state){
        //SET
        SetCruiseConfRequest setCruiseConfRequest = new SetCruiseConfRequest();
        setCruiseConfRequest.setCh_no(1);
        setCruiseConfRequest.setMode(cruise_mode);
        setCruiseConfRequest.setStatus(cruise_state);
        setCruiseConfRequest.setStay_duration(time);
        // The has_ flags are set to true alongside the values, marking status and stay duration as
        // supplied in this request.
        setCruiseConfRequest.setHas_status(true);
        setCruiseConfRequest.setHas_stay_duration(true);
        Danale.get().getDeviceSdk().command()
                .setCruiseConf(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), setCruiseConfRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Reads the cruise plans of channel 1 and walks each returned plan, reading its number,
     * interval, time window and weekdays.
     */
    public void getCruisePlan(String deviceId){
        //GET
        GetCruisePlanRequest getCruisePlanRequest = new GetCruisePlanRequest();
        getCruisePlanRequest.setCh_no(1);
        Danale.get().getDeviceSdk().command()
                .getCruisePlan(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), getCruisePlanRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetCruisePlanResponse>() {
                    @Override
                    public void call(GetCruisePlanResponse getCruisePlanResponse) {
                        CruisePlan[] cruisePlan = getCruisePlanResponse.getCr_plans();
                        for (int i = 0; i < cruisePlan.length; i++) {
                            CruisePlan tempCruisePlan = cruisePlan[i];
                            int plan_no = tempCruisePlan.getPlan_no();
                            int cruise_interval = tempCruisePlan.getCruise_interval();
                            String start_time = tempCruisePlan.getStart_time();
                            String end_time = tempCruisePlan.getEnd_time();
                            // week holds the weekday numbers and week_count how many of them are
                            // set.
                            int[] week = tempCruisePlan.getWeek();
                            int week_count = tempCruisePlan.getWeek_count();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Writes one fixed plan to the device; only the device id comes from the caller, every plan
     * value is hard-coded below.
     */
    public void setCruisePlan(String deviceId){
        CruisePlan cruisePlan = new CruisePlan();
        // Plan number 1 means this call always overwrites the first plan slot.
        cruisePlan.setPlan_no(1);//默认设置第一个计划
        // 20 * 60 = 1200 is sent as the cruise interval.
        cruisePlan.setCruise_interval(20 * 60);
        cruisePlan.setEnd_time("08:00:00");
        // The window runs from 01:00:00 to 08:00:00, given as HH:mm:ss strings.
        cruisePlan.setStart_time("01:00:00");
        cruisePlan.setHas_cruise_interval(true);
        // Week count 7 matches the seven entries of the week array below; keep the two in step if
        // the days change.
        cruisePlan.setWeek_count(7);
        cruisePlan.setWeek(new int[]{1, 2, 3, 4, 5, 6, 7});
        //SET

        SetCruisePlanRequest cruisePlanRequest = new SetCruisePlanRequest();
        cruisePlanRequest.setCruisePlan(cruisePlan);
        cruisePlanRequest.setCh_no(1);
        Danale.get().getDeviceSdk().command()
                .setCruisePlan(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), cruisePlanRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }



}
