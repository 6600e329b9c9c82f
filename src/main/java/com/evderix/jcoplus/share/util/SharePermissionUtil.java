/*
 * Shows an explanatory tip dialog for the two share permissions that have one, live control and
 * device settings. Each dialog has a title, a tip text and an acknowledge button that only
 * dismisses it. Any other permission value, null included, shows nothing.
 */
package com.evderix.jcoplus.share.util;

import android.content.Context;

import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.qkview.app.R;

public class SharePermissionUtil {

    public static void showPermissionTip(Context context,SharePermission permission){
        if (permission == SharePermission.LIVE_CONTROL) {
            TipDialog.create(context, R.string.video_control,
                    R.string.video_control_tip, R.string.i_know).setOnDialogCallback(
                    new TipDialog.OnDialogCallback() {
                        @Override
                        public void onOk(TipDialog dialog) {
                            // Dismissing is the callback's only action.
                            dialog.dismiss();
                        }
                    }).show();
        } else if (permission == SharePermission.DEV_SETTINGS) {
            TipDialog.create(context, R.string.device_manage,
                    R.string.device_manage_tip, R.string.i_know).setOnDialogCallback(
                    new TipDialog.OnDialogCallback() {
                        @Override
                        public void onOk(TipDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

}
