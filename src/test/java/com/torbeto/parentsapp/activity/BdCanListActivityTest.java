/*
 * Tests the confirmation screen for make-up and unsubscribed meal days. confirmation() picks
 * packages on two days in the ordering list, unsubscribes an already ordered day, then starts the
 * confirmation from the list's intent and lays out its section list. The tests check the two
 * sections' sums and rows. They check that a submit stores the days in the server's data, shows a
 * popup and, once it closes, finishes both screens. They also check that a rejected submit shows
 * nothing and that destroying the screen mid-submit shows no popup.
 */
package com.torbeto.parentsapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BdCanListActivityTest extends MealsTest {

    /** Picks two make-up days and unsubscribes the ordered one, then opens the confirmation. */
    private BdCanListActivity confirmation(Second_OrderingActivity list) {
        // Day 2 gets choice A and day 3 choice B; the stored make-up list below keeps them in that
        // order, the second with package 2.
        Second_OrderingActivityTest.pick(list, 2, R.id.tv_order, 0, R.id.rl_choice_a);
        Second_OrderingActivityTest.pick(list, 3, R.id.tv_order, 0, R.id.rl_choice_b);
        Second_OrderingActivityTest.day(list, 1).findViewById(R.id.tv_item_dingcan_tuiding).performClick();
        click(list, R.id.tv_confirmorderlist);
        BdCanListActivity confirm = start(BdCanListActivity.class, nextStarted(list));
        // The list is laid out here because section() reads attached children, which only exist
        // after layout.
        layout(confirm.findViewById(R.id.rv_bdlist));
        return confirm;
    }

    private static View section(BdCanListActivity confirm, int position) {
        return ((RecyclerView) confirm.findViewById(R.id.rv_bdlist)).getChildAt(position);
    }

    private static ListView days(BdCanListActivity confirm, int section) {
        return section(confirm, section).findViewById(R.id.rv_item_bdlst);
    }

    @Test
    public void confirmationSumsTheMakeUpAndUnsubscribedDays() {
        BdCanListActivity confirm = confirmation(Second_OrderingActivityTest.open());
        assertEquals("学生：李明 初一3班", text(confirm, R.id.tv_ordering_student));
        assertEquals("补订餐合计金额:", text(section(confirm, 0), R.id.tv_bdOrtd));
        // The two make-up days add up to 27.0; the unsubscribed day below is 15.0.
        assertEquals("¥ 27.0", text(section(confirm, 0), R.id.tv_bdortd_money));
        assertEquals("退订餐合集金额:", text(section(confirm, 1), R.id.tv_bdOrtd));
        assertEquals("¥ 15.0", text(section(confirm, 1), R.id.tv_bdortd_money));
        assertEquals("已补订2天  已退订1天", text(confirm, R.id.tv_ordering_days));

        assertEquals(2, days(confirm, 0).getAdapter().getCount());
        View makeUp = row(days(confirm, 0), 1);
        assertEquals("2024-08-22 星期四", text(makeUp, R.id.tv_item_ordering_date));
        assertEquals("补订", text(makeUp, R.id.tv_order));
        // The second make-up day, on set B, costs 12.
        assertEquals("¥ 12", text(makeUp, R.id.tv_item_ordering_price));
        View unsubscribed = row(days(confirm, 1), 0);
        assertEquals("退订", text(unsubscribed, R.id.tv_order));
        assertEquals("2024-08-20 星期二", text(unsubscribed, R.id.tv_item_ordering_date));
    }

    @Test
    public void submitStoresTheDaysAndClosesBothScreens() throws Exception {
        Second_OrderingActivity list = Second_OrderingActivityTest.open();
        BdCanListActivity confirm = confirmation(list);
        click(confirm, R.id.tv_ordering_tijiao);
        waitFor("the success popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        JsonObject submitted = server.data().get("meals").getAsJsonObject("makeup").getAsJsonObject("submitted")
                .getAsJsonObject("stu_2001");
        JsonArray makeUp = submitted.getAsJsonArray("dcList");
        assertEquals(2, makeUp.size());
        assertEquals("2024-08-21", makeUp.get(0).getAsJsonObject().get("date").getAsString());
        assertEquals("2", makeUp.get(1).getAsJsonObject().get("package").getAsString());
        // The unsubscribed day is stored in tdList.
        assertEquals("2024-08-20", submitted.getAsJsonArray("tdList").get(0).getAsJsonObject().get("date").getAsString());

        // Closing the popup hides it and finishes both the confirmation and the list.
        popup.getContentView().findViewById(R.id.cancelcancel).performClick();
        assertFalse(popup.isShowing());
        waitFor("both screens to close", () -> confirm.isFinishing() && list.isFinishing());

        Second_OrderingActivity later = Second_OrderingActivityTest.open();
        // Reopened, the unsubscribed day shows as under review and the made-up day shows its
        // delete icon and food, while day 4 still offers ordering.
        assertEquals("(退订审核中)", Second_OrderingActivityTest.state(later, 1));
        View madeUp = Second_OrderingActivityTest.day(later, 3);
        assertEquals(View.VISIBLE, madeUp.findViewById(R.id.iv_item_dingcan_del).getVisibility());
        assertEquals("西红柿炒蛋饭", text(madeUp, R.id.tv_item_ordering_food));
        assertEquals(View.VISIBLE, Second_OrderingActivityTest.day(later, 4).findViewById(R.id.tv_order).getVisibility());
    }

    @Test
    public void aRejectedSubmitShowsNoSuccess() {
        // status 0 marks the submit as rejected.
        server.fail("/Api/StuAdditional/additionalPro", Response.json("{\"status\":0,\"msg\":\"提交有误\"}"));
        BdCanListActivity confirm = confirmation(Second_OrderingActivityTest.open());
        click(confirm, R.id.tv_ordering_tijiao);
        // The submit button becomes enabled again once the answer is handled, so the test waits
        // for that.
        waitFor("the answer", () -> confirm.findViewById(R.id.tv_ordering_tijiao).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void closingWhileSubmittingShowsNoPopup() throws Exception {
        Second_OrderingActivity list = Second_OrderingActivityTest.open();
        confirmation(list);
        click(list, R.id.tv_confirmorderlist);
        // A second confirmation is built through a controller so it can be destroyed while its
        // submit is pending.
        ActivityController<BdCanListActivity> confirm = Robolectric.buildActivity(BdCanListActivity.class, nextStarted(list)).setup();
        // The make-up area answers one request at a time: holding it keeps the submit pending.
        synchronized (Class.forName("standin.MealsMakeupApi")) {
            click(confirm.get(), R.id.tv_ordering_tijiao);
            waitFor("the submit sent", () -> server.last("/Api/StuAdditional/additionalPro") != null);
            // Destroyed inside the lock, so the screen is gone before the answer can be sent.
            confirm.pause().stop().destroy();
        }
        server.awaitIdle(5000);
        letAnswersArrive();
        // Once the answer has arrived, the destroyed screen must not have shown the success popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
