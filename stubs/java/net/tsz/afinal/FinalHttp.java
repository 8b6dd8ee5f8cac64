// Stand-in for afinal's net.tsz.afinal.FinalHttp: multipart POST and download to a file over HTTP on worker
// threads, with the AjaxCallBack events delivered on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private int timeout = 10 * 1000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Posts the params' files as multipart/form-data; onSuccess gets the response body. */
    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String boundary = "----FinalHttp" + System.currentTimeMillis();
                    conn = open(url);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    try {
                        if (params != null) {
                            for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
                                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                        + "\"; filename=\"" + e.getValue().getName()
                                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                                InputStream in = new FileInputStream(e.getValue());
                                try {
                                    copy(in, out, -1, null);
                                } finally {
                                    in.close();
                                }
                                out.write("\r\n".getBytes("UTF-8"));
                            }
                        }
                        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    check(conn);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    try {
                        copy(in, body, -1, null);
                    } finally {
                        in.close();
                    }
                    success(callBack, body.toString("UTF-8"));
                } catch (IOException e) {
                    failure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /** Saves the URL's body to target (replacing it), reporting progress through onLoading. */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    check(conn);
                    File file = new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out, conn.getContentLengthLong(), callBack);
                    } finally {
                        out.close();
                        in.close();
                    }
                    success(callBack, file);
                } catch (IOException e) {
                    failure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
        }
    }

    /** Copies in to out; with a callBack, reports (total, copied) at most once a second and once at the end. */
    private void copy(InputStream in, OutputStream out, long total, AjaxCallBack<?> callBack) throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        long last = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (callBack != null && now - last >= 1000) {
                last = now;
                loading(callBack, total, current);
            }
        }
        if (callBack != null) {
            loading(callBack, total < 0 ? current : total, current);
        }
    }

    private void start(final AjaxCallBack<?> callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private void loading(final AjaxCallBack<?> callBack, final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private <T> void success(final AjaxCallBack<T> callBack, final T t) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(t);
            }
        });
    }

    private void failure(final AjaxCallBack<?> callBack, final Throwable t) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, t.getMessage());
            }
        });
    }
}
