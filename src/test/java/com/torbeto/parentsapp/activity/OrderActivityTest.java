/*
 * Drives the ordering home: its banner, companies list, today's meals, phone popup and the buttons
 * that open other screens. It also drives the order-type popup, whose two choices lead to daily
 * ordering, my orders, the makeup list, its payment or a teacher-ordered popup, depending on the
 * meals data. The static helpers open the home, wait for its lists and tap popup choices, and
 * other test classes can call them too. Tests edit the meals data and then reopen or restart the
 * home, or reopen the popup, so the home's calls read the new state.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.BDtoPayBean;
import com.torbeto.parentsapp.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends MealsTest {

    /** Opens the ordering home as the home and services tabs do, and waits for its companies. */
    static ActivityController<OrderActivity> home() {
        // The intent is built from the app context. The wait ends once the companies list exists
        // and has an adapter, which means the home's answer is shown.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class,
                new Intent(App.getInstances(), OrderActivity.class)).setup();
        waitFor("the companies", () -> controller.get().findViewById(R.id.lv_order_too) != null
                && ((ListView) controller.get().findViewById(R.id.lv_order_too)).getAdapter() != null);
        return controller;
    }

    /**
     * Waits for the exact number of today's meals, then lays out the recycler so that getChildAt
     * returns its rows.
     */
    static RecyclerView todaysMeals(OrderActivity home, int count) {
        RecyclerView meals = home.findViewById(R.id.rv_newadd);
        waitFor(count + " meals today", () -> meals.getAdapter() != null && meals.getAdapter().getItemCount() == count);
        layout(meals);
        return meals;
    }

    /** Logs in to ordering and opens the home, whose status call tells whether the period is ordered. */
    static ActivityController<OrderActivity> loggedInHome() {
        orderingLogin();
        ActivityController<OrderActivity> controller = home();
        // The parents' text is filled from the status answer; waiting for it makes later popup
        // choices act on that status.
        waitFor("the family", () -> text(controller.get(), R.id.message_parents).length() > 0);
        return controller;
    }

    /** Taps the order button and waits for the order-type popup. */
    static PopupWindow orderTypes(OrderActivity home) {
        // Keeps the popup shown before the tap, so the wait can tell a newly shown popup from an
        // old one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(home, R.id.startorder_iv);
        waitFor("the order-type popup", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != before && popup.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a choice of the popup and waits for the screen that it opens. */
    static Intent tap(OrderActivity home, PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        // Returns the started intent rather than a screen; callers check its component or extras.
        return waitForStarted(home);
    }

    /**
     * The makeup-ordering settings in the meals data; tests change its today, inTime, inPayTime
     * and submitted entries.
     */
    JsonObject makeup() {
        return meals().getAsJsonObject("makeup");
    }

    @Test
    public void homeShowsBannerCompaniesTodaysMealsAndPhones() {
        OrderActivity home = home().get();
        waitFor("the banner picture", () -> ((ImageView) home.findViewById(R.id.vp)).getDrawable() != null);
        ListView companies = waitForRows(home, R.id.lv_order_too, 2);
        View first = row(companies, 0);
        assertEquals("阳光餐饮", text(first, R.id.tv_enterprisename));
        assertEquals("010-8888-1111", text(first, R.id.tv_newaddtelphone));
        // The company button passes a 1-based index (row 0 gives 1) and the company id.
        first.findViewById(R.id.btn_company).performClick();
        Intent company = nextStarted(home);
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(1, company.getIntExtra("index", 0));
        assertEquals("ent_1", company.getStringExtra("enterpriseId"));

        RecyclerView meals = todaysMeals(home, 3);
        // The second meal is the changed one: its tv_todaymeal_3 mark shows, while the first
        // meal's mark is GONE.
        View changed = meals.getChildAt(1);
        assertEquals("阳光餐饮", text(changed, R.id.tv_todaymeal_1));
        assertEquals("(套餐B)", text(changed, R.id.tv_todaymeal_4));
        assertEquals(View.VISIBLE, changed.findViewById(R.id.tv_todaymeal_3).getVisibility());
        assertEquals(View.GONE, meals.getChildAt(0).findViewById(R.id.tv_todaymeal_3).getVisibility());
        changed.performClick();
        assertEquals("pkg_12_2024-08-19", nextStarted(home).getStringExtra("package_id"));

        click(home, R.id.iv_phonenumber);
        PopupWindow phones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(phones.isShowing());
        assertEquals("技术咨询电话:400-800-1234", text(phones.getContentView(), R.id.telephone_jishu));
        assertEquals("投诉电话:010-6688-9900", text(phones.getContentView(), R.id.telephone_tousu));
        phones.getContentView().findViewById(R.id.telephone_tousu).performClick();
        // Tapping the complaint line starts a dial intent whose data is a tel: URI of that number.
        assertEquals("tel:010-6688-9900", nextStarted(home).getData().toString());

        // Without the ordering login, both the order button and the my-orders button open the
        // ordering login screen.
        int[] buttons = {R.id.opinionofparents, R.id.mustknowtoordermenu, R.id.startorder_iv, R.id.myordermenu};
        Class<?>[] opened = {ParentsOpinionActivity.class, MustKnowToOrderMeal.class, DingcanLoginActivity.class,
                DingcanLoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(opened[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void todaysMealsShowNoneOrASingleOne() {
        // A today with no meal in the data shows the no-meal layout; removing the first company
        // leaves one meal on the other day.
        makeup().addProperty("today", "2024-08-24");
        OrderActivity none = home().get();
        waitFor("no meal today", () -> none.findViewById(R.id.rl_nomeal).getVisibility() == View.VISIBLE);

        makeup().addProperty("today", "2024-08-19");
        meals().getAsJsonArray("companies").remove(0);
        OrderActivity one = home().get();
        RecyclerView meals = todaysMeals(one, 1);
        assertEquals("绿源配餐", text(meals.getChildAt(0), R.id.tv_todaymeal_1));
        assertEquals(View.GONE, one.findViewById(R.id.rl_nomeal).getVisibility());
    }

    @Test
    public void homeSaysSoWhenTheServerIsNotReached() {
        server.fail("/Api/Enterprise/homePage", errorPage());
        OrderActivity failed = Robolectric.buildActivity(OrderActivity.class,
                new Intent(App.getInstances(), OrderActivity.class)).setup().get();
        waitFor("the failure", () -> "网络无连接".equals(ShadowToast.getTextOfLatestToast()));
        // progressDialog is null again after the failed answer, so the loading dialog was closed.
        assertNull(failed.progressDialog);
        assertNull(failed.findViewById(R.id.lv_order_too));
        // Clears the toast so that the second wait sees a new one, not the first.
        ShadowToast.reset();

        server.setDown(true);
        OrderActivity home = Robolectric.buildActivity(OrderActivity.class,
                new Intent(App.getInstances(), OrderActivity.class)).setup().get();
        waitFor("the failure", () -> "网络无连接".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(home.findViewById(R.id.lv_order_too));
    }

    /** The home's answer that comes after the screen stopped shows when it comes back. */
    @Test
    public void theHomeAnswerAfterTheScreenStoppedShowsOnReturn() {
        // The screen is stopped before its answer arrives; progressDialog going null shows that
        // the answer was handled while the screen was stopped.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class,
                new Intent(App.getInstances(), OrderActivity.class)).create().start().resume().pause().stop();
        waitFor("the home's answer", () -> controller.get().progressDialog == null);
        controller.restart().resume();
        // After restart and resume, the companies list appears with both of its rows.
        waitForRows(controller.get(), R.id.lv_order_too, 2);
    }

    @Test
    public void anErrorPageForTheChildsStatusShowsNoFamily() {
        server.fail("/Api/StuOrder/isOrderTime", errorPage());
        orderingLogin();
        OrderActivity[] home = new OrderActivity[1];
        // An error page for the status call must not crash the app, and the parents' text stays
        // empty.
        withoutCrashes(() -> home[0] = home().get());
        assertEquals("", text(home[0], R.id.message_parents));
    }

    @Test
    public void orderOpensDailyOrderingOrMyOrdersInTheOrderingTime() {
        ActivityController<OrderActivity> controller = loggedInHome();
        OrderActivity home = controller.get();
        PopupWindow popup = orderTypes(home);
        // The popup's two labels name the ordering period and the makeup period.
        assertEquals("2024年9月上半月订餐", text(popup.getContentView(), R.id.popupwindow_tan_tv_cancel));
        assertEquals("2024年8月下半月补订餐", text(popup.getContentView(), R.id.popupwindow_tan_tv_save));
        assertTrue(server.last("/Api/StuOrder/choosePage").secure);
        assertEquals(OrderingActivity.class.getName(), tap(home, popup, R.id.iv_dingcan).getComponent().getClassName());

        // Adds an order for the ordering period. Restarting the home makes it ask for the status
        // again, isAlreadyOrder becomes 1, and the same choice now opens my orders.
        orders().add(JsonParser.parseString("{\"id\":\"4\",\"orderSn\":\"DC202409000004\",\"stuId\":\"stu_2001\","
                + "\"year\":\"2024\",\"month\":\"9\",\"value\":\"上半月\",\"orderTime\":\"2024-08-18 10:00:00\","
                + "\"state\":1,\"isCanCancel\":1,\"method\":3,\"details\":["
                + "{\"date\":\"2024-09-02\",\"package\":\"1\",\"enterprise\":\"阳光餐饮\",\"price\":\"15\"}]}"));
        controller.pause().stop().restart().resume();
        waitFor("the order", () -> Constants.isAlreadyOrder == 1);
        assertEquals(MyOrderMenuActivity.class.getName(),
                tap(home, orderTypes(home), R.id.iv_dingcan).getComponent().getClassName());

        // The period's inTime of 0 is read without a restart of the home; the choice then shows
        // the out-of-time toast and starts nothing.
        meals().getAsJsonObject("period").addProperty("inTime", 0);
        orderTypes(home).getContentView().findViewById(R.id.iv_dingcan).performClick();
        assertEquals("不在订餐时间内", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
    }

    @Test
    public void makeupOpensTheListThePaymentOrTheTeacherPopupByStatus() {
        OrderActivity home = loggedInHome().get();
        PopupWindow popup = orderTypes(home);
        // With nothing submitted for makeup, the choice opens the makeup list with the period
        // label as timetime and closes the popup.
        Intent list = tap(home, popup, R.id.iv_budingcan);
        assertEquals(Second_OrderingActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2024年8月下半月补订餐", list.getStringExtra("timetime"));
        assertFalse(popup.isShowing());
        assertTrue(server.last("/Api/StuAdditional/additional").secure);

        // Inside the pay time, with a makeup order submitted for the child, the choice opens the
        // payment screen; the order's price is carried in the BDtoPayBean.
        makeup().addProperty("inPayTime", 1);
        makeup().getAsJsonObject("submitted").add("stu_2001", JsonParser.parseString("{\"tdList\":[],\"dcList\":["
                + "{\"date\":\"2024-08-21\",\"package\":\"2\",\"enterprise\":\"阳光餐饮\",\"price\":\"12\"}]}"));
        Intent pay = tap(home, orderTypes(home), R.id.iv_budingcan);
        assertEquals(BD_TDPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("12", ((BDtoPayBean) pay.getSerializableExtra("databean")).getPrice());

        // An added makeup-period order with method 1 makes the choice show a popup instead of
        // starting a screen; the popup's details button opens the teacher-order detail.
        orders().add(JsonParser.parseString("{\"id\":\"4\",\"orderSn\":\"DC202408000004\",\"stuId\":\"stu_2001\","
                + "\"year\":\"2024\",\"month\":\"8\",\"value\":\"下半月\",\"orderTime\":\"2024-08-18 10:00:00\","
                + "\"state\":2,\"isCanCancel\":0,\"method\":1,\"details\":["
                + "{\"date\":\"2024-08-26\",\"package\":\"2\",\"enterprise\":\"阳光餐饮\",\"price\":\"12\"}]}"));
        PopupWindow choice = orderTypes(home);
        choice.getContentView().findViewById(R.id.iv_budingcan).performClick();
        // The choice popup closes before the new popup shows, so the wait checks both; the latest
        // popup is then the teacher one.
        waitFor("the teacher-ordered popup", () -> !choice.isShowing()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow teacher = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNull(nextStarted(home));
        teacher.getContentView().findViewById(R.id.chankanxiangqing).performClick();
        assertEquals(BDteacherdaidingdetailActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // With the makeup inTime at 0, the choice shows the out-of-time toast and opens nothing.
        makeup().addProperty("inTime", 0);
        orderTypes(home).getContentView().findViewById(R.id.iv_budingcan).performClick();
        assertEquals("不在补订餐时间内", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
    }
}
