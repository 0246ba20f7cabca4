/*
 * Shows a parents' login form that posts the username, password and a fixed "parents" role with
 * OkHttp to Constants.Login_url_dingcan, then reads a ret field from the JSON reply. A ret of 1
 * stores a Base64 token and a login flag in static Constants fields, opens OrderActivity and
 * closes this screen. A ret of 0 shows a wrong-credentials toast, and network errors or unreadable
 * replies share the failure path. onClick disables the login button before post() runs, and the
 * empty-field, failure and success paths enable it again. The pending Call is kept in a field so
 * the back button and onDestroy can cancel it, and the eye icon switches password masking through
 * mbDisplayFlg.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.LoginBean_;
import com.torbeto.parentsapp.bean.Shouye_bean_;
import com.torbeto.parentsapp.utils.Base64;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.T;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc  : 登录界面
 * </pre>
 */
public class LoginActivity_DC extends Activity implements View.OnClickListener{

    /**
     * One client per activity instance, created in onCreate with 15-second connect, read and write
     * timeouts.
     */
    private OkHttpClient client;
    private EditText ed_username, ed_password;
    private LinearLayout login_back;
    /**
     * Holds the latest enqueued login request so it can be cancelled, and a later login click
     * replaces it.
     */
    private Call call;
    private Shouye_bean_ sb;
    private ImageView yanjing;
    /**
     * Decides what the next eye click does: true applies masking and false shows the text. It
     * starts true, so the first click masks the password.
     */
    private Boolean mbDisplayFlg = true;
    /**
     * Loading overlay holding the animated image and the status text, shown while a request is in
     * flight.
     */
    private LinearLayout ll_login_dc;
    private TextView tv_login;
    private ImageView iv_login;
    private Button button;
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
        client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);//设置连接超时
        client.setReadTimeout(15, TimeUnit.SECONDS);//设置读取超时
        client.setWriteTimeout(15, TimeUnit.SECONDS);//设置写超时
        button.setOnClickListener(this);
        login_back.setOnClickListener(this);
        yanjing.setOnClickListener(this);
    }
    /**
     * Validates both fields, then shows the overlay and enqueues the form POST. The callbacks run
     * on an OkHttp worker thread, so their view changes go through runOnUiThread.
     */
    public void post() {
        final String name = ed_username.getText().toString();
        final String pwd = ed_password.getText().toString();
        if (TextUtils.isEmpty(name)||TextUtils.isEmpty(pwd)){
            T.show(this,"用户名密码不能为空");
            // The button was disabled in onClick and no request will follow, so it is enabled
            // again here.
            button.setClickable(true);
            return;
        }
        if(ll_login_dc!=null) {
            ll_login_dc.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.loading).into(iv_login);
            tv_login.setText("正在登录...");
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("username", name);
        builder.add("password", pwd);
        // The role is always "parents", and the same three keys are used again to build the token
        // after a reply.
        builder.add("userrole", "parents");
        Request request = new Request.Builder()
                .url(Constants.Login_url_dingcan)
                .post(builder.build())
                .build();
        // Stored in the field before enqueueing so a back press or onDestroy can cancel the
        // request.
        call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e) {
                button.setClickable(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_login_dc != null) {
                            ll_login_dc.setVisibility(View.GONE);
                        }
                        T.showShort(LoginActivity_DC.this, "网络不稳定");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() consumes the body stream, so the text is read once into s and reused
                // for logging and parsing.
                final String s = response.body().string();
                Log.e("asa", s);
                Gson gson = new Gson();
                final LoginBean_ loginBean;
                try {
                    loginBean = gson.fromJson(s, LoginBean_.class);
                    // This parse only checks that ret is numeric: "1" passes, but "ok" throws
                    // NumberFormatException and a null bean throws NullPointerException from
                    // getRet.
                    Integer.parseInt(loginBean.getRet());
                } catch (JsonSyntaxException | NullPointerException | NumberFormatException e) {
                    // an empty body (no bean), an error page or a ret that is no number: as when the call fails
                    onFailure(response.request(), null);
                    return;
                }
                // A ret of 0 means the credentials were rejected. Execution still continues below
                // to build the token, but the token is stored only when ret is 1.
                if (Integer.parseInt(loginBean.getRet())==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ll_login_dc != null) {
                                ll_login_dc.setVisibility(View.GONE);
                                button.setClickable(true);
                            }
                            T.showShort(LoginActivity_DC.this, "用户名或密码错误");
                        }
                    });
                }
                // The token is the Base64 encoding of the JSON of these three entries. It is built
                // for any numeric ret.
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("username",name);
                hm.put("password",pwd);
                hm.put("userrole", "parents");
                Gson gson1 = new Gson();
                String token = new String(Base64.encode(gson1.toJson(hm).getBytes()));
                // Only a ret of 1 counts as success. The token and the login flag are published
                // through static Constants fields before OrderActivity starts and this screen
                // finishes.
                if (Integer.parseInt(loginBean.getRet())==1) {
                    Constants.TOKEN = token;
                    Intent i = new Intent(LoginActivity_DC.this, OrderActivity.class);
                    Constants.Login_dingcan = true;
                    startActivity(i);
                    button.setClickable(true);
                    finish();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancels a pending request when the screen is destroyed.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Disabled before posting so repeated taps cannot enqueue a second login while one
                // is pending.
                button.setClickable(false);
                post();
                break;
            case R.id.login_back:
                // Drops any pending login before leaving, so its result does not start
                // OrderActivity afterwards.
                if (call !=null) {
                    call.cancel();
                }
                finish();
                break;
            case R.id.yanjing:
                // Trace: the flag starts true, so the first click masks the password and shows the
                // closed-eye icon, then the flag becomes false. The next click shows plain text
                // again.
                if(!mbDisplayFlg){
                    ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    yanjing.setImageResource(R.drawable.yanjing);

                }else{
                    ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    yanjing.setImageResource(R.drawable.biyan);
                }
                // Flips the flag so the next click does the opposite.
                mbDisplayFlg = !mbDisplayFlg ?true:false;
                // Requests a redraw of the field with the new transformation.
                ed_password.postInvalidate();
                break;
        }
    }
}
