package com.evderix.jcoplus.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceVersionHelper;
import com.qkview.app.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/** alice is logged in and owns the online camera "Front Door" of the stand-in cameras file. */
final class SettingsTestSupport {
    static final String USER = "alice@example.com";
    static final String CAMERA = "STUBCAM00000001";

    private SettingsTestSupport() {
    }

    /** Screens of the test running; the next test closes them (their JCP callbacks go with them). */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    static StandInCamera aliceWithCamera() throws Exception {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by its own code
            }
        }
        OPENED.clear();
        // A new start of the app: nothing known yet of the camera's firmware and features.
        DeviceVersionHelper.getInstance().setDeviceVersion(CAMERA, null);
        DeviceConfigHelper.getInstance().clearDeviceConfig(CAMERA);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        StandInCameras.reload();
        PlatformStore.reset();
        PlatformStore store = PlatformStore.get();
        store.addAccount(USER, "alice-pw");
        store.addDevice(USER, CAMERA);
        store.login(USER, "alice-pw");
        JcoApplication.get().setUserName(USER);
        DeviceCache.getInstance().setDeviceCacheList(store.myDevices());
        return StandInCameras.get(CAMERA);
    }

    /** Opens a settings screen of the camera as the hub does (device_id, chn_no 1). */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(JcoApplication.get(), screen);
        intent.putExtra("device_id", CAMERA);
        intent.putExtra("chn_no", 1);
        return open(screen, intent);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** The cards of the home screen's device tab, laid out. */
    static ListView homeCards(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    /** Taps a view and lets the screen answer (ButterKnife takes one click per main-loop turn). */
    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Taps the row of a single-choice list (time zones, power frequency) that shows this text. */
    static void tapRow(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                adapter.getView(i, null, list).findViewById(R.id.time_zone_list_tv).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Runs what is due on the main looper, also replies posted from other threads. */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
