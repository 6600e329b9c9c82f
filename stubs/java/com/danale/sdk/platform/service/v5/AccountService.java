// Stands in for the Danale SDK class AccountService (v5).
package com.danale.sdk.platform.service.v5;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.user.LoginDetect;
import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.constant.user.VerifyType;
import com.danale.sdk.platform.entity.user.UserInfo;
import com.danale.sdk.platform.entity.v5.AgreementInfo;
import com.danale.sdk.platform.result.v5.userinfo.AcceptUserAgreementResult;
import com.danale.sdk.platform.result.v5.userinfo.ModifyPasswordResult;
import com.danale.sdk.platform.result.v5.userinfo.SetAccountAliasResult;
import com.danale.sdk.platform.result.v5.userinfo.SetAccountPortraitResult;
import com.danale.sdk.platform.result.v5.userinfo.UserAgreementCheckResult;
import com.danale.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.danale.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.danale.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.danale.sdk.platform.result.v5.userreg.GetUserAgreementResult;
import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.danale.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.danale.sdk.platform.result.v5.userreg.UserRegResult;
import com.danale.sdk.platform.result.v5.userreg.VerifyUserNameResult;

import rx.Observable;

/**
 * Accounts: registration and password reset by verification code, log-in and out, the user's
 * profile and the user agreement. Each call acts on {@link PlatformStore}; a refusal comes as
 * PlatformApiError. The first int of every call is the caller's request id.
 */
public class AccountService {
    private static final AccountService SERVICE = new AccountService();

    public static AccountService getService() {
        return SERVICE;
    }

    private static PlatformStore store() {
        return PlatformStore.get();
    }

    /** Sends a registration code to an account not registered yet. */
    public Observable<UserRegResult> userRegister(int reqId, final String account, String phoneCode, String regionCode) {
        return Observable.fromCallable(() -> {
            store().sendRegisterCode(account);
            return new UserRegResult();
        });
    }

    /** Sends a code for resetting the password to an existing account. */
    public Observable<UserForgetPwdResult> forgetPassword(int reqId, String phoneCode, final String account) {
        return Observable.fromCallable(() -> {
            store().sendResetCode(account);
            return new UserForgetPwdResult();
        });
    }

    /** Checks a code sent for registering (or resetting the password of) userName. */
    public Observable<VerifyUserNameResult> checkVerifyCode(int reqId, final String userName, String phoneCode,
                                                           final String code, VerifyType type) {
        return Observable.fromCallable(() -> {
            store().checkVerifyCode(userName, code);
            return new VerifyUserNameResult();
        });
    }

    /** Registers userName with password, given the code that was sent to it. */
    public Observable<UserRegCheckResult> checkUserRegister(int reqId, final String userName, final String password,
                                                           String phoneCode, final String code, String alias,
                                                           String regionCode, boolean autoLogin) {
        return Observable.fromCallable(() -> {
            store().register(userName, password, code);
            return new UserRegCheckResult();
        });
    }

    /** Sets a new password for userName, given the code that was sent to it. */
    public Observable<UserForgetPwdCheckResult> checkForgetPassword(int reqId, String phoneCode, final String userName,
                                                                   final String password, final String code) {
        return Observable.fromCallable(() -> {
            store().resetPassword(userName, password, code);
            return new UserForgetPwdCheckResult();
        });
    }

    public Observable<UserLoginResult> login(int reqId, final String userName, final String password, UserType userType,
                                             String phoneCode, String regionCode, String token,
                                             LoginDetect loginDetect, String loginExtra) {
        return Observable.fromCallable(() -> {
            store().login(userName, password);
            return new UserLoginResult(userName);
        });
    }

    public Observable<UserLogoutResult> logout(int reqId) {
        return Observable.fromCallable(() -> {
            store().logout();
            return new UserLogoutResult();
        });
    }

    /** The public information of an account (the logged-in one or any other, by name). */
    public Observable<UserInfoResult> getUserInfo(int reqId, final String userName) {
        return Observable.fromCallable(() -> {
            String[] info = store().userInfo(userName);
            return new UserInfoResult(new UserInfo(info[0], info[1], info[2]));
        });
    }

    public Observable<ModifyPasswordResult> modifyPassword(int reqId, final String password) {
        return Observable.fromCallable(() -> {
            store().changePassword(password);
            return new ModifyPasswordResult();
        });
    }

    public Observable<SetAccountAliasResult> setAccountAlias(int reqId, final String alias) {
        return Observable.fromCallable(() -> {
            store().setAlias(alias);
            return new SetAccountAliasResult();
        });
    }

    /** Keeps the portrait (Base64 JPEG) and serves it back as a data: URL. */
    public Observable<SetAccountPortraitResult> setAccountPortrait(int reqId, final String photoBase64) {
        return Observable.fromCallable(() -> {
            String url = "data:image/jpeg;base64," + photoBase64;
            store().setPhotoUrl(url);
            return new SetAccountPortraitResult(url);
        });
    }

    /** The current user agreement, in language ("zh" or another: English). */
    public Observable<GetUserAgreementResult> getUserAgreement(int reqId, final String language) {
        return Observable.fromCallable(() -> new GetUserAgreementResult(agreement(language)));
    }

    /** Whether the logged-in user has accepted the current agreement. */
    public Observable<UserAgreementCheckResult> userAgreementCheck(int reqId, final String language) {
        return Observable.fromCallable(() ->
                new UserAgreementCheckResult(store().hasAcceptedAgreement(), agreement(language)));
    }

    public Observable<AcceptUserAgreementResult> acceptUserAgreement(int reqId, final String version, final boolean accept) {
        return Observable.fromCallable(() -> {
            store().acceptAgreement(version, accept);
            return new AcceptUserAgreementResult();
        });
    }

    /** The agreement's pages, served as data: URLs (the platform's own pages aren't reachable here). */
    private static AgreementInfo agreement(String language) {
        boolean zh = language != null && language.startsWith("zh");
        return new AgreementInfo(PlatformStore.AGREEMENT_VERSION,
                page(zh ? "用户协议" : "User agreement"),
                page(zh ? "服务条款" : "Terms of service"),
                page(zh ? "隐私政策" : "Privacy policy"));
    }

    private static String page(String title) {
        return "data:text/html;charset=utf-8,<html><body><h1>" + title + "</h1><p>Version "
                + PlatformStore.AGREEMENT_VERSION + "</p></body></html>";
    }
}
