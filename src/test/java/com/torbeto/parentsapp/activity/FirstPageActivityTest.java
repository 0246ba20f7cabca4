/*
 * Opens FirstPageActivity for a package id and checks the meal's details, including the change
 * note and its reason, and the big-picture screen that a tap on its picture starts. The package
 * ids follow the package-and-date form that the ordering home passes.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.view.View;

import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class FirstPageActivityTest extends MealsTest {

    /**
     * The screen fills its fields after the request answers, so this waits for the company name
     * before returning.
     */
    static FirstPageActivity meal(String packageId) {
        Intent intent = new Intent(App.getInstances(), FirstPageActivity.class).putExtra("package_id", packageId);
        FirstPageActivity meal = Robolectric.buildActivity(FirstPageActivity.class, intent).setup().get();
        waitFor("the meal", () -> text(meal, R.id.tv_fpbig_1).length() > 0);
        return meal;
    }

    @Test
    public void aMealShowsItsChangeAndItsBigPicture() {
        FirstPageActivity changed = meal("pkg_12_2024-08-19");
        assertEquals("阳光餐饮", text(changed, R.id.tv_fpbig_1));
        assertEquals("2024-08-19  星期一  套餐B", text(changed, R.id.tv_fpbig_2));
        assertEquals("¥  12", text(changed, R.id.tv_fpbig_3));
        assertEquals("回锅肉饭", text(changed, R.id.tv_fpbig_4));
        // pkg_12 has a change, so its new dish and the reason row show.
        assertEquals("变更为 : 鸡蛋炒饭", text(changed, R.id.tv_fpbig_5));
        assertEquals(View.VISIBLE, changed.findViewById(R.id.tv_whychange).getVisibility());
        assertEquals("食材未按时到货", text(changed, R.id.tv_fpbig_6));

        click(changed, R.id.rlrl_add);
        Intent big = nextStarted(changed);
        // The big-picture screen gets the one picture URL of package 12, and its counter reads
        // 1/1.
        assertEquals(Collections.singletonList(server.base() + "/meals/pkg_12.png"), big.getStringArrayListExtra("readfileList"));
        assertEquals("1/1", text(start(BigImagDeatilActivty.class, big), R.id.bigimag_deatil_TextView));

        FirstPageActivity unchanged = meal("pkg_11_2024-08-19");
        // A meal without a change leaves the change text empty and the reason row gone.
        assertEquals("", text(unchanged, R.id.tv_fpbig_5));
        assertEquals(View.GONE, unchanged.findViewById(R.id.tv_whychange).getVisibility());
    }
}
