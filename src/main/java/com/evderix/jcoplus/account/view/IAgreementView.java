/*
 * Callbacks for agreement handling: whether the user must confirm, loading the agreement details
 * or failing to, and the user's accept or reject.
 */
package com.evderix.jcoplus.account.view;

import com.danale.sdk.platform.entity.v5.AgreementInfo;
import com.evderix.jcoplus.base.mvp.IBaseView;

public interface IAgreementView extends IBaseView {

    void onNeedConfirmAgreement(boolean needConfirm, AgreementInfo agreementInfo);


    void onGetAgreementInfoSuccess(AgreementInfo agreementInfo);

    void onGetAgreementInfoFailed();

    void onAcceptAgreement();

    void onRejectAgreement();
}
