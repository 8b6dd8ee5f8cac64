/*
 * Exercises the profile screen through its editors and popups. The private open helper reaches the
 * profile and waits for its loaded data. Each edit is confirmed by a toast that saved checks and
 * then clears. Sub-screen results are handed back by back, and picture requests are pulled from
 * the started-activity queue by asked. The second test walks the avatar through the album-and-crop
 * path, then the camera path.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The student's profile from the mine tab: name, school, sex, grade and avatar (album, camera), kept by the server. */
public class PersonInfoActvityTest extends AppTestCase {

    @Test
    public void editsNameSchoolSexAndGrade() throws Exception {
        // Each test opens its own profile, so the second test does not depend on what the first
        // saved.
        Activity info = open();
        // name: one letter is refused, then a good name is saved
        info.findViewById(R.id.name_layout).performClick();
        Activity name = AppDriver.follow(info, UserCgNameActivity.class);
        assertTrue(String.valueOf(name), name instanceof UserCgNameActivity);
        ((EditText) name.findViewById(R.id.change_nickname_editText)).setText("明");
        name.findViewById(R.id.change_nickname_save).performClick();
        // A one-character name fails the 2-16 length rule, and the editor stays open, as the next
        // line checks.
        assertEquals("长度为2-16个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        ((EditText) name.findViewById(R.id.change_nickname_editText)).setText("张明明");
        name.findViewById(R.id.change_nickname_save).performClick();
        // The editor finishes on a good save. Its result must be delivered by hand before the
        // profile can send the change and show its toast.
        back(name, info);
        saved(info);

        info.findViewById(R.id.school_layout).performClick();
        Activity school = AppDriver.follow(info, UserCgSchoolActivity.class);
        ((EditText) school.findViewById(R.id.change_school_editText)).setText("");
        school.findViewById(R.id.change_school_save).performClick();
        // An empty school is refused with a toast before anything is sent.
        assertEquals("学校名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) school.findViewById(R.id.change_school_editText)).setText("第二实验中学");
        school.findViewById(R.id.change_school_save).performClick();
        back(school, info);
        saved(info);

        info.findViewById(R.id.sex_layout).performClick();
        // Sex is picked in a popup on the profile itself, so no result needs handing back.
        popup().findViewById(R.id.sex_female_tv).performClick();
        saved(info);
        AppDriver.touch(info.findViewById(R.id.grade_layout));
        ScrollView grades = (ScrollView) popup(); // taller than the screen: its last grade is scrolled to
        // ScrollView clamps the offset to its scroll range, so the child's full height scrolls to
        // the very bottom, where the last grade sits.
        grades.scrollTo(0, grades.getChildAt(0).getHeight());
        AppDriver.touch(grades.findViewById(R.id.tvLiu));
        saved(info);

        // the profile opened again shows what the server now holds
        Activity again = AppDriver.start(info.getIntent());
        List<String> texts = AppDriver.textsWith(again, "张明明");
        assertTrue(texts.toString(), texts.contains("张明明") && texts.contains("第二实验中学") && texts.contains("女") && texts.contains("六年级"));
    }

    @Test
    public void avatarFromAlbumAndCamera() throws Exception {
        Activity info = open();
        // One 250x250 bitmap serves as both the crop answer and the camera answer.
        Bitmap picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        // album: the picked picture goes through the crop screen, which answers the bitmap
        info.findViewById(R.id.photo_layout).performClick();
        popup().findViewById(R.id.select_photo_album).performClick();
        // The pick result carries only a content Uri; the profile then asks for the crop action
        // with it, which asked finds next.
        Intent pick = asked(info, Intent.ACTION_PICK);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = asked(info, "com.android.camera.action.CROP");
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals("更换头像成功", AppDriver.toast("更换头像成功"));
        // Reset so the camera path's toast check cannot be satisfied by the album's toast.
        ShadowToast.reset();
        // camera
        info.findViewById(R.id.photo_layout).performClick();
        popup().findViewById(R.id.select_photo_camera).performClick();
        Intent camera = asked(info, MediaStore.ACTION_IMAGE_CAPTURE);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals("更换头像成功", AppDriver.toast("更换头像成功"));
    }

    /**
     * Shared by both tests: signs in on the mine tab, opens the profile and checks its type.
     */
    private static Activity open() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        main.findViewById(R.id.person_info_container).performClick();
        Activity info = AppDriver.follow(main, PersonInfoActvity.class);
        assertTrue(String.valueOf(info), info instanceof PersonInfoActvity);
        // Called only to wait until the school name loaded for the profile is shown; the returned
        // texts are ignored.
        AppDriver.textsWith(info, "第一中学");
        return info;
    }

    /** The picture app the profile asks for (what the main screen opened on its own is passed over). */
    private static Intent asked(Activity info, String action) {
        // getNextStartedActivity removes each intent it returns, so intents with other actions are
        // dropped for good. A later call only sees what was started after the match.
        for (Intent next = shadowOf(info).getNextStartedActivity(); next != null; next = shadowOf(info).getNextStartedActivity()) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        // Reached when the queue empties with no intent of that action.
        throw new AssertionError("not asked for " + action);
    }

    /**
     * Asserts that the most recent popup window is showing and returns its content view for
     * clicks. A stale, dismissed popup fails here.
     */
    private static android.view.View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The editor has finished: its answer goes back to the profile, as Android hands it back. */
    private static void back(Activity editor, Activity info) {
        assertTrue(editor.isFinishing());
        // The editor's own start intent is passed as the request, so Robolectric matches this
        // result to the profile's call for it.
        shadowOf(info).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Checks the save toast, then resets ShadowToast so a later check cannot pass on this toast.
     */
    private static void saved(Activity info) {
        assertEquals("保存成功", AppDriver.toast("保存成功"));
        ShadowToast.reset();
    }
}
