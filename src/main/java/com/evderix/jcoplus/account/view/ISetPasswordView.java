/*
 * A single callback that reports the outcome of creating an account as a throwable.
 */
package com.evderix.jcoplus.account.view;

import com.evderix.jcoplus.base.mvp.IBaseView;

public interface ISetPasswordView extends IBaseView {

    void notifyCreateAccountResult(Throwable throwable);


}
