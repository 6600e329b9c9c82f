/*
 * Presents the user-agreement flow: each method issues one V5 account-service request, switches
 * the result to the Android main thread and reports to the view set by bind. The context is used
 * only to read the system language sent with the content and state requests. The state check also
 * stores the agreement info in the shared instance returned by AgreementCache.getInstance(). Every
 * callback checks the view for null, so results arriving before bind are dropped rather than
 * failing.
 */
package com.evderix.jcoplus.account.presenter.impl;

import android.content.Context;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.result.v5.userinfo.AcceptUserAgreementResult;
import com.danale.sdk.platform.result.v5.userinfo.UserAgreementCheckResult;
import com.danale.sdk.platform.result.v5.userreg.GetUserAgreementResult;
import com.danale.sdk.utils.LanguageUtil;
import com.evderix.jcoplus.account.presenter.IAgreementPresenter;
import com.evderix.jcoplus.account.view.IAgreementView;
import com.evderix.jcoplus.cache.AgreementCache;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AgreementPresenterImpl implements IAgreementPresenter {

    /**
     * Kept for the presenter's lifetime and read on each language lookup.
     */
    private Context context;
    /**
     * Null until bind is called; each callback tests it before use.
     */
    private IAgreementView iview;

    public AgreementPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void bind(IAgreementView iview) {
        this.iview = iview;
    }

    @Override
    public void requestAgreementUrl() {
        Danale.get().getAccountServiceV5()
                .getUserAgreement(1, LanguageUtil.getCurrentSystemLanguage(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetUserAgreementResult>() {
                    @Override
                    public void call(GetUserAgreementResult getUserAgreementResult) {
                        if(iview != null){
                            iview.onGetAgreementInfoSuccess(getUserAgreementResult.getAgreementInfo());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(iview != null){
                            iview.onGetAgreementInfoFailed();
                        }

                    }
                });
    }

    @Override
    public void checkUserAgreementState() {
        Danale.get().getAccountServiceV5()
                .userAgreementCheck(1,
                        LanguageUtil.getCurrentSystemLanguage(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserAgreementCheckResult>() {
            @Override public void call(UserAgreementCheckResult userAgreementCheckResult) {
                // Cached in both branches, before the view is notified.
                AgreementCache.getInstance().setAgreementInfo(userAgreementCheckResult.getAgreementInfo());
                // A true flag means the user already accepted, so the view is told no confirmation
                // is needed and gets no info. False asks the view to confirm and passes the info
                // to show.
                if(userAgreementCheckResult.getAcceptAgreement()){
                    if(iview != null){
                        iview.onNeedConfirmAgreement(false,null);
                    }
                }else{
                    if(iview != null){
                        iview.onNeedConfirmAgreement(true,userAgreementCheckResult.getAgreementInfo());
                    }
                }
            }
        }, new Action1<Throwable>() {
            // A failed check is reported exactly like an accepted agreement: no confirmation and
            // no info.
            @Override public void call(Throwable throwable) {
                if(iview != null){
                    iview.onNeedConfirmAgreement(false,null);
                }
            }
        });
    }

    @Override
    public void acceptAgreement(String agreementVer,boolean accept) {
        Danale.get().getAccountServiceV5()
                .acceptUserAgreement(1,agreementVer, accept)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AcceptUserAgreementResult>() {
                    // onAcceptAgreement only means the request succeeded; it is called even when
                    // accept was false.
                    @Override public void call(AcceptUserAgreementResult setUserAgreementResult) {
                        if(iview != null){
                            iview.onAcceptAgreement();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Any request failure is reported as a rejection, even when accept was true.
                    @Override public void call(Throwable throwable) {
                        if(iview != null){
                            iview.onRejectAgreement();
                        }
                    }
                });
    }
}
