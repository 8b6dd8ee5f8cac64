package com.tv.education.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Drives the app as Android would: starts screens by the intents the app sends and lets the main looper run. */
public final class AppDriver {
    private AppDriver() {
    }

    /** The screens started in this test; closed at its end (see closeAll). */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<ActivityController<? extends Activity>>();

    /** Lets the main looper and the app's network threads run for about the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Due tasks one at a time (a task that posts itself again, as a scroller does, would never let idle()
            // return), then the clock moves on so that delayed posts come due.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Starts the screen the intent names, with its real lifecycle. The window is shown as ActivityController.visible()
     * shows it, but without its wait for an idle main looper, which a self-posting scroller never lets come; the due
     * tasks then run one at a time.
     */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start()
                .postCreate(null).resume();
        Activity screen = controller.get();
        STARTED.add(controller);
        screen.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        Field decor = Activity.class.getDeclaredField("mDecor");
        decor.setAccessible(true);
        decor.set(screen, screen.getWindow().getDecorView());
        Method makeVisible = Activity.class.getDeclaredMethod("makeVisible");
        makeVisible.setAccessible(true);
        makeVisible.invoke(screen);
        controller.topActivityResumed(true);
        run(100);
        return screen;
    }

    /** Waits until the screen starts another one and starts that one; null if it starts none in 15 seconds. */
    public static Activity follow(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            run(50);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return start(next);
            }
        }
        return null;
    }

    /** Runs the manifest's launcher, as the home screen does. */
    public static Activity launch() throws Exception {
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tv.education.mobile"));
    }

    /** Taps tab i of the main screen's tab bar (the children of R.id.container). */
    public static void openTab(Activity main, int i) {
        run(1000); // the main screen settles first: it opens tab 1 by a delayed post
        ((LinearLayout) main.findViewById(R.id.container)).getChildAt(i).performClick();
        run(3000);
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<String>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Drags a finger down over the view from its top, as a person pulls a list to refresh it. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 610, 0));
        run(100);
    }

    /**
     * Waits until a screen of the given kind is started, passing over the others started meanwhile (a permission
     * request, a popup), and starts it; null if none comes in 15 seconds.
     */
    public static Activity followTo(Activity from, Class<? extends Activity> kind) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(kind.getName())) {
                    return start(next);
                }
            }
            run(50);
        }
        return null;
    }

    /** The view with the given id (a row or card a person taps) whose parent shows the text, in the screen; null if none. */
    public static View find(Activity screen, int id, String text) {
        return find(screen.getWindow().getDecorView(), id, text);
    }

    private static View find(View v, int id, String text) {
        if (v.getId() == id && v.getParent() instanceof View) {
            List<String> shown = new ArrayList<String>();
            collect((View) v.getParent(), shown);
            if (shown.contains(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page a ViewPager shows (its other pages stay laid out beside it; no drawing moves its scroll here). */
    public static View page(android.support.v4.view.ViewPager pager) {
        int left = pager.getPaddingLeft() + pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == left) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts a person sees in the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /**
     * Closes the screens the test started and takes their windows away, as the end of the app's process would: a
     * screen left open would go on drawing in the next test (the home banner's timer keeps scrolling it).
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : STARTED) {
            Activity screen = controller.get();
            try {
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // a screen that fails to close still has its window taken away below
            }
            View decor = screen.getWindow().getDecorView();
            if (decor.isAttachedToWindow()) {
                screen.getWindowManager().removeViewImmediate(decor);
            }
        }
        STARTED.clear();
    }
}
