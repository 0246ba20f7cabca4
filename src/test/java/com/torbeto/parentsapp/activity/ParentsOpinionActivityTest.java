/*
 * Drives the parents' opinion box through its input checks and its submission to the parentsBox
 * path. Each submit call refills all three fields and presses the update button, so one activity
 * serves several attempts. Invalid input gets a toast and sends nothing, shown by the empty
 * opinions array from meals(). A valid form stores one opinion and finishes the box, while a
 * refused or failed answer shows the failure toast and keeps the box open.
 */
package com.torbeto.parentsapp.activity;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ParentsOpinionActivityTest extends MealsTest {

    /**
     * Sets every field on each call, even when unchanged, so each attempt is judged on exactly
     * these three values.
     */
    static void submit(ParentsOpinionActivity box, String opinion, String email, String phone) {
        ((EditText) box.findViewById(R.id.et_opinion_activity_parentsopinion)).setText(opinion);
        ((EditText) box.findViewById(R.id.et_mail_activity_parentsopinion)).setText(email);
        ((EditText) box.findViewById(R.id.et_phonenumber_activity_parentsopinion)).setText(phone);
        click(box, R.id.but_updateformation_parentsopinionactivity);
    }

    @Test
    public void anOpinionWithAnEmailAndAMobileNumberIsSubmitted() {
        ParentsOpinionActivity box = Robolectric.buildActivity(ParentsOpinionActivity.class).setup().get();
        // Each invalid case breaks one field and keeps the other two valid: empty content, an
        // email without an at sign, then a ten-digit phone number.
        submit(box, "", "wangfang@example.com", PARENT);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        submit(box, "菜有点咸", "wangfang.example.com", PARENT);
        assertEquals("请输入正确邮箱", ShadowToast.getTextOfLatestToast());
        submit(box, "菜有点咸", "wangfang@example.com", "1380000000");
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // None of the rejected forms reached the server, so the opinions array is still empty.
        assertEquals(0, meals().getAsJsonArray("opinions").size());

        submit(box, "菜有点咸", "wangfang@example.com", PARENT);
        waitFor("the submission", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box.isFinishing());
        JsonObject opinion = meals().getAsJsonArray("opinions").get(0).getAsJsonObject();
        assertEquals("菜有点咸", opinion.get("content").getAsString());
        assertEquals("wangfang@example.com", opinion.get("email").getAsString());
        assertEquals(PARENT, opinion.get("phone").getAsString());
        // The opinion must have gone over a secure connection.
        assertTrue(server.last("/Api/StuOrder/parentsBox").secure);
    }

    /** An opinion of spaces, which the server refuses, or an error page fails and keeps the box open. */
    @Test
    public void aRefusedOrFailedSubmissionSaysSoAndStays() {
        ParentsOpinionActivity box = Robolectric.buildActivity(ParentsOpinionActivity.class).setup().get();
        submit(box, "   ", "wangfang@example.com", PARENT);
        waitFor("the refusal", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box.isFinishing());
        // Clears the latest toast so the next wait cannot pass on the failure toast left by the
        // refusal above.
        ShadowToast.reset();

        // From here the parentsBox path answers with an error page.
        server.fail("/Api/StuOrder/parentsBox", errorPage());
        submit(box, "菜有点咸", "wangfang@example.com", PARENT);
        waitFor("the failure", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box.isFinishing());
        // Neither the spaces-only opinion nor the failed one added an opinion.
        assertEquals(0, meals().getAsJsonArray("opinions").size());
    }
}
