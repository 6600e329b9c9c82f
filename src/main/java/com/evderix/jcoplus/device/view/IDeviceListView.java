package com.evderix.jcoplus.device.view;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.mvp.IBaseView;

import java.util.List;

/**
 * The device list page: the list, or the empty page when the account has no devices.
 */
public interface IDeviceListView extends IBaseView {

    void showDeviceListPage(List<Device> list);

    void showEmptyPage();

    void showLoading();

    void hideLoading();

    void showError(Throwable e);
}
