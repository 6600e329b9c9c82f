/*
 * Keeps one shared, lazily created instance holding the last agreement info that was set and
 * whether the new agreement was accepted. Both values stay null and false until their setters run,
 * and nothing here persists them.
 */
package com.evderix.jcoplus.cache;

import com.danale.sdk.platform.entity.v5.AgreementInfo;

public class AgreementCache {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AgreementCache mInstance;

    private AgreementCache() {
    }

    public static AgreementCache getInstance() {
        if (mInstance == null) {
            synchronized (AgreementCache.class) {
                if (mInstance == null) {
                    mInstance = new AgreementCache();
                }
            }
        }
        return mInstance;
    }

    private AgreementInfo mAgreementInfo;

    public AgreementInfo getAgreementInfo() {
        return mAgreementInfo;
    }

    public void setAgreementInfo(AgreementInfo agreementInfo) {
        this.mAgreementInfo = agreementInfo;
    }

    private boolean mAcceptAgreementInfo;

    /**
     * 是否同意新版协议
     */
    public void setAcceptAgreementInfo(boolean isAccept){
        mAcceptAgreementInfo = isAccept;
    }

    public boolean isAcceptAgreement(){
        return mAcceptAgreementInfo;
    }
}
