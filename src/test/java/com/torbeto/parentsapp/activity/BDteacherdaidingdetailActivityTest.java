/*
 * Tests the list of days a teacher ordered for the student. The first test adds such an order with
 * two days to the server's orders and taps the make-up icon in the ordering home's order-type
 * popup. It follows the detail link in the popup that appears next and starts the detail screen
 * from the home's next intent. It then checks the parent line and each day's row. The second test
 * answers with an empty object and checks that no adapter is set.
 */
package com.torbeto.parentsapp.activity;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BDteacherdaidingdetailActivityTest extends MealsTest {

    @Test
    public void listsTheDaysATeacherOrdered() throws Exception {
        // The order is added before the home opens so that the popup and the detail request find
        // it.
        orders().add(JsonParser.parseString("{\"id\":\"4\",\"orderSn\":\"DC202408000004\",\"stuId\":\"stu_2001\","
                + "\"year\":\"2024\",\"month\":\"8\",\"value\":\"下半月\",\"orderTime\":\"2024-08-18 10:00:00\","
                + "\"state\":2,\"isCanCancel\":0,\"method\":1,\"details\":["
                + "{\"date\":\"2024-08-26\",\"package\":\"2\",\"enterprise\":\"阳光餐饮\",\"price\":\"12\"},"
                + "{\"date\":\"2024-08-27\",\"package\":\"1\",\"enterprise\":\"绿源配餐\",\"price\":\"14\"}]}"));
        OrderActivity home = OrderActivityTest.loggedInHome().get();
        OrderActivityTest.orderTypes(home).getContentView().findViewById(R.id.iv_budingcan).performClick();
        // The popup appears only after its request is answered, so the test waits until the latest
        // popup holds the detail link.
        waitFor("the teacher-ordered popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.chankanxiangqing) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chankanxiangqing).performClick();
        BDteacherdaidingdetailActivity detail = start(BDteacherdaidingdetailActivity.class, nextStarted(home));
        ListView days = waitForRows(detail, R.id.lv_teacherdaiding, 2);
        assertTrue(server.last("/Api/StuAdditional/teaOrder").secure);
        assertEquals("家长：王芳 13800000001", text(detail, R.id.tv_ordering_parent));
        View first = row(days, 0);
        assertEquals("2024-08-26 星期一", text(first, R.id.dcxq_t1));
        // Package code 2 shows as set B.
        assertEquals("套餐B 阳光餐饮", text(first, R.id.dcxq_t2));
        assertEquals("麻婆豆腐饭", text(first, R.id.dcxq_t3));
        assertEquals("¥ 12元", text(first, R.id.dcxq_t4));
        assertEquals("套餐A 绿源配餐", text(row(days, 1), R.id.dcxq_t2));
    }

    @Test
    public void anAnswerWithoutTheListShowsNoDays() throws Exception {
        orderingLogin();
        // The answer has no list at all.
        server.fail("/Api/StuAdditional/teaOrder", Response.json("{}"));
        BDteacherdaidingdetailActivity detail = Robolectric.buildActivity(BDteacherdaidingdetailActivity.class).setup().get();
        waitFor("the request", () -> server.last("/Api/StuAdditional/teaOrder") != null);
        server.awaitIdle(5000);
        // Waiting for the request, the server going idle and the answers arriving means the null
        // adapter is checked after the screen has handled the answer, not before it.
        letAnswersArrive();
        assertNull(((ListView) detail.findViewById(R.id.lv_teacherdaiding)).getAdapter());
    }
}
