/*
 * Orders shared-user entries by account string in natural String order; a null entry on either
 * side, or the same instance twice, compares as equal.
 */
package com.evderix.jcoplus.device.util;

import com.danale.sdk.platform.share.ListDeviceSharerResult;

import java.util.Comparator;

public class ShareUserComparatorUtil implements Comparator<ListDeviceSharerResult.DeviceSharedUserInfo> {
    @Override
    public int compare(ListDeviceSharerResult.DeviceSharedUserInfo o1, ListDeviceSharerResult.DeviceSharedUserInfo o2) {
        if (o1 != null && o2 != null && o1 != o2) {
            return o1.getUserAccount().compareTo(o2.getUserAccount());
        } else {
            return 0;
        }
    }
}
