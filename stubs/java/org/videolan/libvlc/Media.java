// Stand-in for LibVLC's Media (a stream or file to play). Nothing is parsed: the type stays unknown and no media
// events happen.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    public static final int TYPE_UNKNOWN = 0;

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public Media(LibVLC libVLC, Uri uri) {
    }

    public int getType() {
        return TYPE_UNKNOWN;
    }

    public void setEventListener(EventListener listener) {
    }

    /** Holds no native resources. */
    public void release() {
    }
}
