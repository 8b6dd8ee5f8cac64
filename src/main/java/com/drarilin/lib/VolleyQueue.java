/*
 * Holds one process-wide Volley request queue and an image loader built on it; init creates both,
 * and the two getters hand them out but throw IllegalStateException until init has run.
 */
package com.drarilin.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyQueue {

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    private VolleyQueue() {

    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // A second call to init replaces both the queue and the loader.
        requestQueue = Volley.newRequestQueue(context);
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager.getMemoryClass();
        // The image cache gets an eighth of the app's memory class in bytes, e.g. a memory class
        // of 64 gives 1024*1024*64/8 = 8,388,608. The product is formed in int before dividing.
        int cacheSize = 1024 * 1024 * memoryClass / 8;     //容量
        Log.i("VolleyQueue", "cacheSize = " + cacheSize);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache(cacheSize));
    }

    /**
     * 获取请求队列
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * 获取ImageLoader
     */
    public static ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

}
