// Stand-in for the VLC app's VLCInstance helper: the shared LibVLC instance.
package org.videolan.libvlc;

import android.content.Context;

public class VLCInstance {
    private static LibVLC libVLC;

    public static synchronized LibVLC get() {
        if (libVLC == null) {
            libVLC = new LibVLC();
        }
        return libVLC;
    }

    /** The stand-in runs on any CPU. */
    public static boolean testCompatibleCPU(Context context) {
        return true;
    }
}
