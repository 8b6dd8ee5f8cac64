/*
 * Walks the search screen in order. Enter with an empty field must only toast. A search for 阅读
 * must list the free lesson, and a tap on it must start the player with that lesson. A second
 * instance of the screen then shows that search in its history list, and tapping the entry
 * searches again. The history part depends on the first search having run.
 */
package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.player.VideoPlayerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old search screen (ActSearch, started by its plain intent): empty input, results, a result → player, history. */
public class ActSearchTest extends AppTestCase {

    @Test
    public void searchesKeepsHistoryAndSearchesAgain() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActSearch.class));
        // The field is still empty here, so Enter must raise only the empty-input toast.
        enter(search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_editText)).setText("阅读");
        enter(search);
        // data: lessons.tsv, the free lesson of 小学阅读理解
        List<String> texts = AppDriver.textsWith(search, "第1讲 找中心句");
        assertTrue(texts.toString(), texts.contains("第1讲 找中心句"));
        ListView results = (ListView) search.findViewById(R.id.search_list);
        // Row 0 is the first result; the player intent carries the lesson as the serializable
        // "channel" extra.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("第1讲 找中心句", ((Channel) player.getSerializableExtra("channel")).getChannelName());

        // opened again: the history holds the search; a tap searches it again
        Activity again = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActSearch.class));
        // A new instance is started, so the history shown is what the screen loads when it opens,
        // not what the first instance kept in its views.
        ListView history = (ListView) again.findViewById(R.id.search_his_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        texts = AppDriver.texts(again);
        assertTrue(texts.toString(), texts.contains("阅读"));
        // Tapping the first history row repeats the search, and textsWith then waits for the same
        // lesson to show again.
        history.performItemClick(history.getChildAt(0), 0, 0);
        texts = AppDriver.textsWith(again, "第1讲 找中心句");
        assertTrue(texts.toString(), texts.contains("第1讲 找中心句"));
    }

    /** The Enter key of the search field, as the soft keyboard sends it. */
    private static void enter(Activity search) {
        EditText field = (EditText) search.findViewById(R.id.search_editText);
        // Sends a full press, down then up, so the field sees the key whichever event it acts on;
        // the 100 ms that follow let the search run.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppDriver.run(100);
    }
}
