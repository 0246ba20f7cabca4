/*
 * Drives the my-orders screen against the server's meals data: the orders list and its rows, an
 * order's day detail, cancelling, and searching by a month range. Tests edit the shared orders
 * array before or between screens, and the server answers from it, so an edit shows on the next
 * open. A tapped screen is started by hand from its recorded intent with start. The search's
 * result is handed back with returnResult, because the list activity is not resumed on its own.
 */
package com.torbeto.parentsapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyOrderMenuActivityTest extends MealsTest {

    /**
     * Logs in to ordering before building the screen, then blocks until the adapter reports
     * exactly rows entries; a wrong count makes the wait fail.
     */
    private MyOrderMenuActivity open(int rows) {
        orderingLogin();
        MyOrderMenuActivity menu = Robolectric.buildActivity(MyOrderMenuActivity.class).setup().get();
        waitForRows(menu, R.id.mylv_myordermenu, rows);
        return menu;
    }

    private View row(MyOrderMenuActivity menu, int position) {
        return row((ListView) menu.findViewById(R.id.mylv_myordermenu), position);
    }

    /**
     * Reads the order straight from the server's data, so a test sees what the screen's calls
     * changed there, and its own edits change later answers.
     */
    private JsonObject order(int index) {
        return orders().get(index).getAsJsonObject();
    }

    /** Taps the order's cancel button and confirms the notice. */
    private void cancel(MyOrderMenuActivity menu, int position) {
        // In this screen, but_topay is the row's cancel button; the notice's positive button sends
        // the cancel.
        row(menu, position).findViewById(R.id.but_topay).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ordersListAndARowOpensItsDetail() {
        MyOrderMenuActivity menu = open(3);
        // The list request must have been recorded with its secure flag set.
        assertTrue(server.last("/Api/StuOrder/myOrderList").secure);
        assertEquals("王芳 13800000001", text(menu, R.id.myorder_parents_message));
        assertEquals("第一实验学校 东城校区", text(menu, R.id.myorder_school_message));
        View first = row(menu, 0);
        assertEquals("2024年8月(下半月)", text(first, R.id.tv_ordermealtima_ordered));
        assertEquals("¥ 30", text(first, R.id.tv_money_title));
        assertEquals("家长订餐", text(first, R.id.who_dingcan));
        assertEquals("网上已支付", text(first, R.id.tv_conditionoforder));
        assertEquals(View.VISIBLE, first.findViewById(R.id.but_topay).getVisibility());
        // The refunded second order hides its cancel button with INVISIBLE, not GONE, so the row
        // keeps its layout.
        assertEquals("退款完成", text(row(menu, 1), R.id.tv_conditionoforder));
        assertEquals(View.INVISIBLE, row(menu, 1).findViewById(R.id.but_topay).getVisibility());
        assertEquals("老师订餐", text(row(menu, 2), R.id.who_dingcan));

        ListView list = menu.findViewById(R.id.mylv_myordermenu);
        // A click on position 0 opens the first order's detail, which gets its order number as the
        // order_num extra.
        list.performItemClick(first, 0, 0);
        Intent detail = nextStarted(menu);
        assertEquals("DC202408000001", detail.getStringExtra("order_num"));
        Order_xiangqing_activity days = start(Order_xiangqing_activity.class, detail);
        // The first order has two ordered days; row 1 is the second of them.
        ListView dayList = waitForRows(days, R.id.dingdanxiangqing_listview, 2);
        View day = row(dayList, 1);
        assertEquals("2024-08-20 星期二", text(day, R.id.dcxq_t1));
        assertEquals("套餐A 阳光餐饮", text(day, R.id.dcxq_t2));
        assertEquals("¥ 15元", text(day, R.id.dcxq_t4));
        assertTrue(server.last("/Api/StuOrder/queryOrderDetail").secure);
    }

    @Test
    public void anOrderDetailThatIsNoListShowsNoDays() {
        MyOrderMenuActivity menu = open(3);
        ListView list = menu.findViewById(R.id.mylv_myordermenu);
        // Both an error page and an empty 200 JSON body are tried, each on a fresh detail screen
        // opened from the same list; neither may give the day list an adapter.
        for (Response answer : new Response[]{errorPage(), Response.status(200, "application/json", "")}) {
            server.fail("/Api/StuOrder/queryOrderDetail", answer);
            list.performItemClick(row(menu, 0), 0, 0);
            Order_xiangqing_activity[] days = new Order_xiangqing_activity[1];
            // The answer is read on OkHttp's thread, where a throw would end the app.
            withoutCrashes(() -> days[0] = start(Order_xiangqing_activity.class, nextStarted(menu)));
            assertNull(((ListView) days[0].findViewById(R.id.dingdanxiangqing_listview)).getAdapter());
        }
    }

    @Test
    public void cancellingAnOrderThatAllowsIt() {
        MyOrderMenuActivity menu = open(3);
        cancel(menu, 0);
        waitFor("the answer", () -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(menu.isFinishing());
        // State 3 is what the server stores for a cancel; the screen finishes itself after the
        // success toast, so the test reopens it to see the new status.
        assertEquals(3, order(0).get("state").getAsInt());

        MyOrderMenuActivity again = open(3);
        assertEquals("已撤销，退款中", text(row(again, 0), R.id.tv_conditionoforder));
        assertEquals(View.INVISIBLE, row(again, 0).findViewById(R.id.but_topay).getVisibility());
    }

    @Test
    public void aRefusedOrFailedCancelKeepsTheList() {
        MyOrderMenuActivity menu = open(3);
        // With isCanCancel set to 0 the server refuses; the screen stays open and hides its
        // loading overlay again.
        order(0).addProperty("isCanCancel", 0);
        cancel(menu, 0);
        waitFor("the refusal", () -> "该订单不能撤销".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menu.isFinishing());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_loading).getVisibility());

        // With the server down the cancel fails, and the order keeps its state of 1.
        server.setDown(true);
        cancel(menu, 0);
        waitFor("the failure", () -> "撤销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menu.isFinishing());
        assertEquals(1, order(0).get("state").getAsInt());
    }

    @Test
    public void searchByAMonthRange() {
        MyOrderMenuActivity menu = open(3);
        searchJulyToAugust(menu);
        waitForRows(menu, R.id.mylv_myordermenu, 2);
        assertEquals("2024年7月(上半月)", text(row(menu, 1), R.id.tv_ordermealtima_ordered));
    }

    @Test
    public void aSearchAfterAnEmptyListShowsTheFoundOrders() throws InterruptedException {
        // Empties the orders, keeping a copy to put back, so that the first list answer has no
        // rows and the screen sets no adapter; the later search must create one.
        JsonArray all = orders().deepCopy();
        while (orders().size() > 0) {
            orders().remove(0);
        }
        orderingLogin();
        MyOrderMenuActivity menu = Robolectric.buildActivity(MyOrderMenuActivity.class).setup().get();
        // No row count exists to wait for, so the test waits for the server to go idle and lets
        // the answers reach the main thread.
        server.awaitIdle(5000);
        letAnswersArrive();
        assertNull(((ListView) menu.findViewById(R.id.mylv_myordermenu)).getAdapter());
        orders().addAll(all);
        searchJulyToAugust(menu);
        waitForRows(menu, R.id.mylv_myordermenu, 2);
    }

    /**
     * Opens the search, picks the start and end months through the month pickers, and checks that
     * both fields show zero-padded months. It then hands the search's result back to the list,
     * where two of the three orders fall in the range.
     */
    private static void searchJulyToAugust(MyOrderMenuActivity menu) {
        click(menu, R.id.iv_search_myordermenu);
        Intent started = nextStarted(menu);
        SearchActivity search = start(SearchActivity.class, started);
        pickMonth(search, R.id.search_r1_timesearch, 2024, 7);
        pickMonth(search, R.id.search_r2_timesearch, 2024, 8);
        assertEquals("2024年07月", text(search, R.id.ed_kaishi));
        assertEquals("2024年08月", text(search, R.id.ed_jieshu));
        click(search, R.id.search_);
        // The search finishes itself after its button is tapped; waiting for that makes the result
        // code and intent final before they are handed back.
        waitFor("the search", search::isFinishing);
        returnResult(menu, started, search);
    }
}
