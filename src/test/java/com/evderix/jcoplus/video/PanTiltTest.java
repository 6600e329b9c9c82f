package com.evderix.jcoplus.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.danale.sdk.Danale;
import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.service.request.GetCruiseConfRequest;
import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.activity.VideoActivity;
import com.evderix.jcoplus.device.view.PanDialog;
import com.evderix.jcoplus.device.view.PspSetDialog;
import com.evderix.jcoplus.device.zoom.IPtzCtrlView;
import com.evderix.jcoplus.device.zoom.PtzCtrlPreImpl;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pan/tilt from the live screen's pan dialog; presets the camera keeps are listed and called; cruise. */
@RunWith(RobolectricTestRunner.class)
public class PanTiltTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = VideoTestSupport.alice();
    }

    @After
    public void closeScreens() {
        VideoTestSupport.closeScreens();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event at (0, 0) with equal down and event times, a press or
        // release with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        VideoTestSupport.idle();
    }

    private static PanDialog openPan(VideoActivity screen) {
        VideoTestSupport.tap(screen, R.id.iv_pan);
        // The dialog is taken as the latest one Robolectric has seen, so it has to be the last
        // dialog the pan tap showed.
        PanDialog dialog = (PanDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void panningShowsTheDirectionWhileTheButtonIsHeld() {
        VideoActivity screen = VideoLiveTest.openLive(VideoTestSupport.CAMERA);
        PanDialog dialog = openPan(screen);
        View left = dialog.findViewById(R.id.iv_pan_left);
        assertTrue(left.isEnabled());

        // The direction overlay on the live screen follows the press: it shows on ACTION_DOWN and
        // is gone again after ACTION_UP.
        touch(left, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play_pan_left).getVisibility());
        touch(left, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_play_pan_left).getVisibility());
    }

    @Test
    public void aPresetSavedFromTheLiveScreenIsKeptByTheCameraAndRecalled() {
        VideoActivity screen = VideoLiveTest.openLive(VideoTestSupport.CAMERA);
        PanDialog dialog = openPan(screen);
        VideoTestSupport.tap(dialog.findViewById(R.id.tv_psp_location));
        // adding snaps the picture first; the player's snapshot broadcast opens the naming dialog
        VideoTestSupport.tap(dialog.findViewById(R.id.iv_location_popup_add));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PspSetDialog);
        PspSetDialog naming = (PspSetDialog) ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.et_name)).setText("Gate");
        VideoTestSupport.tap(naming.findViewById(R.id.btn_tip_ok));
        // The first dialog's preset list now holds one entry, the preset just named.
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.rv)).getAdapter().getItemCount());

        // the camera keeps it: a new live screen lists it from the camera and recalls it
        screen.finish();
        VideoActivity again = VideoLiveTest.openLive(VideoTestSupport.CAMERA);
        PanDialog second = openPan(again);
        VideoTestSupport.tap(second.findViewById(R.id.tv_psp_location));
        RecyclerView list = (RecyclerView) second.findViewById(R.id.rv);
        // measure(0, 0) asks for an unspecified size, and layout at 1000 by 300 makes the
        // RecyclerView create its first row as child 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        assertEquals("Gate", ((TextView) list.getChildAt(0).findViewById(R.id.tv_describe)).getText().toString());
        // Tapping the row recalls the preset; the test only requires that this runs without an
        // exception.
        VideoTestSupport.tap(list.getChildAt(0));
    }

    @Test
    public void cruiseStartsAndStopsOnTheCamera() {
        VideoActivity screen = VideoLiveTest.openLive(VideoTestSupport.CAMERA);
        PanDialog dialog = openPan(screen);
        View cruise = dialog.findViewById(R.id.iv_curise);
        assertEquals(View.VISIBLE, cruise.getVisibility());

        VideoTestSupport.tap(cruise);
        // cruiseStatus asks the camera itself, so 1 after the first tap and 0 after the second
        // show that each tap toggles cruise on the camera.
        assertEquals(1, cruiseStatus());
        VideoTestSupport.tap(cruise);
        assertEquals(0, cruiseStatus());
    }

    private static int cruiseStatus() {
        // The one-element array lets the lambda store the answer. If no answer arrives before
        // subscribe returns, -1 is left, which fails both assertions. A same-call answer relies on
        // alice() having made the IO, computation and new-thread schedulers immediate.
        final int[] status = {-1};
        Danale.get().getDeviceSdk().command()
                .getCruiseConf(DeviceCache.getInstance().getDevice(VideoTestSupport.CAMERA).getCmdDeviceInfo(), new GetCruiseConfRequest())
                .subscribe(r -> status[0] = r.getStatus());
        return status[0];
    }

    @Test
    public void aZoomCameraWithoutPanTiltTakesZoomFromThePanPanel() throws Exception {
        // "Hall" of the stand-in cameras file has lens zoom and no pan/tilt.
        String hall = "ADDCAM00000000000000000000000001";
        PlatformStore.get().addDevice(VideoTestSupport.USER, hall);
        // alice() filled DeviceCache before this device was added, so the cache is refreshed to
        // hold it as well.
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
        VideoActivity screen = VideoLiveTest.openLive(hall);
        List<String> answers = new ArrayList<>();
        // The screen's presenter field is replaced with one whose view records each control
        // answer, so the test can see what the camera replies to the zoom button.
        ReflectionHelpers.setField(screen, "ptzCtrlPresenter", new PtzCtrlPreImpl(new IPtzCtrlView() {
            public void getPspList(List<Psp_PspInfo> pspList) {
            }

            public void ptzCtrlSuccess() {
                answers.add("ok");
            }

            public void ptzCtrlFail(Throwable throwable) {
                answers.add("failed");
            }

            public void doPsp(Throwable throwable) {
            }
        }));
        PanDialog dialog = openPan(screen);
        // The direction buttons are disabled for this camera.
        assertFalse(dialog.findViewById(R.id.iv_pan_left).isEnabled());

        View zoomIn = dialog.findViewById(R.id.iv_zoom_in);
        touch(zoomIn, MotionEvent.ACTION_DOWN);
        touch(zoomIn, MotionEvent.ACTION_UP);
        // Press and release each send a control, and both succeed, giving two "ok" entries in that
        // order; a failed one would add "failed" instead.
        assertEquals(Arrays.asList("ok", "ok"), answers);
    }

    @Test
    public void aCameraWithoutPanTiltGetsNoPanButton() {
        VideoActivity screen = VideoLiveTest.openLive(VideoTestSupport.FISHEYE);
        // The pan button's parent is what gets hidden, so the check reads the parent's visibility
        // rather than the button's.
        assertEquals(View.GONE, ((View) screen.findViewById(R.id.iv_pan).getParent()).getVisibility());
    }
}
