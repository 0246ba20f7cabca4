/*
 * Signs a parent into the meal-ordering service. The login button disables itself and calls
 * post(), which checks that both fields are filled, shows a loading overlay and posts the
 * username, password and a fixed "parents" role as a form to Constants.Login_url_dingcan. The
 * reply's ret field decides the outcome. A ret of 0 shows a wrong-credentials message, 1 stores a
 * Base64 token built from the same credentials and closes the screen with result code LOG_OK, and
 * a failed call or unreadable reply hides the overlay and shows a network message. Link() posts to
 * a separate endpoint and calls post() only when its res field is "0".
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.LoginBean_;
import com.torbeto.parentsapp.bean.Shouye_bean_;
import com.torbeto.parentsapp.utils.Base64;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.T;
import com.torbeto.parentsapp.view.ChargeDingCan;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DingcanLoginActivity extends Activity implements View.OnClickListener {
    private EditText ed_username;
    private EditText ed_password;
    private ImageView yanjing;
    private TextView tv_login;
    private Button button;
    /**
     * Request handle from Link(), kept so onDestroy can cancel it.
     */
    private RequestCall buildcall;
    private OkHttpClient client;
    /**
     * The login call in flight, replaced on each post() and kept so the back button and onDestroy
     * can cancel it.
     */
    private Call call;
    /**
     * Result code handed back through setResult after a successful login.
     */
    public static final int LOG_OK = 2;
    /**
     * The intent that started this screen, kept so the success path can return it as the result
     * data.
     */
    private Intent intentfromOrderfragmnet;
    private Shouye_bean_ sb;
    private LinearLayout ll_login_dc;
    private ImageView iv_login;
    //密码是否可见
    private Boolean mbDisplayFlg = true;
    private LinearLayout login_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dingcan_layout);
        ed_username = (EditText) findViewById(R.id.username_login);
        ed_password = (EditText) findViewById(R.id.password_login);
        login_back = (LinearLayout) findViewById(R.id.login_back);
        yanjing = (ImageView) findViewById(R.id.yanjing);
        ll_login_dc = (LinearLayout) findViewById(R.id.ll_login_dc);
        button = (Button) findViewById(R.id.login_btn);
        tv_login = (TextView) findViewById(R.id.tv_loading);
        iv_login = (ImageView) findViewById(R.id.iv_loading);
        // One client with 15-second connect, read and write timeouts; a request that times out
        // ends in onFailure like any other I/O error.
        client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        button.setOnClickListener(this);
        login_back.setOnClickListener(this);
        yanjing.setOnClickListener(this);
        intentfromOrderfragmnet = getIntent();

    }

    /**
     * The button stays unclickable from the tap until this method re-enables it on empty fields,
     * on failure, or on a ret of 0 or 1.
     */
    public void post() {
        final String name = ed_username.getText().toString();
        final String pwd = ed_password.getText().toString();
        // No trimming, so a field holding only spaces counts as filled.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            //显示登陆动画
            if (ll_login_dc != null) {
                ll_login_dc.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.loading).into(iv_login);
                tv_login.setText("正在登录...");
            }
            RequestBody formBody = new FormEncodingBuilder()
                    .add("username", name)
                    .add("password", pwd)
                    .add("userrole", "parents")
                    .build();
            Request request = new Request.Builder()
                    .url(Constants.Login_url_dingcan)
                    .post(formBody)
                    .build();
            call = client.newCall(request);
            // OkHttp delivers both callbacks on a background thread, which is why view changes
            // below are posted with runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Re-enables the button the click disabled, so the user can try again.
                    button.setClickable(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ll_login_dc != null) {
                                //关闭登陆动画
                                ll_login_dc.setVisibility(View.GONE);
                            }
                            T.showShort(DingcanLoginActivity.this, "网络不稳定");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // string() consumes the body, so it is read once here and reused for logging
                    // and parsing.
                    String mealString = response.body().string();
                    Log.e("asa", mealString);
                    Gson gson = new Gson();
                    LoginBean_ mealBean;
                    try {
                        mealBean = gson.fromJson(mealString, LoginBean_.class);
                        // The parsed number is thrown away: this line only makes a missing bean, a
                        // null ret or a non-numeric ret fail here, so the later parseInt calls on
                        // ret cannot throw.
                        Integer.parseInt(mealBean.getRet());
                    } catch (JsonSyntaxException | NullPointerException | NumberFormatException e) {
                        // an empty body (no bean), an error page or a ret that is no number: as when the call fails
                        onFailure(response.request(), null);
                        return;
                    }
                    // A ret of 0 means wrong credentials; the button is re-enabled only when the
                    // overlay exists, inside the same check.
                    if (Integer.parseInt(mealBean.getRet()) == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ll_login_dc != null) {
                                    //关闭登陆动画
                                    ll_login_dc.setVisibility(View.GONE);
                                    button.setClickable(true);
                                }
                                T.showShort(DingcanLoginActivity.this, "用户名或密码错误");
                            }
                        });
                    }

                    // The token is the Base64 text of a JSON object with username, password and
                    // userrole; it is built for every numeric ret but stored only when ret is 1.
                    // For example, a ret of 2 builds it and does nothing else, so the overlay
                    // stays visible and the button unclickable.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("username", name);
                    hashMap.put("password", pwd);
                    hashMap.put("userrole", "parents");
                    String token = Base64.encode(gson.toJson(hashMap).getBytes());
                    // On success the token and login flag go into Constants, a "haslog" entry is
                    // saved through SPUtils, and the screen returns LOG_OK with the starting
                    // intent before closing.
                    if (Integer.parseInt(mealBean.getRet()) == 1) {
                        Constants.TOKEN = token;//登陆成功后token替换
                        Constants.Login_dingcan = true;
                        button.setClickable(true);
                        setResult(LOG_OK, intentfromOrderfragmnet);
                        SPUtils.put(getBaseContext(), "haslog", "SUCESS");
                        finish();
                    }
                }
            });

        } else {
            // Nothing is sent for an empty username or password, and the button is re-enabled at
            // once.
            T.show(this, "用户名密码不能为空");
            button.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.yanjing:
                // mbDisplayFlg starts true, so the first tap masks the password and shows the
                // closed-eye icon; each tap flips the flag, alternating between plain and masked
                // text.
                if (mbDisplayFlg == false) {
                    ed_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    yanjing.setImageResource(R.drawable.yanjing);

                } else {
                    ed_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    yanjing.setImageResource(R.drawable.biyan);
                }
                mbDisplayFlg = (mbDisplayFlg == true ? false : true);
                // Redraws the field so the new transformation shows.
                ed_password.postInvalidate();
                break;
            case R.id.login_back:
                // call is null until the first post() sends a login; a pending one is cancelled
                // before closing.
                if (call != null) {
                    call.cancel();
                }
                finish();
                break;
            case R.id.login_btn:
                // Disabled before post() so repeated taps cannot send overlapping logins.
                button.setClickable(false);
                post();
                break;

            default:
                break;
        }
    }

    /**
     * Posts a fixed "no" parameter to a check endpoint. A res of "1" shows an update-required
     * message and re-enables the button, "0" proceeds with post(), and an empty reply, an error or
     * any other res does nothing.
     */
    private void Link() {
        String url = "http://order.canteen.example/Api/Index/masterChange?";
        buildcall = OkHttpUtils.post()
                .url(url)
                .addParams("no", "170600")
                .build();
        buildcall.execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.equals("")) {
                    ChargeDingCan cdc_obj_re = GsonUtils.json2Bean(response, ChargeDingCan.class);
                    if (cdc_obj_re != null) {
                        if (cdc_obj_re.getRes().equals("1")) {
                            Toast.makeText(App.getInstances(), "请先更新app,才能使用订餐功能", Toast.LENGTH_SHORT).show();
                            button.setClickable(true);
                        } else if (cdc_obj_re.getRes().equals("0")) {
                            post();
                        }


                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops both kinds of pending request when the activity is destroyed.
        if (call != null) {
            call.cancel();
        }
        if (buildcall != null) {
            buildcall.cancel();
        }
        super.onDestroy();

    }
}
