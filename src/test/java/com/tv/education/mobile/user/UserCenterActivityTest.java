/*
 * Tests the profile screen reached from the main screen's user entry, which open() gets to while
 * logged in as a member of the stub data. The first test only reads the member's details off the
 * screen. The second renames the member through the name editor. Robolectric does not deliver
 * activity results on its own, so the editor's result is handed back to the profile by hand. The
 * saved record is then read back from the server with a fresh MemberDetaileRequest. This checks
 * the new name and that the fields the screen does not edit are unchanged.
 */
package com.tv.education.mobile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.tv.education.mobile.ActMain;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The old profile screen, from the old main screen's user entry: the member details of stubs/data/users.tsv, and a new name. */
public class UserCenterActivityTest extends AppTestCase {

    @Test
    public void showsTheMembersDetails() throws Exception {
        // open() returns only once the school is shown, so the details asserted here have already
        // arrived.
        Activity profile = open();
        List<String> texts = AppDriver.texts(profile);
        // users.tsv: sex 0 is 男; the phone is shown masked
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张小明", "男", "第一中学", "高二", "138****0001")));
    }

    @Test
    public void changedNameIsSavedOnTheServer() throws Exception {
        Activity profile = open();
        profile.findViewById(R.id.name_layout).performClick();
        // The request intent is peeked before the editor is followed, because receiveResult later
        // needs that exact intent to route the result back to the profile.
        Intent asked = shadowOf(profile).peekNextStartedActivityForResult().intent;
        Activity editor = AppDriver.follow(profile, UserCgNameActivity.class);
        assertTrue(editor instanceof UserCgNameActivity);
        ((EditText) editor.findViewById(R.id.change_nickname_editText)).setText("张"); // too short: asked again
        editor.findViewById(R.id.change_nickname_save).performClick();
        // A one-character name is refused, and the editor stays open instead of finishing with a
        // result.
        assertTrue(!editor.isFinishing());
        ((EditText) editor.findViewById(R.id.change_nickname_editText)).setText("张小明二");
        editor.findViewById(R.id.change_nickname_save).performClick();
        ShadowActivity edited = shadowOf(editor);
        // The editor's result code and intent are delivered to the profile as Android would. This
        // is the step that makes the profile send the save request.
        shadowOf(profile).receiveResult(asked, edited.getResultCode(), edited.getResultIntent());
        // Waits until the save-success toast is the latest one, at most 100 rounds of 50, before
        // reading back from the server.
        for (int i = 0; i < 100 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.run(50);
        }
        // The listener runs on the request's reply, so the record is passed out through an
        // AtomicReference that await() reads.
        final AtomicReference<MemberDetaileInfo> saved = new AtomicReference<MemberDetaileInfo>();
        MemberDetaileRequest detail = new MemberDetaileRequest();
        detail.setMemberDetaileListener(new MemberDetaileRequest.onMemberDetaileListener() {
            public void MemberDetaileListenerSuccess(MemberDetaileInfo info) { saved.set(info); }
        });
        // A separate request reads the member from the server, so the check covers what was stored
        // and not what the screen shows.
        detail.starRequest();
        assertEquals("张小明二", await(saved).getTruename());
        // what the screen does not edit stays as users.tsv has it
        assertEquals("xm@example.com", saved.get().getEmail());
        assertEquals("北京", saved.get().getArea());

    }

    /**
     * Logs in as the member, opens the main screen and taps its user entry. It then polls the
     * profile's texts up to 100 times until the school appears, which marks the member details as
     * loaded.
     */
    private static Activity open() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        main.findViewById(R.id.show_user).performClick();
        Activity profile = AppDriver.follow(main, UserCenterActivity.class);
        assertTrue(String.valueOf(profile), profile instanceof UserCenterActivity);
        List<String> texts = AppDriver.texts(profile);
        for (int i = 0; i < 100 && !texts.contains("第一中学"); i++) {
            AppDriver.run(50);
            texts = AppDriver.texts(profile);
        }
        return profile;
    }
}
