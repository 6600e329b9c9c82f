/*
 * Turns an account name into that account's UserInfo and returns it to the activity that started
 * this one. The name is either typed into verifyCode or taken from a JSON scan payload in
 * handlerDecodeCallback. Empty names and the signed-in user's own name are rejected before any
 * lookup. verifyUser calls the Danale account service with the loading indicator shown. It reports
 * a missing or failed user as a scan error tip, and a found user ends the activity with RESULT_OK
 * and the UserInfo in the result.
 */
package com.evderix.jcoplus.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.entity.user.UserInfo;
import com.danale.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ResultMapUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserCaptureActivity extends CaptureActivity {

    @Override
    protected void verifyCode(String userName) {
        // If the signed-in user name is null, the self-share check is skipped and any non-empty
        // name is looked up.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(R.string.please_scan_account_alert);
        } else if (JcoApplication.get().getUserName() != null && JcoApplication.get().getUserName().equals(userName)){
            ToastUtil.show(R.string.not_share_for_yourself);
        } else {
            verifyUser(userName);
        }
    }

    @Override
    protected void handlerDecodeCallback(String result) {
        boolean checkResult = false;
        // The contains checks only filter before parsing. The payload is accepted only when
        // qr_type is "1", so {"qr_type":"1","qr_content":"alice"} yields "alice". A parse error or
        // a missing key is caught and leaves checkResult false.
        if (!TextUtils.isEmpty(result) && result.contains("qr_type") && result.contains("qr_content")) {
            try {
                JSONObject qrObj = new JSONObject(result);
                if (qrObj != null) {
                    String qrType = qrObj.getString("qr_type");
                    if (!TextUtils.isEmpty(qrType) && qrType.equals("1")) {
                        LogUtils.d(UserCaptureActivity.class.getSimpleName(), result);
                        result = qrObj.getString("qr_content");
                        checkResult = true;
                    }
                }
            } catch (JSONException e) {

            }
        }
        // Any payload that did not produce an account name gets the same prompt to scan an
        // account.
        if (!checkResult) {
            showScanErrorTip(R.string.please_scan_account_alert);
        } else {
            // The self-share check runs on the extracted qr_content, not on the raw JSON.
            if (JcoApplication.get().getUserName() != null && JcoApplication.get().getUserName().equals(result)) {
                showScanErrorTip(R.string.not_share_for_yourself);
            } else {
                verifyUser(result);
            }
        }
    }

    @Override
    protected void initType() {
        tvScanType.setText(R.string.scan_account_alert);
        etScanInput.setHint(R.string.login_username_hint);
    }

    private void verifyUser(String userName) {
        // The check is repeated here because qr_content can be an empty string even after a
        // payload was accepted.
        if (TextUtils.isEmpty(userName)) {
            showScanErrorTip(R.string.please_scan_account_alert);
        } else {
            loading();
            Danale.get().getAccountServiceV5()
                    .getUserInfo(1, userName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfoResult>() {
                        @Override
                        public void call(UserInfoResult getUserInfoResult) {
                            cancelLoading();
                            // A null result or a result without user info is treated the same as
                            // an unknown account.
                            if (getUserInfoResult == null || getUserInfoResult.getUserInfo() == null) {
                                showScanErrorTip(R.string.user_not_exist);
                            } else {
                                inputCallback(getUserInfoResult.getUserInfo());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            cancelLoading();
                            if (throwable instanceof PlatformApiError) {
                                // Platform error code 2 is shown as "user does not exist". Every
                                // other error is mapped to a message through ResultMapUtils.
                                if (((PlatformApiError) throwable).getPlatformErrorCode() == 2) {
                                    showScanErrorTip(R.string.user_not_exist);
                                } else {
                                    showScanErrorTip(ResultMapUtils.getErrorResId(throwable));
                                }
                            } else {
                                showScanErrorTip(ResultMapUtils.getErrorResId(throwable));
                            }
                        }
                    });
        }
    }

    private void inputCallback(UserInfo userInfo) {
        // The result must be set before finish so the calling activity receives the UserInfo under
        // the "user_info" key.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", userInfo);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
