package com.tv.education.mobile.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The old settings screen (opened from the old ActMain's drawer). */
public class SetActivityTest extends AppTestCase {

    /** 检查更新 starts UpdateService; the stand-in's [androidphone] build is newer, so the offer shows; its button starts the download. */
    @Test
    public void checkUpdateOffersTheNewBuildAndDownloadsOnTap() throws Exception {
        assertEquals("ok", login("13800000001", "abc123"));
        Activity set = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        set.findViewById(R.id.set_check_update).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        Dialog offer = null;
        for (int i = 0; i < 300 && offer == null; i++) {
            AppDriver.run(20);
            offer = ShadowDialog.getLatestDialog();
        }
        assertNotNull("no update offer", offer);
        View bar = offer.findViewById(R.id.loadingprogressBar);
        TextView submit = (TextView) offer.findViewById(R.id.dialog_submit);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("立即更新", submit.getText().toString());
        assertTrue(((TextView) ((android.view.ViewGroup) submit.getParent()).getChildAt(0)).getText().toString().contains("新版本"));
        submit.performClick();
        assertEquals(View.GONE, submit.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
