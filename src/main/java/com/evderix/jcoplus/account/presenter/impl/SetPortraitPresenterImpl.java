/*
 * Backs the portrait screen with three independent operations: uploading a Base64 photo through
 * the model, probing whether the camera can be opened, and checking a runtime permission. Upload
 * outcomes arrive on the main thread. Success reaches the view as the string "SUCCESS" via
 * notifySetPortraitState, and failure goes to setPortraitError. The camera probe and the
 * permission check run synchronously and share no state with the upload. The permission check
 * answers with this class's PERMISSION_GRANTED or PERMISSION_DENIED constants.
 */
package com.evderix.jcoplus.account.presenter.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.danale.sdk.platform.result.v5.userinfo.SetAccountPortraitResult;
import com.evderix.jcoplus.account.model.ISetPortraitModel;
import com.evderix.jcoplus.account.model.impl.SetPortraitModelImpl;
import com.evderix.jcoplus.account.presenter.ISetPortraitPresenter;
import com.evderix.jcoplus.account.view.ISetPortraitView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SetPortraitPresenterImpl implements ISetPortraitPresenter {
    /**
     * These match the values of Android's PackageManager.PERMISSION_DENIED (-1) and
     * PERMISSION_GRANTED (0).
     */
    public static final int PERMISSION_DENIED = -1;
    public static final int PERMISSION_GRANTED = 0;
    private ISetPortraitView setPortraitView;
    private ISetPortraitModel setPortraitModel;
    public SetPortraitPresenterImpl(ISetPortraitView setPortraitView) {
        this.setPortraitView = setPortraitView;
        setPortraitModel = new SetPortraitModelImpl();
    }


    @Override
    public void setPortrait(String photoBase64) {
        // photoBase64 is handed to the model unchanged; the result object is ignored and only
        // success or failure is reported.
        setPortraitModel.setPortrait(photoBase64).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetAccountPortraitResult>() {
                    @Override
                    public void call(SetAccountPortraitResult setAccountPortraitResult) {
                        if (setPortraitView != null) {
                            setPortraitView.notifySetPortraitState("SUCCESS");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (setPortraitView != null) {
                            setPortraitView.setPortraitError(throwable);
                        }
                    }
                });
    }


    @Override
    public boolean checkCameraCanUse() {
        // The camera is opened only as a probe and is released again whenever it was opened.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open throws a RuntimeException when camera 0 is missing or held by another
            // client. Any exception here, including from setDisplayOrientation, turns canUse
            // false.
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }
        // If open failed, mCamera is still null and nothing needs releasing. If only
        // setDisplayOrientation failed, the opened camera is still released.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;

    }


    @Override
    public int checkSelfPermission(Context context, String permission, int pid, int uid, String packageName) {
        // Checks the permission for the given pid and uid; a denial returns at once without
        // looking at packages.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        }

        String opPackageName;

        // Without a package name, the uid must map to at least one package
        if (packageName == null) {
            // Example: a uid with no installed packages yields null or an empty array, so the
            // result is denied. When packageName is non-null this block is skipped, and passing
            // the first check is enough to return granted.
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PERMISSION_DENIED;
            }
            opPackageName = packageNames[0];
        }
        return PERMISSION_GRANTED;
    }

}
