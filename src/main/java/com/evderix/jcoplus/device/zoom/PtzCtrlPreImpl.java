/*
 * Sends PTZ and preset commands for one device channel through the device SDK and reports each
 * outcome to the view on the Android main thread. Every method returns silently when the device is
 * null. Otherwise it builds a request and subscribes with a success action and an error action.
 * The view may be null; each callback checks it before use. No state is kept apart from the view
 * reference.
 */
package com.evderix.jcoplus.device.zoom;

import com.danale.sdk.Danale;
import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.constant.PTZ;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.CallPSPRequest;
import com.danale.sdk.device.service.request.GetPSPRequest;
import com.danale.sdk.device.service.request.PtzCtrlRequest;
import com.danale.sdk.device.service.request.SetPSPRequest;
import com.danale.sdk.device.service.response.GetPSPResponse;
import com.danale.sdk.platform.entity.device.Device;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PtzCtrlPreImpl implements IPtzCtrlPresenter {
	private IPtzCtrlView ptzCtrlView;
	public PtzCtrlPreImpl(IPtzCtrlView ptzCtrlView) {
		this.ptzCtrlView = ptzCtrlView;
	}

	@Override
	public void ptzControl(Device device, PTZ ptzCtrlDto, int channel) {
		// A null device or command sends nothing, and no view callback fires.
		if (device == null) return;
		if (ptzCtrlDto == null) return;
		PtzCtrlRequest request = new PtzCtrlRequest();
		request.setCh_no(channel);
		request.setCode(ptzCtrlDto);
		// observeOn moves both callbacks to the main thread so the view can touch the UI. The
		// response content is not inspected.
		Danale.get().getDeviceSdk().command().ptzCtrl(device.getCmdDeviceInfo(),request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseCmdResponse>() {
			@Override
			public void call(BaseCmdResponse baseCmdResponse) {
				if (ptzCtrlView != null) {
					ptzCtrlView.ptzCtrlSuccess();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (ptzCtrlView != null) {
					ptzCtrlView.ptzCtrlFail(throwable);
				}
			}
		});
	}

	@Override
	public void getPspList(Device device, int channel) {
		if (device == null) return;
		GetPSPRequest getPSPRequest = new GetPSPRequest();
		getPSPRequest.setCh_no(channel);
		// Only the first page, of up to 16 presets, is requested; later pages are never fetched.
		getPSPRequest.setPage(1);
		getPSPRequest.setPage_size(16);
		Danale.get().getDeviceSdk().command().presetPoint().getPSP(device.getCmdDeviceInfo(),getPSPRequest)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<GetPSPResponse>() {
					@Override
					public void call(GetPSPResponse getPSPResponse) {
						if (ptzCtrlView !=null){
							// A missing or empty preset array is reported as null, the same as an
							// error, so the view cannot tell "no presets" from failure.
							if (getPSPResponse.getPsp() != null && getPSPResponse.getPsp().length > 0) {
								// Arrays.asList gives a fixed-size list backed by the response
								// array.
								ptzCtrlView.getPspList(Arrays.asList(getPSPResponse.getPsp()));
							}else{
								ptzCtrlView.getPspList(null);
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (ptzCtrlView !=null){
							ptzCtrlView.getPspList(null);
						}
					}
				});
	}

	@Override
	public void callPsp(Device device, int channel, int pspId) {
		if (device == null) return;
		CallPSPRequest request = new CallPSPRequest();
		request.setCh_no(channel);
		request.setPsp_id(pspId);
		Danale.get().getDeviceSdk().command().presetPoint().callPSP(device.getCmdDeviceInfo(),request)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<BaseCmdResponse>() {
							@Override
							public void call(BaseCmdResponse response) {
								if(ptzCtrlView != null){
									// callPsp and setPsp both report through doPsp, with null
									// meaning success, so the view cannot tell which of the two
									// finished.
									ptzCtrlView.doPsp(null);
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								if(ptzCtrlView != null){
									ptzCtrlView.doPsp(throwable);
								}
							}
						});
	}

	@Override
	public void setPsp(Device device, int channel, Psp_PspInfo pspInfo) {
		if (device == null) return;
		SetPSPRequest request = new SetPSPRequest();
		request.setCh_no(channel);
		// Unlike device, pspInfo is not checked for null.
		request.setPsp(pspInfo);
		Danale.get().getDeviceSdk().command().presetPoint().setPSP(device.getCmdDeviceInfo(),request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BaseCmdResponse>() {
					@Override
					public void call(BaseCmdResponse response) {
						if(ptzCtrlView != null){
							ptzCtrlView.doPsp(null);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(ptzCtrlView != null){
							ptzCtrlView.doPsp(throwable);
						}
					}
				});
	}

}
