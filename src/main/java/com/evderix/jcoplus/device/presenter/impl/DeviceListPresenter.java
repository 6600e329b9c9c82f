/*
 * Loads the user's devices from the model, keeps only those with at least one product type, sorts
 * them and shows them on the list view. The sorted list is stored in DeviceCache on every
 * successful load. It is persisted to SharedPreferences only when it is non-empty. The view is
 * held through a WeakReference and re-read in each callback, so results that arrive after the view
 * is gone are dropped.
 */
package com.evderix.jcoplus.device.presenter.impl;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.model.IDeviceListModel;
import com.evderix.jcoplus.device.presenter.IDeviceListPresenter;
import com.evderix.jcoplus.device.util.DeviceSortUtil;
import com.evderix.jcoplus.device.view.IDeviceListView;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeviceListPresenter implements IDeviceListPresenter {
    IDeviceListModel deviceListModel;
    /**
     * Weak so the presenter does not keep the view alive; get() can return null at any callback.
     */
    WeakReference<IDeviceListView> deviceListView;

    public DeviceListPresenter(IDeviceListView iDeviceListView, IDeviceListModel iDeviceListModel) {
        this.deviceListModel = iDeviceListModel;
        this.deviceListView = new WeakReference<IDeviceListView>(iDeviceListView);
    }

    @Override
    public void loadDevicesRemote() {
        // The reference is checked here, not its target. A collected view still passes this check
        // and simply gets no showLoading.
        if (deviceListModel == null || deviceListView == null)
            throw new NullPointerException("main model or view is null");
        if (deviceListView != null && deviceListView.get() != null) {
            deviceListView.get().showLoading();
        }
        // Drops devices whose product type list is null or empty. For example, three devices of
        // which one has an empty list give a list of two. A null device list makes the loop throw,
        // and that exception reaches the error action below.
        deviceListModel.getDevices().flatMap(new Func1<List<Device>, Observable<List<Device>>>() {
            @Override
            public Observable<List<Device>> call(List<Device> devices) {
                List<Device> devices2 = new ArrayList<>();
                for (Device device : devices) {
                    if (device.getProductTypes() != null && !device.getProductTypes().isEmpty()) {
                        devices2.add(device);
                    }
                }
                return Observable.just(devices2);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Device>>() {
            @Override
            public void call(List<Device> devices) {
                List<Device> sortedDevices = DeviceSortUtil.sortDeviceList(devices);
                // The cache is replaced even with an empty list, so it always holds the latest
                // load.
                DeviceCache.getInstance().setDeviceCacheList(sortedDevices);
                IDeviceListView view = deviceListView != null ? deviceListView.get() : null;
                if (sortedDevices == null || sortedDevices.isEmpty()) {
                    if (view != null) {
                        view.showEmptyPage();
                    }
                } else {
                    // Only a non-empty list is written to preferences, so an empty load does not
                    // overwrite the persisted copy here.
                    SharedPreferencesUtil.setCacheDevices(sortedDevices);
                    if (view != null) {
                        view.showDeviceListPage(sortedDevices);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                IDeviceListView view = deviceListView != null ? deviceListView.get() : null;
                if (view != null) {
                    view.showError(throwable);
                }
            }
        });
    }

}
