/*
 * Drives the home screen under Robolectric with alice's cameras plus one more device added in
 * setUp, and checks which activity a tap starts. The card helper lays the device list out so its
 * rows exist as views, then finds a row by its shown name. Each tap runs the main looper before
 * the started-activity queue is read.
 */
package com.evderix.jcoplus.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.activity.VideoActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen: a card's play opens live video, an offline card opens nothing (the
 * rest of the device tab: device/DeviceListTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private static final String GARAGE = "STUBCAM00000003"; // offline

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.alice();
        // Added after alice() has already copied the platform's device list into DeviceCache, so
        // the cache set there does not hold this device.
        PlatformStore.get().addDevice(VideoTestSupport.USER, GARAGE);
    }

    @After
    public void closeScreens() {
        VideoTestSupport.closeScreens();
    }

    private static MainActivity home() {
        return VideoTestSupport.open(MainActivity.class, new Intent(JcoApplication.get(), MainActivity.class)).get();
    }

    private static View card(MainActivity home, String name) {
        ListView list = (ListView) home.findViewById(R.id.recycler_view);
        // A ListView creates row views only during layout. The exact 1080 by 10000 size is tall
        // enough that every device's row becomes a child; a row below the bottom edge would not
        // exist, and the search would end in "no card".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_device_name);
            if (name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void playOpensLiveVideoAndAnOfflineCardOpensNothing() {
        MainActivity home = home();
        VideoTestSupport.tap(card(home, "Garage"));
        // getNextStartedActivity also removes the intent it returns. Null here means the offline
        // card's tap started nothing, and the next read sees only what the play tap starts.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The tap goes to the card's preview image, not to the card itself.
        VideoTestSupport.tap(card(home, "Front Door").findViewById(R.id.iv_device_preview));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // The live screen is told its camera through the device_id extra, the key VideoLiveTest
        // also uses.
        assertEquals(VideoTestSupport.CAMERA, next.getStringExtra("device_id"));
    }
}
