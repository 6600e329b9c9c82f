/*
 * Sends one raw command string to the locally connected device over the shared session and reports
 * back to the view. An empty string is dropped without any callback. When the session is not
 * connected, the view gets onSendJcpSucc with false. A finished request reports through
 * onGetJCPInfo, with a null third argument on success and the device's reply otherwise.
 */
package com.evderix.jcoplus.localconnect.presenter;

import android.text.TextUtils;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.view.IJcpCmdView;

public class LocalInfraredSettingPresenterImpl {

    private IJcpCmdView mView;

    private int cmdType;

    public LocalInfraredSettingPresenterImpl(IJcpCmdView view) {
        mView = view;
    }

    public void sendJcpCMD(final int cmdType, final String JcpCmdStr) {
        if (!TextUtils.isEmpty(JcpCmdStr)) {
            // Stored before the connection check, so it holds the type of the last non-empty
            // request even when the device is offline.
            this.cmdType = cmdType;
            if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                LocalSessionUtils.getInstance().getSession().jcpCmd(JcpCmdStr, new IJcpCallback() {
                    @Override
                    public void onResult(int requestId, int result, String Json) {
                        // Only a result of 1 counts as success; every other value passes the reply
                        // text to the view as the failure detail.
                        if (result == 1) {
                            if (mView != null) {
                                mView.onGetJCPInfo(null, cmdType, null);
                            }
                        } else if (mView != null) {//failed.
                            mView.onGetJCPInfo(null, cmdType, Json);
                        }
                    }
                });
            } else {
                if (mView != null) {
                    mView.onSendJcpSucc(null, cmdType, false);
                }
            }
        }
    }
}
