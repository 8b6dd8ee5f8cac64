/*
 * Runs the login and register requests end to end through the shared login helper, checking the
 * result codes and what a login leaves in ForceApplication.
 */
package com.drarilin.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.drarilin.lib.ForceApplication;
import com.tv.education.mobile.AppTestCase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** Login and register through the library's own requests against the stand-in server. */
public class AccountRequestsTest extends AppTestCase {

    @Test
    public void loginWithRightPasswordCompletesThroughMemberInfo() {
        assertEquals("ok", login("13800000001", "abc123"));
        // A full login stores the user name in loginInfo and fills member.
        assertEquals("13800000001", ForceApplication.loginInfo.getUserName());
        assertNotNull(ForceApplication.member);
    }

    @Test
    public void loginFailuresAnswerTheCodesTheScreensKnow() {
        // A wrong password answers 5 and an unknown number answers 4.
        assertEquals("5", login("13800000001", "wrong"));
        assertEquals("4", login("13900000009", "abc123"));
    }

    @Test
    public void guestLogsInWithoutMemberDetails() {
        // The guest login checks only the stored user name, not member.
        assertEquals("ok", login("guest", "123456"));
        assertEquals("guest", ForceApplication.loginInfo.getUserName());
    }

    @Test
    public void registeredUserCanLogIn() {
        final AtomicReference<String> out = new AtomicReference<String>();
        RegisterByPhoneRequest register = new RegisterByPhoneRequest("13700000007", "pw7777", "", "246810", "初一", "");
        register.setOnRegisterListener(new RegisterByPhoneRequest.OnRegisterByPhoneListener() {
            public void OnRegisterByPhoneSuccess() { out.set("ok"); }
            public void OnRegisterByPhoneFailed(String result) { out.set(result); }
        });
        // The listener records ok or the failure text, so a failed register shows its text in the
        // assertion message.
        register.startRequest(null);
        assertEquals("ok", await(out));
        assertEquals("ok", login("13700000007", "pw7777"));
    }
}
