/*
 * Uploads the account portrait by passing the Base64 string unchanged to the SDK's V5 account
 * service, after a fixed leading 1.
 */
package com.evderix.jcoplus.account.model.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.result.v5.userinfo.SetAccountPortraitResult;
import com.evderix.jcoplus.account.model.ISetPortraitModel;

import rx.Observable;

public class SetPortraitModelImpl implements ISetPortraitModel {
    @Override
    public Observable<SetAccountPortraitResult> setPortrait(String photoBase64) {
        return Danale.get().getAccountServiceV5().setAccountPortrait(1, photoBase64);
    }
}
