/*
 * Loads a user's profile for display. getUserInfo shows a loading indicator and asks the model for
 * the info keyed by accountCommonString. On the main thread it then hides the indicator and hands
 * the view either the alias and photo URL or the error. Each call starts a new request.
 */
package com.evderix.jcoplus.account.presenter.impl;

import com.danale.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.evderix.jcoplus.account.model.impl.UserInfoModelImpl;
import com.evderix.jcoplus.account.presenter.IUserInfoPresenter;
import com.evderix.jcoplus.account.view.IUserInfoView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserInfoPresenterImpl implements IUserInfoPresenter {
    private IUserInfoView userInfoView;
    /**
     * Typed as the concrete model class and created in the constructor, not injected.
     */
    private UserInfoModelImpl userInfoModel;

    public UserInfoPresenterImpl(IUserInfoView userInfoView) {
        this.userInfoView = userInfoView;
        userInfoModel = new UserInfoModelImpl();
    }


    @Override
    public void getUserInfo(String accountCommonString) {
        // Shown before subscribing; both the success and the error callback call hideLoading, so
        // the indicator is always paired with one hide.
        userInfoView.showLoading();
        userInfoModel.getUserInfo(accountCommonString).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult getUserInfoResult) {
                        if (userInfoView != null) {
                            userInfoView.hideLoading();
                            // Only the alias and photo URL reach the view, and getUserInfo() on
                            // the result is dereferenced directly.
                            userInfoView.notifyGetUserInfoState(getUserInfoResult.getUserInfo().getAlias(), getUserInfoResult.getUserInfo().getPhotoUrl());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        userInfoView.hideLoading();
                        // The Throwable is passed through unchanged for the view to interpret.
                        userInfoView.onGetError(throwable);
                    }
                });
    }




}
