/*
 * Checks the single-screen payment that, once built after orderingLogin, posts its order straight
 * away and hands it to Alipay through ShadowPayTask. An unpaid answer keeps the screen open,
 * setting ShadowPayTask.paid makes it finish, and answers that are no order leave it open with
 * nothing handed to Alipay.
 */
package com.torbeto.parentsapp.activity;


import com.google.gson.JsonObject;
import com.torbeto.parentsapp.alipay.ShadowPayTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Pay_ActivityTest extends MealsTest {

    @Test
    public void postsItsOrderAndAlipayLeavesItUnpaid() {
        orderingLogin();
        Pay_Activity pay = Robolectric.buildActivity(Pay_Activity.class).setup().get();
        // The screen posts its order while it is created; the wait ends once the order count
        // reaches four.
        waitFor("the order", () -> orders().size() == 4);
        JsonObject order = lastOrder();
        assertEquals(0, order.get("state").getAsInt());
        assertEquals("2016", order.get("year").getAsString());
        JsonObject day = order.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals("2016-04-15", day.get("date").getAsString());
        assertEquals("企业企业名字", day.get("enterprise").getAsString());
        assertEquals("12", day.get("price").getAsString());
        // The order string given to Alipay begins with the number of the order just posted.
        waitFor("the order handed to Alipay", () -> !ShadowPayTask.orders.isEmpty());
        letAnswersArrive();
        assertTrue(ShadowPayTask.orders.get(0).startsWith("out_trade_no=" + order.get("orderSn").getAsString()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaidAnswerClosesTheScreen() {
        orderingLogin();
        // Set before the screen is built, so the first Alipay answer already reports the order
        // paid.
        ShadowPayTask.paid = true;
        Pay_Activity pay = Robolectric.buildActivity(Pay_Activity.class).setup().get();
        waitFor("the paid answer", pay::isFinishing);
    }

    @Test
    public void anAnswerThatIsNoOrderGoesToNoPayment() throws InterruptedException {
        orderingLogin();
        for (Response answer : new Response[]{errorPage(),
                Response.status(200, "application/json", "")}) {
            server.fail("/Api/StuOrder/payZFBOrder", answer);
            Pay_Activity pay = Robolectric.buildActivity(Pay_Activity.class).setup().get();
            // Lets the server finish the request and the answer reach the screen before checking
            // that it stayed open, for both the error page and the empty body.
            server.awaitIdle(5000);
            letAnswersArrive();
            assertFalse(pay.isFinishing());
        }
        assertTrue(ShadowPayTask.orders.isEmpty());
    }
}
