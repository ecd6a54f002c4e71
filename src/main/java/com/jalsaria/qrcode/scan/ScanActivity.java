/*
 * Camera scanner screen that starts the camera only once the preview surface exists and the
 * activity is resumed, and stops it on pause. Frames are requested one at a time with a one-shot
 * preview callback and sent to the decode handler. handleDecode returns the text and finishes,
 * while requestFrame asks for another frame. The hasSurface flag and the camera and decodeHandler
 * fields carry this state between the surface and lifecycle callbacks.
 */
package com.jalsaria.qrcode.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalsaria.kongkong.R;
import com.jalsaria.qrcode.scan.decoding.DecodeHandler;
import com.jalsaria.qrcode.scan.decoding.FinishActivityListener;
import com.jalsaria.qrcode.scan.view.ViewfinderResultPointCallback;
import com.jalsaria.qrcode.scan.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * Scans a barcode or QR code with the camera and returns its text as the extra "qrcode". Preview
 * frames go one at a time to the DecodeThread; a frame without a code asks for the next one.
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it lets onResume restart the camera
     * when the surface survived a pause.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Null whenever the decode thread is not running, and frames that arrive then are dropped.
     */
    private Handler decodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a surface the camera has nowhere to show its preview, so in that case
        // surfaceCreated starts it instead.
        if (hasSurface) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        // Stopping before super.onPause releases the camera each time the activity leaves the
        // foreground.
        stopCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startCamera() {
        // Guards against opening twice when both onResume and surfaceCreated reach here.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a camera that opened but failed to start its preview, then reports the
            // failure; the button and a cancel both go to the same FinishActivityListener.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            FinishActivityListener finish = new FinishActivityListener(this);
            new AlertDialog.Builder(this).setMessage("无法打开相机")
                    .setPositiveButton("确定", finish).setOnCancelListener(finish).show();
            return;
        }
        // The decode thread starts only after the preview is running, and the first frame is
        // requested right away.
        decodeHandler = DecodeHandler.start(this, new ViewfinderResultPointCallback(viewfinderView));
        requestFrame();
    }

    private void stopCamera() {
        if (decodeHandler != null) {
            // QUIT is sent rather than waited for, and the field is cleared, so onPreviewFrame
            // drops any frame that arrives later.
            decodeHandler.obtainMessage(DecodeHandler.QUIT).sendToTarget();
            decodeHandler = null;
        }
        if (camera != null) {
            // Clearing the one-shot callback before stopping keeps a pending frame from arriving
            // after release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Asks the camera for its next preview frame.
     */
    public void requestFrame() {
        if (camera != null) {
            // One-shot, so at most one frame is handed over per request and frames never pile up
            // for the decoder.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (decodeHandler != null) {
            // The preview size is read for each frame and sent as the message's two int arguments,
            // with the frame bytes as its object.
            Camera.Size size = frameCamera.getParameters().getPreviewSize();
            decodeHandler.obtainMessage(DecodeHandler.DECODE, size.width, size.height, data).sendToTarget();
        }
    }

    public void handleDecode(Result result) {
        // The decoded text goes back to the caller under the extra "qrcode".
        setResult(RESULT_OK, new Intent().putExtra("qrcode", result.getText()));
        finish();
    }
}
