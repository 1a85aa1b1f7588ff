/*
 * Shows the video call screen: onCreate loads the layout, stores the local SurfaceView statically
 * and registers a surface callback, while createEncoder builds a started H.264 encoder sized by
 * the preview fields.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.g_soft_technologies.camelfone.R;

public class VideoCallFrameActivity extends Activity {
    static SurfaceView localSurfaceView;
    static int cameraId;
    static int cameraMode;
    CameraController cameraController;
    MediaCodec videoEncoder;
    /**
     * createEncoder reads these for the frame size, so set them before calling it.
     */
    int previewWidth = 640;
    int previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call);
        localSurfaceView = findViewById(R.id.localSurfaceView);
        localSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // 500000 bits per second at 15 fps with a key frame each second, about one every 15
        // frames.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            MediaCodec encoder = MediaCodec.createEncoderByType("video/avc");
            // Null surface and crypto: frames go in and out through byte buffers.
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            return encoder;
        } catch (Exception e) {
            // Any failure yields null, so callers must check before use.
            return null;
        }
    }

    static void showError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
