/*
 * Drives CompanyActivity against the test server that MealsTest supplies, covering packages A and
 * B of a recipe, the introduction web page, error pages, stopped screens and the time search that
 * picks a half month. The time search runs in its own TimeSearchActivity while the company screen
 * is paused and stopped, and its result is returned between restart and resume, matching the order
 * of a real round trip. server.fail swaps an endpoint for an error page until server.reset. Some
 * tests edit meals() to change what the server answers for a company.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.fragments.CompanyIntroduceFragment;
import com.torbeto.parentsapp.view.MonthPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyActivityTest extends MealsTest {

    /** Opens a company's page as the ordering home's company rows do. */
    static ActivityController<CompanyActivity> company(String enterpriseId, int index) {
        // setup() takes the activity through create, start and resume, so the page's first
        // requests are already sent when this returns.
        return opening(enterpriseId, index).setup();
    }

    /**
     * Returns an unstarted controller so a test can drive each lifecycle step itself; index 0
     * lands on the recipe tab, as every recipe test relies on.
     */
    static ActivityController<CompanyActivity> opening(String enterpriseId, int index) {
        Intent intent = new Intent(App.getInstances(), CompanyActivity.class)
                .putExtra("index", index).putExtra("enterpriseId", enterpriseId);
        return Robolectric.buildActivity(CompanyActivity.class, intent);
    }

    static boolean checked(CompanyActivity company, int id) {
        // findViewById gives null when the id is not in the current layout, and that case counts
        // as unchecked rather than throwing.
        RadioButton button = company.findViewById(id);
        return button != null && button.isChecked();
    }

    /** Picks the month and the half month in the time search and searches. */
    static void searchHalfMonth(TimeSearchActivity search, int month, boolean secondHalf) {
        // The year is fixed at 2024 and month is the calendar month, so 8 shows as 2024年08月 in the
        // search field.
        pickMonth(search, R.id.search_r1_timesearch, 2024, month);
        click(search, R.id.search_r1_timesearch_2);
        // The half-month chooser opens as a popup window outside the activity's views, so it is
        // taken from the application's shadow as the latest popup.
        PopupWindow halves = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The wheel starts on the first half, so only the second half needs a tap.
        if (secondHalf) {
            MonthPickerView wheel = halves.getContentView().findViewById(R.id.month_pv);
            // Laying the wheel out at 480 by 300 gives it a size, so the touch at (240, 90) falls
            // inside it.
            wheel.layout(0, 0, 480, 300);
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 90, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 90, 0));
        }
        halves.getContentView().findViewById(R.id.monthpickconfirm).performClick();
        click(search, R.id.search_timesearch);
    }

    @Test
    public void recipeShowsPackagesAAndBAndTheIntroductionItsPage() {
        CompanyActivity company = company("ent_1", 0).get();
        // Package A's default half month has ten days, hence ten rows.
        ListView days = waitForRows(company, R.id.listview_company_recipe, 10);
        assertEquals("阳光餐饮", text(company, R.id.tv_companyname_Companyactivity));
        assertEquals("2024年9月(上半月)", text(company, R.id.tv_ordertime_company_recipe_fragment));
        assertTrue(checked(company, R.id.rb_recipes_a));
        assertEquals("价格：15元/天", text(company, R.id.tv_price_single_crfragment));
        // The whole price is the daily price times the days, 15 × 10 = 150; package B gives 12 ×
        // 10 = 120.
        assertEquals("150元", text(company, R.id.tv_price_whole_crfragment));
        assertEquals("2024-09-02", text(row(days, 0), R.id.tv_item_recipe_date_2));
        assertEquals("星期一", text(row(days, 0), R.id.tv_item_recipe_day_2));
        assertEquals("清蒸鱼块饭", text(row(days, 0), R.id.tv_item_recipe_food_2));

        click(company, R.id.rb_recipes_b);
        // Switching the package reloads it asynchronously, so the price is waited for rather than
        // asserted at once.
        waitFor("package B", () -> text(company, R.id.tv_price_single_crfragment).equals("价格：12元/天"));
        assertEquals("120元", text(company, R.id.tv_price_whole_crfragment));
        assertEquals("西红柿炒蛋饭", text(row(days, 0), R.id.tv_item_recipe_food_2));

        click(company, R.id.rb_company_introduce);
        // A one-element array lets the lambdas below read the fragment found in the loop, since a
        // lambda can only capture effectively final locals.
        Fragment[] introduction = new Fragment[1];
        for (Fragment fragment : company.getSupportFragmentManager().getFragments()) {
            introduction[0] = fragment instanceof CompanyIntroduceFragment ? fragment : introduction[0];
        }
        waitFor("the introduction tab", () -> !introduction[0].isHidden());
        WebView page = (WebView) introduction[0].getView();
        waitFor("the introduction", () -> (server.base() + "/meals/company_ent_1.html").equals(shadowOf(page).getLastLoadedUrl()));
        // The summary request must have been sent with the secure flag set.
        assertTrue(server.last("/Api/Enterprise/enterpriseSummary").secure);
    }

    /** Error pages show nothing and keep no menu; the company's menus load once the server answers again. */
    @Test
    public void errorPagesShowNothingAndKeepNoMenu() {
        // Only the company info fails here, so the page opens with an empty company name.
        server.fail("/Api/Enterprise/enterpriseInfo", errorPage());
        CompanyActivity[] opened = new CompanyActivity[1];
        // The array carries the activity out of the lambda that withoutCrashes runs.
        withoutCrashes(() -> opened[0] = company("ent_1", 0).get());
        assertEquals("", text(opened[0], R.id.tv_companyname_Companyactivity));
        // The failure is cleared before the second opening so only the summary and the menu fail
        // there.
        server.reset();

        server.fail("/Api/Enterprise/enterpriseSummary", errorPage());
        server.fail("/Api/Enterprise/enterpriseMenu", errorPage());
        withoutCrashes(() -> opened[0] = company("ent_1", 1).get());
        CompanyActivity company = opened[0];
        WebView page = null;
        for (Fragment fragment : company.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof CompanyIntroduceFragment ? (WebView) fragment.getView() : page;
        }
        // With the summary failed, the introduction page never loads a URL, and with the menu
        // failed the recipe list never gets an adapter.
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertNull(((ListView) company.findViewById(R.id.listview_company_recipe)).getAdapter());
        // Once the server answers again, choosing the recipe tab and each package fetches the
        // menus anew.
        server.reset();
        click(company, R.id.rb_company_recipe);
        click(company, R.id.rb_recipes_b);
        waitFor("package B", () -> text(company, R.id.tv_price_single_crfragment).equals("价格：12元/天"));
        click(company, R.id.rb_recipes_a);
        ListView days = waitForRows(company, R.id.listview_company_recipe, 10);
        waitFor("package A", () -> text(row(days, 0), R.id.tv_item_recipe_food_2).equals("清蒸鱼块饭"));
    }

    /** The page's answer that comes after the screen stopped shows when it comes back. */
    @Test
    public void theAnswerAfterTheScreenStoppedShowsOnReturn() {
        // The screen is stopped before the page's answer can arrive, so the answer lands while it
        // is not visible.
        ActivityController<CompanyActivity> controller = opening("ent_1", 0).create().start().resume().pause().stop();
        waitFor("the page's answer", () -> controller.get().findViewById(R.id.listview_company_recipe) != null);
        controller.restart().resume();
        waitForRows(controller.get(), R.id.listview_company_recipe, 10);
    }

    /** A single package shows under the radio its name names; the other radio hides the menu and prices. */
    @Test
    public void aSinglePackageShowsUnderTheRadioItsNameNames() {
        // ent_2 serves a single package, named A.
        ActivityController<CompanyActivity> controller = company("ent_2", 0);
        CompanyActivity green = controller.get();
        waitForRows(green, R.id.listview_company_recipe, 10);
        assertTrue(checked(green, R.id.rb_recipes_a));
        assertEquals("价格：14元/天", text(green, R.id.tv_price_single_crfragment));
        click(green, R.id.rb_recipes_b);
        // Choosing the radio of the missing package hides both the list and the price.
        assertEquals(View.INVISIBLE, green.findViewById(R.id.listview_company_recipe).getVisibility());
        assertEquals(View.INVISIBLE, green.findViewById(R.id.tv_price_single_crfragment).getVisibility());
        controller.pause().stop();

        // Renaming ent_2's only package to "2" makes it package B, which the next opening must
        // check by default.
        meals().getAsJsonArray("companies").get(1).getAsJsonObject().getAsJsonArray("packages").get(0)
                .getAsJsonObject().addProperty("package", "2");
        CompanyActivity onlyB = company("ent_2", 0).get();
        waitFor("package B", () -> checked(onlyB, R.id.rb_recipes_b)
                && text(onlyB, R.id.tv_price_single_crfragment).equals("价格：14元/天"));
        assertEquals(View.VISIBLE, onlyB.findViewById(R.id.listview_company_recipe).getVisibility());
        click(onlyB, R.id.rb_recipes_a);
        assertEquals(View.INVISIBLE, onlyB.findViewById(R.id.listview_company_recipe).getVisibility());
    }

    @Test
    public void aHalfMonthPickedInTheTimeSearchReloadsTheRecipe() {
        ActivityController<CompanyActivity> controller = company("ent_1", 0);
        CompanyActivity company = controller.get();
        waitForRows(company, R.id.listview_company_recipe, 10);
        click(company, R.id.tochoicedateactivity);
        // The company screen is paused and stopped while the time search is in front, as Android
        // does when another activity covers it.
        Intent started = nextStarted(company);
        TimeSearchActivity search = start(TimeSearchActivity.class, started);
        controller.pause().stop();
        click(search, R.id.search_timesearch);
        // Searching before a month is picked is refused with a toast.
        assertEquals("请先选择日期", ShadowToast.getTextOfLatestToast());
        searchHalfMonth(search, 8, true);
        assertEquals("2024年08月", text(search, R.id.ed_kaishi_timesearch));
        assertEquals("下半月", text(search, R.id.ed_kaishi2_timesearch));
        // A successful search finishes the time search, so its result is ready to be returned.
        assertTrue(search.isFinishing());
        controller.restart();
        // The result is delivered after restart and before resume, the order Android follows for
        // onActivityResult.
        returnResult(company, started, search);
        controller.resume();
        // The company screen writes the month without a leading zero, 2024年8月, where the search
        // field shows 2024年08.
        waitFor("the half month", () -> text(company, R.id.tv_ordertime_company_recipe_fragment).equals("2024年8月(下半月)"));
        ListView days = waitForRows(company, R.id.listview_company_recipe, 10);
        // The second half of August 2024 starts on 2024-08-19.
        waitFor("its days", () -> text(row(days, 0), R.id.tv_item_recipe_date_2).equals("2024-08-19"));
        assertEquals("价格：15元/天", text(company, R.id.tv_price_single_crfragment));

        click(company, R.id.tochoicedateactivity);
        started = nextStarted(company);
        search = start(TimeSearchActivity.class, started);
        searchHalfMonth(search, 7, false);
        assertEquals("上半月", text(search, R.id.ed_kaishi2_timesearch));
        returnResult(company, started, search);
        // July 2024 has no menu on the server, which the screen reports with a toast naming the
        // month.
        waitFor("no menu", () -> "2024年07月份无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Package B, tapped while the picked month loads, shows that month's menu once it is in. */
    @Test
    public void aPickedMonthShowsItsOwnMenus() {
        ActivityController<CompanyActivity> controller = company("ent_1", 0);
        CompanyActivity company = controller.get();
        ListView days = waitForRows(company, R.id.listview_company_recipe, 10);
        click(company, R.id.tochoicedateactivity);
        Intent started = nextStarted(company);
        TimeSearchActivity search = start(TimeSearchActivity.class, started);
        controller.pause().stop();
        searchHalfMonth(search, 8, true);
        controller.restart();
        returnResult(company, started, search);
        controller.resume();
        // Package B is tapped while the August answer may still be loading.
        click(company, R.id.rb_recipes_b);
        waitFor("the half month", () -> text(company, R.id.tv_ordertime_company_recipe_fragment).equals("2024年8月(下半月)"));
        letAnswersArrive();
        // Switching to A and back to B after the answers are in must show B's August days and B's
        // 12元 price.
        click(company, R.id.rb_recipes_a);
        click(company, R.id.rb_recipes_b);
        waitFor("B's days", () -> text(row(days, 0), R.id.tv_item_recipe_date_2).equals("2024-08-19")
                && text(company, R.id.tv_price_single_crfragment).equals("价格：12元/天"));
    }

    /** A month with several packages shows the menu and prices that a single package's other radio hid. */
    @Test
    public void severalPackagesShowWhatASinglePackageHid() {
        ActivityController<CompanyActivity> controller = company("ent_2", 0);
        CompanyActivity green = controller.get();
        ListView days = waitForRows(green, R.id.listview_company_recipe, 10);
        // With ent_2's single package A, choosing B hides the list.
        click(green, R.id.rb_recipes_b);
        assertEquals(View.INVISIBLE, days.getVisibility());
        // Adds company 0's second package to ent_2, so ent_2's month now has two packages.
        meals().getAsJsonArray("companies").get(1).getAsJsonObject().getAsJsonArray("packages")
                .add(meals().getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonArray("packages").get(1));
        click(green, R.id.tochoicedateactivity);
        Intent started = nextStarted(green);
        TimeSearchActivity search = start(TimeSearchActivity.class, started);
        controller.pause().stop();
        searchHalfMonth(search, 8, true);
        controller.restart();
        returnResult(green, started, search);
        controller.resume();
        waitFor("the half month", () -> text(row(days, 0), R.id.tv_item_recipe_date_2).equals("2024-08-19"));
        // After the month with two packages loads, the list and both prices show again.
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals(View.VISIBLE, green.findViewById(R.id.tv_price_single_crfragment).getVisibility());
        assertEquals(View.VISIBLE, green.findViewById(R.id.tv_price_whole_crfragment).getVisibility());
    }

    /** A month that fails says so; one whose answer comes after the screen closed shows nothing. */
    @Test
    public void aMonthThatFailsOrComesAfterClosingShowsNoMenu() {
        ActivityController<CompanyActivity> controller = company("ent_1", 0);
        CompanyActivity company = controller.get();
        waitForRows(company, R.id.listview_company_recipe, 10);
        // The company info fails only after the first load, so only the picked month's request
        // fails.
        server.fail("/Api/Enterprise/enterpriseInfo", errorPage());
        click(company, R.id.tochoicedateactivity);
        Intent started = nextStarted(company);
        TimeSearchActivity search = start(TimeSearchActivity.class, started);
        searchHalfMonth(search, 8, true);
        withoutCrashes(() -> {
            returnResult(company, started, search);
            // The month's failure is reported with a toast, and nothing may throw meanwhile.
            waitFor("the failure", () -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
        });

        server.reset();
        click(company, R.id.tochoicedateactivity);
        Intent again = nextStarted(company);
        TimeSearchActivity july = start(TimeSearchActivity.class, again);
        searchHalfMonth(july, 7, false);
        // The July search is returned and the screen destroyed before its answer comes in.
        returnResult(company, again, july);
        controller.pause().stop().destroy();
        // The late answer then reaches a destroyed screen, and the test passes only if nothing
        // throws.
        letAnswersArrive();
    }
}
