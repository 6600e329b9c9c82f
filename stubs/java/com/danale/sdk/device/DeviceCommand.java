// Stand-in for the Danale SDK's device command service: each call acts on the stand-in camera of the device id.
package com.danale.sdk.device;

import com.danale.sdk.device.bean.CmdDeviceInfo;
import com.danale.sdk.device.constant.PTZ;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.CallPSPRequest;
import com.danale.sdk.device.service.request.DeviceRebootRequest;
import com.danale.sdk.device.service.request.DeviceResetRequest;
import com.danale.sdk.device.service.request.GetAlarmRequest;
import com.danale.sdk.device.service.request.GetBaseInfoRequest;
import com.danale.sdk.device.service.request.GetCruiseConfRequest;
import com.danale.sdk.device.service.request.GetCruisePlanRequest;
import com.danale.sdk.device.service.request.GetNetInfoRequest;
import com.danale.sdk.device.service.request.GetPSPRequest;
import com.danale.sdk.device.service.request.GetPowerFreqRequest;
import com.danale.sdk.device.service.request.GetRecordPlanRequest;
import com.danale.sdk.device.service.request.GetSdcStatusRequest;
import com.danale.sdk.device.service.request.GetTimeRequest;
import com.danale.sdk.device.service.request.GetWifiApRequest;
import com.danale.sdk.device.service.request.GetWifiRequest;
import com.danale.sdk.device.service.request.PtzCtrlRequest;
import com.danale.sdk.device.service.request.SdFormatRequest;
import com.danale.sdk.device.service.request.SendExtendDataRequest;
import com.danale.sdk.device.service.request.SetAlarmRequest;
import com.danale.sdk.device.service.request.SetCruiseConfRequest;
import com.danale.sdk.device.service.request.SetCruisePlanRequest;
import com.danale.sdk.device.service.request.SetPSPRequest;
import com.danale.sdk.device.service.request.SetPowerFreqRequest;
import com.danale.sdk.device.service.request.SetRecordPlanRequest;
import com.danale.sdk.device.service.request.SetTimeRequest;
import com.danale.sdk.device.service.request.SetWifiRequest;
import com.danale.sdk.device.service.response.GetAlarmResponse;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.device.service.response.GetCruiseConfResponse;
import com.danale.sdk.device.service.response.GetCruisePlanResponse;
import com.danale.sdk.device.service.response.GetNetInfoResponse;
import com.danale.sdk.device.service.response.GetPSPResponse;
import com.danale.sdk.device.service.response.GetPowerFreqResponse;
import com.danale.sdk.device.service.response.GetRecordPlanResponse;
import com.danale.sdk.device.service.response.GetSdcStatusResponse;
import com.danale.sdk.device.service.response.GetTimeResponse;
import com.danale.sdk.device.service.response.GetWifiApResponse;
import com.danale.sdk.device.service.response.GetWifiResponse;

import java.nio.charset.Charset;
import java.util.List;

import rx.Observable;

public class DeviceCommand {

    /** A command the camera could not carry out (unknown device, offline, refused). */
    public static class DeviceCmdException extends Exception {
        public DeviceCmdException(String message) {
            super(message);
        }
    }

    interface Op<T> {
        T run(StandInCamera camera) throws DeviceCmdException;
    }

    private final PresetPoint presetPoint = new PresetPoint();

    /** Runs the command on the camera when the Observable is subscribed. */
    static <T> Observable<T> on(final CmdDeviceInfo info, final Op<T> op) {
        return Observable.fromCallable(() -> {
            StandInCamera camera = StandInCameras.get(info == null ? null : info.getDevice_id());
            if (camera == null) {
                throw new DeviceCmdException("no such device");
            }
            if (!camera.isOnline()) {
                throw new DeviceCmdException("device " + camera.getId() + " is offline");
            }
            return op.run(camera);
        });
    }

    private static BaseCmdResponse ok() {
        return new BaseCmdResponse();
    }

    public PresetPoint presetPoint() {
        return presetPoint;
    }

    public Observable<BaseCmdResponse> setTime(CmdDeviceInfo info, final SetTimeRequest request) {
        return on(info, camera -> {
            camera.setTime(request.getNow_time(), request.getTime_zone());
            return ok();
        });
    }

    public Observable<GetTimeResponse> getTime(CmdDeviceInfo info, GetTimeRequest request) {
        return on(info, camera -> {
            GetTimeResponse response = new GetTimeResponse();
            response.setNow_time(camera.getNowTime());
            response.setTime_zone(camera.getTimeZone());
            return response;
        });
    }

    public Observable<BaseCmdResponse> deviceReset(CmdDeviceInfo info, DeviceResetRequest request) {
        return on(info, camera -> {
            camera.reset();
            return ok();
        });
    }

    public Observable<BaseCmdResponse> deviceReboot(CmdDeviceInfo info, DeviceRebootRequest request) {
        return on(info, camera -> {
            camera.reboot();
            return ok();
        });
    }

    public Observable<GetBaseInfoResponse> getBaseInfo(CmdDeviceInfo info, GetBaseInfoRequest request) {
        return on(info, camera -> {
            GetBaseInfoResponse response = new GetBaseInfoResponse();
            response.setSdc_size(camera.getSdSize());
            response.setSdc_free(camera.getSdFree());
            return response;
        });
    }

    public Observable<GetSdcStatusResponse> getSdcStatus(CmdDeviceInfo info, GetSdcStatusRequest request) {
        return on(info, camera -> {
            // The status reply counts in MB (SDInfoActivity shows it with formatFileSizeByMB).
            GetSdcStatusResponse response = new GetSdcStatusResponse();
            response.setSdSize(camera.getSdSize() / 1024 / 1024);
            response.setSdFree(camera.getSdFree() / 1024 / 1024);
            response.setStatus(camera.getSdStatus());
            return response;
        });
    }

    public Observable<BaseCmdResponse> sdFormat(CmdDeviceInfo info, SdFormatRequest request) {
        return on(info, camera -> {
            if (!camera.formatSd()) {
                throw new DeviceCmdException("no SD card");
            }
            return ok();
        });
    }

    public Observable<GetWifiResponse> getWifi(CmdDeviceInfo info, GetWifiRequest request) {
        return on(info, camera -> {
            GetWifiResponse response = new GetWifiResponse();
            response.setEssid(camera.getEssid());
            return response;
        });
    }

    public Observable<BaseCmdResponse> setWifi(CmdDeviceInfo info, final SetWifiRequest request) {
        return on(info, camera -> {
            if (!camera.joinWifi(request.getEssid(), request.getAuth_key(), request.getEnc_type())) {
                throw new DeviceCmdException("cannot join " + request.getEssid());
            }
            return ok();
        });
    }

    public Observable<GetWifiApResponse> getWifiAp(CmdDeviceInfo info, GetWifiApRequest request) {
        return on(info, camera -> {
            GetWifiApResponse response = new GetWifiApResponse();
            response.setWifi_list(camera.getAps().toArray(new com.danale.sdk.device.bean.ApWifiInfo[0]));
            response.setWifi_list_count(camera.getAps().size());
            return response;
        });
    }

    public Observable<GetNetInfoResponse> getNetInfo(CmdDeviceInfo info, GetNetInfoRequest request) {
        return on(info, camera -> {
            GetNetInfoResponse response = new GetNetInfoResponse();
            response.setIpaddr(camera.getIp());
            response.setNetmask(camera.getNetmask());
            response.setGateway(camera.getGateway());
            response.setHttp_port(camera.getHttpPort());
            response.setDns_name1(camera.getDns1());
            response.setDns_name2(camera.getDns2());
            return response;
        });
    }

    public Observable<GetAlarmResponse> getAlarm(CmdDeviceInfo info, GetAlarmRequest request) {
        return on(info, camera -> {
            GetAlarmResponse response = new GetAlarmResponse();
            response.setMotion_detection(camera.getAlarmLevel());
            return response;
        });
    }

    public Observable<BaseCmdResponse> setAlarm(CmdDeviceInfo info, final SetAlarmRequest request) {
        return on(info, camera -> {
            camera.setAlarmLevel(request.getMotion_detection());
            return ok();
        });
    }

    public Observable<GetRecordPlanResponse> getRecordPlan(CmdDeviceInfo info, GetRecordPlanRequest request) {
        return on(info, camera -> {
            List<com.danale.sdk.device.bean.RecordPlan> plans = camera.getRecordPlans();
            GetRecordPlanResponse response = new GetRecordPlanResponse();
            response.setRec_plans(plans);
            response.setRec_plans_count(plans.size());
            return response;
        });
    }

    public Observable<BaseCmdResponse> setRecordPlan(CmdDeviceInfo info, final SetRecordPlanRequest request) {
        return on(info, camera -> {
            camera.setRecordPlan(request.getRecordPlan());
            return ok();
        });
    }

    public Observable<GetPowerFreqResponse> getPowerFreq(CmdDeviceInfo info, GetPowerFreqRequest request) {
        return on(info, camera -> {
            GetPowerFreqResponse response = new GetPowerFreqResponse();
            response.setFreq(camera.getPowerFrequency());
            return response;
        });
    }

    public Observable<BaseCmdResponse> setPowerFreq(CmdDeviceInfo info, final SetPowerFreqRequest request) {
        return on(info, camera -> {
            camera.setPowerFrequency(request.getFreq());
            return ok();
        });
    }

    public Observable<GetCruiseConfResponse> getCruiseConf(CmdDeviceInfo info, GetCruiseConfRequest request) {
        return on(info, camera -> {
            GetCruiseConfResponse response = new GetCruiseConfResponse();
            response.setMode(camera.getCruiseMode());
            response.setStatus(camera.getCruiseStatus());
            response.setStay_duration(camera.getCruiseStay());
            response.setHas_stay_duration(true);
            return response;
        });
    }

    public Observable<BaseCmdResponse> setCruiseConf(CmdDeviceInfo info, final SetCruiseConfRequest request) {
        return on(info, camera -> {
            camera.setCruiseConf(request.getMode(),
                    request.isHas_status() ? Integer.valueOf(request.getStatus()) : null,
                    request.isHas_stay_duration() ? Integer.valueOf(request.getStay_duration()) : null);
            return ok();
        });
    }

    public Observable<GetCruisePlanResponse> getCruisePlan(CmdDeviceInfo info, GetCruisePlanRequest request) {
        return on(info, camera -> {
            GetCruisePlanResponse response = new GetCruisePlanResponse();
            response.setCr_plans(camera.getCruisePlans());
            return response;
        });
    }

    public Observable<BaseCmdResponse> setCruisePlan(CmdDeviceInfo info, final SetCruisePlanRequest request) {
        return on(info, camera -> {
            camera.setCruisePlan(request.getCruisePlan());
            return ok();
        });
    }

    public Observable<BaseCmdResponse> ptzCtrl(CmdDeviceInfo info, final PtzCtrlRequest request) {
        return on(info, camera -> {
            PTZ code = request.getCode();
            boolean lens = code == PTZ.ZOOM_IN || code == PTZ.ZOOM_OUT || code == PTZ.FOCUS_ON
                    || code == PTZ.FOCUS_OUT || code == PTZ.STOP;
            if (!camera.hasPtz() && !(lens && camera.hasZoom())) {
                throw new DeviceCmdException("no pan/tilt on " + camera.getId());
            }
            return ok();
        });
    }

    /**
     * Sends "[chn=N#]jcocmd=COMMAND" to the camera; its reply comes back through
     * cbDispatcher().extendDispatcher() for the device id.
     */
    public Observable<BaseCmdResponse> sendExtendData(final CmdDeviceInfo info, final SendExtendDataRequest request) {
        return on(info, camera -> {
            String signal = new String(request.getData(), Charset.defaultCharset());
            if (signal.startsWith("chn=") && signal.indexOf('#') > 0) {
                signal = signal.substring(signal.indexOf('#') + 1);
            }
            if (signal.startsWith("jcocmd=")) {
                signal = signal.substring("jcocmd=".length());
            }
            String reply = camera.jcp(signal);
            DeviceSdk.get().cbDispatcher().extendDispatcher()
                    .dispatch(camera.getId(), reply.getBytes(Charset.defaultCharset()));
            return ok();
        });
    }
}
