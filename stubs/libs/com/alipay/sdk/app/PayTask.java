/*
 * Stand-in for the Alipay SDK's PayTask (payment is billing, not rebuilt here): every payment
 * comes back unpaid, as when the user leaves Alipay's cashier without paying (status 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays the order; answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "用户取消");
        return answer;
    }
}
