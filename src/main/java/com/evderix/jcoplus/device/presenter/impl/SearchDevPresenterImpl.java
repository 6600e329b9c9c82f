/*
 * Finds cameras on the phone's Wi-Fi network and reports them, with their platform state, to the
 * view. startSearchDevice runs the native search once a second on its own thread until
 * stopSearchDevice clears mSearch. Each result with an id not seen before is added to mFoundIds,
 * and a copy of the whole list is sent to the platform query. The query result is turned into
 * DeviceInfoEntity items on the main thread and shown only while a search is running.
 */
package com.evderix.jcoplus.device.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.deviceinfo.ExistedState;
import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.DeviceInfoEntity;
import com.evderix.jcoplus.device.view.ISearchDevView;
import com.evderix.jcoplus.localconnect.interfaces.ISearchCallback;
import com.evderix.jcoplus.localconnect.jni.Search;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Searches the phone's Wi-Fi network for cameras (the native LAN search) and asks the platform,
 * for every camera found, whether it exists, who added it and whether it is online. The view gets
 * the whole list again each time a new camera shows up. Ids the platform does not know are left
 * out.
 */
public class SearchDevPresenterImpl {

    private ISearchDevView mView;
    /**
     * Volatile because the search thread compares it with its own Search on every round; setting
     * it to null or to a new Search ends that loop.
     */
    private volatile Search mSearch;
    /**
     * Locked on itself, since the search callback adds to it off the main thread; it is kept
     * across stop and start.
     */
    private final List<String> mFoundIds = new ArrayList<>();
    /**
     * The latest platform query, cancelled by stopSearchDevice.
     */
    private Subscription mQuery;

    public SearchDevPresenterImpl(ISearchDevView view) {
        this.mView = view;
    }

    public void startSearchDevice() {
        // Only one search at a time; a second start is ignored.
        if (mSearch != null) {
            return;
        }
        String ip = NetworkUtil.getWifiIpAddress(JcoApplication.get());
        // Without a Wi-Fi address there is nothing to search, and the view is not told a search
        // started.
        if (StringUtil.isEmpty(ip)) {
            LogUtils.e("search without a Wi-Fi address");
            return;
        }
        final Search search = new Search(ip);
        mSearch = search;
        if (mView != null) {
            mView.onStartSearchingDevice();
        }
        // One native search reports the cameras answering now; it is sent again every second
        // until stopped, so a camera that joins the network later (smart add) is found too.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends within a second after stop, because the check runs after each sleep.
                while (mSearch == search) {
                    search.startSearch(callback);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }

            private final ISearchCallback callback = new ISearchCallback() {
                @Override
                public void onResult(int errCode, String devId) {
                    // Results with errCode 0 or without an id are ignored.
                    if (errCode == 0 || StringUtil.isEmpty(devId)) {
                        return;
                    }
                    List<String> ids;
                    synchronized (mFoundIds) {
                        // An id already seen does not start a new query.
                        if (mFoundIds.contains(devId)) {
                            return;
                        }
                        mFoundIds.add(devId);
                        // Copied inside the lock so the query gets a fixed list while later
                        // results keep adding.
                        ids = new ArrayList<>(mFoundIds);
                    }
                    queryDevices(ids);
                }
            };
        }).start();
    }

    public void stopSearchDevice() {
        // Cleared first so the search loop and any query result arriving now see the search as
        // stopped.
        final Search search = mSearch;
        mSearch = null;
        if (mQuery != null) {
            mQuery.unsubscribe();
            mQuery = null;
        }
        if (search != null) {
            // stopSearch runs on its own thread so the caller does not wait for the native call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    search.stopSearch();
                }
            }).start();
            // The view hears of the stop only if a search was running.
            if (mView != null) {
                mView.onStopSearchingDevice();
            }
        }
    }

    private void queryDevices(List<String> ids) {
        // Every query asks about all ids found so far, so each answer replaces the whole list in
        // the view.
        mQuery = Danale.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, ids, 1, 65535)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceAddedOnlineResultV4>() {
                    @Override
                    public void call(DeviceAddedOnlineResultV4 result) {
                        List<DeviceInfoEntity> list = new ArrayList<>();
                        for (DeviceAddedOnlineInfoV4 info : result.getDeviceAddedOnlineInfoList()) {
                            // Ids the platform does not know are dropped; the others keep their
                            // added state, owner and online state.
                            if (info.getExistedState() == ExistedState.ID_NOT_EXISTED) {
                                continue;
                            }
                            DeviceInfoEntity entity = new DeviceInfoEntity();
                            entity.setDeviceId(info.getDeviceId());
                            entity.setAddedState(info.getAddedState());
                            entity.setOwnerAccount(info.getOwnerName());
                            entity.setOnlineType(info.getOnlineType());
                            list.add(entity);
                        }
                        // A result arriving after stop is dropped.
                        if (mSearch != null && mView != null) {
                            mView.onSearchDeviceInfoResultBack(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed query is only logged; the view keeps the list it last got, and
                        // the next new id queries again.
                        LogUtils.e("device state query failed: " + throwable.getMessage());
                    }
                });
    }
}
