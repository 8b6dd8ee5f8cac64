package com.tv.education.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

    /** Starts the app as a person whose login the app has saved, and follows the start to the main screen. */
    public static Activity signedIn(String user, String password, String gradeSelect) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.tv.education.mobile.tools.BaseTools.writeShared(app, "user", user);
        com.tv.education.mobile.tools.BaseTools.writeShared(app, "password", password);
        com.tv.education.mobile.tools.BaseTools.writeShared(app, "gradeSelect", gradeSelect);
        Activity screen = launch();
        while (screen != null && !(screen instanceof com.tv.education.mobile.home.activity.ActMain)) {
            screen = follow(screen);
        }
        return screen;
    }

    /** Taps what a person taps to pick the shown text: the nearest view holding it that takes clicks. */
    public static void tap(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap shows " + text + ": " + texts(screen));
        }
        v.performClick();
    }

    /** The row of a list (a child of a RecyclerView or AdapterView) that shows the text. */
    public static View row(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no list row shows " + text + ": " + texts(screen));
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
