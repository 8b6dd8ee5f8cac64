/*
 * Checks the search screen opened from the home tab's magnifier. A blank query searches nothing, a
 * word search lists matching teachers and courses and opens a teacher, and each search is kept in
 * a history that can be run again and cleared. open and search drive the screen through its views
 * and its keyboard action. await then polls the texts, so the assertions that follow see the
 * server's answer.
 */
package com.tv.education.mobile.home.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.HomeTabTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Search (home/activity/ActSearch), opened from the magnifier of the home tab: results, and the history it keeps. */
@Config(qualifiers = "w400dp-h3000dp")
public class ActSearchTest extends AppTestCase {

    @Test
    public void searchShowsTheResultsAndOpensOne() throws Exception {
        Activity main = HomeTabTest.home();
        Activity search = open(main);
        // A null awaited text makes search skip the wait, so only its 500 ms run passes before the
        // check.
        search(search, "   ", null); // blank: nothing is searched
        assertFalse(AppDriver.texts(search).toString(), AppDriver.texts(search).contains("搜索结果"));
        search(search, "数学", "王建国");
        List<String> texts = AppDriver.texts(search);
        assertTrue(texts.toString(), texts.contains("搜索结果"));
        assertTrue(texts.toString(), texts.contains("王建国"));
        assertTrue(texts.toString(), texts.contains("高一函数精讲"));
        assertFalse(texts.toString(), texts.contains("刘芳"));
        Activity teacher = HomeTabTest.tap(search, R.id.pager_main_famous_container, View.class, FamousTeacherDetailsActcity.class);
        assertTrue(String.valueOf(teacher), teacher instanceof FamousTeacherDetailsActcity);
    }

    @Test
    public void historyIsKeptSearchedAgainAndCleared() throws Exception {
        Activity main = HomeTabTest.home();
        Activity search = open(main);
        search(search, "英语", "刘芳");
        search.findViewById(R.id.tv_search_cancel).performClick();
        assertTrue(search.isFinishing());

        AppDriver.run(1300); // the magnifier takes one tap a second (ClickUtil)
        Activity again = open(main);
        List<String> texts = AppDriver.texts(again);
        assertTrue(texts.toString(), texts.contains("英语"));
        // Taps the first history entry, which is expected to run the kept search again.
        HomeTabTest.find(again.getWindow().getDecorView(), R.id.service_container, View.class).performClick();
        await(again, "刘芳");
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("初中英语语法通关"));

        ((EditText) again.findViewById(R.id.search_editText)).setText("");
        AppDriver.run(300);
        again.findViewById(R.id.search_text_clear).performClick();
        AppDriver.run(300);
        assertFalse(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("英语"));
    }

    private static Activity open(Activity main) throws Exception {
        // Taps the magnifier's container, then checks that the activity it started is the search
        // screen.
        main.findViewById(R.id.activity_actionbar_icon_container).performClick();
        Activity search = AppDriver.follow(main, ActSearch.class);
        assertTrue(String.valueOf(search), search instanceof ActSearch);
        return search;
    }

    /** Types the words and presses the keyboard's search key, then waits for an answer. */
    private static void search(Activity search, String words, String awaited) {
        EditText field = (EditText) search.findViewById(R.id.search_editText);
        field.setText(words);
        // onEditorAction delivers the search action to the field's editor listener, as the
        // keyboard's key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.run(500);
        if (awaited != null) {
            await(search, awaited);
        }
    }

    private static void await(Activity screen, String text) {
        // Waits up to 30 rounds of 200 ms, about 6 s, and asserts nothing; a text that never comes
        // shows up as a failed assertion in the caller.
        for (int i = 0; i < 30 && !AppDriver.texts(screen).contains(text); i++) {
            AppDriver.run(200);
        }
    }
}
