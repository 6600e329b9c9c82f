package com.evderix.jcoplus.device.util;

import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the home list: the account's own devices first, then devices shared with it, then any
 * others; within each group online devices come before the rest. Devices that tie keep the order
 * the platform gave.
 */
public class DeviceSortUtil {

    /**
     * Returns a new sorted list and leaves the given one as it is; null gives null.
     */
    public static List<Device> sortDeviceList(List<Device> devices) {
        if (devices == null) {
            return null;
        }
        List<Device> sorted = new ArrayList<>(devices);
        // Collections.sort is stable, so ties keep the platform order.
        Collections.sort(sorted, new Comparator<Device>() {
            @Override
            public int compare(Device d1, Device d2) {
                int byOwner = ownerRank(d1) - ownerRank(d2);
                if (byOwner != 0) {
                    return byOwner;
                }
                return onlineRank(d1) - onlineRank(d2);
            }
        });
        return sorted;
    }

    private static int ownerRank(Device device) {
        if (device.getGetType() == GetType.MINE) {
            return 0;
        } else if (device.getGetType() == GetType.SHARE_WITH_ME) {
            return 1;
        }
        return 2;
    }

    private static int onlineRank(Device device) {
        return device.getOnlineType() == OnlineType.ONLINE ? 0 : 1;
    }
}
