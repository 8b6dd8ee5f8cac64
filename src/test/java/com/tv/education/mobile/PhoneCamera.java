package com.tv.education.mobile;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera, where the start command and the tests play the phone's part (robolectric.properties): while it
 * previews it hands the preview callback a plain grey frame at the preview size and format the code set, at the preview
 * frame rate, on the looper of the thread that started the preview (Robolectric's camera delivers none). A frame goes into
 * a buffer the code queued with addCallbackBuffer when one is big enough, else into a new one.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<byte[]>();
    private Handler handler;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            Camera.Parameters p = getParameters();
            Camera.Size size = p.getPreviewSize();
            int length = size.width * size.height * ImageFormat.getBitsPerPixel(p.getPreviewFormat()) / 8;
            byte[] data = buffers.isEmpty() || buffers.peek().length < length ? new byte[length] : buffers.poll();
            Arrays.fill(data, 0, length, (byte) 128);
            handler.postDelayed(this, 1000 / Math.max(1, p.getPreviewFrameRate()));
            invokePreviewCallback(data);
        }
    };

    @Override
    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        if (handler == null) {
            handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    @Implementation
    protected void stopPreview() {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        super.stopPreview();
    }

    @Override
    @Implementation
    protected void release() {
        stopPreview();
        super.release();
    }
}
