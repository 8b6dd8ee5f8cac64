package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old main screen (top-level ActMain, opened by its intent): it syncs the user's play history into the local records. */
public class ActMainTest extends AppTestCase {

    @Test
    public void playHistoryIsSyncedForThePlayHistoryScreen() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.run(1500);
        main.findViewById(R.id.iv_play_his).performClick();
        Activity history = AppDriver.follow(main);
        assertTrue(history instanceof ActPlayHis);
        AppDriver.run(500);
        List<String> texts = AppDriver.texts(history);
        assertTrue(texts.toString(), texts.contains("第1讲 函数的概念"));
        assertTrue(texts.toString(), texts.contains("第1讲 自我介绍"));
        assertTrue(texts.toString(), texts.contains("2026-12-12")); // the day of that play
    }
}
