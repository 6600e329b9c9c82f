/*
 * Runs SD-card and base-info commands for a device channel through an SDInfoModelImpl that the
 * presenter creates itself, and hands each result to the view. Each request subscribes on the io
 * scheduler and observes on the main thread. The model's work therefore stays off the UI thread,
 * and the view callbacks run on it. Every call starts its own independent subscription.
 */
package com.evderix.jcoplus.device.presenter.impl;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.device.service.response.GetSdcStatusResponse;
import com.evderix.jcoplus.device.model.ISdInfoModel;
import com.evderix.jcoplus.device.model.impl.SDInfoModelImpl;
import com.evderix.jcoplus.device.presenter.ISDInfoPresenter;
import com.evderix.jcoplus.device.view.ISdInfoView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SDInfoPresenterImpl implements ISDInfoPresenter{

    private ISdInfoView view;
    /**
     * Created in the constructor rather than passed in, so each presenter instance has its own
     * model.
     */
    private ISdInfoModel model;

    public SDInfoPresenterImpl(ISdInfoView sdInfoView){

        this.view = sdInfoView;
        model = new SDInfoModelImpl();

    }

    @Override
    public void getSDState(String id,int chn) {

        // Reads the SD card status for the given device id and channel. The response object is
        // handed to the view as it arrives.
        model.getSDCardStatue(id, chn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(final GetSdcStatusResponse response) {
                        if(view != null){
                            view.onSdCardStatus(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        if(view != null){
                            view.onSdCardStatusError(e);
                        }
                    }
                });
    }

    @Override
    public void getDeviceBaseInfo(String id,int chn) {
        // Errors from the base-info request go to onSdCardStatusError, the same view callback that
        // getSDState uses.
        model.getDeviceBaseInfo(id, chn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetBaseInfoResponse>() {
                    @Override
                    public void call(final GetBaseInfoResponse response) {
                        if(view != null){
                            view.onDeviceBaseInfo(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        if(view != null){
                            view.onSdCardStatusError(e);
                        }
                    }
                });
    }

    @Override
    public void formatSDCard(String id,int chn) {

        // The response is not inspected: any emitted response counts as a successful format, and
        // only an error reaches onFormatFail.
        model.formatSDCard(id, chn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(final BaseCmdResponse response) {
                        if(view != null){
                            view.onFormatSucc();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        if(view != null){
                            view.onFormatFail(e);
                        }
                    }
                });

    }
}
