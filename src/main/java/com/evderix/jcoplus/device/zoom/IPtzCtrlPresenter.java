package com.evderix.jcoplus.device.zoom;

import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.constant.PTZ;
import com.danale.sdk.platform.entity.device.Device;

/**
 * Pan-tilt and preset-point commands for one device channel. Results arrive through IPtzCtrlView,
 * and a null device sends nothing.
 */
public interface IPtzCtrlPresenter {
    /**
     * Ptz控制
     * @param ptzCtrlDto ptz控制命令
     */
    void ptzControl(Device device, PTZ ptzCtrlDto, int channel);

    /**
     * 获取预置点列表
     * @param device 设备
     * @param channel 通道
     */
    void getPspList(Device device, int channel);

    /**
     * 调用预置点
     * @param device 设备
     * @param channel 通道
     * @param pspId 预置点ID
     */
    void callPsp(Device device, int channel, int pspId);

    /**
     * 设置预置点
     * @param device 设备
     * @param channel 通道
     * @param pspInfo 预置点信息
     */
    void setPsp(Device device, int channel, Psp_PspInfo pspInfo);
}
