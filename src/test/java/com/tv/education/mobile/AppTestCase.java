package com.tv.education.mobile;

import static org.junit.Assert.assertNotNull;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.request.LoginRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Runs under Robolectric with the app's Application and the stand-in server, as ActStart sets the server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void pointAtServer() throws Exception {
        // Each test is a fresh start of the app: no screen of an earlier test hears its local broadcasts (LOGIN ...).
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        AppDriver.freshData(); // and no test leaves its marks in the stand-in's data for another
        ForceConstant.SERVER_PATH = AppConsts.SERVER_PATH;
        ForceApplication.loginInfo = null;
        ForceApplication.authorizedKey = null;
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    /** Runs the main looper until the value arrives (Volley answers there), for at most 15 seconds. */
    public static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            AppDriver.run(10);
        }
        assertNotNull("no answer in time", ref.get());
        return ref.get();
    }

    /** Logs in as the app does and answers "ok" or the failure code. */
    public static String login(String user, String password) {
        final AtomicReference<String> out = new AtomicReference<String>();
        LoginRequest request = new LoginRequest(user, password);
        request.setOnLoginListener(new LoginRequest.OnLoginListener() {
            public void onLoginSuccess() { out.set("ok"); }
            public void onLoginFailed(int result) { out.set(String.valueOf(result)); }
        });
        request.startRequest();
        return await(out);
    }
}
