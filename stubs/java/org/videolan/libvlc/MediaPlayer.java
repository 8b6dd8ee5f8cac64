// Stand-in for LibVLC's MediaPlayer (native VLC player). It decodes no picture or sound, but plays for the media's
// length: play() reads the media (a file or an http stream) on a thread, takes its length from the MPEG-TS timestamps
// as the ijkplayer stand-in does (none, or nothing to read: 0), then reports buffering 100 % and Playing on the main
// looper. The position (a fraction of the length) runs on SystemClock.uptimeMillis while it plays, holds on pause,
// follows setPosition, and EndReached comes at the end; with no length the position is what was set.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private Media media;
    private EventListener eventListener;
    private boolean playing;
    /** Whether play() was asked and no pause or stop came since. */
    private boolean wanted;
    /** The length in ms once read (-1 before), the position at the last start, pause or seek, and the clock's time then. */
    private long length = -1;
    private float position;
    private long since;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = 1;
            playing = false;
            post(new Event(Event.EndReached, 0));
        }
    };

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int EndReached = 265;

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
        stop();
        this.media = media;
        length = -1;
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
        wanted = true;
        if (length >= 0) {
            begin();
            return;
        }
        final Media read = media;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                long found;
                try {
                    found = IjkMediaPlayer.duration(IjkMediaPlayer.read(read.uri.toString()));
                } catch (Exception e) {
                    found = 0; // nothing to read: no length
                }
                final long ms = found;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (media == read && length < 0) {
                            length = ms;
                            if (wanted) {
                                begin();
                            }
                        }
                    }
                });
            }
        }, "libvlc-read");
        reader.setDaemon(true);
        reader.start();
    }

    private void begin() {
        if (!playing) {
            playing = true;
            since = SystemClock.uptimeMillis();
        }
        post(new Event(Event.Buffering, 100));
        post(new Event(Event.Playing, 0));
        schedule();
    }

    /** EndReached comes when the position reaches the end; with no length it never does. */
    private void schedule() {
        handler.removeCallbacks(end);
        if (playing && length > 0) {
            handler.postDelayed(end, (long) ((1 - position) * length));
        }
    }

    public void pause() {
        position = getPosition();
        playing = false;
        wanted = false;
        handler.removeCallbacks(end);
    }

    public void stop() {
        playing = false;
        wanted = false;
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
        if (!playing || length <= 0) {
            return position;
        }
        return Math.min(1f, position + (SystemClock.uptimeMillis() - since) / (float) length);
    }

    public void setPosition(float pos) {
        position = Math.max(0f, Math.min(pos, 1f));
        since = SystemClock.uptimeMillis();
        schedule();
    }

    public int setVolume(int volume) {
        return 0;
    }

    public long getLength() {
        return Math.max(0, length);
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
