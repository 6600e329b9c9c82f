/*
 * Builds five devices that mix own and shared with online and offline, sorts them, and checks
 * three things. The first is the resulting order. The second is that the given list still starts
 * as it did. The third is that a null list comes back as null.
 */
package com.evderix.jcoplus.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.device.util.DeviceSortUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home list's order: own devices, then shared ones; online first within each; ties stay. */
public class DeviceSortUtilTest {

    /**
     * Only id, ownership and online state are set, and the assertions compare ids alone.
     */
    private static Device device(String id, GetType getType, OnlineType onlineType) {
        Device device = new Device();
        device.setDeviceId(id);
        device.setGetType(getType);
        device.setOnlineType(onlineType);
        return device;
    }

    /**
     * Reduces devices to their ids, so the order compares as a plain list of strings.
     */
    private static List<String> ids(List<Device> devices) {
        List<String> ids = new ArrayList<>();
        for (Device device : devices) {
            ids.add(device.getDeviceId());
        }
        return ids;
    }

    @Test
    public void ownBeforeSharedOnlineFirstTiesKeepOrder() {
        // The input starts with a shared offline device and holds two own online devices in a set
        // order, so a stable sort must keep mine-on-1 before mine-on-2.
        List<Device> given = Arrays.asList(
                device("shared-off", GetType.SHARE_WITH_ME, OnlineType.OFFLINE),
                device("mine-off", GetType.MINE, OnlineType.OFFLINE),
                device("shared-on", GetType.SHARE_WITH_ME, OnlineType.ONLINE),
                device("mine-on-1", GetType.MINE, OnlineType.ONLINE),
                device("mine-on-2", GetType.MINE, OnlineType.ONLINE));

        List<Device> sorted = DeviceSortUtil.sortDeviceList(given);

        // mine-on-1 and mine-on-2 both rank first, being own and online, and keep their input
        // order; mine-off follows; then shared-on comes before shared-off.
        assertEquals(Arrays.asList("mine-on-1", "mine-on-2", "mine-off", "shared-on", "shared-off"), ids(sorted));
        // the platform's list is left as it came
        assertEquals("shared-off", given.get(0).getDeviceId());
        // Null in gives null out rather than an exception.
        assertNull(DeviceSortUtil.sortDeviceList(null));
    }
}
