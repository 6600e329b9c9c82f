package com.evderix.jcoplus.account.presenter;

import com.danale.sdk.platform.constant.user.VerifyType;
import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * <p>Description:输入验证码presenter层接口</p>
 */
public interface IInputVerifyCodePresenter extends IBasePresenter {

    /**
     * 开始重新获取验证码的倒计时
     */
    void countDownResend();

    /**
     * 校验验证码
     */
    void checkVerifyCode(String userName, String pressStamp, VerifyType type, String verificationCode);
}
