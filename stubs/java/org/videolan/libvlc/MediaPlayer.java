// Stand-in for LibVLC's MediaPlayer (native VLC player). It decodes nothing: play() reports buffering 100 % and then
// Playing on the main looper; the stream never ends, length is 0 and the position is what was set.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private Media media;
    private EventListener eventListener;
    private boolean playing;
    private float position;

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Buffering = 259;
        public static final int Playing = 260;

        public final int type;
        private final int buffer;

        public Event(int type, int buffer) {
            this.type = type;
            this.buffer = buffer;
        }

        /** Buffered percent, for Buffering events. */
        public int getBuffer() {
            return buffer;
        }
    }

    /** Equalizer settings; VLCOptions never makes one, so the equalizer stays off. */
    public static class Equalizer {
    }

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public boolean setAudioOutput(String aout) {
        return true;
    }

    public boolean setAudioOutputDevice(String id) {
        return true;
    }

    public void setMedia(Media media) {
        this.media = media;
        position = 0;
    }

    public Media getMedia() {
        return media;
    }

    public boolean setEqualizer(Equalizer equalizer) {
        return true;
    }

    public void setVideoTitleDisplay(int position, int timeout) {
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void play() {
        if (media == null) {
            return;
        }
        playing = true;
        post(new Event(Event.Buffering, 100));
        post(new Event(Event.Playing, 0));
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        position = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        eventListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float pos) {
        position = pos;
    }

    public int setVolume(int volume) {
        return 0;
    }

    public long getLength() {
        return 0;
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onEvent(event);
                }
            }
        });
    }

    private class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void attachViews() {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
    }
}
