package com.evderix.jcoplus.adddevice;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.evderix.jcoplus.adddevice.AddDeviceTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-device jobs end on the home screen's device tab: a camera named at the end of a job
 * shows there on its card under that name. (The tab's add button: device/DeviceListTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        AddDeviceTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AddDeviceTestSupport.tearDown();
    }

    private List<String> cardNames(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void namedCameraShowsOnTheDeviceTab() {
        DeviceNameActivity naming = Robolectric.buildActivity(DeviceNameActivity.class,
                new Intent().putExtra("device_id", NEW_CAM)).setup().get();
        ((EditText) naming.findViewById(R.id.et_add_name)).setText("Hall camera");
        naming.findViewById(R.id.btn_nick_save).performClick();
        idle();
        Intent home = shadowOf(naming).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        assertTrue(cardNames(main).toString(), cardNames(main).contains("Hall camera"));
    }
}
