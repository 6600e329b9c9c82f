/*
 * Implements the set-password model by calling the V5 account service singleton directly. There is
 * one call per flow, and the results are not handled further.
 */
package com.evderix.jcoplus.account.model.impl;

import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.danale.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.danale.sdk.platform.service.v5.AccountService;
import com.evderix.jcoplus.account.model.ISetPasswordModel;

import rx.Observable;

public class SetPasswordModelImpl implements ISetPasswordModel {

    @Override
    public Observable<UserRegCheckResult> createAccount(String userName, String password,
                                                        String submitPressStamp, String phoneCode) {

        // Argument order differs from this method's: phoneCode goes before the stamp, followed by
        // two empty strings and true, all fixed here.
        return AccountService.getService()
                .checkUserRegister(1, userName, password,
                        phoneCode, submitPressStamp, "", "", true);
    }

    @Override
    public Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String userName, String password,
                                                                      String pressStamp, String regionCode) {
        // regionCode is moved ahead of the username when passed on.
        return AccountService.getService().checkForgetPassword(1, regionCode,
                userName, password, pressStamp);
    }
}
