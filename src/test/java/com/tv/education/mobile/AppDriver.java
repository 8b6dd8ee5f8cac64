package com.tv.education.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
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

import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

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
     * Runs the main looper until neither of the app's Volley queues (AppEDU's and the library's VolleyQueue) has a
     * request in flight, for at most 10 seconds, so that no late answer of a test lands in the next one.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (inFlight(AppEDU.class, "mQueue") || inFlight(com.drarilin.lib.VolleyQueue.class, "requestQueue"))) {
            run(20);
        }
    }

    private static boolean inFlight(Class<?> holder, String name) {
        try {
            Field queue = holder.getDeclaredField(name);
            queue.setAccessible(true);
            Object requests = queue.get(null);
            if (requests == null) {
                return false;
            }
            Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            java.util.Set<?> set = (java.util.Set<?>) current.get(requests);
            synchronized (set) {
                return !set.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /**
     * Waits until the screen starts another one and starts that one; null if it starts none in 15 seconds. A request for
     * permissions on the way is answered as a person does who allows them.
     */
    public static Activity follow(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            run(50);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                grant(from, next); // the person allows what the screen asks for
            } else if (next != null) {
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

    /**
     * Grants the permissions the request asks for and, when the screen followed is the one that asked, hands it the answer,
     * as the system's dialog does (a request can come after the screen has started the next one).
     */
    private static void grant(Activity from, Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        if (shadowOf(from).getLastRequestedPermission() != null
                && java.util.Arrays.equals(names, shadowOf(from).getLastRequestedPermission().requestedPermissions)) {
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
            shadowOf(from).receiveResult(request, Activity.RESULT_OK, answer);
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

    /**
     * Taps the view as a finger does, at its centre through its window, once it shows whole with a size on the default
     * screen: what lies over it there takes the tap instead.
     */
    public static void touch(View v) {
        Rect shown = new Rect();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        if (!v.getGlobalVisibleRect(shown) || shown.width() != v.getWidth() || shown.height() != v.getHeight() || v.getWidth() == 0
                || v.getHeight() == 0 || at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > screen.widthPixels || at[1] + v.getHeight() > screen.heightPixels) {
            throw new AssertionError("not whole on the " + screen.widthPixels + "x" + screen.heightPixels + " screen: " + v + " at " + at[0] + "," + at[1] + " shown " + shown);
        }
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(100);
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

    /** Starts the app with the given saved login, follows it to the main screen and opens its mine tab (我的). */
    public static Activity mineTab(String user, String password) throws Exception {
        Activity screen = signedIn(user, password, "2");
        openTab(screen, 4);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens the home tab opened on its own (e.g. SpringAct) are left out: a test follows its own taps
        }
        return screen;
    }

    /** The screen's texts once the given one shows, for at most 15 seconds. */
    public static List<String> textsWith(Activity screen, String awaited) {
        List<String> texts = texts(screen);
        long end = System.currentTimeMillis() + 15000;
        while (!texts.contains(awaited) && System.currentTimeMillis() < end) {
            run(100);
            texts = texts(screen);
        }
        return texts;
    }

    /** The latest toast's text once it reads as expected, or whatever it reads after 10 seconds. */
    public static String toast(String expected) {
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            run(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** A table of the stand-in server's data as this test holds it (e.g. "purchases", "users", "favorites"). */
    @SuppressWarnings("unchecked")
    public static <T> T standIn(String table) throws Exception {
        Object s = store().get(served());
        Field t = s.getClass().getDeclaredField(table);
        t.setAccessible(true);
        return (T) t.get(s);
    }

    /** Raises the phone build in the stand-in's update file (upgrade.ini) above the app's version, for this test. */
    public static void newerBuild() throws Exception {
        String ini = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppDriver.<java.io.File>standIn("dir"), "upgrade.ini").toPath()), "UTF-8");
        String newer = String.valueOf(BaseTools.getVerCode(RuntimeEnvironment.getApplication()) + 1);
        AppDriver.<java.util.Map<String, byte[]>>standIn("files").put("upgrade.ini", ini.replaceFirst("(?<=\\[androidphone]\r\nversion=)\\d+", newer).getBytes("UTF-8"));
    }

    /** Gives the stand-in server the data of stubs/data again, as at its start: one server serves every test of the run. */
    public static void freshData() throws Exception {
        Object served = served();
        Field store = store();
        Field dir = store.getType().getDeclaredField("dir");
        dir.setAccessible(true);
        java.lang.reflect.Constructor<?> fresh = store.getType().getDeclaredConstructor(java.io.File.class);
        fresh.setAccessible(true);
        store.set(served, fresh.newInstance(dir.get(store.get(served))));
    }

    /** The stand-in server's answering part. */
    private static Object served() throws Exception {
        Field api = StandInServer.class.getDeclaredField("api");
        api.setAccessible(true);
        return api.get(null);
    }

    /** The field of the answering part that holds its data. */
    private static Field store() throws Exception {
        Field store = served().getClass().getDeclaredField("store");
        store.setAccessible(true);
        return store;
    }

    /**
     * As follow, but starts only a screen of the given kind: screens the main screen opens on its own meanwhile (the
     * SpringAct popup after the voucher check) are passed over. Null if none comes in 15 seconds.
     */
    public static Activity follow(Activity from, Class<? extends Activity> to) throws Exception {
        Intent next = started(from, to);
        return next == null ? null : start(next);
    }

    /** The intent by which the app asks for a screen of the given kind (others are passed over, permissions granted), within 15 seconds. */
    public static Intent started(Activity from, Class<? extends Activity> to) {
        long end = System.currentTimeMillis() + 15000;
        do {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && to.getName().equals(next.getComponent().getClassName())) {
                    return next;
                } else if (next.getComponent() == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    grant(from, next); // the person allows what the screen asks for
                }
            }
            run(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The latest dialog once one that holds the view with this id shows, within 15 seconds; null if none. */
    public static android.app.Dialog dialogWith(int id) {
        long end = System.currentTimeMillis() + 15000;
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        while ((d == null || d.findViewById(id) == null) && System.currentTimeMillis() < end) {
            run(50);
            d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        return d != null && d.findViewById(id) != null ? d : null;
    }

    /** The intent by which the app opens the package installer on a downloaded package, within 15 seconds; null if none. */
    public static Intent installer() {
        long end = System.currentTimeMillis() + 15000;
        do {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if ("application/vnd.android.package-archive".equals(next.getType())) {
                    return next;
                }
            }
            run(50);
        } while (System.currentTimeMillis() < end);
        return null;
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

    /** The view with the given id (a row or card a person taps) that shows the text, in the screen; null if none. */
    public static View find(Activity screen, int id, String text) {
        return find(screen.getWindow().getDecorView(), id, text);
    }

    private static View find(View v, int id, String text) {
        if (v.getId() == id && v.getParent() instanceof View) {
            List<String> shown = texts(v);
            if (shown.isEmpty()) { // a view that stands beside the content it is tapped for
                collect((View) v.getParent(), shown);
            }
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
        try {
            // the page's own item (its place depends on the item the pager was first laid out at)
            Field position = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) {
                    return pager.getChildAt(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** Whether a person sees the view: shown, with a size, and wholly inside its window (by default the 320x470 dp screen). */
    public static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight();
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
        settle();
        for (ActivityController<? extends Activity> controller : STARTED) {
            Activity screen = controller.get();
            try {
                (screen.isResumed() ? controller.pause() : controller).stop().destroy(); // a paused screen is not paused again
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
