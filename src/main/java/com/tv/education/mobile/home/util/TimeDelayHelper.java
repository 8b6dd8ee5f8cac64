/*
 * Runs a callback after a delay in one of two ways. The static delayAsyn posts it to a Handler on
 * the main looper. The instance method delay, reached through the shared instance from
 * getInstance, starts a new thread that sleeps first.
 */
package com.tv.education.mobile.home.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task after a delay: delayAsyn on the main thread, delay on a worker thread.
 */
public class TimeDelayHelper {

    public interface Run {
        void run();
    }

    private static final TimeDelayHelper instance = new TimeDelayHelper();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TimeDelayHelper getInstance() {
        return instance;
    }

    /**
     * The callback runs on the main thread, so it may touch views; the delay counts from the
     * moment of posting.
     */
    public static void delayAsyn(final Run run, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                run.run();
            }
        }, delayMillis);
    }

    public void delay(final Run run, final long delayMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts its own thread, and run executes on that thread, not the main
                // one; an interrupt during the sleep skips run entirely.
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    return;
                }
                run.run();
            }
        }).start();
    }
}
