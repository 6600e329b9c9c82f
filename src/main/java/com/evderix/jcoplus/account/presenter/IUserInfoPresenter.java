package com.evderix.jcoplus.account.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Loads the alias and photo URL of the account.
 */
public interface IUserInfoPresenter extends IBasePresenter {

    void getUserInfo(String accountCommonString);
}
