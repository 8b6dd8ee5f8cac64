package com.tv.education.mobile.download;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Starts course downloads into a directory. All downloads share one thread pool, so with a pool of
 * one thread a new download waits until the running one ends.
 */
public class DownUtils {

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DownUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    public DownUtils(Context context) {
    }

    /**
     * Sets how many downloads run at the same time, for every DownUtils.
     */
    public DownUtils configRequestThreadPoolSize(int size) {
        synchronized (EXECUTOR) {
            if (size > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(size);
                EXECUTOR.setCorePoolSize(size);
            } else {
                EXECUTOR.setCorePoolSize(size);
                EXECUTOR.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    /**
     * Downloads url to dir/fileName. With autoResume a partial file is continued.
     */
    public DownStreamHandler<File> download(String url, String dir, String fileName, boolean autoResume,
                                            RequestCallBack<File> callBack) {
        DownStreamHandler<File> handler = new DownStreamHandler<File>(url, new File(dir, fileName).getPath(),
                autoResume, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }
}
