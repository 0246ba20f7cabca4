/*
 * Receives WeChat Open SDK callbacks: each launch or new intent goes to IWXAPI.handleIntent, which
 * calls back onReq or onResp. For payment responses it toasts the result for the three known
 * codes; on success, unless WebView_jcys_activity.isVip is set, it finishes any open ordering and
 * payment screens held in static fields and opens MyOrderMenuActivity. After a recognised code it
 * finishes itself.
 */
package com.torbeto.parentsapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torbeto.parentsapp.activity.BD_TDPayActivity;
import com.torbeto.parentsapp.activity.MyOrderMenuActivity;
import com.torbeto.parentsapp.activity.OrderingActivity;
import com.torbeto.parentsapp.activity.PayActivity;
import com.torbeto.parentsapp.activity.WebView_jcys_activity;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.T;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api is created here and reused by onNewIntent, so that path relies on onCreate having
        // run first.
        api = WXAPIFactory.createWXAPI(this, Constants.WeChat_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("wjn", "onPayFinish,   " + req.checkArgs() + " , " + req.transaction + "  ,  " + req.openId);
        Log.d("wjn", "onPayFinish,  type " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        L.e("madao",resp.transaction + ",," + resp.transaction + "//" + resp.errStr);
        Log.d("wjn", "onPayFinish, errCode = " + resp.errCode);
        // Only payment responses are acted on; other types are just logged above.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg = "";
            // 0, -1 and -2 are the SDK's success, error and user-cancel codes; any other code
            // leaves msg empty, so no toast appears and the activity stays open.
            switch (resp.errCode) {
                case 0:
                    msg = "支付成功";
                    break;
                case -1:
                    msg = "支付失败";
                    break;
                case -2:
                    msg = "支付取消";
                    break;
            }
            if (!TextUtils.isEmpty(msg)) {
                T.showShort(this, msg);
                if(resp.errCode==0 && !WebView_jcys_activity.isVip){
                // Each static reference is null-checked because that screen may not be open when
                // the payment finishes.
                if(OrderingActivity.instance!=null){
                    OrderingActivity.instance.finish();
                }
                if(PayActivity.payActivity!=null){
                    PayActivity.payActivity.finish();
                }
                if(BD_TDPayActivity.activity!=null){
                    BD_TDPayActivity.activity.finish();
                }
                startActivity(new Intent(this,MyOrderMenuActivity.class));
            }
                finish();
        }
        }
    }
}
