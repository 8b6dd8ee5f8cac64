/*
 * Opens the study-card screen from a signed-in student's mine tab through the shared open helper.
 * The first test checks the balance and follows each entry row to its screen. The second test
 * tries a top-up with an empty code, then with an unknown one.
 */
package com.tv.education.mobile.usernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tv.education.mobile.AppDriver;
import com.tv.education.mobile.AppTestCase;
import com.tv.education.mobile.R;

import java.util.List;

import org.junit.Test;

/** Study cards from the mine tab: balances, a card's details, consumption, instructions, top-up (refused). */
public class StudyCardInfoActTest extends AppTestCase {

    @Test
    public void showsBalancesAndCardScreens() throws Exception {
        Activity cards = open();
        // data: users.tsv, 13800000001 holds 100.00 on the general card
        List<String> texts = AppDriver.textsWith(cards, "100.00元");
        // The balance is shown with two decimals and a unit, and the card detail repeats it
        // without the unit.
        assertTrue(texts.toString(), texts.contains("100.00元"));
        cards.findViewById(R.id.rl_NormalCard).performClick();
        Activity detail = AppDriver.follow(cards, CardDetailAct.class);
        assertTrue(String.valueOf(detail), detail instanceof CardDetailAct);
        // The detail screen is read once with texts, with no wait for later content.
        texts = AppDriver.texts(detail);
        assertTrue(texts.toString(), texts.contains("通用卡") && texts.contains("100.00"));
        // The card list stays usable after the detail was followed; each follow takes the next
        // screen started from it.
        cards.findViewById(R.id.rl_consumeHistory).performClick();
        assertTrue(AppDriver.follow(cards, CardConsumeAcT.class) instanceof CardConsumeAcT);
        cards.findViewById(R.id.rl_cardInstruction).performClick();
        assertTrue(AppDriver.follow(cards, CardInstructionsAct.class) instanceof CardInstructionsAct);
    }

    @Test
    public void topUpAsksForACodeThenRefusesAWrongOne() throws Exception {
        Activity cards = open();
        cards.findViewById(R.id.rl_upStudyCard).performClick();
        Activity up = AppDriver.follow(cards, UpCardAct.class);
        assertTrue(String.valueOf(up), up instanceof UpCardAct);
        up.findViewById(R.id.bt_upCard).performClick();
        // An empty code is refused with a toast before anything is sent.
        assertEquals("充值码不能为空~", AppDriver.toast("充值码不能为空~"));
        ((EditText) up.findViewById(R.id.et_upCardPwd)).setText("12345678");
        up.findViewById(R.id.bt_upCard).performClick();
        // An eight-digit code is sent and refused by the server, as no such card exists in the
        // data.
        assertEquals("卡号不正确~", AppDriver.toast("卡号不正确~"));
        // a refused code leaves the button ready for the next one
        assertTrue(up.findViewById(R.id.bt_upCard).isEnabled() && up.findViewById(R.id.bt_upCard).isClickable());
    }

    /**
     * Signs in, taps the money row of the mine tab and checks that the study-card screen opened.
     */
    private static Activity open() throws Exception {
        Activity main = AppDriver.mineTab("13800000001", "abc123");
        main.findViewById(R.id.moneylayout).performClick();
        Activity cards = AppDriver.follow(main, StudyCardInfoAct.class);
        assertTrue(String.valueOf(cards), cards instanceof StudyCardInfoAct);
        return cards;
    }
}
