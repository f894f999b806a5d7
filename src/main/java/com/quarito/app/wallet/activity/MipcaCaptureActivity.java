/*
 * Opens the camera once the preview surface exists, passes each preview frame to a ZXing reader,
 * and returns the first decoded text to the caller. surfaceCreated is reached from the surface
 * callback and, after a pause, from onResume. releaseCamera runs on pause, on surface loss and
 * after a decode, so the camera is held only while the screen is showing. A failure to open or
 * attach the camera closes the screen without setting a result.
 */
package com.quarito.app.wallet.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;

/**
 * QR code scanner: shows the camera preview and decodes its frames; the first code found is
 * returned to the caller as the "result" extra with RESULT_OK. Without a camera it just closes.
 */
public class MipcaCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setBarTitle(getResources().getString(R.string.title_scan));
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opening the camera can throw, or give null so that the next call throws, when no
            // camera is available; either way the catch below finishes the screen.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            finish();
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
        // Only the luminance plane at the start of the preview bytes is used, covering the full
        // frame, and false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The camera is released before finish, so no further frames arrive to be decoded
            // after a result.
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // The reader's state is cleared after every attempt, whether or not a code was found.
            mReader.reset();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // On first start the surface is not yet valid and the callback opens the camera. After a
        // pause the surface may still be valid with no new surfaceCreated call, so the camera is
        // opened here instead.
        if (mCamera == null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }
}
