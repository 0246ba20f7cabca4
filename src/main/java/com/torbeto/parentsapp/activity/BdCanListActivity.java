/*
 * Shows the make-up orders (state "2") and cancellations (state "3") marked with operate "1" from
 * the Second_DingCanBean passed in the intent, with their totals and day counts, and posts both
 * lists to the server. onCreate reads the bean, initDatalist splits the entries into BD_arrList
 * and TD_arrList and sums their prices into money_list, and then initList hands labels, totals and
 * both lists to the adapter while initBottomView shows the counts. The submit button
 * Base64-encodes each list as a JSON array and posts it with the token. A reply containing status
 * 1 opens a popup whose confirm button closes this screen and Second_OrderingActivity. buildcall
 * holds the pending request, which back, modify and onDestroy cancel.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.BdlistRecycleviewAdapter;
import com.torbeto.parentsapp.bean.Second_DingCanBean;
import com.torbeto.parentsapp.pop.SendMessageSuccessPupwindow;
import com.torbeto.parentsapp.utils.Base64;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.CustomProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class BdCanListActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_back;
    private LinearLayout ll_root;
    private TextView tv_ordering_tijiao;
    private TextView tv_ordering_xiugai;

    private TextView tv_ordering_days;

    private RecyclerView rv_bdlist;

    /**
     * string_list holds the two label strings and money_list the two float totals in the same
     * order, index 0 for make-up orders and index 1 for cancellations; the adapter reads them as
     * pairs.
     */
    private List string_list;
    private List money_list;

    //补订的数据
    List<Second_DingCanBean.ArrListEntity> BD_arrList;
    //退订的数据
    List<Second_DingCanBean.ArrListEntity> TD_arrList;




    /**
     * Only getBDMoney and getTDMoney add to these; they start at zero, and the screen's own totals
     * come from money_list instead.
     */
    double moneybd = 0.00;
    double moneytd = 0.00;
    private Second_DingCanBean dataBean;
    /**
     * The pending submit request, kept so that the back button, the modify button and onDestroy
     * can cancel it.
     */
    private RequestCall buildcall;

    /**
     * Created on the first submit and set back to null after each dismiss, so the next submit
     * builds a fresh dialog.
     */
    CustomProgressDialog progressDialog;

    private TextView tv_ordering_parent;
    private TextView tv_ordering_student;
    private TextView tv_ordering_school;
    boolean ifInBDTime = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bdcanlist);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_back.setOnClickListener(this);

        tv_ordering_tijiao = (TextView) findViewById(R.id.tv_ordering_tijiao);
        tv_ordering_xiugai = (TextView) findViewById(R.id.tv_ordering_xiugai);
        tv_ordering_days = (TextView) findViewById(R.id.tv_ordering_days);

        tv_ordering_tijiao.setOnClickListener(this);
        tv_ordering_xiugai.setOnClickListener(this);

        //家长 学生和学校信息展示
        tv_ordering_parent = (TextView) findViewById(R.id.tv_ordering_parent);
        tv_ordering_student = (TextView) findViewById(R.id.tv_ordering_student);
        tv_ordering_school = (TextView) findViewById(R.id.tv_ordering_school);

        rv_bdlist = (RecyclerView) findViewById(R.id.rv_bdlist);

        // With no bean, or a bean with no entries, onCreate stops here: no lists are built, and
        // the header and list keep their layout defaults.
        dataBean = (Second_DingCanBean) getIntent().getSerializableExtra("dataBean");

        if (dataBean == null || dataBean.getArrList().size() ==0){
            return;
        }

        //初始化数据
        initDatalist();

        //头部显示家长学生学校数据
        tv_ordering_parent.setText("家长："+ (String) SPUtils.get(App.getInstances(),"parentsNamePhone",""));
        tv_ordering_student.setText("学生："+(String) SPUtils.get(App.getInstances(),"stuNameLog",""));
        tv_ordering_school.setText("" + (String) SPUtils.get(App.getInstances(),"schNameLog",""));

        //初始化  列表
        initList();
        //初始化  底部的展示
        initBottomView();


    }


    /**
     * Entries with operate "1" go to BD_arrList when the state is "2" and to TD_arrList when it is
     * "3"; all other entries are dropped. For example, states 2, 3, 2 with operate 1, 1, 0 put
     * only the first entry in BD_arrList and only the second in TD_arrList.
     */
    private void initDatalist() {
        string_list = new ArrayList();
        string_list.add("补订餐合计金额:");
        string_list.add("退订餐合集金额:");


        BD_arrList = new ArrayList<>();
        TD_arrList = new ArrayList<>();
        //遍历筛选出补订(state 2)和退订(state 3)且 operate 为 1 的数据
        for (int i = 0; i < dataBean.getArrList().size(); i++) {
            if (dataBean.getArrList().get(i).getState().equals("2") && dataBean.getArrList().get(i).getOperate().equals("1")){
                BD_arrList.add(dataBean.getArrList().get(i));
            }

            if (dataBean.getArrList().get(i).getState().equals("3") && dataBean.getArrList().get(i).getOperate().equals("1")){
                TD_arrList.add(dataBean.getArrList().get(i));
            }
        }

        //存储总金额的集合：总金额是根据展示的 补订和退订来的
        money_list = new ArrayList();
        // Prices arrive as strings and are summed as floats; BD prices "12.5" and "10" give 22.5f.
        // A price that isn't a number makes parseFloat throw NumberFormatException.
        float BDmoney = 0.00f;
        for (int i = 0; i < BD_arrList.size(); i++) {
            BDmoney += Float.parseFloat(BD_arrList.get(i).getPrice());
        }
        money_list.add(BDmoney);
        float TDmoney = 0.00f;
        for (int i = 0; i < TD_arrList.size(); i++) {
            TDmoney += Float.parseFloat(TD_arrList.get(i).getPrice());
        }
        money_list.add(TDmoney);

    }

    private void initBottomView() {
        // Each entry counts as one day, so 2 make-up entries and 1 cancellation read "已补订2天
        // 已退订1天".
        tv_ordering_days.setText("已补订" + BD_arrList.size() + "天  已退订" + TD_arrList.size() + "天");
    }


    private void initList() {
        rv_bdlist.setLayoutManager(new LinearLayoutManager(App.getInstances()));
        // The adapter takes the cancellation list before the make-up list, so the argument order
        // here must match its constructor.
        BdlistRecycleviewAdapter adapter = new BdlistRecycleviewAdapter(App.getInstances(), string_list, money_list, TD_arrList, BD_arrList);
        rv_bdlist.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (buildcall!=null){
                    buildcall.cancel();
                }
                BdCanListActivity.this.finish();
                break;
            case R.id.tv_ordering_tijiao: //补订提交
                // The button stays disabled until onError or onResponse enables it again, so
                // repeated taps can't send the same lists twice.
                tv_ordering_tijiao.setEnabled(false);
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(BdCanListActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("正在加载中...");
                }

                Gson gson = new Gson();
                //提交的参数
                String token = Constants.TOKEN;

                // Each entry becomes a map of four string fields, and Gson turns the array into a
                // JSON array of objects that is then Base64-encoded from the platform's
                // default-charset bytes. An empty list is sent as the encoding of "[]".
                Object[] arr = new Object[BD_arrList.size()];
                for (int i = 0; i < BD_arrList.size(); i++) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("date", "" + BD_arrList.get(i).getDate());
                    stringStringHashMap.put("package", "" + BD_arrList.get(i).getPackageX());
                    stringStringHashMap.put("enterprise", "" + BD_arrList.get(i).getEnterprise());
                    stringStringHashMap.put("price", "" + BD_arrList.get(i).getPrice());
                    arr[i] = stringStringHashMap;
                }
                String dcList = Base64.encode(gson.toJson(arr).getBytes());

                Object[] arrTD = new Object[TD_arrList.size()];
                for (int i = 0; i < TD_arrList.size(); i++) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("date", "" + TD_arrList.get(i).getDate());
                    stringStringHashMap.put("package", "" + TD_arrList.get(i).getPackageX());
                    stringStringHashMap.put("enterprise", "" + TD_arrList.get(i).getEnterprise());
                    stringStringHashMap.put("price", "" + TD_arrList.get(i).getPrice());
                    arrTD[i] = stringStringHashMap;
                }
                String tdList = Base64.encode(gson.toJson(arrTD).getBytes());


                // post() sends the token and both encoded lists as form parameters.
                String url = "https://order.meals.example/Api/StuAdditional/additionalPro?";
                buildcall = OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("token", token)
                        .addParams("dcList", dcList)
                        .addParams("tdList", tdList)
                        .build();

                //执行发送数据的网络请求
                buildcall.execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the dialog and enables the button again, so
                        // the user can retry with the same lists.
                        Log.i("brouse", "wahahah");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        tv_ordering_tijiao.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        tv_ordering_tijiao.setEnabled(true);
                        // A rejection is taken as a failed submit: no popup, the screens stay.
                        if (!response.contains("\"status\":1")) {
                            return;
                        }

                                //提交完成
                                SendMessageSuccessPupwindow tcPopwindow = new SendMessageSuccessPupwindow(BdCanListActivity.this);
                                tcPopwindow.setOnOrderClickListener(new SendMessageSuccessPupwindow.OnOrderClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // After 1000 ms the task runs on the Timer's own thread
                                        // and closes this screen and the one held in
                                        // Second_OrderingActivity.second_orderingActivity, so that
                                        // static field must be set when this runs.
                                        Timer timer = new Timer();
                                        TimerTask tast = new TimerTask() {
                                            @Override
                                            public void run() {
                                                BdCanListActivity.this.finish();
                                                Second_OrderingActivity.second_orderingActivity.finish();
                                            }
                                        };
                                        timer.schedule(tast,1000);
                                    }
                                });
                                tcPopwindow.showPopupWindow(ll_root);
                                setpopupdismiss(tcPopwindow);
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.alpha = 0.7f;
                                getWindow().setAttributes(lp);


                    }
                });


                break;
            case R.id.tv_ordering_xiugai: //修改补订  重新回到可选的餐
                // Modifying means cancelling any pending submit and going back to the previous
                // screen to pick meals again.
                if (buildcall!=null){
                    buildcall.cancel();
                }
                BdCanListActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending submit, so that its answer shows no popup over a closed screen.
        if (buildcall!=null){
            buildcall.cancel();
        }
        super.onDestroy();
    }


    /**
     * Rebuilds BD_arrList with the same filter as initDatalist and adds each matched price onto
     * moneybd as it stands, so the result is the new sum plus whatever moneybd held before. The
     * new list replaces the field, and an adapter built earlier keeps the old list.
     */
    public Double getBDMoney() {
        //补订的总金额
        BD_arrList = new ArrayList<>();
        for (int i = 0; i < dataBean.getArrList().size(); i++) {
            if (dataBean.getArrList().get(i).getState().equals("2") && dataBean.getArrList().get(i).getOperate().equals("1")) {

                BD_arrList.add(dataBean.getArrList().get(i));
                // Concatenating with "" turns a null price into "null", which parseDouble rejects
                // with NumberFormatException.
                moneybd += Double.parseDouble("" + dataBean.getArrList().get(i).getPrice());

            }
        }

        return moneybd;
    }


    //退定的总金额
    public Double getTDMoney() {
        // Same filter as getBDMoney but for state "3", and it replaces TD_arrList and adds onto
        // moneytd in the same way.
        TD_arrList = new ArrayList<>();
        for (int i = 0; i < dataBean.getArrList().size(); i++) {
            if (dataBean.getArrList().get(i).getState().equals("3") && dataBean.getArrList().get(i).getOperate().equals("1")) {
                moneytd += Double.parseDouble(dataBean.getArrList().get(i).getPrice());
                TD_arrList.add(dataBean.getArrList().get(i));
            }
        }

        return moneytd;

    }

    /**
     * Restores full window opacity whenever the given popup closes, undoing the 0.7 dimming set
     * when it opened.
     */
    private void setpopupdismiss(PopupWindow ppwindow) {
        ppwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);


            }
        });
    }
}
