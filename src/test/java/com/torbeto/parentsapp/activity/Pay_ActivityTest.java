package com.torbeto.parentsapp.activity;


import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class Pay_ActivityTest extends MealsTest {

    @Test
    public void postsItsOrderAndAlipayLeavesItUnpaid() {
        orderingLogin();
        Pay_Activity pay = Robolectric.buildActivity(Pay_Activity.class).setup().get();
        waitFor("the order", () -> orders().size() == 4);
        JsonObject order = lastOrder();
        assertEquals(0, order.get("state").getAsInt());
        assertEquals("2016", order.get("year").getAsString());
        JsonObject day = order.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals("2016-04-15", day.get("date").getAsString());
        assertEquals("企业企业名字", day.get("enterprise").getAsString());
        assertEquals("12", day.get("price").getAsString());
        letAnswersArrive();
        assertFalse(pay.isFinishing());
    }
}
