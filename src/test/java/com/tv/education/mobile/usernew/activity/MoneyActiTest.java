package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActivityCommon;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The coins (我的课币), which nothing in the current app opens: the balance of the member's details (stubs/data/users.tsv), and none once the member logs out. */
public class MoneyActiTest extends AppTestCase {

    @Test
    public void studentSeesTheirBalanceUntilLogOut() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        for (int i = 0; i < 150 && AppEDU.getApplication().getMemberDetailInfo() == null; i++) {
            AppDriver.run(100);
        }
        Activity coins = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MoneyActi.class));
        assertEquals("100.00个", ((TextView) coins.findViewById(R.id.moneyNum)).getText().toString());

        main.findViewById(R.id.btn_service).performClick();
        Activity settings = AppDriver.follow(main, ActivityCommon.class);
        settings.findViewById(R.id.setting_btn_logout).performClick(); // 退出登录
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) {
            AppDriver.run(100);
        }
        AppDriver.run(2000); // the guest's login and the refreshes it sends answer first
        coins = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MoneyActi.class));
        assertEquals("0.00个", ((TextView) coins.findViewById(R.id.moneyNum)).getText().toString());
    }
}
