/*
 * Confirms a login request made by scanning a code. The launching intent carries a uuid, or, when
 * it has none, raw ScanResult text that is shown instead. Confirm posts the uuid with the stored
 * role, an id and stuNo read from SPUtils, then reports the server's state in a toast. Back,
 * backtoMainApp and cancel return result code 109 with the original intent. While the scanned text
 * is shown, cancel and confirm do nothing.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.base.BaseActivity;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginConfirmActivity extends BaseActivity {
    @BindView(R.id.text_top)
    TextView mTextTop;
    @BindView(R.id.myordermenu)
    ImageView mMyordermenu;
    @BindView(R.id.tv)
    TextView mTv;
    /**
     * Kept so the same intent can be returned as the result data.
     */
    private Intent mIntent;
    private String mUuid;

    @Override
    protected int setLayout() {
        return R.layout.activity_login_confirm;
    }

    @Override
    protected void initActivity() {
        mTextTop.setText("确认登陆");
        mMyordermenu.setVisibility(View.GONE);
        mIntent = getIntent();
        mUuid = mIntent.getStringExtra("uuid");
        // isEmpty treats both a missing extra and "" as no uuid.
        if (TextUtils.isEmpty(mUuid)) {
            mTv.setVisibility(View.VISIBLE);
            mTv.setText(mIntent.getStringExtra("ScanResult"));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result before the default key handling runs.
            setResult(109, mIntent);
        }
        return super.onKeyUp(keyCode, event);
    }

    @OnClick({R.id.backtoMainApp, R.id.confrim, R.id.cancale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backtoMainApp:
                setResult(109, mIntent);
                finish();
                break;
            case R.id.cancale:
                // A visible mTv means no uuid, so cancel and confirm are ignored.
                if (mTv.getVisibility()!=View.VISIBLE) {
                    setResult(109, mIntent);
                    finish();
                }
                break;
            case R.id.confrim:
                if (mTv.getVisibility()!=View.VISIBLE) {
                    String role = SPUtils.get(this, "role", "").toString();
                    String id;
                    // Role "stu" sends stuId; every other role, including none, sends parentId.
                    if (TextUtils.equals("stu", role)) {
                        id = SPUtils.get(this,"stuId","").toString();
                    } else {
                        id = SPUtils.get(this,"parentId", "").toString();
                    }
                    // Only the text after the last underscore is sent: "12_345" becomes "345", and
                    // an id without underscores is unchanged. An id made only of underscores
                    // splits into an empty array, so the guard keeps it as is.
                    String[] split = id.split("_");
                    if (split.length>0){
                        id = split[split.length-1];
                    }
                    Map<String, String> params = new ArrayMap<>();
                    params.put("uuid", mUuid);
                    params.put("role", role);
                    params.put("id", id);
                    params.put("num", SPUtils.get(mContext, "stuNo", "").toString());
                    PostFormBuilder postFormBuilder = OkHttpUtils
                            .post()
                            .url("http://school.example/Home/Index/setErInfo");
                    postFormBuilder.params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    L.e("onError  " + e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonObject != null) {
                                        String state = jsonObject.optString("state");
                                        // Only "OK" closes the screen; an expired code or wrong
                                        // user leaves it open with a toast, and any other state is
                                        // ignored.
                                        switch (state) {
                                            case "OK":
                                                T.showShort(mContext, "用户成功登陆");
                                                finish();
                                                break;
                                            case "time_false":
                                                T.showShort(mContext, "二维码已过期！");
                                                break;
                                            case "user_false":
                                                T.showShort(mContext, "用户信息错误！");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                }
                break;
        }
    }
}
