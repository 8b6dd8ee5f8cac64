package com.tv.education.mobile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tv.education.mobile.ActMain;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old profile screen, from the old main screen's user entry: the member details of stubs/data/users.tsv. */
public class UserCenterActivityTest extends AppTestCase {

    @Test
    public void showsTheMembersDetails() throws Exception {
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
        // users.tsv: sex 0 is 男; the phone is shown masked
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张小明", "男", "第一中学", "高二", "138****0001")));
    }
}
