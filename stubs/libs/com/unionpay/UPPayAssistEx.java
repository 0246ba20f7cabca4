/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (payment is billing, not rebuilt here): startPay
 * opens the stand-in's pay screen for a result, which answers pay_result "cancel", as when the
 * user leaves UnionPay's screen without paying.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, UPPayActivity.class).putExtra("tn", tn), REQUEST_CODE);
        return 0;
    }
}
