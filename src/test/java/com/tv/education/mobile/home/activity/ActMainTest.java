/*
 * Checks the main screen's own behaviour through AppDriver: the home list's no-network notice and
 * its recovery by pull to refresh, changing the grade from the toolbar header, the banner and the
 * login popup opening the event page, the update dialog downloading an apk, and the back-twice
 * exit. Most tests start from home, which saves a grade and waits for a known text. Tests that
 * inspect a tap's intent first drain the queue of started activities, because
 * getNextStartedActivity hands back the oldest one not yet taken. shows is public and serves other
 * test classes as a bounded wait.
 */
package com.tv.education.mobile.home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.act.ActDetailActivity;
import com.tv.education.mobile.tools.BaseTools;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen's own jobs: the home tab without network, the grade header, the banner, the popup, the update offer and leaving. */
@Config(qualifiers = "w400dp-h3000dp") // a tall screen, so that the home list lays out all its sections at once
public class ActMainTest extends AppTestCase {

    @Test
    public void noNetworkThenPullToRefresh() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at launch, so the home list shows
        // its no-network notice.
        shadowOf(cm).setActiveNetworkInfo(null);
        BaseTools.writeShared(app, "gradeSelect", "0");
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        assertTrue(shows(main, "网络未连接"));
        AppDriver.run(2000); // the refresh header closes
        // Switches to a connected Wi-Fi network before the pull, so the refresh can reach the
        // server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppDriver.pull(main.findViewById(R.id.store_house_ptr_frame));
        assertTrue(AppDriver.texts(main).toString(), shows(main, "高一函数精讲"));
        assertFalse(AppDriver.texts(main).contains("网络未连接"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // the default screen
    public void gradeChangeFromTheHeader() throws Exception {
        Activity main = home("0", "王建国");
        AppDriver.run(2000); // the refresh header closes
        // at rest the header lies over the banner, its blue faded out
        Rect banner = new Rect();
        Rect grade = new Rect();
        main.findViewById(R.id.banner_container).getGlobalVisibleRect(banner);
        main.findViewById(R.id.toolbar_grade).getGlobalVisibleRect(grade);
        // Rect.contains is true only when the grade label's visible area lies wholly inside the
        // banner's.
        assertTrue(banner + " " + grade, banner.contains(grade));
        AppDriver.touch(main.findViewById(R.id.grade_choice));
        Activity pick = AppDriver.follow(main, GradeSelect.class);
        RecyclerView rows = (RecyclerView) pick.findViewById(R.id.grade_select_rv);
        // Lets the RecyclerView lay out its rows; before that, getChildAt(3) would return null.
        AppDriver.run(200);
        AppDriver.touch(rows.getChildAt(3)); // the fourth row: 初中
        assertTrue(pick.isFinishing());
        assertTrue(AppDriver.texts(main).toString(), shows(main, "刘芳"));
        assertEquals("初中", ((TextView) main.findViewById(R.id.toolbar_grade)).getText().toString());
        // Touching child 3 is expected to store "4" under gradeSelect, so the saved value is not
        // the row's index.
        assertEquals("4", BaseTools.readShared(main, "gradeSelect", ""));
        assertFalse(AppDriver.texts(main).contains("王建国"));
    }

    @Test
    public void bannerOpensItsPage() throws Exception {
        Activity main = home("0", "高一函数精讲");
        // Without draining, getNextStartedActivity would return the login popup or other starts
        // from the launch instead of the banner's intent.
        drain(main);
        main.findViewById(R.id.img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.edu.example/act/winter.html", next.getStringExtra("url"));
        assertEquals("寒假学习季", next.getStringExtra("title"));
        Activity page = AppDriver.start(next);
        assertFalse(page.isFinishing());
    }

    @Test
    public void loginPopupShowsOnceAndOpensTheEvent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With a saved user and password, the launch is expected to bring up the login popup.
        BaseTools.writeShared(app, "user", "13800000001");
        BaseTools.writeShared(app, "password", "abc123");
        Activity main = home("0", "高一函数精讲");
        Activity popup = AppDriver.follow(main, LoginSpringAct.class);
        popup.findViewById(R.id.login_spring_img).performClick();
        assertTrue(popup.isFinishing());
        Intent event = shadowOf(popup).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("http://www.edu.example/act/winter.html", event.getStringExtra("url"));
        // the next main screen does not show it again
        drain(main);
        // Starts a second main screen in the same app to check that the popup does not come back;
        // find pops every queued intent and gives null when none names the popup.
        Activity again = AppDriver.start(new Intent(app, ActMain.class));
        AppDriver.run(500);
        assertNull(find(again, LoginSpringAct.class));
    }

    /** A newer phone build in the server's update file is offered at the start; 立即更新 downloads it and opens the installer. */
    @Test
    public void aNewerBuildIsOfferedAndDownloaded() throws Exception {
        AppDriver.newerBuild();
        home("0", "高一函数精讲");
        Dialog offer = AppDriver.dialogWith(R.id.dialog_submit);
        assertTrue("no update offer", offer != null && offer.isShowing());
        offer.findViewById(R.id.dialog_submit).performClick();
        Intent install = AppDriver.installer();
        assertTrue("no installer", install != null);
        assertFalse(offer.isShowing());
        File served = new File(AppDriver.<File>standIn("dir"), "app/edu.apk");
        // Compares the downloaded file byte for byte with the apk the server holds, so a partial
        // or wrong download fails.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        Activity main = home("0", "高一函数精讲");
        // The first back only shows the confirm toast; the screen finishes on the second.
        main.onBackPressed();
        assertEquals("你确定要退出吗？", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The main screen of a launch with the given saved grade, once its home shows the awaited text. */
    private static Activity home(String grade, String awaited) throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", grade);
        Activity main = AppDriver.follow(AppDriver.launch(), ActMain.class);
        // Fails the test at once if the awaited text does not show within the bounded wait of
        // shows.
        assertTrue(shows(main, awaited));
        return main;
    }

    /** Whether the screen shows the text within about 12 seconds. */
    public static boolean shows(Activity screen, String text) {
        // Polls the texts up to 60 times, with 200 ms of looper time between checks; the check
        // after the loop decides, so text that arrives on the last run still counts.
        for (int i = 0; i < 60 && !AppDriver.texts(screen).contains(text); i++) {
            AppDriver.run(200);
        }
        return AppDriver.texts(screen).contains(text);
    }

    private static void drain(Activity from) {
        // Each call removes the oldest queued started intent, so the loop ends once the queue is
        // empty; the removed intents are discarded.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // screens started before the tap (the login popup) are left aside
        }
    }

    /**
     * Takes queued intents oldest first and returns the first whose component names the given
     * class, skipping intents with no component. Every intent before the match is consumed, and an
     * empty queue or no match gives null.
     */
    private static Intent find(Activity from, Class<?> kind) {
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(kind.getName())) {
                return next;
            }
        }
        return null;
    }
}
