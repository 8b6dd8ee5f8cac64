package com.tv.education.mobile.synclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.HomeTabTest;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.synclass.activity.SynClaseDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The live course page (SynClaseDetailsActivity), opened from the home tab's live card. */
@Config(qualifiers = "w400dp-h3000dp")
public class SynClaseDetailsActivityTest extends AppTestCase {

    @Test
    public void teacherLinkOpensTheTeachersPage() throws Exception {
        Activity live = HomeTabTest.tap(HomeTabTest.home(), R.id.linItemCourse, RelativeLayout.class);
        assertTrue(String.valueOf(live), live instanceof SynClaseDetailsActivity);
        live.findViewById(R.id.pager_main_famous_img).performClick();
        Activity page = HomeTabTest.follow(live);
        assertTrue(String.valueOf(page), page instanceof FamousTeacherDetailsActcity);
        assertEquals("赵强", page.getIntent().getStringExtra("name"));
    }
}
