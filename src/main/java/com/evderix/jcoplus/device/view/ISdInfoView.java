/*
 * Callbacks a view implements to receive device base info, SD card status or its error, and
 * success or failure of a format request.
 */
package com.evderix.jcoplus.device.view;

import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.device.service.response.GetSdcStatusResponse;
import com.evderix.jcoplus.base.mvp.IBaseView;

public interface ISdInfoView extends IBaseView {

    void onDeviceBaseInfo(GetBaseInfoResponse baseInfo);
    void onSdCardStatus(GetSdcStatusResponse sdStatus);
    void onSdCardStatusError(Throwable error);
    void onFormatSucc();
    void onFormatFail(Throwable throwable);
}
