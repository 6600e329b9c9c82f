/*
 * Callbacks that report the result of a verification-code check and the resend state as an
 * integer.
 */
package com.evderix.jcoplus.account.view;

import com.evderix.jcoplus.base.mvp.IBaseView;

public interface IInputVerifyCodeView extends IBaseView {


    void notifyCheckVerifyCodeResult(Throwable throwable);

    void notifyResendVerifyCodeState(int verifyState);
}
