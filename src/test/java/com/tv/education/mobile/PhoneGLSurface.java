package com.tv.education.mobile;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's GLSurfaceView (no GL of its own: the view's setup and its pause and resume are left out, and its render
 * thread ends with each test) under PhoneSurface, the phone's SurfaceView, whose shadow it must extend.
 */
@Implements(GLSurfaceView.class)
public class PhoneGLSurface extends PhoneSurface {
    private static final ConcurrentLinkedQueue<WeakReference<GLSurfaceView>> VIEWS = new ConcurrentLinkedQueue<WeakReference<GLSurfaceView>>();

    @RealObject
    private GLSurfaceView view;

    @Implementation
    protected void __constructor__(Context context) {
        VIEWS.add(new WeakReference<GLSurfaceView>(view));
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
        VIEWS.add(new WeakReference<GLSurfaceView>(view));
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    @Resetter
    public static void reset() {
        for (WeakReference<GLSurfaceView> ref; (ref = VIEWS.poll()) != null; ) {
            Object thread = ref.get() == null ? null : ReflectionHelpers.getField(ref.get(), "mGLThread");
            if (thread != null) {
                ReflectionHelpers.callInstanceMethod(thread, "requestExitAndWait");
            }
        }
    }
}
