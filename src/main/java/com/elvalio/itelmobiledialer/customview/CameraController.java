/*
 * Wraps one Camera held in a static field, so all instances and the static checks share it. Calls
 * must follow open, initialize, setPreviewDisplay or setEncoder, startPreview, then release, since
 * every step after open dereferences the field.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController {
    private static Camera camera;

    public CameraController(Context context) {
    }

    public static boolean isReady() {
        return camera != null;
    }

    public static boolean hasCamera(int cameraId) {
        // With two cameras, id 1 passes and 2 fails.
        return cameraId < Camera.getNumberOfCameras();
    }

    public boolean open(int cameraId, int mode) {
        try {
            camera = Camera.open(cameraId);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean initialize(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, c) -> {
            // Timeout 0 never blocks: a frame is dropped if no input buffer is free.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // nanoTime over 1000 gives microseconds.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Makes isReady false and a repeat call a no-op.
            camera = null;
        }
    }
}
