/*
 * Declares the model contract for uploading an account portrait given as a Base64 string, emitting
 * the server result.
 */
package com.evderix.jcoplus.account.model;

import com.danale.sdk.platform.result.v5.userinfo.SetAccountPortraitResult;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import rx.Observable;

public interface ISetPortraitModel extends IBaseModel {

    Observable<SetAccountPortraitResult> setPortrait(String photoBase64);
}
