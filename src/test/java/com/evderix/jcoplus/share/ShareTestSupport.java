/*
 * Builds the shared state the share tests run in and feeds QR codes to the scan screen.
 * aliceWithCameraAndBob resets PlatformStore, creates two accounts, gives alice the first camera
 * from StandInCameras and logs her in. loginAs keeps the store session, JcoApplication's user name
 * and DeviceCache in step, so tests switch users through it. showToCamera renders text as a QR
 * bitmap, turns it into an NV21 preview frame, passes it to onPreviewFrame and idles the main
 * looper.
 */
package com.evderix.jcoplus.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/** Two accounts in the platform stand-in: alice (logged in) owns one camera; bob exists. */
public final class ShareTestSupport {
    static final String ALICE = "alice@example.com";
    static final String BOB = "bob@example.com";

    private ShareTestSupport() {
    }

    /** Returns the id of alice's camera. */
    static String aliceWithCameraAndBob() throws Exception {
        // Computation-scheduler work runs immediately on the calling thread, so platform calls
        // complete within the test's own steps instead of on a background pool.
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        // Resetting first means each test starts from an empty store, whatever ran before it.
        PlatformStore.reset();
        PlatformStore store = PlatformStore.get();
        store.addAccount(ALICE, "alice-pw");
        store.addAccount(BOB, "bob-pw");
        String deviceId = StandInCameras.ids().get(0);
        store.addDevice(ALICE, deviceId);
        loginAs(ALICE, "alice-pw");
        return deviceId;
    }

    static void loginAs(String user, String password) throws Exception {
        PlatformStore.get().login(user, password);
        JcoApplication.get().setUserName(user);
        // Refills the device cache with the devices of whoever has just logged in.
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the screen one camera frame showing a QR code of this text. */
    public static void showToCamera(CaptureActivity capture, String text) throws Exception {
        int size = 240;
        // The margin hint puts a quiet zone of 4 modules around the code inside the 240 by 240
        // matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.MARGIN, 4));
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // BitMatrix is indexed x then y while pixels are stored row by row, so pixel (x,
                // y) lands at y * size + x.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        showToCamera(capture, pixels, size, size);
    }

    /** Hands the screen one camera frame showing this picture. */
    public static void showToCamera(CaptureActivity capture, Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        showToCamera(capture, pixels, picture.getWidth(), picture.getHeight());
    }

    /** The frame comes as NV21: luminance plane, then neutral colour. */
    private static void showToCamera(CaptureActivity capture, int[] argb, int width, int height) {
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes; for 240x240 that is 57600 + 28800 = 86400.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value, so the frame carries no colour; the luminance part is
        // overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < width * height; i++) {
            int c = argb[i];
            // Luminance weights of 0.299, 0.587 and 0.114 in integer form sum to 1000, so white
            // gives 255 and black 0; 255 is stored as a signed byte and read back unsigned.
            frame[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        // onPreviewFrame receives only the bytes and a Camera, so the frame's width and height
        // travel as the camera's preview size.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        capture.onPreviewFrame(frame, camera);
        idle();
    }
}
