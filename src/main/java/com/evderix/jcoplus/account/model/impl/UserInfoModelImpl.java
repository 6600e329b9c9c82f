/*
 * Fetches user info by passing the token unchanged to the SDK's V5 account service and returning
 * its Observable to the caller.
 */
package com.evderix.jcoplus.account.model.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.evderix.jcoplus.account.model.IUserInfoModel;

import rx.Observable;

public class UserInfoModelImpl implements IUserInfoModel {
    @Override
    public Observable<UserInfoResult> getUserInfo(String token) {
        return Danale.get().getAccountServiceV5().getUserInfo(1, token);
    }
}
