// Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg-based player). It decodes nothing: prepareAsync() reports
// prepared (or an IO error for a missing local file), start() reports rendering start and then completion, all on the
// main looper; position and duration are 0. A live source (option "realtime" set) never completes.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean playing;
    private boolean live;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /** There are no native libraries to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    /** No decoder to configure: only "realtime" (a live source, which has no end) has an effect. */
    public void setOption(int category, String name, long value) {
        if ("realtime".equals(name)) {
            live = value != 0;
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
        Uri uri = Uri.parse(dataSource);
        final boolean missing = (uri.getScheme() == null || "file".equals(uri.getScheme()))
                && !new File(uri.getPath()).exists();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (missing) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    }
                } else if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
                if (live) {
                    return;
                }
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void stop() throws IllegalStateException {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void pause() throws IllegalStateException {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** There is nothing to seek in: the position stays 0. */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        stop();
        dataSource = null;
        onPreparedListener = null;
        onCompletionListener = null;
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

    /** Nothing is buffered, so this listener is never called. */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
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
