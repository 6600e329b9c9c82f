/*
 * Drives the verification-code step: checking a typed code, sending a new code for registration or
 * password reset, and running a resend countdown. The countdown is a Handler that posts
 * UPDATE_TIME to itself each second and reports the remaining seconds, then RESEND_CODE, to the
 * view; the time field holds its state. A failed send cancels pending ticks and resets time, so a
 * resend can be offered at once. Request results are observed on the main thread.
 */
package com.evderix.jcoplus.account.presenter.impl;

import android.os.Handler;
import android.os.Message;

import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.constant.user.VerifyType;
import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.danale.sdk.platform.result.v5.userreg.UserRegResult;
import com.danale.sdk.platform.result.v5.userreg.VerifyUserNameResult;
import com.danale.sdk.platform.service.v5.AccountService;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.account.model.IForgotModel;
import com.evderix.jcoplus.account.model.ISendVerifyCodeModel;
import com.evderix.jcoplus.account.model.impl.ForgotModelImpl;
import com.evderix.jcoplus.account.model.impl.SendVerifyCodeModelImpl;
import com.evderix.jcoplus.account.presenter.IInputVerifyCodePresenter;
import com.evderix.jcoplus.account.view.IInputVerifyCodeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InputVerifyCodePresenterImpl implements IInputVerifyCodePresenter {

    private static final int UPDATE_TIME = 1;
    /**
     * Passed to the view instead of a second count to signal that a new code may be requested.
     */
    public static int RESEND_CODE = -1;

    private IInputVerifyCodeView inputVerifyCodeView;
    private ISendVerifyCodeModel sendVerifyCodeModel;
    private IForgotModel iForgotModel;

    public InputVerifyCodePresenterImpl(IInputVerifyCodeView view) {
        this.inputVerifyCodeView = view;
        sendVerifyCodeModel = new SendVerifyCodeModelImpl();
        iForgotModel = new ForgotModelImpl();

    }

    /**
     * Seconds left. It is written by the Handler, countDownStop and both send-failure callbacks,
     * and reset to 60 whenever a countdown ends.
     */
    private int time = 60;
    /**
     * Built with the no-argument Handler constructor, so ticks run on the looper of the thread
     * that created the presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(time >= 0) {
                if(msg.what == UPDATE_TIME) {
                    inputVerifyCodeView.notifyResendVerifyCodeState(time);
                    time--;
                    // Starting from 60, ticks report 60, 59 … 1. Once 1 is reported, time reaches
                    // 0, so no tick is scheduled and the view gets RESEND_CODE instead.
                    if(time == 0) {
                        reObtainCode();
                    }else {
                        mHandler.sendEmptyMessageDelayed(UPDATE_TIME,1000);
                    }
                }
            }else {
                // Reached when a tick finds time already negative, as after countDownStop.
                reObtainCode();
            }
            super.handleMessage(msg);
        }

        private void reObtainCode() {
            time = 60;
            inputVerifyCodeView.notifyResendVerifyCodeState(RESEND_CODE);
        }
    };


    @Override
    public void countDownResend() {
        // The first tick comes after 101 ms. Each call starts its own chain of ticks, so two calls
        // make time fall twice per second.
        mHandler.sendEmptyMessageDelayed(UPDATE_TIME,100+1);
    }

    public void countDownStop() {
        // If a tick is pending, it reports 0, drops time to -1 and schedules one more, which
        // resets to 60 and reports RESEND_CODE. Otherwise only the value changes.
        time = 0;
    }

    @Override
    public void checkVerifyCode(String userName, String pressStamp,VerifyType type, String verificationCode) {
        // The view gets null on success and the Throwable on failure, so null means the code was
        // accepted.
        AccountService.getService()
                .checkVerifyCode(1,userName,
                        pressStamp,verificationCode,type)
              .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyUserNameResult>() {
                    @Override
                    public void call(VerifyUserNameResult verifyUserNameResult) {
                        if(inputVerifyCodeView != null){
                            inputVerifyCodeView.notifyCheckVerifyCodeResult(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(inputVerifyCodeView != null){
                            inputVerifyCodeView.notifyCheckVerifyCodeResult(throwable);
                        }
                    }
                });
    }

    /**
     * countrycode must be non-null, as both branches read its phone code. A sendType matching
     * neither constant sends nothing.
     */
    public void sendVerifyCode(final String account,final UserType userType, final CountryCode countrycode, int sendType,final String regionCode) {
        if(sendType == VerifyAccountPresenterImpl.REGISTER_SEND_CODE) {
            // Registration sends the chosen country's phone and region codes; the forgot-password
            // branch below sends only the phone code.
            sendVerifyCodeModel.sendVerifyCode(account, countrycode.getPhoneCode(),countrycode.getRegionCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegResult>() {
                        @Override
                        public void call(UserRegResult result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(throwable instanceof PlatformApiError){
                            }
                            // Pending ticks are removed before the reset, so the countdown stops
                            // and a resend is offered immediately.
                            mHandler.removeMessages(UPDATE_TIME);
                            time = 60;
                            if(inputVerifyCodeView != null){
                                inputVerifyCodeView.notifyResendVerifyCodeState(RESEND_CODE);
                            }
                        }
                    });
        }else if (sendType == VerifyAccountPresenterImpl.FORGOT_SEND_CODE) {
            iForgotModel.sendForgotPwdCode(account,userType,countrycode.getPhoneCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdResult>() {
                        @Override
                        public void call(UserForgetPwdResult forgetPasswordResult) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mHandler.removeMessages(UPDATE_TIME);
                            time = 60;
                            if(inputVerifyCodeView != null){
                                inputVerifyCodeView.notifyResendVerifyCodeState(RESEND_CODE);
                            }
                        }
                    });
        }
    }

}
