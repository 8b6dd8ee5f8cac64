// Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg-based player). It decodes no picture or sound, but plays for
// the media's length: prepareAsync() reads the source (a local file or an http URL) and takes its duration from the
// first and last PTS of the MPEG-TS it holds (none: 0), then reports prepared, or an IO error when the source cannot be
// read. Playing starts on prepared (ijkplayer's "start-on-prepared", 1 unless set to 0) or on start(), and reports
// rendering start, the buffer (all of it: 100%) and buffering end; the position runs on SystemClock.uptimeMillis while
// it plays, holds on pause and follows seekTo, and completion comes at the end. A live source (option "realtime" set) is
// not read, and an HLS playlist without #EXT-X-ENDLIST is live too: its duration is 0, its position runs, and it never
// completes. Callbacks come on the main looper.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private boolean live;
    private boolean startOnPrepared = true;
    private long duration;
    /** The position at the last start, pause or seek, and the clock's time then. */
    private long position;
    private long since;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** There are no native libraries to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    /** No decoder to configure: only "realtime" (a live source, which has no end) and "start-on-prepared" have an effect. */
    public void setOption(int category, String name, long value) {
        if ("realtime".equals(name)) {
            live = value != 0;
        } else if ("start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        final String source = dataSource;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                long length = 0;
                boolean read = true, endless = live;
                try {
                    byte[] media = live ? new byte[0] : read(source);
                    String text = new String(media, StandardCharsets.ISO_8859_1);
                    endless = live || text.startsWith("#EXTM3U") && !text.contains("#EXT-X-ENDLIST");
                    length = endless ? 0 : duration(media);
                } catch (IOException e) {
                    read = false;
                }
                final long found = length;
                final boolean ok = read, realtime = endless;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (source != dataSource) {
                            return; // released or given another source meanwhile
                        }
                        if (!ok) {
                            if (onErrorListener != null) {
                                onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_IO, 0);
                            }
                            return;
                        }
                        duration = found;
                        live = realtime;
                        prepared = true;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                        if (startOnPrepared && !playing && source == dataSource) {
                            start();
                        }
                    }
                });
            }
        }, "ijkplayer-prepare");
        reader.setDaemon(true);
        reader.start();
    }

    /** The bytes of a local file or an http URL (the LibVLC stand-in and the P2P daemon read their media so too). */
    public static byte[] read(String source) throws IOException {
        Uri uri = Uri.parse(source);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : new URL(source).openStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                bytes.write(b, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    /** The span of the MPEG-TS timestamps in ms, from the first and the last PES header that carries a PTS. */
    public static long duration(byte[] ts) {
        long first = -1, last = -1;
        for (int at = 0; at + 188 <= ts.length; at += 188) {
            int p = at + ((ts[at + 3] & 0x20) != 0 ? 5 + (ts[at + 4] & 0xff) : 4);
            if (ts[at] != 0x47 || (ts[at + 1] & 0x40) == 0 || (ts[at + 3] & 0x10) == 0 || p + 14 > at + 188
                    || ts[p] != 0 || ts[p + 1] != 0 || ts[p + 2] != 1 || (ts[p + 7] & 0x80) == 0) {
                continue; // no PES header with a PTS starts in this packet
            }
            long pts = (ts[p + 9] & 0x0eL) << 29 | (ts[p + 10] & 0xffL) << 22 | (ts[p + 11] & 0xfeL) << 14
                    | (ts[p + 12] & 0xffL) << 7 | (ts[p + 13] & 0xffL) >> 1;
            first = first < 0 ? pts : first;
            last = pts;
        }
        return first < 0 ? 0 : (last - first) / 90;
    }

    @Override
    public void start() throws IllegalStateException {
        if (!prepared) {
            startOnPrepared = true;
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        since = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                    if (onBufferingUpdateListener != null) {
                        onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                    }
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                    }
                }
            });
        }
        schedule();
    }

    /** Completion comes when the position reaches the duration; a live source has none. */
    private void schedule() {
        handler.removeCallbacks(completion);
        if (playing && !live) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        pause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void pause() throws IllegalStateException {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        position = Math.max(0, live || duration == 0 ? msec : Math.min(msec, duration));
        since = SystemClock.uptimeMillis();
        schedule();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - since;
        return live ? now : Math.min(now, duration);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        stop();
        dataSource = null;
        prepared = false;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /** No video is decoded, so no size is reported and this listener is never called. */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
