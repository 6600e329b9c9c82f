/*
 * Declares the model contract for fetching the account's user info for a given token.
 */
package com.evderix.jcoplus.account.model;

import com.danale.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import rx.Observable;

public interface IUserInfoModel extends IBaseModel {

    Observable<UserInfoResult> getUserInfo(String token);
}
