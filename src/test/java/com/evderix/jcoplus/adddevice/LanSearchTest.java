package com.evderix.jcoplus.adddevice;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.devicename.MultiDeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceNoCodeSearchActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.QRAddNoDeviceIdSearchActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.evderix.jcoplus.adddevice.AddDeviceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search on the phone's Wi-Fi lists the cameras it finds with what the platform knows
 * of them (new, mine, another account's); adding a new one opens its naming page.
 */
@RunWith(RobolectricTestRunner.class)
public class LanSearchTest {

    @Before
    public void setUp() throws Exception {
        AddDeviceTestSupport.setUp();
        joinWifi("Home");
    }

    @After
    public void tearDown() {
        AddDeviceTestSupport.tearDown();
    }

    /** Idles until the list shows this many cameras, then lays it out. */
    private ListView waitForList(android.app.Activity screen, int count) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.lv_device);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < count; i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private View row(ListView list, String deviceId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (deviceId.equals(((TextView) row.findViewById(R.id.search_tv_add_id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(deviceId + " not listed");
    }

    @Test
    public void searchListsTheCamerasAndAddsANewOne() throws Exception {
        ActivityController<DeviceNoCodeSearchActivity> controller = Robolectric.buildActivity(
                DeviceNoCodeSearchActivity.class,
                new Intent().putExtra("wifi_ssid", "Home").putExtra("wifi_pwd", "homepass")).setup();
        DeviceNoCodeSearchActivity search = controller.get();
        // The search finds the six cameras online: the smart add running beside it brought the one
        // waiting for "Home" online (the stand-in camera "Garage" stays offline).
        ListView list = waitForList(search, 6);
        assertEquals(search.getString(R.string.search_dev_count, 6),
                ((TextView) search.findViewById(R.id.tv_search_count)).getText().toString());
        assertEquals(View.VISIBLE, row(list, NEW_CAM).findViewById(R.id.search_tv_add).getVisibility());
        assertEquals(View.VISIBLE, row(list, WAITING_CAM).findViewById(R.id.search_tv_add).getVisibility());
        assertEquals(View.GONE, row(list, MY_CAM).findViewById(R.id.search_tv_add).getVisibility());
        assertEquals(View.GONE, row(list, OTHERS_CAM).findViewById(R.id.search_tv_add).getVisibility());

        row(list, NEW_CAM).findViewById(R.id.search_tv_add).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        // Another new camera is still there, so naming asks afterwards whether to go on with it.
        assertEquals(MultiDeviceNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_CAM, next.getStringExtra("device_id"));
        controller.destroy();
    }

    @Test
    public void searchWithoutIdsAddsAfterAskingThePlatform() throws Exception {
        ActivityController<QRAddNoDeviceIdSearchActivity> controller = Robolectric.buildActivity(
                QRAddNoDeviceIdSearchActivity.class,
                new Intent().putExtra("wifi_ssid", "Home").putExtra("wifi_pwd", "homepass")).setup();
        QRAddNoDeviceIdSearchActivity search = controller.get();
        ListView list = waitForList(search, 3);
        row(list, NEW_CAM).findViewById(R.id.search_tv_add).performClick();
        idle();
        Intent next = shadowOf(search).getNextStartedActivity();
        // The others found count as not added until the platform answers for them, so naming
        // asks whether to go on with them.
        assertEquals(MultiDeviceNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_CAM, next.getStringExtra("device_id"));
        controller.destroy();
    }
}
