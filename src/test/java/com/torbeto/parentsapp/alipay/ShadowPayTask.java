/*
 * Robolectric shadow of the Alipay PayTask, so app tests can see payment orders and choose the
 * answer. payV2 records each order, runs the real payV2 through a @Direct reflector, and
 * overwrites resultStatus when paid is set. The state is static and shared by every test, so reset
 * must run between tests.
 */
package com.torbeto.parentsapp.alipay;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test code only: records the orders that the app hands to Alipay (the stand-in, which answers
 * unpaid), and lets a test have the payment answer paid.
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    /**
     * A copy-on-write list lets a test read the orders while another thread is adding one.
     */
    public static final List<String> orders = new CopyOnWriteArrayList<>();
    public static volatile boolean paid;

    @RealObject
    private PayTask real;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        // @Direct calls the real method rather than this shadow again, which would otherwise
        // recurse.
        Map<String, String> answer = reflector(PayTaskReflector.class, real).payV2(orderInfo, showLoading);
        if (paid) {
            // The real answer's map is changed in place, so it must be mutable.
            answer.put("resultStatus", "9000");
        }
        return answer;
    }

    public static void reset() {
        orders.clear();
        paid = false;
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showLoading);
    }
}
