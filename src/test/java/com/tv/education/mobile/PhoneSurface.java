package com.tv.education.mobile;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A SurfaceView's surface as a phone's window gives it, where the start command and the tests play the phone's part
 * (robolectric.properties): it is created when the view is attached to a window and destroyed when it is detached, and
 * the holder's callbacks hear of both (Robolectric's holder tells them nothing), so that a camera preview opened on a
 * surface starts and stops with its screen.
 */
@Implements(SurfaceView.class)
public class PhoneSurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView real;

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SurfaceHolder holder = getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, real.getWidth(), real.getHeight());
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        SurfaceHolder holder = getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        reflector(SurfaceViewReflector.class, real).onDetachedFromWindow();
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
