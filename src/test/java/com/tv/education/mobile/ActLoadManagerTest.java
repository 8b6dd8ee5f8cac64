/*
 * Seeds one finished download: a 188-byte .ts file on external storage and its record in the
 * download table. The test then signs in, opens the downloads screen from the main screen's drawer
 * and checks the record is listed. In edit mode, deleting with nothing picked only toasts. Picking
 * the row and deleting must empty the list, remove the file and show the empty placeholder.
 */
package com.tv.education.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.drarilin.lib.entity.WatchHistoryInfo;
import com.tv.education.mobile.dal.DownLoadHelpler;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old offline downloads (ActLoadManager), from the old main screen's drawer 离线缓存. */
public class ActLoadManagerTest extends AppTestCase {

    @Test
    public void listsAFinishedDownloadAndDeletesItOncePicked() throws Exception {
        File film = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "f1001");
        // The file is the record's local path with .ts added, and the deletion check later looks
        // for that same name.
        FileOutputStream out = new FileOutputStream(film.getPath() + ".ts");
        out.write(new byte[188]);
        out.close();
        WatchHistoryInfo done = new WatchHistoryInfo();
        done.setName("第1讲 函数的概念");
        done.setVodid("1001");
        done.setFilmId("f1001");
        done.setDownState("success");
        done.setLocalPlayUrl(film.getPath());
        new DownLoadHelpler().insertDownLoad(done);

        AppDriver.signedIn("13800000001", "abc123", "0");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        AppDriver.tap(main, "离线缓存");
        Activity loads = AppDriver.follow(main, ActLoadManager.class);
        assertTrue(String.valueOf(loads), loads instanceof ActLoadManager);
        loads.findViewById(R.id.load_ed).performClick(); // 已下载
        AppDriver.run(300);
        // The downloaded list belongs to the pager's current page, so its views are found inside
        // that page.
        View page = AppDriver.page((ViewPager) loads.findViewById(R.id.list_pager));
        ListView list = (ListView) page.findViewById(R.id.load_list);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("第1讲 函数的概念"));

        loads.findViewById(R.id.load_select).performClick(); // 编辑
        page.findViewById(R.id.his_delete).performClick();
        // With no row picked, delete only raises this toast and the list still holds its one row.
        assertEquals("请选择要删除的内容", AppDriver.toast("请选择要删除的内容"));
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        page.findViewById(R.id.his_delete).performClick();
        // Gives the deletion 100 ms before the list, the file and the placeholder are checked.
        AppDriver.run(100);
        assertEquals(0, list.getCount());
        assertFalse(new File(film.getPath() + ".ts").exists());
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_null).getVisibility());
    }
}
