// Stand-in for xUtils 2.x com.lidroid.xutils.http.HttpHandler: one running download to a file over HTTP,
// with its callbacks delivered on the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    // read and written on the main thread only
    private boolean finished;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
        post(new Runnable() {
            @Override
            public void run() {
                // Posted from the constructor here, so onStart can run before the pool starts the
                // task; xUtils 2.x reports onStart once the background task begins.
                callBack.onStart();
            }
        });
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the transfer; onCancelled follows unless the request has already ended. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    finished = true;
                    if (callBack != null) {
                        callBack.onCancelled();
                    }
                }
            }
        });
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            long start = autoResume && target.exists() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && start > 0) {
                // the file on disk is already whole
                succeed(target);
                return;
            }
            if (code >= 300) {
                fail(new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
                return;
            }
            boolean append = code == 206;
            long current = append ? start : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : current + length;
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buf = new byte[8192];
                long last = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    // Progress goes out at most once every 1000 ms here, a fixed gap; xUtils 2.x
                    // takes the gap from the callback's rate setting.
                    if (now - last >= 1000) {
                        last = now;
                        loading(total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            loading(total < 0 ? current : total, current);
            File result = target;
            String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
            if (name != null) {
                File renamed = new File(target.getParentFile(), name);
                if (target.renameTo(renamed)) {
                    result = renamed;
                }
            }
            succeed(result);
        } catch (IOException e) {
            // A failed connection or read ends the request at once in this stub, whereas xUtils
            // 2.x first retries through its retry handler.
            fail(new HttpException(e), e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void succeed(final File file) {
        end(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) file));
            }
        });
    }

    private void fail(final HttpException e, final String msg) {
        end(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, msg);
            }
        });
    }

    private void end(final Runnable r) {
        post(new Runnable() {
            @Override
            public void run() {
                finished = true;
                r.run();
            }
        });
    }

    /** Runs r on the main thread while the request is neither cancelled nor ended. */
    private void post(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !finished && callBack != null) {
                    r.run();
                }
            }
        });
    }
}
