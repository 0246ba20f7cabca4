/*
 * Robolectric tests of WXPayEntryActivity receiving a pay result. answer sends a PayResp through
 * the SDK's MMessageActV2 channel and starts the activity from the intent that comes out, while
 * payScreen has a BD_TDPayActivity open. Code 0 must toast, finish the pay screen and open
 * MyOrderMenuActivity, and -1 and -2 must only toast and finish. With WebView_jcys_activity.isVip
 * set, success toasts but starts nothing and leaves the pay screen open.
 */
package com.torbeto.parentsapp.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.BD_TDPayActivity;
import com.torbeto.parentsapp.activity.MyOrderMenuActivity;
import com.torbeto.parentsapp.activity.WebView_jcys_activity;
import com.torbeto.parentsapp.bean.BDtoPayBean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends StandInTest {

    @After
    public void notVip() {
        // isVip is static, so without this reset a flag set in one test would change the outcome
        // of later ones.
        WebView_jcys_activity.isVip = false;
    }

    private static BD_TDPayActivity payScreen() {
        // The pay screen gets a parsed BDtoPayBean under the databean extra with an empty
        // orderList; only whether it finishes matters here.
        Intent intent = new Intent(App.getInstances(), BD_TDPayActivity.class).putExtra("databean",
                GsonUtils.json2Bean("{\"msg\":\"2024年8月下半月补订餐\",\"price\":\"29\",\"orderList\":[]}", BDtoPayBean.class));
        return Robolectric.buildActivity(BD_TDPayActivity.class, intent).setup().get();
    }

    /** Hands WeChat's pay result with the code to the app's entry, through the SDK's channel as WeChat does. */
    private static WXPayEntryActivity answer(int code) {
        PayResp resp = new PayResp();
        resp.errCode = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = App.getInstances().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        // The appid in content is the app's Constants.WeChat_APP_ID, so the result is addressed to
        // this app.
        args.content = "weixin://sendresp?appid=" + Constants.WeChat_APP_ID;
        args.bundle = bundle;
        // send reports whether it delivered; a false here would leave no intent to read on the
        // next line.
        assertTrue(MMessageActV2.send(App.getInstances(), args));
        // The SDK starts the activity from the application context, so the intent is read from the
        // application's shadow, not from an activity.
        Intent intent = shadowOf(App.getInstances()).getNextStartedActivity();
        return start(WXPayEntryActivity.class, intent);
    }

    @Test
    public void paidClosesThePaymentScreenAndOpensMyOrders() {
        BD_TDPayActivity pay = payScreen();
        WXPayEntryActivity entry = answer(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(MyOrderMenuActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void failedCancelledOrVipPaymentsOnlyTellAndClose() {
        BD_TDPayActivity pay = payScreen();
        String[] messages = {"支付失败", "支付取消"};
        // The loop runs code -1 then -2; messages[-code - 1] maps -1 to index 0 and -2 to index 1.
        for (int code = -1; code >= -2; code--) {
            WXPayEntryActivity entry = answer(code);
            assertEquals(messages[-code - 1], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
            // No follow-up screen for failure or cancel; the pay screen itself is checked once,
            // after the VIP case.
            assertNull(nextStarted(entry));
        }
        // Set after the failures, so only the success case runs with the flag on.
        WebView_jcys_activity.isVip = true;
        WXPayEntryActivity entry = answer(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(entry));
        // The pay screen stays open through both failures and the flagged success, unlike in the
        // test without the flag.
        assertFalse(pay.isFinishing());
    }
}
