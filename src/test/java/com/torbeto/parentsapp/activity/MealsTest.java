package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.alipay.ShadowPayTask;
import com.torbeto.parentsapp.utils.Base64;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the meal-ordering screens: the ordering login's token, list rows, results. */
public abstract class MealsTest extends StandInTest {

    /** Starts logged out of ordering, as the app does: the ordering state lives in statics. */
    @Before
    public void loggedOutOfOrdering() {
        Constants.TOKEN = "";
        Constants.Login_dingcan = false;
        Constants.isAlreadyOrder = -1;
        Constants.isInTime = -1;
        ShadowPayTask.reset();
    }

    /** Keeps the ordering token as the ordering login and the ordering home keep it. */
    static void orderingLogin() {
        HashMap<String, String> login = new HashMap<>();
        login.put("username", PARENT);
        login.put("password", PARENT_PASSWORD);
        login.put("userrole", "parents");
        Constants.TOKEN = Base64.encode(new Gson().toJson(login).getBytes());
        Constants.Login_dingcan = true;
        App.getInstances().getSharedPreferences("dingcan_message", Context.MODE_PRIVATE).edit()
                .putString("token", Constants.TOKEN).commit();
        SPUtils.put(App.getInstances(), "token", Constants.TOKEN);
    }

    /** The view's text, or "" while the view isn't there yet (a fragment that an answer adds). */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows the number of rows, and lays them out. */
    static ListView waitForRows(Activity activity, int id, int count) {
        waitFor(count + " rows", () -> {
            ListView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        ListView list = activity.findViewById(id);
        layout(list);
        return list;
    }

    static View row(ListView list, int position) {
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Hands the result that the started activity finished with back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Opens the month picker of the row and picks the month. */
    static void pickMonth(Activity activity, int rowId, int year, int month) {
        click(activity, rowId);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        findWheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the month", () -> !picker.isShowing());
    }

    private static void findWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    JsonObject meals() {
        return server.data().get("meals");
    }

    /** Pays the way of the radio button and waits for the unpaid order that the stand-in creates. */
    JsonObject payWith(Activity pay, int way) {
        int before = orders().size();
        ((RadioGroup) pay.findViewById(R.id.rg_pay)).check(way);
        click(pay, R.id.tv_click_pay);
        waitFor("the order", () -> orders().size() == before + 1
                && pay.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        JsonObject order = lastOrder();
        assertEquals(0, order.get("state").getAsInt());
        return order;
    }

    JsonArray orders() {
        return meals().getAsJsonArray("orders");
    }

    JsonObject lastOrder() {
        return orders().get(orders().size() - 1).getAsJsonObject();
    }
}
