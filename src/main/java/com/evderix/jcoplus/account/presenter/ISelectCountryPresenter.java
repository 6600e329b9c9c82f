package com.evderix.jcoplus.account.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * <p>Description:获取国家的presenter层接口</p>
 */
public interface ISelectCountryPresenter extends IBasePresenter {

    /**
     * 获取登录部分国家码列表
     */
    void getLoginCountryCodeList();

    /**
     * 获取注册部分国家码列表
     */
    void getRegCountryCodeList();
}
