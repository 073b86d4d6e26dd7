/*
 * Scans a QR code from the camera preview and returns its text to the caller. When the
 * SurfaceView's surface exists, surfaceCreated opens the camera, shows the preview on that surface
 * and registers this activity for frames. onPreviewFrame then tries to decode each frame. The
 * first frame that decodes releases the camera, sets RESULT_OK with the text under codedContent
 * and finishes. Frames without a code are skipped.
 */
package com.example.kuangsol.huayufengchi1;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫码界面：显示相机预览，识别到二维码后把内容放在"codedContent"里返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Package-private and null whenever no camera is held; set in surfaceCreated and cleared by
     * guanbiXiangji.
     */
    Camera camera;
    private final QRCodeReader qrCodeReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        guanbiXiangji();
    }

    /**
     * 识别预览帧里的二维码，识别到即返回结果
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the whole frame, and only the first width*height bytes are read as
        // luminance, so a 640x480 preview needs at least 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = qrCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Released before finishing so no further frame reaches this method; the later
            // surfaceDestroyed call then finds camera null and does nothing.
            guanbiXiangji();
            setResult(RESULT_OK, new Intent().putExtra(DECODED_CONTENT_KEY, text));
            finish();
        } catch (ReaderException e) {
            //这一帧里没有二维码，等下一帧
        }
    }

    /**
     * 释放相机
     */
    private void guanbiXiangji() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
