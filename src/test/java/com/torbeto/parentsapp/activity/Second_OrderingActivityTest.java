/*
 * Exercises the make-up ordering list: opening it, the state of each day, and the single, batch,
 * cancel and unsubscribe buttons. open() stores the header values through SPUtils, starts the list
 * with the period in the timetime extra, and waits for its ten days. pick drives a day's button
 * into Second_ChoiceOrderingActivity and hands its result back to the list. The batch test goes
 * through Second_Chose_Taocan_Activity and its recipe screens, and the last test makes the detail,
 * batch and single paths fail in turn and checks that each screen stays unfilled.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Request;
import standin.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class Second_OrderingActivityTest extends MealsTest {
    /**
     * Used both as the stored header value and as the intent extra; the list's time line must show
     * it unchanged.
     */
    static final String PERIOD = "2024年8月下半月补订餐";
    /**
     * Paths made to fail in errorAnswersChangeNoScreen: BATCH feeds the batch packages screen,
     * SINGLE a single day's choice, and DETAIL the recipe details, which the list also requests
     * when a batch choice comes back.
     */
    private static final String BATCH = "/Api/StuAdditional/bdBatchOrder", SINGLE = "/Api/StuAdditional/bdSingleOrder",
            DETAIL = "/Api/StuAdditional/bdOrderDetailById";

    /** Logs in to ordering and keeps the header lines as the ordering home does. */
    static void orderingHome() {
        orderingLogin();
        // Stored before the list is built; the parent line checked at its top shows this value
        // with its label in front.
        SPUtils.put(App.getInstances(), "parentsNamePhone", "王芳 13800000001");
        SPUtils.put(App.getInstances(), "stuNameLog", "李明 初一3班");
        SPUtils.put(App.getInstances(), "schNameLog", "第一实验学校 东城校区");
        SPUtils.put(App.getInstances(), "BDdata", PERIOD);
    }

    /** Opens the make-up list as the order-type popup does on "status":2, and waits for its days. */
    static Second_OrderingActivity open() {
        orderingHome();
        Intent intent = new Intent(App.getInstances(), Second_OrderingActivity.class).putExtra("timetime", PERIOD);
        Second_OrderingActivity list = Robolectric.buildActivity(Second_OrderingActivity.class, intent).setup().get();
        // The list counts as ready once it shows ten day rows; the tests index days 0 to 9.
        waitForRows(list, R.id.listview_ordering, 10);
        return list;
    }

    static View day(Second_OrderingActivity list, int position) {
        return row((ListView) list.findViewById(R.id.listview_ordering), position);
    }

    static String state(Second_OrderingActivity list, int position) {
        return text(day(list, position), R.id.tv_itemmessage);
    }

    /** Taps the day's button, picks the package of the company on the day's choice, and confirms. */
    static void pick(Second_OrderingActivity list, int position, int button, int company, int pack) {
        // The button starts the choice screen; nextStarted takes that intent, and returnResult
        // hands the confirmed choice back to the list, which redraws the day.
        day(list, position).findViewById(button).performClick();
        Intent choice = nextStarted(list);
        Second_ChoiceOrderingActivity screen = start(Second_ChoiceOrderingActivity.class, choice);
        // The choice screen offers two companies, so company is 0 or 1.
        ListView companies = waitForRows(screen, R.id.listview_choice, 2);
        row(companies, company).findViewById(pack).performClick();
        click(screen, R.id.tv_queding);
        returnResult(list, choice, screen);
    }

    @Test
    public void daysShowByOperateAndStateAndChangeByTheirButtons() {
        Second_OrderingActivity list = open();
        assertTrue(server.last("/Api/StuAdditional/additional").secure);
        assertEquals("家长：王芳 13800000001", text(list, R.id.tv_ordering_parent));
        assertEquals(PERIOD, text(list, R.id.tv_ordering_time));
        assertEquals("可补订或退订明天起的午餐，提交后请在缴费时间内支付补订餐", text(list, R.id.tv_showmessageadd));

        // A past day hides its order details, and its order button starts no screen.
        View past = day(list, 0);
        assertEquals("(已过期操作)", text(past, R.id.tv_itemmessage));
        assertEquals(View.GONE, past.findViewById(R.id.rl_item_ordering_bottom).getVisibility());
        past.findViewById(R.id.tv_order).performClick();
        assertNull(nextStarted(list));

        View ordered = day(list, 1);
        assertEquals("(已订餐)", text(ordered, R.id.tv_itemmessage));
        assertEquals("阳光餐饮", text(ordered, R.id.tv_item_ordering_company));
        assertEquals("¥ 15", text(ordered, R.id.tv_item_ordering_price));
        // Unsubscribing an ordered day puts it under review and shows the undo button, and the
        // undo restores the ordered state.
        ordered.findViewById(R.id.tv_item_dingcan_tuiding).performClick();
        assertEquals("(退订审核中)", state(list, 1));
        assertEquals(View.VISIBLE, day(list, 1).findViewById(R.id.tv_item_dingcan_tuidingcexiao).getVisibility());
        day(list, 1).findViewById(R.id.tv_item_dingcan_tuidingcexiao).performClick();
        assertEquals("(已订餐)", state(list, 1));

        day(list, 2).findViewById(R.id.tv_order).performClick();
        Intent choice = nextStarted(list);
        // The day travels to the choice screen as separate year, month and day strings, which it
        // shows joined in its title.
        assertArrayEquals(new String[]{"2024", "08", "21"}, choice.getStringArrayExtra("date"));
        Second_ChoiceOrderingActivity screen = start(Second_ChoiceOrderingActivity.class, choice);
        assertEquals("2024年08月21日", text(screen, R.id.tv_choice_time));
        ListView companies = waitForRows(screen, R.id.listview_choice, 2);
        assertEquals("番茄牛腩饭", text(row(companies, 0), R.id.tv_food_a));

        // Choosing package B of the first company hides the day's order button and fills in that
        // package's price and dish.
        pick(list, 2, R.id.tv_order, 0, R.id.rl_choice_b);
        View chosen = day(list, 2);
        assertEquals(View.GONE, chosen.findViewById(R.id.tv_order).getVisibility());
        assertEquals("¥ 12", text(chosen, R.id.tv_item_ordering_price));
        assertEquals("麻婆豆腐饭", text(chosen, R.id.tv_item_ordering_food));
        // The edit button reopens the choice for the same day; here it switches to package A of
        // the second company.
        pick(list, 2, R.id.iv_item_dingcan_xiugai, 1, R.id.rl_choice_a);
        assertEquals("绿源配餐", text(day(list, 2), R.id.tv_item_ordering_company));
        // Deleting the choice brings back the order button and hides the order details again.
        day(list, 2).findViewById(R.id.iv_item_dingcan_del).performClick();
        assertEquals(View.VISIBLE, day(list, 2).findViewById(R.id.tv_order).getVisibility());
        assertEquals(View.GONE, day(list, 2).findViewById(R.id.rl_item_ordering_bottom).getVisibility());
    }

    /** Batch ordering fills only the open days not ordered; batch cancel and unsubscribe toggle theirs. */
    @Test
    public void batchButtonsChangeOnlyTheDaysTheirRulesAllow() {
        Second_OrderingActivity list = open();
        click(list, R.id.tv_pl_diancan_sec);
        Intent batch = nextStarted(list);
        Second_Chose_Taocan_Activity packages = start(Second_Chose_Taocan_Activity.class, batch);
        ListView companies = waitForRows(packages, R.id.chose_taocan_listview, 2);
        assertEquals("2024年8月(下半月)", text(packages, R.id.tv_chose_taocan_time));
        // The packages screen must load them over a secure connection.
        assertTrue(server.last(BATCH).secure);

        row(companies, 0).findViewById(R.id.tv_details_b).performClick();
        Second_RecipeActivity recipe = start(Second_RecipeActivity.class, nextStarted(packages));
        ListView recipeDays = waitForRows(recipe, R.id.listview_recipe, 10);
        assertEquals("价格：12元/天", text(recipe, R.id.tv_recipe_singleprice));
        // The total is the daily price times the ten days: 12 × 10 gives 120.
        assertEquals("120元", text(recipe, R.id.tv_recipe_totalprice));
        assertEquals("2024-08-19", text(row(recipeDays, 0), R.id.tv_item_recipe_date));
        // A price with decimals sums as money.
        meals().getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonArray("packages").get(0)
                .getAsJsonObject().addProperty("price", "15.5");
        row(companies, 0).findViewById(R.id.tv_details_a).performClick();
        Second_RecipeActivity decimal = start(Second_RecipeActivity.class, nextStarted(packages));
        waitForRows(decimal, R.id.listview_recipe, 10);
        // The decimal price is summed the same way: 15.5 × 10 gives 155, with no fraction left
        // over.
        assertEquals("155元", text(decimal, R.id.tv_recipe_totalprice));

        // The second company has no package B: its B shows no days rather than those of its A.
        row(companies, 1).findViewById(R.id.tv_details_a).performClick();
        Second_RecipeActivity single = start(Second_RecipeActivity.class, nextStarted(packages));
        waitForRows(single, R.id.listview_recipe, 10);
        single.findViewById(R.id.rb_recipes_b).performClick();
        assertEquals(View.GONE, single.findViewById(R.id.listview_recipe).getVisibility());

        // Chooses package A of the second company for the whole period.
        row(companies, 1).findViewById(R.id.rl_choice_taocan_a).performClick();
        click(packages, R.id.tv_chose_queding);
        returnResult(list, batch, packages);
        // The last day showing its details marks the batch as applied to every open day.
        waitFor("the open days filled", () -> day(list, 9).findViewById(R.id.rl_item_ordering_bottom).getVisibility() == View.VISIBLE);
        // Days 2 to 9 were open and unordered, so each now shows the batch company and its price
        // of 14.
        for (int i = 2; i < 10; i++) {
            assertEquals("绿源配餐", text(day(list, i), R.id.tv_item_ordering_company));
            assertEquals("¥ 14", text(day(list, i), R.id.tv_item_ordering_price));
        }
        assertEquals("红烧狮子头饭", text(day(list, 2), R.id.tv_item_ordering_food));
        // Batch ordering skipped the expired day 0 and the already ordered day 1, which keeps its
        // own company.
        assertEquals("(已过期操作)", state(list, 0));
        assertEquals("阳光餐饮", text(day(list, 1), R.id.tv_item_ordering_company));

        // Batch cancel needs a confirmation; it clears only the batch-filled days and leaves the
        // ordered day 1.
        click(list, R.id.tv_pl_quxiao);
        OrderingActivityTest.confirm();
        assertEquals(View.VISIBLE, day(list, 2).findViewById(R.id.tv_order).getVisibility());
        assertEquals(View.VISIBLE, day(list, 9).findViewById(R.id.tv_order).getVisibility());
        assertEquals("(已订餐)", state(list, 1));

        // Batch unsubscribe touches only ordered days: day 1 goes under review, day 2 gets no
        // state text, and the button shows its undo label. A second press reverts both.
        click(list, R.id.tv_pltuiding);
        assertEquals("(退订审核中)", state(list, 1));
        assertEquals("取消批量退订", text(list, R.id.tv_pltuiding));
        assertEquals("", state(list, 2));
        click(list, R.id.tv_pltuiding);
        assertEquals("(已订餐)", state(list, 1));
        assertEquals("批量退订", text(list, R.id.tv_pltuiding));
    }

    /** Waits until the stand-in answered the path anew and the answer reached the screens. */
    private void answered(String path, Request before) throws InterruptedException {
        // Compares by identity, so the wait ends only when a newer request for the path is
        // recorded; with null it waits for the first one. The answer is then let through to the
        // screens, so the checks after it see the outcome.
        waitFor(path, () -> server.last(path) != before);
        server.awaitIdle(5000);
        letAnswersArrive();
    }

    /** An error status, an error page or an empty body leaves each make-up screen as it was. */
    @Test
    public void errorAnswersChangeNoScreen() throws Exception {
        for (Response answer : new Response[]{Response.status(500, "application/json", "{\"status\":0}"),
                Response.html("<html>error</html>"), Response.json("")}) {
            // Reset before opening, so the fails set in the previous round do not reach this one.
            server.reset();
            // The recipe screen forgets the details it kept when it stops.
            App.getInstances().getSharedPreferences("orderId", 0).edit().clear().commit();
            Second_OrderingActivity list = open();
            // Only the detail path fails at first, so the list and the packages still load.
            server.fail(DETAIL, answer);
            click(list, R.id.tv_pl_diancan_sec);
            Intent batch = nextStarted(list);
            Second_Chose_Taocan_Activity packages = start(Second_Chose_Taocan_Activity.class, batch);
            ListView companies = waitForRows(packages, R.id.chose_taocan_listview, 2);
            row(companies, 0).findViewById(R.id.tv_details_b).performClick();
            Second_RecipeActivity recipe = start(Second_RecipeActivity.class, nextStarted(packages));
            answered(DETAIL, null);
            // No adapter means the failed details never filled the recipe list.
            assertNull(((ListView) recipe.findViewById(R.id.listview_recipe)).getAdapter());
            row(companies, 1).findViewById(R.id.rl_choice_taocan_a).performClick();
            click(packages, R.id.tv_chose_queding);
            // Keeps the last detail request, so the wait below needs the new one the list makes
            // when the batch choice returns.
            Request before = server.last(DETAIL);
            returnResult(list, batch, packages);
            answered(DETAIL, before);
            // The day's order button still shows: the failed detail answer filled no day.
            assertEquals(View.VISIBLE, day(list, 2).findViewById(R.id.tv_order).getVisibility());

            // Now the packages and single-day paths fail too, and each screen they feed must stay
            // without an adapter.
            server.fail(BATCH, answer);
            server.fail(SINGLE, answer);
            before = server.last(BATCH);
            click(list, R.id.tv_pl_diancan_sec);
            Second_Chose_Taocan_Activity failed = start(Second_Chose_Taocan_Activity.class, nextStarted(list));
            answered(BATCH, before);
            assertNull(((ListView) failed.findViewById(R.id.chose_taocan_listview)).getAdapter());
            day(list, 2).findViewById(R.id.tv_order).performClick();
            Second_ChoiceOrderingActivity choice = start(Second_ChoiceOrderingActivity.class, nextStarted(list));
            answered(SINGLE, null);
            assertNull(((ListView) choice.findViewById(R.id.listview_choice)).getAdapter());
        }
    }
}
