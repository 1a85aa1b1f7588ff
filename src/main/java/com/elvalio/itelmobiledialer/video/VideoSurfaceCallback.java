/*
 * Ties the local preview surface's lifecycle to the camera and video encoder held by a
 * VideoCallFrameActivity. When the surface is created, it opens and initializes a camera if none
 * is ready, creates an encoder, then attaches the encoder and this surface to the camera and
 * starts the preview. Any failure on that path finishes the activity. When the surface is
 * destroyed, it releases the camera, then stops and releases the encoder. All state lives in the
 * activity's fields and in static fields of VideoCallFrameActivity.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.g_soft_technologies.camelfone.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity videoCallFrameActivity) {
        activity = videoCallFrameActivity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // An existing controller is reused only when it is non-null and CameraController reports
        // ready; otherwise a new one is built and the camera id is chosen again.
        if (activity.cameraController == null || !CameraController.isReady()) {
            activity.cameraController = new CameraController(activity.getApplicationContext());
            // Use camera 1 when present; otherwise fall back to camera 0 and hide the switch button
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // Open must succeed before initialize runs with the activity's preview size, and
            // either failure returns before any encoder is created.
            if (!activity.cameraController.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraMode)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            } else if (!activity.cameraController.initialize(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }
        // A fresh encoder is created on every surface creation, even when the camera controller
        // was reused.
        activity.videoEncoder = activity.createEncoder();
        if (activity.videoEncoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder and display are set before startPreview, and an exception at any of
            // these steps finishes the activity.
            activity.cameraController.setEncoder(activity.videoEncoder);
            activity.cameraController.setPreviewDisplay(holder);
            activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Keeps the local preview drawn above other surfaces each time its format or size changes.
        VideoCallFrameActivity.localSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        // The camera is released before the encoder is stopped, and a failure here shows an error
        // with an empty message rather than finishing the activity.
        try {
            if (activity.cameraController != null) {
                activity.cameraController.release();
            }
            if (activity.videoEncoder != null) {
                activity.videoEncoder.stop();
                activity.videoEncoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.showError(activity, "");
        }
    }
}
