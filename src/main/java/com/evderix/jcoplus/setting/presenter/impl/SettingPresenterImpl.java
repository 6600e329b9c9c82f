/*
 * Presenter that loads a device's firmware version, removes a device from the account, and polls
 * the version every three seconds while an upgrade runs. Each request runs on the io scheduler and
 * reports to the view on the main thread. Polling is a Runnable that reposts itself on a
 * main-looper Handler; updateCheck holds the current chain and checkSubscription the poll in
 * flight, and cancelUpdateCheck clears both so the chain stops.
 */
package com.evderix.jcoplus.setting.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.sdk.Danale;
import com.danale.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.model.ISettingModel;
import com.evderix.jcoplus.setting.model.impl.SettingModelImpl;
import com.evderix.jcoplus.setting.presenter.ISettingPresenter;
import com.evderix.jcoplus.setting.view.ISettingView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the settings hub and the upgrade screen. Results reach the view on the main thread.
 */
public class SettingPresenterImpl implements ISettingPresenter {
    /** How often a running upgrade is asked for its status. */
    private static final long UPDATE_CHECK_MILLIS = 3000;

    private ISettingView view;
    private ISettingModel model;
    /**
     * Main-looper handler, so each poll starts on the main thread, where the observed results also
     * arrive and where checkSubscription is read and replaced.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateCheck;
    /**
     * The poll in flight; while it is not unsubscribed the previous request has not finished.
     */
    private Subscription checkSubscription;

    public SettingPresenterImpl(ISettingView view) {
        this.view = view;
        this.model = new SettingModelImpl();
    }

    @Override
    public void loadFirmwaveVersion(String deviceId) {
        model.getDeviceFirmwaveVersion(deviceId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                    @Override
                    public void call(List<DevFirmwaveInfo> list) {
                        // One device was asked for, so its info is the only entry.
                        if (list != null && !list.isEmpty()) {
                            view.onGetDeviceFirmwaveVersion(list.get(0));
                        } else {
                            // An empty or null list is reported as a failure with its own message.
                            view.onGetDeviceFirmwaveFail(new Throwable("get device firmware version fail"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onGetDeviceFirmwaveFail(throwable);
                    }
                });
    }

    @Override
    public void deleteDevice(final String deviceId, String coreCode) {
        // The result object is not read: any emission counts as success.
        Danale.get().getDeviceInfoService().deleteDevice(1, deviceId, coreCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceDelResult>() {
                    @Override
                    public void call(UserDeviceDelResult result) {
                        // The device leaves the cache at once; the list reloads from the platform.
                        DeviceCache.getInstance().removeDevice(deviceId);
                        view.onDeviceDeleted();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onDeviceDeletedFail(throwable);
                    }
                });
    }

    /** Asks for the version every UPDATE_CHECK_MILLIS and hands each answer to onFirmwaveInfo. */
    @Override
    public void startUpdateCheck(final String deviceId) {
        // Stops any earlier chain first, so one chain runs at a time.
        cancelUpdateCheck();
        updateCheck = new Runnable() {
            @Override
            public void run() {
                // A slow poll is not overlapped: started at 0, polls go out at 3 s and 6 s; if the
                // 6 s one is still running at 9 s, that tick only reschedules for 12 s.
                if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
                    handler.postDelayed(this, UPDATE_CHECK_MILLIS);
                    return;
                }
                checkSubscription = model.getDeviceFirmwaveVersion(deviceId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                            @Override
                            public void call(List<DevFirmwaveInfo> list) {
                                if (list != null && !list.isEmpty()) {
                                    view.onFirmwaveInfo(list.get(0), null);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed poll is asked again at the next tick.
                            }
                        });
                // cancelUpdateCheck sets updateCheck to null, so a tick that runs after it does
                // not schedule another.
                if (updateCheck != null) {
                    handler.postDelayed(updateCheck, UPDATE_CHECK_MILLIS);
                }
            }
        };
        // The first poll goes out after one interval, not at once.
        handler.postDelayed(updateCheck, UPDATE_CHECK_MILLIS);
    }

    @Override
    public void cancelUpdateCheck() {
        if (updateCheck != null) {
            // Removes a tick already queued; clearing the field also stops a running tick from
            // reposting.
            handler.removeCallbacks(updateCheck);
            updateCheck = null;
        }
        if (checkSubscription != null) {
            // Drops the poll in flight, so a late answer does not reach onFirmwaveInfo.
            checkSubscription.unsubscribe();
            checkSubscription = null;
        }
    }
}
