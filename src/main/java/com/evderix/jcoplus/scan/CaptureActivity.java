package com.evderix.jcoplus.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ScanBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.qkview.app.R;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads a code by camera scan, from a picture in the album, or typed by hand. Camera frames and
 * pictures are decoded as QR codes; the decoded text goes to handlerDecodeCallback, typed text to
 * verifyCode. Subclasses choose the prompt in initType. While a result is being handled (or a
 * tip is shown) no further frames are decoded; showScanErrorTip resumes scanning when dismissed.
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int ALBUM_MAX_SIDE = 2048;

    protected ScanBarRelativeLayout tlTitle;
    protected TextView tvScanType;
    protected EditText etScanInput;
    protected Button btnNoCode;
    private LinearLayout llInput;
    private SurfaceView svPreview;

    private Camera camera;
    private boolean surfaceReady;
    /** True while a decoded or typed code is being handled; frames are ignored meanwhile. */
    private boolean handling;
    private boolean decoding;
    /** True once the camera permission has been asked for; it is not asked again. */
    private boolean permissionRequested;

    private final MultiFormatReader reader = new MultiFormatReader();

    /** Typed entry check. */
    protected abstract void verifyCode(String code);

    /** Decoded text of a scanned code; empty when a picture held no code. */
    protected abstract void handlerDecodeCallback(String result);

    /** Sets the prompt texts of tvScanType and etScanInput. */
    protected abstract void initType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tlTitle = (ScanBarRelativeLayout) findViewById(R.id.rl_title);
        tvScanType = (TextView) findViewById(R.id.tv_scan_type);
        etScanInput = (EditText) findViewById(R.id.et_scan_input);
        btnNoCode = (Button) findViewById(R.id.btn_no_code);
        llInput = (LinearLayout) findViewById(R.id.ll_input);
        svPreview = (SurfaceView) findViewById(R.id.sv_preview);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        tlTitle.setTitle(R.string.scan_title);
        // The edit action switches between the camera and the typed entry.
        tlTitle.setRightEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llInput.setVisibility(llInput.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        tlTitle.setRightScanListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        findViewById(R.id.btn_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode(etScanInput.getText().toString().trim());
            }
        });
        svPreview.getHolder().addCallback(this);
        initType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the camera the typed entry is offered instead.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                llInput.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            llInput.setVisibility(View.VISIBLE);
            return;
        }
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(svPreview.getHolder());
                camera.startPreview();
            } catch (Exception e) {
                closeCamera();
            }
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Camera frames come as NV21, whose first width*height bytes are the luminance plane.
     * Frames without a code are dropped silently; only a found code is handed on.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (handling || decoding || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        decoding = true;
        decode(source, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadBitmap(data.getData());
            if (bitmap == null) {
                handling = true;
                handlerDecodeCallback("");
                return;
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            decoding = true;
            decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels), true);
        }
    }

    /**
     * A large photo is read at a power-of-two reduction, so that neither side exceeds
     * ALBUM_MAX_SIDE; that keeps its pixels small enough to hold, and a code in it still reads.
     */
    private Bitmap loadBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > ALBUM_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes off the main thread and answers on it. A picture without a code is reported as an
     * empty result; a camera frame without one is not reported.
     */
    private void decode(final LuminanceSource source, final boolean reportEmpty) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                try {
                    Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    return result.getText();
                } catch (ReaderException e) {
                    return "";
                } finally {
                    reader.reset();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        decoding = false;
                        if (isFinishing() || handling) {
                            return;
                        }
                        if (!text.isEmpty() || reportEmpty) {
                            handling = true;
                            handlerDecodeCallback(text);
                        }
                    }
                });
    }

    /**
     * Shows why a code was refused; scanning starts again once the tip is closed.
     */
    protected void showScanErrorTip(int resId) {
        handling = true;
        TipDialog.create(mContext, R.string.tip, resId, R.string.i_know)
                .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                    @Override
                    public void onOk(TipDialog dialog) {
                        dialog.dismiss();
                        handling = false;
                    }
                }).show();
    }
}
