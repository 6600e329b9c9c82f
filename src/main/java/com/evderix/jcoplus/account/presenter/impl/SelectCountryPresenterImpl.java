/*
 * Loads the country phone-code lists for the country picker, with one method for the login list
 * and one for the registration list. Each request is subscribed on the IO scheduler and observed
 * on the Android main thread, so the view is updated on the UI thread. Results go to the view
 * passed to the constructor, which is null-checked before each call, and errors are dropped.
 */
package com.evderix.jcoplus.account.presenter.impl;

import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.client.GetRegPhoneCodesResult;
import com.evderix.jcoplus.account.model.impl.ObtainCountryModelImpl;
import com.evderix.jcoplus.account.presenter.ISelectCountryPresenter;
import com.evderix.jcoplus.account.view.ISelectCountryView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Description:获取国家code的presenter层实现类</p>
 */
public class SelectCountryPresenterImpl implements ISelectCountryPresenter {

    /**
     * The model picks the list language from the device locale: Chinese when the language is "zh",
     * English otherwise.
     */
    private ObtainCountryModelImpl obtainCountryModel;
    private ISelectCountryView selectCountryView;

    public SelectCountryPresenterImpl(ISelectCountryView selectCountryView) {
        obtainCountryModel = new ObtainCountryModelImpl();
        this.selectCountryView = selectCountryView;
    }

    @Override
    public void getLoginCountryCodeList() {
        // subscribeOn(Schedulers.io()) moves the subscription off the calling thread, so this
        // method returns at once.
        obtainCountryModel.obtainLoginCountryCodelist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLoginPhoneCodesResult>() {
                    @Override
                    public void call(GetLoginPhoneCodesResult countryCodeResult) {
                        if(selectCountryView != null) {
                            selectCountryView.showLoginCountryCodeList(countryCodeResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    // A failed request is ignored, so the view receives nothing and no retry is
                    // made.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void getRegCountryCodeList() {
        obtainCountryModel.obtainRegCountryCodelist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetRegPhoneCodesResult>() {
            @Override
            public void call(GetRegPhoneCodesResult countryCodeResult) {
                if(selectCountryView != null) {
                    selectCountryView.showRegCountryCodeList(countryCodeResult);
                }
            }
        }, new Action1<Throwable>() {
            // Errors are ignored here as well, and the view is not called.
            @Override
            public void call(Throwable throwable) {

            }
        });

    }


}
