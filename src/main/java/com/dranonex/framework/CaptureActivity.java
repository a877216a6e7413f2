/*
 * Scans a QR code from the camera preview and returns its text. onCreate adds a SurfaceView whose
 * holder callbacks drive the camera: surfaceCreated opens it and starts the preview with this
 * activity as frame callback, and surfaceDestroyed or onPause release it. Each preview frame goes
 * to onPreviewFrame, which tries to decode it. The first success releases the camera, passes the
 * text to the optional "js" callback, sets the result and finishes. releaseCamera nulls the shared
 * camera field, so releasing it twice does nothing the second time.
 */
package com.dranonex.framework;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.util.Collections;

/**
 * QR scanner: the camera preview, each frame decoded with ZXing. On a decode it finishes with
 * RESULT_OK and the text under {@link #RESULT_KEY}; a page callback handed in as the extra "js"
 * gets it first, under "scanCode".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String RESULT_KEY = "qr_scan_result";

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open with no id opens the first back-facing camera; any failure in setup is
            // printed and the partly set-up camera is released, leaving an empty preview.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The leading width*height bytes of an NV21 preview frame are its luminance plane, so the
        // whole frame becomes the crop, e.g. a 1280x720 preview gives a 1280x720 source, not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Released before finishing so that no further frames arrive to be decoded a second
            // time.
            releaseCamera();
            JSCallback js = (JSCallback) getIntent().getSerializableExtra("js");
            if (js != null) {
                js.invoke(Collections.singletonMap("scanCode", result.getText()));
            }
            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, result.getText()));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before the preview stops, so no frame reaches
            // onPreviewFrame after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
