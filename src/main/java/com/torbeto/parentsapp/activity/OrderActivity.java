/*
 * Runs the meal-ordering home screen. On creation it saves the screen width, wires the click
 * handlers and fetches the home data over HTTP; on success it attaches an OrderFragment that holds
 * the parsed result. A progress dialog is shown before the fetch, and the shared Handler dismisses
 * it whatever message arrives. The start button first needs the static login flag; it then posts
 * the stored token and opens a choice popup whose callbacks open a second popup or start other
 * screens. Each popup dims the window to 0.7 alpha until it is dismissed, and destroying the
 * activity clears the login flag.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.BDtoPayBean;
import com.torbeto.parentsapp.bean.ChoicePupBean;
import com.torbeto.parentsapp.bean.Shouye_bean_;
import com.torbeto.parentsapp.bean.shouye_bean_message;
import com.torbeto.parentsapp.fragments.OrderFragment;
import com.torbeto.parentsapp.pop.BDTanchuangPopwindow;
import com.torbeto.parentsapp.pop.TanChuangPopwindow;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.CustomProgressDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class OrderActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Message codes that the network callbacks send to handler; only LOAD_SUCESS has its own
     * branch.
     */
    protected static final int LOAD_SUCESS = 1;
    protected static final int LOAD_FAILED = 2;
    OrderFragment of;
    /**
     * Created lazily in get_shouye_message and set back to null by handler after it is dismissed,
     * so the next load builds a fresh dialog.
     */
    CustomProgressDialog progressDialog;
    String TAG = "brouse";
    boolean iflog = false;
    private FragmentTransaction transaction;
    Shouye_bean_ sb;
    private LinearLayout root_yuxuanactivity;
    private ImageView startorder;
    /**
     * Built while the activity is constructed on the main thread, so messages sent from OkHttp's
     * background threads are handled on the UI thread, where dialogs and toasts may be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dismissal comes before the switch so the dialog closes on failure as well as on
            // success.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            super.handleMessage(msg);
            switch (msg.what) {

                case LOAD_SUCESS:
                    break;
                // LOAD_FAILED and any other code except LOAD_SUCESS end here and show a short
                // toast.
                default:
                    Toast.makeText(getBaseContext(), "网络无连接", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Holds the most recent request built by Link.
     */
    private RequestCall buildcall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order);
        root_yuxuanactivity = (LinearLayout) findViewById(R.id.root_yuxuanactivity);

        SPUtils.put(this, "screenWidth", getWindowManager().getDefaultDisplay().getWidth());

        ImageView iv = (ImageView) findViewById(R.id.myordermenu);
        LinearLayout opinionofparents = (LinearLayout) findViewById(R.id.opinionofparents);
        LinearLayout backtoMainApp = (LinearLayout) findViewById(R.id.backtoMainApp);

        opinionofparents.setOnClickListener(this);
        iv.setOnClickListener(this);
        backtoMainApp.setOnClickListener(this);
        LinearLayout mustknow = (LinearLayout) findViewById(R.id.mustknowtoordermenu);
        startorder = (ImageView) findViewById(R.id.startorder_iv);
        startorder.setOnClickListener(this);
        mustknow.setOnClickListener(this);
        // Loading starts at once, and the fragment is added only when the response arrives.
        get_shouye_message();

    }

    /**
     * Each branch either picks an intent, which is started once at the end, or acts directly.
     * backtoMainApp finishes, and a logged-in tap on startorder calls Link, so intent stays null
     * in both cases and nothing is started.
     */
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.opinionofparents:
                intent =
                        new Intent(this, ParentsOpinionActivity.class);
                Log.i(TAG, "onClick: parents");
                break;
            case R.id.myordermenu:
                // Without the static login flag, both the menu and the start button lead to the
                // login screen instead.
                if (Constants.Login_dingcan) {
                    intent = new Intent(this, MyOrderMenuActivity.class);
                } else {
                    intent = new Intent(this, DingcanLoginActivity.class);
                }

                break;
            case R.id.backtoMainApp:
                finish();
                break;
            case R.id.mustknowtoordermenu:
                intent = new Intent(this, MustKnowToOrderMeal.class);
                Log.i(TAG, "onClick: needknow");
                break;
            case R.id.startorder_iv:
                if (Constants.Login_dingcan) {
                    Link();
                } else {
                    intent = new Intent(this, DingcanLoginActivity.class);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The button stays disabled while the request is in flight, so repeated taps cannot queue
     * duplicate requests; both callbacks re-enable it. A missing token is read as "" and posted as
     * an empty parameter.
     */
    private void Link() {
        startorder.setEnabled(false);
        String token = (String) SPUtils.get(App.getInstances(),"token","");
        String url = "https://order.example/Api/StuOrder/choosePage?";
        buildcall = OkHttpUtils.post().url(url).addParams("token",token).build();
        buildcall.execute(new StringCallback() {
            private TanChuangPopwindow tcPopwindow;

            @Override
            public void onError(Call call, Exception e, int id) {
                startorder.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                startorder.setEnabled(true);
                // An empty body skips everything, and so does a body that GsonUtils turns into
                // null; in both cases no popup appears.
                if (!response.equals("")){
                    ChoicePupBean choicePupBean = GsonUtils.json2Bean(response, ChoicePupBean.class);
                    if (choicePupBean != null) {
                        // String concatenation stores a null BDmsg as the text "null" rather than
                        // removing the key.
                        SPUtils.put(App.getInstances(),"BDdata",""+choicePupBean.getBDmsg());
                        tcPopwindow = new TanChuangPopwindow(OrderActivity.this,choicePupBean);
                        tcPopwindow.setOnOrderClickListener(new TanChuangPopwindow.OnOrderClickListener() {
                            @Override
                            public void onTeacherdaiding() {
                                BDTanchuangPopwindow bdtcwindow = new BDTanchuangPopwindow(OrderActivity.this);
                                bdtcwindow.showPopupWindow(root_yuxuanactivity);
                                setpopupdismiss(bdtcwindow);
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.alpha = 0.7f;
                                getWindow().setAttributes(lp);
                            }

                            @Override
                            public void onGoPay(BDtoPayBean bDtoPayBean) {
                                // The pay screen receives the bean under "databean", and the order
                                // list screen below receives bDmsg under "timetime".
                                Intent intent = new Intent(App.getInstances(), BD_TDPayActivity.class);
                                intent.putExtra("databean",bDtoPayBean);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onGoOrderlist(String bDmsg) {
                                Intent intent = new Intent(App.getInstances(), Second_OrderingActivity.class);
                                intent.putExtra("timetime",bDmsg);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }
                        });
                        tcPopwindow.showPopupWindow(root_yuxuanactivity);
                        setpopupdismiss(tcPopwindow);
                        // The window is dimmed after the popup is shown, and setpopupdismiss puts
                        // alpha back to 1 when the popup closes.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.7f;
                        getWindow().setAttributes(lp);
                    }
                }
            }
        });
    }

    /**
     * The dialog is reused if one is already open. The connect timeout is 5 seconds, and the
     * callbacks run on an OkHttp worker thread, so results reach the UI only through runOnUiThread
     * or handler.
     */
    public void get_shouye_message() {

        if (progressDialog == null) {

            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在加载中...");

        }
        progressDialog.show();
        Request request = new Request.Builder().url(Constants.DC_HOME).build();
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        com.squareup.okhttp.Call newCall = client.newCall(request);
        newCall.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message msg = Message.obtain();
                msg.what = LOAD_FAILED;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Gson gson = new Gson();
                shouye_bean_message parsed = null;
                try {
                    parsed = gson.fromJson(s, shouye_bean_message.class);
                } catch (JsonSyntaxException e) {
                    // an error page: no home, as an empty body
                }
                final shouye_bean_message sbm = parsed;
                // Gson returns null for an empty body, so a non-2xx status, an empty body or
                // invalid JSON all go to onFailure, which posts LOAD_FAILED; the exception passed
                // along is null.
                if (!response.isSuccessful() || sbm == null) {
                    onFailure(response.request(), null);
                    return;
                }
                // Fragment transactions must run on the main thread, and this callback does not.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The fragment is added before the success message, so the dialog is
                        // dismissed only after the content is in place.
                        addFragment(sbm);
                        Message msg = Message.obtain();
                        msg.what = LOAD_SUCESS;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }

    /**
     * Each call adds another OrderFragment to the container instead of replacing the old one.
     * commitAllowingStateLoss keeps the commit from throwing when the response arrives after the
     * activity has saved its state.
     */
    private void addFragment(shouye_bean_message sbm) {
        OrderFragment of = new OrderFragment();
        of.setSbm(sbm);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contentframelayout_2, of).show(of).commitAllowingStateLoss();
    }

    /**
     * Posts the given token; when the parsed reply has status 1, it saves that token and the
     * returned parent, student and school fields through SPUtils. Network failures are ignored,
     * and other statuses leave storage unchanged.
     */
    private void GetToken(String base64Token) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", base64Token);
        Request request = new Request.Builder().url("http://order.example/Api/StuOrder/isOrderTime/token").post(builder.build()).build();
        OkHttpClient client = new OkHttpClient();
        com.squareup.okhttp.Call newCall = client.newCall(request);
        newCall.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String s = response.body().string();
                Gson gson = new Gson();
                sb = gson.fromJson(s, Shouye_bean_.class);
                if (sb.getStatus() == 1) {
                    SPUtils.put(OrderActivity.this, "token", base64Token);
                    SPUtils.put(OrderActivity.this, "parentsname", sb.getParentsName());
                    SPUtils.put(OrderActivity.this, "parentsphone", sb.getParentsPhone());
                    SPUtils.put(OrderActivity.this, "studentname", sb.getStuName());
                    SPUtils.put(OrderActivity.this, "substage", sb.getSubstage());
                    SPUtils.put(OrderActivity.this, "schoolname", sb.getSchoolName());
                    SPUtils.put(OrderActivity.this, "district", sb.getDistrict());

                }
            }
        });
    }
    /**
     * The counterpart of the 0.7 dimming applied when each popup is shown: it restores full
     * opacity however the popup is closed.
     */
    private void setpopupdismiss(PopupWindow ppwindow){
        ppwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: 啥时候走呀");
        // Once this screen is destroyed, the flag reads false until other code sets it again, so
        // the next OrderActivity sends the order buttons to the login screen.
        Constants.Login_dingcan = false;
    }
}
