package com.evderix.jcoplus.account.presenter;

import android.content.Context;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Uploads the account portrait and checks the camera before a photo is taken.
 */
public interface ISetPortraitPresenter extends IBasePresenter {

    void setPortrait(String photoBase64);

    boolean checkCameraCanUse();

    int checkSelfPermission(Context context, String permission, int pid, int uid, String packageName);
}
