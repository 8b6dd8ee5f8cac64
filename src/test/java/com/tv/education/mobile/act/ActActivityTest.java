package com.tv.education.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;

/** The activities row of the mine tab lists the stand-in's activities; a row opens its page. */
public class ActActivityTest extends AppTestCase {

    @Test
    public void listsActivitiesAndOpensOne() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        main.findViewById(R.id.myteacher_container).performClick(); // the row labelled 活动
        Activity acts = AppDriver.follow(main, ActActivity.class);
        assertTrue(String.valueOf(acts), acts instanceof ActActivity);
        List<String> texts = AppDriver.textsWith(acts, "寒假学习季");
        // data: messages.tsv holds one activity (actmsg)
        assertTrue(texts.toString(), texts.contains("寒假学习季"));
        ListView list = (ListView) acts.findViewById(R.id.lvAct);
        // Position 0 is the one activity the data holds, whose title was just seen in the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity page = AppDriver.follow(acts, ActDetailActivity.class);
        assertTrue(String.valueOf(page), page instanceof ActDetailActivity);
        assertEquals("http://www.edu.example/act/winter.html", page.getIntent().getStringExtra("url"));
    }
}
