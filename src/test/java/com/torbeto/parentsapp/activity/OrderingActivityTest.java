/*
 * Drives daily ordering, where the ordering screen lists the period's days. Each day gets a
 * package picked on a choice screen, or every day is filled from a batch package, and the day
 * count and total follow. Checkout and error answers are also checked. Most tests chain pick,
 * which opens the choice screen from a day's button, taps a company's package, confirms and hands
 * the result back, and confirm, which presses the dialog's positive button and runs the main
 * looper. The totals show that the first company's package A costs 15 and its package B 12, and
 * the second company's package A costs 14.
 */
package com.torbeto.parentsapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.ListView;

import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderingActivityTest extends MealsTest {

    /**
     * Logs in to ordering before building the screen; it does not wait for the days, so callers
     * do.
     */
    static OrderingActivity open() {
        orderingLogin();
        return Robolectric.buildActivity(OrderingActivity.class).setup().get();
    }

    /** Taps the button of the day's row, picks the package of the company on the day's choice, and confirms. */
    static void pick(OrderingActivity ordering, int day, int button, int company, int pack) {
        // day and company are list positions. button is the day row's order or change button, and
        // pack is the company row's package A or B area.
        row(ordering.findViewById(R.id.listview_ordering), day).findViewById(button).performClick();
        Intent choice = nextStarted(ordering);
        ChoiceOrderingActivity screen = start(ChoiceOrderingActivity.class, choice);
        ListView companies = waitForRows(screen, R.id.listview_choice, 2);
        row(companies, company).findViewById(pack).performClick();
        click(screen, R.id.tv_queding);
        // Hands the choice screen's result to the ordering screen as if it had returned normally.
        returnResult(ordering, choice, screen);
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the dialog's work and the list update are done before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyOrderingFillsTheDaysAndTheTotal() {
        OrderingActivity ordering = open();
        // The period has ten ordering days.
        ListView days = waitForRows(ordering, R.id.listview_ordering, 10);
        assertEquals("家长：王芳 13800000001", text(ordering, R.id.tv_ordering_parent));
        assertEquals("学生：李明 初一3班", text(ordering, R.id.tv_ordering_student));
        assertEquals("2024年9月(上半月)", text(ordering, R.id.tv_ordering_time));
        assertEquals("2024-09-02 星期一", text(row(days, 0), R.id.tv_item_ordering_date));

        row(days, 1).findViewById(R.id.tv_order).performClick();
        Intent choice = nextStarted(ordering);
        // The choice screen gets the day as year, zero-padded month and day strings.
        assertArrayEquals(new String[]{"2024", "09", "03"}, choice.getStringArrayExtra("date"));
        ChoiceOrderingActivity screen = start(ChoiceOrderingActivity.class, choice);
        assertEquals("2024年09月03日", text(screen, R.id.tv_choice_time));
        ListView companies = waitForRows(screen, R.id.listview_choice, 2);
        assertEquals("宫保鸡丁饭", text(row(companies, 0), R.id.tv_food_a));
        // The second company has no package B, so its B area is GONE.
        assertEquals(View.GONE, row(companies, 1).findViewById(R.id.rl_choice_b).getVisibility());

        // Day 0 gets the first company's A at 15 and day 1 its B at 12: two days, 15 + 12 = 27.
        pick(ordering, 0, R.id.tv_order, 0, R.id.rl_choice_a);
        pick(ordering, 1, R.id.tv_order, 0, R.id.rl_choice_b);
        View first = row(days, 0);
        assertEquals("套餐A:", text(first, R.id.tv_item_ordering_taocan));
        assertEquals("￥ 15 元", text(first, R.id.tv_item_ordering_price));
        assertEquals("清蒸鱼块饭", text(first, R.id.tv_item_ordering_food));
        assertEquals("阳光餐饮", text(first, R.id.tv_item_ordering_company));
        // An ordered day hides its order button and shows the package instead.
        assertEquals(View.GONE, first.findViewById(R.id.tv_order).getVisibility());
        assertEquals("已订2天", text(ordering, R.id.tv_ordering_days));
        assertEquals("￥ 27", text(ordering, R.id.tv_ordering_totalprice));

        // Changing day 1 to the second company's A gives 15 + 14 = 29.
        pick(ordering, 1, R.id.iv_item_dingcan_xiugai, 1, R.id.rl_choice_a);
        assertEquals("绿源配餐", text(row(days, 1), R.id.tv_item_ordering_company));
        assertEquals("￥ 29", text(ordering, R.id.tv_ordering_totalprice));

        // Deleting day 0 and confirming leaves only day 1: one day, 14.
        row(days, 0).findViewById(R.id.iv_item_dingcan_del).performClick();
        confirm();
        assertEquals(View.VISIBLE, row(days, 0).findViewById(R.id.tv_order).getVisibility());
        assertEquals("已订1天", text(ordering, R.id.tv_ordering_days));
        assertEquals("￥ 14", text(ordering, R.id.tv_ordering_totalprice));
    }

    @Test
    public void batchPackageFillsTheDaysFromItsRecipe() {
        OrderingActivity ordering = open();
        ListView days = waitForRows(ordering, R.id.listview_ordering, 10);
        click(ordering, R.id.tv_pl_diancan);
        Intent batch = nextStarted(ordering);
        Chose_Taocan_Activity packages = start(Chose_Taocan_Activity.class, batch);
        ListView companies = waitForRows(packages, R.id.chose_taocan_listview, 2);
        assertEquals("2024年9月(上半月)", text(packages, R.id.tv_chose_taocan_time));
        assertEquals("12", text(row(companies, 0), R.id.taocao_price_b));

        row(companies, 0).findViewById(R.id.tv_details_a).performClick();
        RecipeActivity recipe = start(RecipeActivity.class, nextStarted(packages));
        ListView recipeDays = waitForRows(recipe, R.id.listview_recipe, 10);
        assertEquals("阳光餐饮", text(recipe, R.id.tv_recipe_companyname));
        assertEquals("价格：15元/天", text(recipe, R.id.tv_recipe_singleprice));
        // Package A at 15 a day over ten days is 150; switching to B gives 12 × 10 = 120.
        assertEquals("150元", text(recipe, R.id.tv_recipe_totalprice));
        assertEquals("2024-09-02", text(row(recipeDays, 0), R.id.tv_item_recipe_date));
        assertEquals("清蒸鱼块饭", text(row(recipeDays, 0), R.id.tv_item_recipe_food));
        recipe.findViewById(R.id.rb_recipes_b).performClick();
        waitFor("package B's price", () -> text(recipe, R.id.tv_recipe_singleprice).equals("价格：12元/天"));
        assertEquals("120元", text(recipe, R.id.tv_recipe_totalprice));

        // The second company has no package B: its B shows no days rather than those of its A.
        row(companies, 1).findViewById(R.id.tv_details_a).performClick();
        RecipeActivity single = start(RecipeActivity.class, nextStarted(packages));
        waitForRows(single, R.id.listview_recipe, 10);
        single.findViewById(R.id.rb_recipes_b).performClick();
        assertEquals(View.GONE, single.findViewById(R.id.listview_recipe).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.ll_recipe_singleprice).getVisibility());

        // Choosing the first company's B fills all ten days, 10 × 12 = 120, and each day shows its
        // own dish from the recipe.
        row(companies, 0).findViewById(R.id.rl_choice_taocan_b).performClick();
        click(packages, R.id.tv_chose_queding);
        returnResult(ordering, batch, packages);
        waitFor("the days filled", () -> text(ordering, R.id.tv_ordering_days).equals("已订10天"));
        assertEquals("￥ 120", text(ordering, R.id.tv_ordering_totalprice));
        assertEquals("套餐B:", text(row(days, 3), R.id.tv_item_ordering_taocan));
        assertEquals("青椒肉丝饭", text(row(days, 3), R.id.tv_item_ordering_food));
    }

    @Test
    public void afterABatchCancelCheckoutPairsEachDayWithItsOwnPackage() {
        OrderingActivity ordering = open();
        waitForRows(ordering, R.id.listview_ordering, 10);
        // Two days are picked, then the batch cancel clears them and hides the bottom bar; a third
        // day is picked afterwards.
        pick(ordering, 0, R.id.tv_order, 0, R.id.rl_choice_a);
        pick(ordering, 1, R.id.tv_order, 0, R.id.rl_choice_a);
        click(ordering, R.id.tv_pl_quxiao);
        confirm();
        assertEquals(View.GONE, ordering.findViewById(R.id.rl_ordering_bottom).getVisibility());
        pick(ordering, 2, R.id.tv_order, 0, R.id.rl_choice_b);

        // Checkout must list only day 2 with package B at 12, not the cleared days or their
        // packages.
        click(ordering, R.id.tv_ordering_jiesuan);
        PayActivity pay = start(PayActivity.class, nextStarted(ordering));
        assertEquals("￥12", text(pay, R.id.tv_pay_price));
        click(pay, R.id.tv_pay_xiangqing);
        View day = row(pay.findViewById(R.id.lv_pay_xiangqing), 0);
        assertEquals("2024-09-04 星期三", text(day, R.id.tv_item_xq_date));
        assertEquals("套餐B:", text(day, R.id.tv_item_xq_taocan));
        assertEquals(1, ((ListView) pay.findViewById(R.id.lv_pay_xiangqing)).getAdapter().getCount());
    }

    @Test
    public void tappingAPickedPackageAgainTakesItBack() {
        OrderingActivity ordering = open();
        ListView days = waitForRows(ordering, R.id.listview_ordering, 10);
        row(days, 0).findViewById(R.id.tv_order).performClick();
        Intent choice = nextStarted(ordering);
        ChoiceOrderingActivity screen = start(ChoiceOrderingActivity.class, choice);
        ListView companies = waitForRows(screen, R.id.listview_choice, 2);
        // The second tap on the picked package takes it back, so confirming leaves the day
        // unordered.
        row(companies, 0).findViewById(R.id.rl_choice_a).performClick();
        row(companies, 0).findViewById(R.id.rl_choice_a).performClick();
        assertFalse(row(companies, 0).findViewById(R.id.tv_item_check_a).isEnabled());
        click(screen, R.id.tv_queding);
        returnResult(ordering, choice, screen);
        assertEquals(View.VISIBLE, row(days, 0).findViewById(R.id.tv_order).getVisibility());
    }

    @Test
    public void aBatchBesideAnOrderedDayFillsTheOtherDaysWithTheirOwnDishes() {
        // Moves the first order's first detail onto the period's first day, so that day counts as
        // ordered and the list shows nine days.
        orders().get(0).getAsJsonObject().getAsJsonArray("details").get(0).getAsJsonObject().addProperty("date", "2024-09-02");
        OrderingActivity ordering = open();
        ListView days = waitForRows(ordering, R.id.listview_ordering, 9);
        click(ordering, R.id.tv_pl_diancan);
        Intent batch = nextStarted(ordering);
        Chose_Taocan_Activity packages = start(Chose_Taocan_Activity.class, batch);
        ListView companies = waitForRows(packages, R.id.chose_taocan_listview, 2);
        // The three taps pick B, take it back and pick it again before confirming.
        row(companies, 0).findViewById(R.id.rl_choice_taocan_b).performClick();
        row(companies, 0).findViewById(R.id.rl_choice_taocan_b).performClick();
        assertFalse(row(companies, 0).findViewById(R.id.tv_item_taocan_check_b).isEnabled());
        row(companies, 0).findViewById(R.id.rl_choice_taocan_b).performClick();
        click(packages, R.id.tv_chose_queding);
        returnResult(ordering, batch, packages);
        waitFor("the days filled", () -> text(ordering, R.id.tv_ordering_days).equals("已订9天"));
        // Nine days at 12 is 108; the first row is now the period's second day, with its own dish.
        assertEquals("￥ 108", text(ordering, R.id.tv_ordering_totalprice));
        assertEquals("2024-09-03 星期二", text(row(days, 0), R.id.tv_item_ordering_date));
        assertEquals("鱼香肉丝饭", text(row(days, 0), R.id.tv_item_ordering_food));
    }

    @Test
    public void anErrorPageOfTheServerShowsNoDays() throws InterruptedException {
        // With an error page for the detail call, the recipe shows no list and stores no order id
        // in the orderId preferences.
        server.fail("/Api/StuOrder/orderDetailById/", errorPage());
        OrderingActivity ordering = open();
        waitForRows(ordering, R.id.listview_ordering, 10);
        click(ordering, R.id.tv_pl_diancan);
        Intent batch = nextStarted(ordering);
        Chose_Taocan_Activity packages = start(Chose_Taocan_Activity.class, batch);
        ListView companies = waitForRows(packages, R.id.chose_taocan_listview, 2);
        row(companies, 0).findViewById(R.id.tv_details_a).performClick();
        RecipeActivity recipe = start(RecipeActivity.class, nextStarted(packages));
        server.awaitIdle(5000);
        letAnswersArrive();
        assertNull(((ListView) recipe.findViewById(R.id.listview_recipe)).getAdapter());
        assertTrue(recipe.getSharedPreferences("orderId", 0).getAll().isEmpty());

        // Confirming the batch while the detail call fails fills no days, so the bottom bar stays
        // GONE.
        row(companies, 0).findViewById(R.id.rl_choice_taocan_a).performClick();
        click(packages, R.id.tv_chose_queding);
        returnResult(ordering, batch, packages);
        server.awaitIdle(5000);
        letAnswersArrive();
        assertEquals(View.GONE, ordering.findViewById(R.id.rl_ordering_bottom).getVisibility());

        // An error page for the status call leaves checkout disabled on a new ordering screen.
        server.fail("/Api/StuOrder/isOrderTime/", errorPage());
        OrderingActivity again = open();
        server.awaitIdle(5000);
        letAnswersArrive();
        assertFalse(again.findViewById(R.id.tv_ordering_jiesuan).isEnabled());
    }
}
