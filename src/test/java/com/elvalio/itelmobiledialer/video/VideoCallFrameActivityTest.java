/*
 * Robolectric test driving the call screen through its surface callback: creating the surface must
 * open a camera and an encoder, a preview frame must reach the encoder, and destroying the surface
 * must release the camera.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import com.elvalio.itelmobiledialer.customview.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void surfaceFeedsCameraFramesToEncoderUntilDestroyed() {
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(VideoCallFrameActivity.localSurfaceView).getFakeSurfaceHolder();
        SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertFalse(activity.isFinishing());
        // Reads the private static camera by reflection to fire a frame on its shadow.
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getStaticField(CameraController.class, "camera"));
        // Three bytes, so the expected output size is 3.
        camera.invokePreviewCallback(new byte[3]);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        activity.videoEncoder.dequeueOutputBuffer(info, 0);
        // Dequeued twice; only the info from the second call is checked.
        activity.videoEncoder.dequeueOutputBuffer(info, 0);
        assertEquals(3, info.size);
        callback.surfaceDestroyed(holder);
        assertFalse(CameraController.isReady());
    }
}
