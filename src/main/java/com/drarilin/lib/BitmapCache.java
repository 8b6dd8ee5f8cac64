/*
 * Volley's ImageLoader reads and stores decoded images by URL through getBitmap and putBitmap;
 * once the summed sizes pass maxBytes, the LruCache drops the least recently used bitmaps.
 */
package com.drarilin.lib;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache for Volley's ImageLoader: an LruCache of bitmaps bounded by their size in bytes.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache;

    public BitmapCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times rows: 100 x 100 at ARGB_8888 counts 400 x 100 = 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
