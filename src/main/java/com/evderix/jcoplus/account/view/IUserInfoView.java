package com.evderix.jcoplus.account.view;

import com.evderix.jcoplus.base.mvp.IBaseView;

/**
 * Shows the account's alias and photo once they are loaded from the server.
 */
public interface IUserInfoView extends IBaseView {

    void showLoading();

    void hideLoading();

    void notifyGetUserInfoState(String nickname, String photoUrl);

    void onGetError(Throwable throwable);
}
