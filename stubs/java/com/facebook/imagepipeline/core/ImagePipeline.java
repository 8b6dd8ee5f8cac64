// Stand-in for Fresco's image pipeline: downloads images into a disk cache under the app's cache dir and decodes them,
// on worker threads that pause() holds back until resume().
package com.facebook.imagepipeline.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The disk cache in this stub has no size limit or eviction, unlike Fresco's, and there is no
 * memory cache, so each image shown is decoded from its file again.
 */
public class ImagePipeline {
    private final File cacheDir;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "image-pipeline");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Runnable> pausedTasks = new ArrayList<>();
    private boolean paused;

    public ImagePipeline(ImagePipelineConfig config) {
        cacheDir = new File(config.getContext().getCacheDir(), "image_cache");
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        for (Runnable task : pausedTasks) {
            executor.execute(task);
        }
        pausedTasks.clear();
    }

    /**
     * Returns nothing in this stub, whereas Fresco returns a DataSource that the caller can watch
     * for the prefetch's result or close.
     */
    public void prefetchToDiskCache(final ImageRequest request, Object callerContext) {
        submit(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchToDiskCache(request.getSourceUri());
                } catch (IOException e) {
                    // A failed prefetch leaves nothing in the cache; the image is fetched again when shown.
                }
            }
        });
    }

    /** Runs the task on a worker thread, or after resume() while the pipeline is paused. */
    public synchronized void submit(Runnable task) {
        if (paused) {
            pausedTasks.add(task);
        } else {
            executor.execute(task);
        }
    }

    /** Downloads the image unless it is in the disk cache, then decodes it at the request's size. Call on a worker. */
    public Bitmap fetchDecodedBitmap(ImageRequest request) throws IOException {
        String path = fetchToDiskCache(request.getSourceUri()).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        ResizeOptions resize = request.getResizeOptions();
        if (resize != null) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= resize.width
                    && options.outHeight / (options.inSampleSize * 2) >= resize.height) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + request.getSourceUri());
        }
        return bitmap;
    }

    private File fetchToDiskCache(Uri uri) throws IOException {
        File file = new File(cacheDir, key(uri));
        if (file.exists()) {
            return file;
        }
        cacheDir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            File part = File.createTempFile(file.getName(), ".part", cacheDir);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot write " + file);
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    private static String key(Uri uri) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(uri.toString().getBytes("UTF-8"));
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
