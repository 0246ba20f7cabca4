/*
 * Takes an order from the ordering screen through checkout into the payment screen and pays it in
 * each offered way. checkout picks two days' packages, checks the total and the student line, and
 * opens the payment choices. payWith then pays with one radio button and checks that the created
 * order holds both days with their package numbers. The Alipay way hands its order string to
 * ShadowPayTask.orders, the UnionPay way starts UPPayActivity and returns its result, and a
 * success result finishes both the payment and ordering screens. Answers that are no order must
 * leave the pay button clickable and start nothing.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.alipay.ShadowPayTask;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends MealsTest {

    /** Picks package A of the first company on the first day and B on the second, and checks out. */
    private PayActivity checkout() {
        OrderingActivity ordering = OrderingActivityTest.open();
        waitForRows(ordering, R.id.listview_ordering, 10);
        OrderingActivityTest.pick(ordering, 0, R.id.tv_order, 0, R.id.rl_choice_a);
        OrderingActivityTest.pick(ordering, 1, R.id.tv_order, 0, R.id.rl_choice_b);
        click(ordering, R.id.tv_ordering_jiesuan);
        // The pay screen is built from the intent that the checkout button started.
        PayActivity pay = start(PayActivity.class, nextStarted(ordering));
        assertEquals("￥27", text(pay, R.id.tv_pay_price));
        assertEquals("学生：李明 初一3班", text(pay, R.id.tv_ordering_student));
        // Confirming shows the radio group of payment ways that the pay steps use.
        click(pay, R.id.tv_queren_pay);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rg_pay).getVisibility());
        return pay;
    }

    /** Pays the way of the radio button: the order that the stand-in creates holds the picked days. */
    private JsonObject payWith(PayActivity pay, int way) {
        // The cast selects the payWith overload taking an Activity, which does the paying; without
        // it this method would call itself. This overload only adds the checks on the order's
        // days.
        JsonObject order = payWith((Activity) pay, way);
        JsonArray days = order.getAsJsonArray("details");
        assertEquals("2024-09-02", days.get(0).getAsJsonObject().get("date").getAsString());
        // Package numbers follow the picks in checkout: choice A on the first day gives 1, and B
        // on the second gives 2.
        assertEquals("1", days.get(0).getAsJsonObject().get("package").getAsString());
        assertEquals("2024-09-03", days.get(1).getAsJsonObject().get("date").getAsString());
        assertEquals("2", days.get(1).getAsJsonObject().get("package").getAsString());
        return order;
    }

    private void unionPay(PayActivity pay) {
        payWith(pay, R.id.rb_pay_yl);
        Intent started = waitForStarted(pay);
        // Building UPPayActivity from the started intent runs it until it finishes by itself; its
        // result is then handed back to the pay screen.
        UPPayActivity union = Robolectric.buildActivity(UPPayActivity.class, started).setup().get();
        assertTrue(union.isFinishing());
        returnResult(pay, started, union);
    }

    @Test
    public void eachWayCreatesTheOrderAndComesBackUnpaid() {
        PayActivity pay = checkout();
        JsonObject order = payWith(pay, R.id.rb_pay_zfb);
        assertEquals("zfb", order.get("payType").getAsString());
        waitFor("the order handed to Alipay", () -> !ShadowPayTask.orders.isEmpty());
        letAnswersArrive();
        // The Alipay order string begins with the created order's number and the total of 27,
        // which ties the payment to that order.
        assertTrue(ShadowPayTask.orders.get(0).startsWith("out_trade_no=" + order.get("orderSn").getAsString() + "&total_amount=27"));
        // An unpaid Alipay answer keeps the screen open, so the next way can be tried on the same
        // screen.
        assertFalse(pay.isFinishing());

        payWith(pay, R.id.rb_pay_wx);
        // The WeChat way ends in a toast asking to install the app.
        assertEquals("请安装微信App！", ShadowToast.getTextOfLatestToast());

        unionPay(pay);
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // Each of the three ways created its own order, the unpaid ones included.
        assertEquals(6, orders().size());
    }

    @Test
    public void aPaidAnswerClosesOrderingAndOpensMyOrders() {
        PayActivity pay = checkout();
        // The ordering screen is captured before paying because the paid answer must finish it as
        // well.
        OrderingActivity ordering = OrderingActivity.instance;
        payWith(pay, R.id.rb_pay_yl);
        Intent started = waitForStarted(pay);
        // Delivers a UnionPay result of pay_result success straight to the pay screen, without
        // running UPPayActivity.
        shadowOf(pay).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderMenuActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertTrue(ordering.isFinishing());
    }

    @Test
    public void aPaymentAnswerThatIsNoOrderLeavesThePayButtonOn() {
        PayActivity pay = checkout();
        // Alipay gets an error page and UnionPay an empty JSON body with status 200; neither holds
        // an order.
        server.fail("/Api/StuOrder/payZFBOrder", errorPage());
        server.fail("/Api/StuOrder/payYLOrder", Response.status(200, "application/json", ""));
        for (int way : new int[]{R.id.rb_pay_zfb, R.id.rb_pay_yl}) {
            ((RadioGroup) pay.findViewById(R.id.rg_pay)).check(way);
            click(pay, R.id.tv_click_pay);
            // The loading view being hidden again marks the answer as handled.
            waitFor("the answer", () -> pay.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
            // The pay button must stay clickable so payment can be tried again.
            assertTrue(pay.findViewById(R.id.tv_click_pay).isClickable());
        }
        letAnswersArrive();
        assertTrue(ShadowPayTask.orders.isEmpty());
        // Neither failed answer handed an order to Alipay or started another screen.
        assertNull(nextStarted(pay));
    }
}
