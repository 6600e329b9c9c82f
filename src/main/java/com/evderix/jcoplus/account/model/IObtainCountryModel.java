package com.evderix.jcoplus.account.model;

import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.client.GetRegPhoneCodesResult;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import rx.Observable;

/**
 * <p>Description:获取国家code的model层接口</p>
 */
public interface IObtainCountryModel extends IBaseModel {

    /**
     * 获取当前所在国家的国家码
     * @return
     */
    Observable<GetLoginPhoneCodesResult> obtainCurrentCountry();

    /**
     * 获取注册部分国家码列表
     * @return
     */
    Observable<GetRegPhoneCodesResult> obtainRegCountryCodelist();

    /**
     * 获取登录部分国家码列表
     * @return
     */
    Observable<GetLoginPhoneCodesResult> obtainLoginCountryCodelist();
}
