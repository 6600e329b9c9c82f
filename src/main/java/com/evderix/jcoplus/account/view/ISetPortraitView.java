package com.evderix.jcoplus.account.view;

import com.evderix.jcoplus.base.mvp.IBaseView;

/**
 * Receives the outcome of uploading a new portrait.
 */
public interface ISetPortraitView extends IBaseView {

    void notifySetPortraitState(String state);

    void setPortraitError(Throwable throwable);
}
