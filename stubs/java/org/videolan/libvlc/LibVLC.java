// Stand-in for LibVLC's library instance (native VLC engine).
package org.videolan.libvlc;

public class LibVLC {
    public interface HardwareAccelerationError {
        void eventHardwareAccelerationError();
    }

    /** Nothing is decoded in hardware, so this error never happens and the listener is not kept. */
    public void setOnHardwareAccelerationError(HardwareAccelerationError error) {
    }
}
