/*
 * Sends text commands to a device as extended data through the SDK and receives replies through
 * the SDK's extend-data dispatcher. addCallback registers at most one listener per presenter for
 * mDeviceId and removeCallback unregisters it, so replies arrive only between those calls.
 * sendJcpCMD stores the last cmdType in a field, and every received reply is reported with that
 * stored value, so a reply is tagged with the most recent send rather than its own request.
 */
package com.evderix.jcoplus.setting.presenter.impl;

import android.text.TextUtils;

import com.danale.sdk.Danale;
import com.danale.sdk.device.callback.data.OnExtendDataCallback;
import com.danale.sdk.device.constant.MsgType;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.SendExtendDataRequest;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.util.LogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceJcpCmdPresenterImpl implements IDeviceJcpCmdPresenter {

    private String mDeviceId;
    private Device mDevice;
    private IJcpCmdView mView;
    /**
     * Null while no listener is registered; this guards addCallback against registering twice.
     */
    private OnExtendDataCallback extendDataCallback;
    private int cmdType;
    public DeviceJcpCmdPresenterImpl(String deviceId, IJcpCmdView view) {
        this.mDeviceId = deviceId;
        this.mView = view;
        // Looked up once at construction; if the device is not cached, sendJcpCMD returns without
        // sending.
        this.mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
    }

    @Override
    public void addCallback() {
        if(extendDataCallback==null){
            extendDataCallback = new OnExtendDataCallback() {
                @Override
                public void onRecieve(String eid, MsgType msgType, byte[] extData)
                {
                    // The bytes are decoded with the platform default charset.
                    String str= new String(extData);
                    LogUtils.d("JCP", str + "");
                    // A reply of exactly "test_di3" is dropped; any other text goes to the view
                    // with the current cmdType.
                    if(str!=null&&str.equals("test_di3")){
                    }else {
                        if(mView!=null){
                            mView.onGetJCPInfo(mDeviceId, cmdType, str);
                        }
                    }
                }
            };
            Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(mDeviceId, extendDataCallback);
        }
    }

    @Override
    public void removeCallback() {
        if(extendDataCallback!=null){
            Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(mDeviceId,extendDataCallback);
            // Cleared so a later addCallback can register a fresh listener.
            extendDataCallback = null;
        }
    }

    @Override
    public void sendJcpCMD(int channel, final int cmdType, String signal) {
        if(TextUtils.isEmpty(signal) || mDevice == null)return;
        // Commands without a known prefix get "jcocmd=": "abc" becomes "jcocmd=abc", while
        // "chn=1..." or "jcocmd=abc" are sent unchanged.
        if(!signal.startsWith("chn=")&&!signal.startsWith("jcocmd=")){
            signal = "jcocmd="+signal;
        }
        LogUtils.d("JCP","channel:"+channel+",cmd:"+signal);
        // Stored before sending so that replies arriving later carry this type.
        this.cmdType = cmdType;
        SendExtendDataRequest sendExtendDataRequest = new SendExtendDataRequest();
        sendExtendDataRequest.setCh_no(channel);
        sendExtendDataRequest.setData(signal.getBytes());
        Danale.get().getDeviceSdk().command()
                .sendExtendData(mDevice.getCmdDeviceInfo(), sendExtendDataRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        if(mView!=null)
                            mView.onSendJcpSucc(mDeviceId,cmdType,true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("throwable:"+throwable.getMessage());
                        throwable.printStackTrace();
                        // Send failures are reported as false with the same cmdType.
                        mView.onSendJcpSucc(mDeviceId,cmdType,false);
                    }
                });
    }
}
