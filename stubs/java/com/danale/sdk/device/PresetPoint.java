// Stand-in for the Danale SDK's preset point (PSP) commands of the device command service.
package com.danale.sdk.device;

import com.danale.sdk.device.bean.CmdDeviceInfo;
import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.CallPSPRequest;
import com.danale.sdk.device.service.request.GetPSPRequest;
import com.danale.sdk.device.service.request.SetPSPRequest;
import com.danale.sdk.device.service.response.GetPSPResponse;

import java.util.Arrays;

import rx.Observable;

public class PresetPoint {

    /** One page of the camera's presets (page numbers start at 1). */
    public Observable<GetPSPResponse> getPSP(CmdDeviceInfo info, final GetPSPRequest request) {
        return DeviceCommand.on(info, camera -> {
            Psp_PspInfo[] all = camera.getPsps();
            int size = Math.max(1, request.getPage_size());
            int from = Math.min(all.length, (Math.max(1, request.getPage()) - 1) * size);
            GetPSPResponse response = new GetPSPResponse();
            response.setPsp(Arrays.copyOfRange(all, from, Math.min(all.length, from + size)));
            return response;
        });
    }

    public Observable<BaseCmdResponse> callPSP(CmdDeviceInfo info, final CallPSPRequest request) {
        return DeviceCommand.on(info, camera -> {
            if (!camera.hasPsp(request.getPsp_id())) {
                throw new DeviceCommand.DeviceCmdException("no preset " + request.getPsp_id());
            }
            return new BaseCmdResponse();
        });
    }

    public Observable<BaseCmdResponse> setPSP(CmdDeviceInfo info, final SetPSPRequest request) {
        return DeviceCommand.on(info, camera -> {
            camera.setPsp(request.getPsp());
            return new BaseCmdResponse();
        });
    }
}
