// Stand-in for LibVLC's Media (a stream or file to play). It keeps its address for the player stand-in, which reads
// it; nothing else is parsed: the type stays unknown and no media events happen.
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

    final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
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
