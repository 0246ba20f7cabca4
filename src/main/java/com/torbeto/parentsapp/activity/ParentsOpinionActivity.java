/*
 * Collects an email, a phone number and an opinion text, checks them with two regexes and a
 * non-empty test, and posts them as a form whose title field is always "2". OkHttp callbacks run
 * off the UI thread, so their outcome is sent as a SUBMIT_FAIL or SUBMIT_SUCCESS message to
 * handler, which shows the toast on the main thread. The progress dialog is created on demand
 * before each request, and either callback dismisses it and sets it to null.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.ParentsOpinionBean;
import com.torbeto.parentsapp.view.CustomProgressDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 家长意见箱activity
 */

public class ParentsOpinionActivity extends Activity implements View.OnClickListener {
    /**
     * 提交失败。
     */
    protected static final int SUBMIT_FAIL = 1;
    /**
     * 提交成功
     */
    protected static final int SUBMIT_SUCCESS = 2;
    /**
     * Tag for the one log line in onClick.
     */
    String TAG = "brouse";
    CustomProgressDialog progressDialog;
    EditText et_mail_activity_parentsopinion, et_phonenumber_activity_parentsopinion, et_opinion_activity_parentsopinion;
    Gson gson;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Success shows a long toast and closes the screen. Failure only shows a toast, so the inputs
     * stay for another attempt.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUBMIT_FAIL:
                    Toast.makeText(ParentsOpinionActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
                case SUBMIT_SUCCESS:
                    Toast.makeText(ParentsOpinionActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_parentsopinion);
        gson = new Gson();
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_backtoOrderActivity_parentsopinion);
        ll.setOnClickListener(this);
        Button but_update = (Button) findViewById(R.id.but_updateformation_parentsopinionactivity);
        but_update.setOnClickListener(this);
        et_opinion_activity_parentsopinion = (EditText) findViewById(R.id.et_opinion_activity_parentsopinion);
        et_mail_activity_parentsopinion = (EditText) findViewById(R.id.et_mail_activity_parentsopinion);
        et_phonenumber_activity_parentsopinion = (EditText) findViewById(R.id.et_phonenumber_activity_parentsopinion);



    }

    @Override
    public void onClick(View view) {
        // The two ids are checked in separate ifs; a view matches at most one of them.
        if (view.getId() == R.id.ll_backtoOrderActivity_parentsopinion) {
            //返回到订餐界面
            finish();
        }
        if (view.getId() == R.id.but_updateformation_parentsopinionactivity) {
            //用户点击确定按钮，提交输入内容。
            //判断邮箱是否正确
            String email_input = et_mail_activity_parentsopinion.getEditableText().toString();

            //邮箱的正则表达式
            String rule_email = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";

            Pattern regex = Pattern.compile(rule_email);
            Matcher matcher = regex.matcher(email_input);
            boolean isMatched_email = matcher.matches();

            //电话号码的正则表达式
            String phone_input = et_phonenumber_activity_parentsopinion.getEditableText().toString();
            // The whole input must be 11 digits: a three-digit prefix from the listed groups
            // followed by eight digits. For example, a 139 prefix passes while 154 fails because
            // of 15[^4]. There is no \s* here, so a stray space rejects the number.
            String rule_phone = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";

            Pattern regexp = Pattern.compile(rule_phone);
            Matcher matcher2 = regexp.matcher(phone_input);
            boolean isMatched_phone = matcher2.matches();

            //判断家长意见是否为空
            String content_input = et_opinion_activity_parentsopinion.getEditableText().toString();
            // Only exact emptiness counts, so text made only of spaces passes this check.
            boolean content_empty = content_input.contentEquals("");
            Log.i(TAG, "onClick:" + content_empty + "aaaaaaa");
            //邮箱、手机号正确且内容不为空
            if (isMatched_email && isMatched_phone && !content_empty) {

                // The dialog is reused if one is still shown. It is made non-cancelable, so the
                // user cannot dismiss it while the request runs.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(ParentsOpinionActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("正在提交...");

                }
                progressDialog.show();
                FormEncodingBuilder builder = new FormEncodingBuilder();
                // Each field is read again from its EditText rather than from the strings that
                // were validated above.
                builder.add("phone", et_phonenumber_activity_parentsopinion.getEditableText().toString());
                builder.add("title", "2");
                builder.add("content", et_opinion_activity_parentsopinion.getEditableText().toString());
                builder.add("email", et_mail_activity_parentsopinion.getEditableText().toString());
                //使用okhttp向服务器提交信息
                Request request = new Request.Builder().url("https://order.example/Api/StuOrder/parentsBox").post(builder.build()).build();
                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    //提交失败后
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Setting the dialog to null makes the next submit create a new one.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Any transport failure shows "提交失败". onResponse reports success only for
                        // an answer with status 1.
                        Message msg = Message.obtain();
                        msg.what = SUBMIT_FAIL;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String res = response.body().string();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        ParentsOpinionBean bean = null;
                        try {
                            // A body that is not valid JSON leaves bean null, which the status
                            // test below turns into SUBMIT_FAIL.
                            bean = gson.fromJson(res, ParentsOpinionBean.class);
                        } catch (JsonSyntaxException e) {
                            // an error page: no bean, so it fails below
                        }
                        //服务器应答后：status 1 为提交成功
                        Message msg = Message.obtain();
                        // Success needs a 2xx status, a parsed bean and a bean status of 1. A 2xx
                        // answer with any other status, or a body that parses as null, also counts
                        // as failure.
                        msg.what = response.isSuccessful() && bean != null && bean.getStatus() == 1 ? SUBMIT_SUCCESS : SUBMIT_FAIL;
                        handler.sendMessage(msg);
                    }
                });


            } else if (content_empty) {
                Toast.makeText(ParentsOpinionActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else if (!isMatched_email) {
                Toast.makeText(ParentsOpinionActivity.this, "请输入正确邮箱", Toast.LENGTH_SHORT).show();
            } else if (!isMatched_phone) {
                Toast.makeText(ParentsOpinionActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
