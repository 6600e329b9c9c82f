package com.evderix.jcoplus.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.SetAccessPwdOfAddDeviceActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.activity.VideoActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

/** Issue 4 in the home screen: the device tab lists the account's cameras, a card's play opens live video, the add button routes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private static final String GARAGE = "STUBCAM00000003"; // offline

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.alice();
        PlatformStore.get().addDevice(VideoTestSupport.USER, GARAGE);
    }

    private static MainActivity home() {
        return VideoTestSupport.open(MainActivity.class, new Intent(JcoApplication.get(), MainActivity.class)).get();
    }

    private static ListView list(MainActivity home) {
        ListView list = (ListView) home.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    private static View card(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_device_name);
            if (name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void theDeviceTabListsTheCamerasAndPlayOpensLiveVideo() {
        MainActivity home = home();
        ListView list = list(home);
        assertEquals(3, list.getChildCount());
        assertEquals("Offline", ((TextView) card(list, "Garage").findViewById(R.id.tv_device_status)).getText().toString());

        VideoTestSupport.tap(card(list, "Front Door").findViewById(R.id.iv_device_preview));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VideoTestSupport.CAMERA, next.getStringExtra("device_id"));
    }

    @Test
    public void theAddButtonScansACodeOrSetsUpTheCameraOnItsOwnWifi() throws Exception {
        PlatformStore.get().addAccount("carol@example.com", "carol-pw");
        PlatformStore.get().login("carol@example.com", "carol-pw");
        JcoApplication.get().setUserName("carol@example.com");
        MainActivity home = home();
        VideoTestSupport.tap(home, R.id.btn_add_device);
        assertEquals(DeviceCaptureActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // on a camera's own Wi-Fi (HSIPC + 7) the camera is set up there instead
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSSID("\"HSIPC1A2B3C4\"");
        try {
            ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                    ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.10.20")));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
        VideoTestSupport.tap(home, R.id.btn_add_device);
        assertEquals(SetAccessPwdOfAddDeviceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
