package com.tv.education.mobile.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.education.mobile.ActMain;
import com.tv.education.mobile.ActTeacherDetails;
import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The packages (开通会员), offered when a member picks a lesson that is not bought: from the old teacher tab, a
 * teacher, one of the teacher's lessons. Nothing is bought in the data, so every package of products.tsv but vip and
 * 教研套餐 is listed.
 */
public class UserPayMealActivityTest extends AppTestCase {

    @Test
    public void lessonNotBoughtOffersThePackages() throws Exception {
        AppDriver.signedIn("13800000001", "abc123", "0"); // the start loads the column tree the old tabs are built from
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.run(500);
        AppDriver.tap(main, "名师");
        AppDriver.run(500);
        ListView teachers = (ListView) main.findViewById(R.id.teacher_list);
        int position = teachers.getFirstVisiblePosition() + teachers.getHeaderViewsCount();
        teachers.performItemClick(teachers.getChildAt(teachers.getHeaderViewsCount()), position, teachers.getItemIdAtPosition(position));
        Activity teacher = AppDriver.follow(main, ActTeacherDetails.class);
        assertTrue(String.valueOf(teacher), teacher instanceof ActTeacherDetails);
        ExpandableListView lessons = (ExpandableListView) teacher.findViewById(R.id.det_teacher_list);
        for (int i = 0; i < 100 && lessons.getChildCount() < 2; i++) {
            AppDriver.run(50);
        }
        lessons.performItemClick(lessons.getChildAt(1), 1, lessons.getItemIdAtPosition(1)); // the first lesson of the first course
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        Activity meals = AppDriver.follow(teacher, UserPayMealActivity.class);
        assertTrue(String.valueOf(meals), meals instanceof UserPayMealActivity);
        List<String> texts = AppDriver.texts(meals);
        for (int i = 0; i < 100 && !texts.contains("学期学习包"); i++) {
            AppDriver.run(50);
            texts = AppDriver.texts(meals);
        }
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("月度学习包", "￥ 30.00", "学期学习包", "￥ 150.00")));
        assertFalse(texts.toString(), texts.contains("vip") || texts.contains("教研套餐"));
        // a person picks the first (its description in less_yellow): its row stands out from the second and its texts
        // read on it
        ListView list = (ListView) meals.findViewById(R.id.meal_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.run(200);
        ViewGroup picked = (ViewGroup) list.getChildAt(0);
        int background = ((BitmapDrawable) picked.getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(background != ((BitmapDrawable) list.getChildAt(1).getBackground()).getBitmap().getPixel(0, 0));
        for (int i = 0; i < picked.getChildCount(); i++) {
            if (picked.getChildAt(i) instanceof TextView) {
                int text = ((TextView) picked.getChildAt(i)).getCurrentTextColor();
                double contrast = (luminance(text) + 0.05) / (luminance(background) + 0.05);
                assertTrue(((TextView) picked.getChildAt(i)).getText() + ": " + contrast, Math.max(contrast, 1 / contrast) >= 4.5);
            }
        }
    }

    /** The relative luminance of a colour, as contrast ratios are reckoned. */
    private static double luminance(int color) {
        double l = 0;
        double[] weight = {0.2126, 0.7152, 0.0722};
        int[] channel = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = channel[i] / 255.0;
            l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
