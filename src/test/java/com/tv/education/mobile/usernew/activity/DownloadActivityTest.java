/*
 * Tests the offline downloads screen reached from the mine tab. Each test first saves one
 * DownloadInfo record through the download manager, then opens the screen and deletes everything
 * through the 编辑, 全选 and 删除 controls. The first test uses a record with state code 5, which it
 * expects on the second pager page as a ListView. The second uses state code 4, found on the first
 * page, where load_list is a RecyclerView. It then presses 全部开始 with nothing left and checks that
 * the screen stays open.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.DownloadService;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.home.activity.ActMain;
import com.tv.education.mobile.tools.BaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Downloads (离线课程 on the mine tab): the finished downloads are listed; 编辑, 全选 and 删除 remove them. */
public class DownloadActivityTest extends AppTestCase {

    @Test
    public void listsTheFinishedDownloadAndDeletesIt() throws Exception {
        DownloadInfo done = new DownloadInfo();
        done.setVodId("1001");
        done.setName("函数的概念");
        done.setFileName("1001.mp4");
        done.setStateCode(5);
        // The record is saved before the app starts, so the downloads screen finds it on its first
        // load.
        DownloadService.getDownloadManagerC(RuntimeEnvironment.getApplication()).upDataOrSave(done);
        BaseTools.writeShared(RuntimeEnvironment.getApplication(), "gradeSelect", "2");
        Activity main = AppDriver.launch();
        // Follows each screen the launch leads to until the main screen is reached. If a follow
        // returns null the loop stops.
        while (main != null && !(main instanceof ActMain)) {
            main = AppDriver.follow(main);
        }
        // Tab index 4 is the tab that holds cache_container, which opens the downloads screen.
        AppDriver.openTab(main, 4);
        main.findViewById(R.id.cache_container).performClick();
        Activity downloads = AppDriver.follow(main, DownloadActivity.class);
        assertTrue(String.valueOf(downloads), downloads instanceof DownloadActivity);
        // The load_ed control switches the pager to its second page, so page 1 is read below.
        downloads.findViewById(R.id.load_ed).performClick();
        AppDriver.run(300);
        // getChildAt(1) takes the pager's second child view as that page. The list is looked up
        // inside it, because both pages reuse the load_list id.
        View page = ((android.support.v4.view.ViewPager) downloads.findViewById(R.id.list_pager)).getChildAt(1);
        ListView list = (ListView) page.findViewById(R.id.load_list);
        assertEquals(1, list.getCount());
        // Checking the heights makes sure the row is laid out and would be visible, not only
        // counted by the adapter.
        assertTrue(list.getHeight() > 0 && list.getChildAt(0).getHeight() > 0);

        downloads.findViewById(R.id.load_select).performClick(); // 编辑
        assertEquals(View.VISIBLE, page.findViewById(R.id.his_delete_rl).getVisibility());
        TextView all = (TextView) page.findViewById(R.id.his_select_all);
        assertEquals("全选", all.getText().toString());
        all.performClick();
        // Selecting all flips the control's label, which shows every row was marked before
        // deleting.
        assertEquals("取消全选", all.getText().toString());
        page.findViewById(R.id.his_delete).performClick();
        AppDriver.run(100);
        assertEquals(0, list.getCount());
        // With the only record deleted, the list is empty and the empty-state view is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linNull).getVisibility());
    }

    @Test
    public void startAllAfterDeletingEveryPausedDownloadKeepsTheScreen() throws Exception {
        DownloadInfo paused = new DownloadInfo();
        paused.setVodId("1002");
        paused.setName("函数的性质");
        paused.setFileName("1002.mp4");
        paused.setSourceUrl("http://media.example.net/vod/1002.mp4");
        paused.setStateCode(4);
        DownloadService.getDownloadManagerC(RuntimeEnvironment.getApplication()).upDataOrSave(paused);
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        main.findViewById(R.id.cache_container).performClick();
        Activity downloads = AppDriver.follow(main, DownloadActivity.class);
        AppDriver.run(300);
        // The first page is the in-progress one. There, load_list is a RecyclerView and
        // tvActionAll starts or pauses all downloads.
        View page = ((android.support.v4.view.ViewPager) downloads.findViewById(R.id.list_pager)).getChildAt(0);
        TextView all = (TextView) page.findViewById(R.id.tvActionAll);
        // A paused download makes the bulk control offer to start all.
        assertEquals("全部开始", all.getText().toString());
        downloads.findViewById(R.id.load_select).performClick(); // 编辑, 全选, 删除
        page.findViewById(R.id.his_select_all).performClick();
        page.findViewById(R.id.his_delete).performClick();
        AppDriver.run(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.linNull).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.load_list)).getAdapter().getItemCount());
        // Pressing start-all with an empty list must still flip the label. The screen must also
        // not finish, which the last assertion checks.
        all.performClick(); // nothing is left to start
        assertEquals("全部暂停", all.getText().toString());
        assertTrue(!downloads.isFinishing());
    }
}
