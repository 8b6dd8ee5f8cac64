package com.tv.education.mobile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The old profile screen (nothing in the current app opens it: started by its intent after the start logged in). */
public class UserCenterActivityTest extends AppTestCase {

    @Test
    public void changedNameIsSavedOnTheServer() throws Exception {
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "user", "13800000001");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "password", "abc123");
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "0");
        Activity main = AppDriver.launch();
        while (main != null && !(main instanceof ActMain)) {
            main = AppDriver.follow(main);
        }
        Activity center = AppDriver.start(new Intent(main, UserCenterActivity.class));
        AppDriver.run(1000);
        center.findViewById(R.id.name_layout).performClick();
        Intent asked = shadowOf(center).peekNextStartedActivityForResult().intent;
        Activity editor = AppDriver.follow(center);
        assertTrue(editor instanceof UserCgNameActivity);
        ((EditText) editor.findViewById(R.id.change_nickname_editText)).setText("张小明二");
        editor.findViewById(R.id.change_nickname_save).performClick();
        ShadowActivity edited = shadowOf(editor);
        shadowOf(center).receiveResult(asked, edited.getResultCode(), edited.getResultIntent());
        for (int i = 0; i < 100 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.run(50);
        }

        final AtomicReference<MemberDetaileInfo> saved = new AtomicReference<MemberDetaileInfo>();
        MemberDetaileRequest detail = new MemberDetaileRequest();
        detail.setMemberDetaileListener(new MemberDetaileRequest.onMemberDetaileListener() {
            public void MemberDetaileListenerSuccess(MemberDetaileInfo info) { saved.set(info); }
        });
        detail.starRequest();
        assertEquals("张小明二", await(saved).getTruename());
    }
}
