/*
 * Tests paying for a make-up meal order. open() writes two submitted make-up days for the student
 * into the test server's meal data and marks the pay time open. It then reaches the payment screen
 * through the order-type popup on the ordering home. payWith(pay, way) calls the overload
 * inherited from MealsTest and checks that the order it created keeps the second day. The first
 * test checks the summary and day details, then each of the three pay ways. The second test makes
 * both request ways fail, first with the server down and then with an error page, and checks the
 * pay button is clickable again each time.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.alipay.ShadowPayTask;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BD_TDPayActivityTest extends MealsTest {

    /**
     * Puts the make-up of two days in the pay time on the stand-in and opens the payment screen
     * from the ordering home's order-type popup, which opens it on "status":1.
     */
    private BD_TDPayActivity open() {
        JsonObject makeup = server.data().get("meals").getAsJsonObject("makeup");
        // Set to 1 so the test data reads as being within the pay time.
        makeup.addProperty("inPayTime", 1);
        // Two days priced 15 and 14 with no unsubscribed days, so the screen's total is 29.
        makeup.getAsJsonObject("submitted").add("stu_2001", JsonParser.parseString("{\"tdList\":[],\"dcList\":["
                + "{\"date\":\"2024-08-21\",\"package\":\"1\",\"enterprise\":\"阳光餐饮\",\"price\":\"15\"},"
                + "{\"date\":\"2024-08-22\",\"package\":\"1\",\"enterprise\":\"绿源配餐\",\"price\":\"14\"}]}"));
        OrderActivity home = OrderActivityTest.loggedInHome().get();
        Intent intent = OrderActivityTest.tap(home, OrderActivityTest.orderTypes(home), R.id.iv_budingcan);
        return start(BD_TDPayActivity.class, intent);
    }

    /** Pays the way of the radio button: the order that the stand-in creates holds the picked days. */
    private JsonObject payWith(BD_TDPayActivity pay, int way) {
        // The cast picks the Activity overload, so this call does not recurse into itself.
        JsonObject order = payWith((Activity) pay, way);
        JsonArray days = order.getAsJsonArray("details");
        // Index 1 is the second day, so the created order keeps the days in their listed order.
        assertEquals("2024-08-22", days.get(1).getAsJsonObject().get("date").getAsString());
        assertEquals("绿源配餐", days.get(1).getAsJsonObject().get("enterprise").getAsString());
        return order;
    }

    @Test
    public void showsTheMakeUpAndEachWayCreatesTheOrderUnpaid() throws Exception {
        BD_TDPayActivity pay = open();
        assertEquals("￥29", text(pay, R.id.tv_pay_price));
        assertEquals(Second_OrderingActivityTest.PERIOD, text(pay, R.id.tv_ordering_time));
        assertEquals("学生：李明 初一3班", text(pay, R.id.tv_ordering_student));
        click(pay, R.id.tv_pay_xiangqing);
        ListView days = pay.findViewById(R.id.lv_pay_xiangqing);
        assertEquals(2, days.getAdapter().getCount());
        View first = row(days, 0);
        // Each row shows the date followed by its weekday.
        assertEquals("2024-08-21 星期三", text(first, R.id.dcxq_t1));
        // Package code 1 shows as set A, followed by the supplier.
        assertEquals("套餐A 阳光餐饮", text(first, R.id.dcxq_t2));
        assertEquals("番茄牛腩饭", text(first, R.id.dcxq_t3));
        assertEquals("¥ 15元", text(first, R.id.dcxq_t4));
        click(pay, R.id.tv_close);

        JsonObject order = payWith(pay, R.id.rb_pay_zfb);
        assertTrue(server.last("/Api/StuAdditional/payBDZFBOrder").secure);
        assertEquals("zfb", order.get("payType").getAsString());
        waitFor("the order handed to Alipay", () -> !ShadowPayTask.orders.isEmpty());
        // Answers are let through before the order string handed to the pay task is read.
        letAnswersArrive();
        // The string handed to the pay task starts with the server's order number as out_trade_no.
        assertTrue(ShadowPayTask.orders.get(0).startsWith("out_trade_no=" + order.get("orderSn").getAsString()));
        // Handing the order to the pay task leaves the payment screen open.
        assertFalse(pay.isFinishing());

        payWith(pay, R.id.rb_pay_wx);
        assertTrue(server.last("/Api/StuAdditional/payBDWXOrder").secure);
        // With no app installed for the second way, the request still goes out and a toast asks
        // for the install.
        assertEquals("请安装微信App！", ShadowToast.getTextOfLatestToast());

        payWith(pay, R.id.rb_pay_yl);
        assertTrue(server.last("/Api/StuAdditional/payBDYLOrder").secure);
        Intent started = waitForStarted(pay);
        // The payment activity is built from the intent the screen fired, and its result is
        // returned to the screen.
        UPPayActivity union = Robolectric.buildActivity(UPPayActivity.class, started).setup().get();
        returnResult(pay, started, union);
        // A result carrying no payment outcome is shown as cancelled, and the screen stays open.
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aFailedRequestLetsThePaymentBeTriedAgain() throws Exception {
        BD_TDPayActivity pay = open();
        server.fail("/Api/StuAdditional/payBDZFBOrder", errorPage());
        server.fail("/Api/StuAdditional/payBDYLOrder", errorPage());
        // The server unreachable, then answering an error page.
        for (boolean down : new boolean[]{true, false}) {
            server.setDown(down);
            for (int way : new int[]{R.id.rb_pay_zfb, R.id.rb_pay_yl}) {
                ((RadioGroup) pay.findViewById(R.id.rg_pay)).check(way);
                click(pay, R.id.tv_click_pay);
                // The button is disabled while the request runs, then clickable again once loading
                // is hidden.
                assertFalse(pay.findViewById(R.id.tv_click_pay).isClickable());
                waitFor("the loading to end", () -> pay.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
                assertTrue(pay.findViewById(R.id.tv_click_pay).isClickable());
            }
        }
    }
}
