/*
 * Callbacks through which the PTZ presenter reports the preset list, the result of PTZ control,
 * and the result of calling or setting a preset.
 */
package com.evderix.jcoplus.device.zoom;

import com.danale.sdk.device.bean.Psp_PspInfo;

import java.util.List;

public interface IPtzCtrlView {
    /**
     * 获取预置点列表
     *      成功时pspList有结果，不成功则pspList为空
     */
    void getPspList(List<Psp_PspInfo> pspList);
    /**
     * Ptz控制成功
     */
    void ptzCtrlSuccess();
    /**
     * Ptz控制失败
     */
    void ptzCtrlFail(Throwable throwable);

    /**
     * 预置点操作（调用，设置）结果
     * @param throwable 异常信息，成功则为null
     */
    void doPsp(Throwable throwable);
}
