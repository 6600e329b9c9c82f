/*
 * Builds RxJava observables that deliver cloud-storage info for devices, taken from
 * DeviceCloudCache, from the platform SDK's cloud service, or from both in an order set by
 * AchieveType. For a single device, the server path zips the device with a user-cloud-info request
 * and a cloud-state request, merges them into a DeviceCloudInfo and writes it back to the cache.
 * For a device list, devices are grouped by a service type derived from their product types, and
 * each group gets its own request pair. The group results are then zipped into one flat list
 * without touching the cache. getCloudDetailState turns the server state plus the user's cloud
 * info into the detail state.
 */
package com.evderix.jcoplus.cloud;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.cloud.CloudState;
import com.danale.sdk.platform.constant.cloud.ServiceType;
import com.danale.sdk.platform.constant.cloud.UseType;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.cloud.CloudStateInfo;
import com.danale.sdk.platform.entity.cloud.DeviceChannel;
import com.danale.sdk.platform.entity.cloud.UserCloudInfo;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.result.cloud.GetCloudStateResult;
import com.danale.sdk.platform.result.cloud.GetUserCloudInfoResult;
import com.danale.sdk.utils.LogUtil;
import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.cache.DeviceCloudCache;
import com.evderix.jcoplus.device.constant.AchieveType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.FuncN;

public class CloudHelper {
    private static final String TAG = CloudHelper.class.getSimpleName();

    /**
     * CACHE_FIRST and SERVER_FIRST concatenate both sources and keep only the first non-null item.
     * Both observables are built right away, but concat subscribes to the second only when the
     * first emits null or nothing. If neither source emits a non-null item, the result completes
     * empty. DEFAULT emits the cache item, which may be null, followed by the server item. Any
     * other value, including null, gives an error observable.
     */
    public static Observable<DeviceCloudInfo> getCloudInfoByDevice(Device device, AchieveType achieveType) {
        if (achieveType == AchieveType.CACHE_ONLY) {
            return getCloudInfoFromCache(device);
        } else if (achieveType == AchieveType.SERVER_ONLY) {
            return getCloudInfoFromServer(device);
        } else if (achieveType == AchieveType.CACHE_FIRST) {
            return Observable.concat(getCloudInfoFromCache(device), getCloudInfoFromServer(device)).takeFirst(new Func1<DeviceCloudInfo, Boolean>() {
                @Override
                public Boolean call(DeviceCloudInfo deviceCloudInfo) {
                    return deviceCloudInfo != null;
                }
            });
        } else if (achieveType == AchieveType.SERVER_FIRST) {
            return Observable.concat(getCloudInfoFromServer(device), getCloudInfoFromCache(device)).takeFirst(new Func1<DeviceCloudInfo, Boolean>() {
                @Override
                public Boolean call(DeviceCloudInfo deviceCloudInfo) {
                    return deviceCloudInfo != null;
                }
            });
        } else if (achieveType == AchieveType.DEFAULT) {
            return Observable.concat(getCloudInfoFromCache(device), getCloudInfoFromServer(device));
        } else {
            return Observable.error(new Exception("Not support achievetype"));
        }

    }

    /**
     * Observable.just reads the cache when this method is called, not at subscription. A missing
     * entry comes through as a null item, which the takeFirst filters above skip.
     */
    private static Observable<DeviceCloudInfo> getCloudInfoFromCache(final Device device) {
        return Observable.just(DeviceCloudCache.getInstance().getCloudInfoByDeviceId(device.getDeviceId()));
    }

    /**
     * Turns the devices into ids, treating a null list as empty, then looks all of them up in the
     * cache with one call.
     */
    private static Observable<List<DeviceCloudInfo>> getCloudInfosFromCache(List<Device> deviceList) {
        return Observable.just(deviceList).map(new Func1<List<Device>, List<String>>() {
            @Override
            public List<String> call(List<Device> devices) {
                List<String> deviceIdList = new ArrayList<>();
                if (devices != null) {
                    for (Device device : devices) {
                        deviceIdList.add(device.getDeviceId());
                    }
                }
                return deviceIdList;
            }
        }).map(new Func1<List<String>, List<DeviceCloudInfo>>() {
            @Override
            public List<DeviceCloudInfo> call(List<String> s) {
                return DeviceCloudCache.getInstance().getCloudInfosByDeviceIds(s);
            }
        });
    }

    /**
     * Goes to the server only, through the service-type grouping below.
     */
    public static Observable<List<DeviceCloudInfo>> getCloudInoByDevList(List<Device> devices) {
        return getCloudInfosFromServer(devices);
    }

    /**
     * Groups devices by getServiceType and creates one server observable per group; a null or
     * empty list gives an empty list. Example: two IPC devices and one doorbell produce two
     * observables, an IPCAM one holding both cameras and a DOORBELL one. The group order follows
     * HashMap iteration, not the input order.
     */
    private static List<Observable<List<DeviceCloudInfo>>> classifyGetCloudInfoByDevList(List<Device> deviceList) {
        HashMap<ServiceType, List<Device>> maps = new HashMap<>();
        List<Observable<List<DeviceCloudInfo>>> obserList = new ArrayList<>();
        if (deviceList != null) {
            for (Device device : deviceList) {
                List<Device> subDevList = maps.get(getServiceType(device));
                if (subDevList == null) {
                    subDevList = new ArrayList<>();
                    maps.put(getServiceType(device), subDevList);
                }
                subDevList.add(device);
            }
        }

        for (ServiceType serviceType : maps.keySet()) {
            obserList.add(getCloudInfosFromServerByServiceType(maps.get(serviceType), serviceType));
        }

        return obserList;
    }

    /**
     * A null device returns null instead of an observable. Both requests send a one-element
     * channel list for this device. zip waits for the device, the info result and the state
     * result, then reads only index 0 of each result list, so each list must hold this device
     * first. The used flag is true when the use type is USED. doOnNext writes each item into
     * DeviceCloudCache before downstream subscribers see it.
     */
    private static Observable<DeviceCloudInfo> getCloudInfoFromServer(final Device device) {
        if (device == null) {
            return null;
        }

        return Observable.zip(Observable.just(device), Danale.get().getCloudService().getUserCloudInfo(1, getServiceType(device), createDevChannels(Arrays.asList(device)), true),
                Danale.get().getCloudService().getCloudState(1, createDevChannels(Arrays.asList(device))),
                new Func3<Device, GetUserCloudInfoResult, GetCloudStateResult, DeviceCloudInfo>() {
                    @Override
                    public DeviceCloudInfo call(Device deviceLocal, GetUserCloudInfoResult getUserCloudInfoResult, GetCloudStateResult cloudStateResult) {
                        DeviceCloudInfo result = new DeviceCloudInfo();
                        UserCloudInfo userCloudInfo = getUserCloudInfoResult.getUserCloudInfoList().get(0);
                        result.setDevice(deviceLocal);
                        result.setUsed(userCloudInfo.getUseType() == UseType.USED);
                        result.setCloudState(getCloudDetailState(cloudStateResult.getCloudStates().get(0).getCloudState(), getUserCloudInfoResult.getUserCloudInfoList().get(0)));
                        result.setCloudInfo(userCloudInfo);
                        result.setDeviceId(deviceLocal.getDeviceId());
                        LogUtil.d(TAG, "getCloudInfoFromServer : result coming");
                        return result;
                    }
                }).doOnNext(new Action1<DeviceCloudInfo>() {
            @Override
            public void call(DeviceCloudInfo deviceCloudInfo) {
                LogUtil.d(TAG, "getCloudInfoFromServer : updateCache");
                DeviceCloudCache.getInstance().updateCache(deviceCloudInfo);
            }
        });
    }

    /**
     * Zips all the per-group observables and joins their lists in argument order, emitting once
     * every group has emitted. zip passes the lists as plain Objects, which is why they are cast
     * to the raw List type.
     */
    private static Observable<List<DeviceCloudInfo>> getCloudInfosFromServer(List<Device> deviceList) {
        return Observable.zip(classifyGetCloudInfoByDevList(deviceList), new FuncN<List<DeviceCloudInfo>>() {
            @Override
            public List<DeviceCloudInfo> call(Object... args) {
                List<DeviceCloudInfo> list = new ArrayList<>();
                final int length = args.length;
                for (int i = 0; i < length; i++) {
                    list.addAll((List)args[i]);
                }
                return list;
            }
        });
    }

    /**
     * Sends one info request and one state request for the whole group, then matches the replies
     * to devices by id through a map keyed on device id. Duplicate device ids collapse into one
     * entry, and reply entries with unknown ids are ignored. Cloud info is attached before the
     * state loop because getCloudDetailState reads it. A device missing from the info reply gets
     * its state computed with null info.
     */
    private static Observable<List<DeviceCloudInfo>> getCloudInfosFromServerByServiceType(List<Device> deviceList, ServiceType serviceType) {
        final List<Device> currentDeviceList = deviceList;
        return Observable.zip(Observable.just(currentDeviceList), Danale.get().getCloudService().getUserCloudInfo(1, serviceType, createDevChannels(currentDeviceList), true),
                Danale.get().getCloudService().getCloudState(1, createDevChannels(currentDeviceList)),
                new Func3<List<Device> , GetUserCloudInfoResult, GetCloudStateResult, List<DeviceCloudInfo>>() {
                    @Override
                    public List<DeviceCloudInfo> call(List<Device> deviceList, GetUserCloudInfoResult getUserCloudInfoResult, GetCloudStateResult cloudStateResult) {
                        final Map<String, DeviceCloudInfo> map = new HashMap<>();
                        if (deviceList != null) {
                            for (Device device : deviceList) {
                                DeviceCloudInfo deviceCloudInfo = map.get(device.getDeviceId());
                                if (deviceCloudInfo == null) {
                                    deviceCloudInfo = new DeviceCloudInfo();
                                    deviceCloudInfo.setDevice(device);
                                    deviceCloudInfo.setDeviceId(device.getDeviceId());
                                }
                                map.put(device.getDeviceId(), deviceCloudInfo);
                            }
                        }

                        if (getUserCloudInfoResult.getUserCloudInfoList() != null) {
                            for (UserCloudInfo userCloudInfo : getUserCloudInfoResult.getUserCloudInfoList()) {
                                DeviceCloudInfo deviceCloudInfo = map.get(userCloudInfo.getDeviceId());
                                if (deviceCloudInfo == null) {
                                    continue;
                                }
                                deviceCloudInfo.setCloudInfo(userCloudInfo);
                            }
                        }

                        if (cloudStateResult.getCloudStates() != null) {
                            for (CloudStateInfo cloudStateInfo : cloudStateResult.getCloudStates()) {
                                DeviceCloudInfo deviceCloudInfo = map.get(cloudStateInfo.getDeviceId());
                                if (deviceCloudInfo == null) {
                                    continue;
                                }
                                deviceCloudInfo.setCloudState(getCloudDetailState(cloudStateInfo.getCloudState(), deviceCloudInfo.getCloudInfo()));
                            }
                        }

                        LogUtil.d(TAG, "getCloudInfoFromServer : result coming");

                        // Copies the map values, so the output follows HashMap order rather than
                        // the device order.
                        return new ArrayList<>(map.values());
                    }
                }).doOnNext(new Action1<List<DeviceCloudInfo>>() {
                    @Override
                    public void call(List<DeviceCloudInfo> deviceCloudInfos) {
                    }
                });
    }

    /**
     * Checks types in a fixed priority: IPC, then DVR or NVR, then doorbell, then garage door. A
     * null device, a null type list or no match gives ALL. Example: types [DOORBELL, IPC] give
     * IPCAM because IPC is checked first.
     */
    private static ServiceType getServiceType(Device device) {
        if (device == null) {
            return ServiceType.ALL;
        } else if (device.getProductTypes() == null) {
            return ServiceType.ALL;
        } else if (device.getProductTypes().contains(ProductType.IPC)) {
            return ServiceType.IPCAM;
        } else if (device.getProductTypes().contains(ProductType.DVR) || device.getProductTypes().contains(ProductType.NVR)) {
            return ServiceType.DVR_NVR;
        } else if (device.getProductTypes().contains(ProductType.DOORBELL)) {
            return ServiceType.DOORBELL;
        } else if (device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
            return ServiceType.GARAGE_DOOR;
        } else {
            return ServiceType.ALL;
        }
    }

    /**
     * Builds one DeviceChannel per non-null device from its id and the fixed value 1. Null entries
     * are skipped, and a null list gives an empty list.
     */
    private static List<DeviceChannel> createDevChannels(List<Device> devices) {
        List<DeviceChannel> list = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                if (device != null) {
                    DeviceChannel deviceChannel = new DeviceChannel(device.getDeviceId(), 1);
                    list.add(deviceChannel);
                }
            }
        }
        return list;
    }

    /**
     * NOT_SUPPERT maps to NOT_SUPPORT. NOT_OPEN becomes HAS_EXPIRED when the user info shows use
     * type USED, and NOT_OPEN otherwise. Any other state with null info is OPENED_NORMAL.
     * Otherwise the expire time is compared with the current time in milliseconds.
     */
    private static CloudDetailState getCloudDetailState(CloudState cloudState, UserCloudInfo cloudInfo) {
        if (cloudState == CloudState.NOT_SUPPERT) {
            return CloudDetailState.NOT_SUPPORT;
        } else if (cloudState == CloudState.NOT_OPEN) {
            //未开通但曾经使用过的，显示为已过期
            if (cloudInfo != null && cloudInfo.getUseType() == UseType.USED) {
                return CloudDetailState.HAS_EXPIRED;
            } else {
                return CloudDetailState.NOT_OPEN;
            }
        } else if (cloudInfo == null) {
            return CloudDetailState.OPENED_NORMAL;
        }
        //服务已过期，以已过期为提示
        else if (cloudInfo.getExpireTime() < System.currentTimeMillis()) {
            return CloudDetailState.HAS_EXPIRED;
        }
        //服务在一周内过期，以即将过期为提示
        else if (cloudInfo.getExpireTime() < System.currentTimeMillis() + 7 * 24 * 3600 * 1000) {
            return CloudDetailState.NEAR_EXPIRE;
        }
        return CloudDetailState.OPENED_NORMAL;
    }
}
