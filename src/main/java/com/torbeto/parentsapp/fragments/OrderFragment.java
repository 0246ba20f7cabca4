/*
 * Shows a school meal-ordering home screen: a banner, an order list, a phone-number popup, and
 * either today's public menu carousel or the signed-in family's own ordered meal card.
 * onCreateView sizes and binds the views, then starts an unauthenticated GET for the daily menu.
 * onStart, when the static login flag is set, posts the stored token to load parent and student
 * details and persists them. After the login activity returns LOG_OK, a second token request swaps
 * the carousel for the ordered-meal card. Both menu callbacks toggle the same panels (rl_nomeal,
 * rl_noorder, includeitem, rv_newadd), and onDestroy cancels every request still pending.
 */
package com.torbeto.parentsapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.DingcanLoginActivity;
import com.torbeto.parentsapp.activity.FirstPageActivity;
import com.torbeto.parentsapp.adapter.Adapter_order;
import com.torbeto.parentsapp.adapter.FirstPagePhotoAdapter;
import com.torbeto.parentsapp.bean.FristPagePhotoBean;
import com.torbeto.parentsapp.bean.OrderLogBean;
import com.torbeto.parentsapp.bean.Shouye_bean_;
import com.torbeto.parentsapp.bean.shouye_bean_message;
import com.torbeto.parentsapp.view.PhoneNmPupwindow;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.MyListView;
import com.torbeto.parentsapp.view.MyPaddingDecoration;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.List;

public class OrderFragment extends Fragment implements View.OnClickListener{
    /**
     * Home-page data handed in by the host through setSbm; onCreateView dereferences it for the
     * banner, the list adapter and the phone numbers, so it must be set before the view is
     * created.
     */
    private shouye_bean_message sbm;
    /**
     * Filled by GetToken's response on a background thread and then read inside the runnable it
     * posts to the UI thread.
     */
    Shouye_bean_ sb;
    Gson gson;
    /**
     * The "dingcan_message" preferences, opened in onCreateView; GetToken writes the accepted
     * token into it.
     */
    SharedPreferences sp;
    boolean ifbeginaTask=true;
    String  TAG="brouse";
    /**
     * Handles for the two menu requests, kept so onDestroy can cancel whichever is still pending.
     */
    private RequestCall buildcallone;
    private RequestCall buildcalltwo;
    /**
     * Screen width in pixels; the meal card and its image are sized to one third of it.
     */
    private int width;
    private RelativeLayout rl_nomeal;

    public Shouye_bean_ getSb() {
        return sb;
    }

    public void setSb(Shouye_bean_ sb) {
        this.sb = sb;
    }

    public shouye_bean_message getSbm() {
        return sbm;
    }

    public void setSbm(shouye_bean_message sbm) {
        this.sbm = sbm;
    }
    /**
     * Panels swapped by onStart: the first shows the signed-in details, the second is hidden once
     * the login flag is set.
     */
    LinearLayout ll_showgonemessage;
    LinearLayout ll_regone;
    /**
     * The token request started by GetToken; onDestroy cancels it and clears the reference.
     */
    Call call_token;
    private TextView message_p;
    private TextView message_s1;
    private TextView message_s2;
    private int oldPosition=0;
    private MyListView rc;
    private RelativeLayout rl_noorder;
    private TextView title;
    private TextView tv_todaymeal_1;
    private TextView tv_todaymeal_2;
    private TextView tv_todaymeal_3;
    private TextView tv_todaymeal_4;
    private ImageView iv_firstpage;
    private View includeitem;
    private RecyclerView rv_newadd;
    private static final int  LOG_BEGIN=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.orderfragment,null);
        iv_firstpage = ((ImageView) view.findViewById(R.id.iv_firstpage));
        tv_todaymeal_1 = ((TextView) view.findViewById(R.id.tv_todaymeal_1));
        tv_todaymeal_2 = ((TextView) view.findViewById(R.id.tv_todaymeal_2));
        tv_todaymeal_3 = ((TextView) view.findViewById(R.id.tv_todaymeal_3));
        tv_todaymeal_4 = ((TextView) view.findViewById(R.id.tv_todaymeal_4));
        includeitem = view.findViewById(R.id.includeitem);
        // On a 1080-pixel-wide display, width is 1080, so the card becomes 360 wide and the image
        // 360 by 360 pixels.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width /3, ViewGroup.LayoutParams.WRAP_CONTENT);
        includeitem.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width /3, width /3);
        iv_firstpage.setLayoutParams(layoutParams1);
        rl_nomeal = ((RelativeLayout) view.findViewById(R.id.rl_nomeal));
        rl_noorder = ((RelativeLayout) view.findViewById(R.id.rl_noorder));
        rv_newadd = ((RecyclerView) view.findViewById(R.id.rv_newadd));
        // The menu callback touches rl_nomeal, rl_noorder, includeitem and rv_newadd, which are
        // all looked up above, so those lookups must stay before this call.
        connectLink();
        ll_showgonemessage=(LinearLayout)view.findViewById(R.id.ll_showgonemessage);
        ll_regone=(LinearLayout)view.findViewById(R.id.ll_regone);
        sp=getContext().getSharedPreferences("dingcan_message", Context.MODE_PRIVATE);
        gson=new Gson();
        Button but_loginactivity_dingcan_2=(Button)view.findViewById(R.id.but_loginactivity_dingcan_2);
        but_loginactivity_dingcan_2.setOnClickListener(this);
        message_p = (TextView)view. findViewById(R.id.message_parents);
        message_s1= (TextView)view. findViewById(R.id.message_students1);
        message_s2=(TextView)view.findViewById(R.id.message_students2);
        // Reads back the field set through setSbm; from here on sbm is used without a null check.
        sbm=getSbm();
        ImageView  iv_shouyetu = (ImageView)view.findViewById(R.id.vp);
        Glide.with(this).load(sbm.getBannerPic()).into(iv_shouyetu);
        rc=(MyListView)view.findViewById(R.id.lv_order_too);
        // Keeps the list from taking focus inside the surrounding ScrollView.
        rc.setFocusable(false);
        // The order list is built once from the home-page data and is not refreshed by any request
        // in this class.
        rc.setAdapter(new Adapter_order(getContext(),getSbm()));
        final ScrollView currentlayout=(ScrollView) view.findViewById(R.id.currentlayout) ;
        ImageView iv_phonenumber=(ImageView)view.findViewById(R.id.iv_phonenumber);
        iv_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a fresh popup whose two rows show the technical and complaint
                // numbers from sbm.
                final PhoneNmPupwindow pnwindow = new PhoneNmPupwindow(getActivity());
                TextView  telephone_jishu= (TextView) pnwindow.getContentView().findViewById(R.id.telephone_jishu);
                TextView  telephone_tousu= (TextView) pnwindow.getContentView().findViewById(R.id.telephone_tousu);
                telephone_jishu.setText("技术咨询电话:"+sbm.getPhone());
                telephone_tousu.setText("投诉电话:"+sbm.getPhoneTwo());
                telephone_jishu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which requires the CALL_PHONE permission at run time.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+sbm.getPhone()));
                        startActivity(intent);
                    }
                });
                telephone_tousu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+sbm.getPhoneTwo()));
                        startActivity(intent);
                    }
                });
                // The window is dimmed to 0.7 alpha while the popup shows; the listener registered
                // first restores it to 1 when the popup is dismissed.
                pnwindow.showPopupWindow(currentlayout);
                setpopupdismiss(pnwindow);
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.7f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        return view;
    }

    //第一个请求函数
    private void connectLink() {
        String url = "http://order.school-portal.example/Api/Enterprise/enterpriseDailyMenu";
        buildcallone = OkHttpUtils
                .get()
                .url(url)
                .build();
        buildcallone.execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("brouse","nolog"+response);
                // Covers a missing body; the same three-panel state is repeated for each failure
                // branch below.
                if(response==null){
                    rl_nomeal.setVisibility(View.VISIBLE);
                    rl_noorder.setVisibility(View.GONE);
                    includeitem.setVisibility(View.GONE);
                }else{
                    // GsonUtils.json2Bean returns null here when the text cannot be mapped, which
                    // is handled in the next branch.
                    final FristPagePhotoBean fristPagePhotoBean = GsonUtils.json2Bean(response, FristPagePhotoBean.class);
                    if(fristPagePhotoBean==null){
                        rl_nomeal.setVisibility(View.VISIBLE);
                        rl_noorder.setVisibility(View.GONE);
                        includeitem.setVisibility(View.GONE);
                    }else {
                        if(fristPagePhotoBean.getStatus().equals("0")){
                            rl_nomeal.setVisibility(View.VISIBLE);
                            rl_noorder.setVisibility(View.GONE);
                            includeitem.setVisibility(View.GONE);
                        }
                        // This size check decides the final panel state whenever a bean was
                        // parsed.
                        if(fristPagePhotoBean.getDetailList().size()==0) {
                            rl_nomeal.setVisibility(View.VISIBLE);
                            rl_noorder.setVisibility(View.GONE);
                            includeitem.setVisibility(View.GONE);
                        }else{
                            // On success all three panels are hidden and only the carousel remains
                            // visible; its own visibility is not set in this branch.
                            rl_nomeal.setVisibility(View.GONE);
                            rl_noorder.setVisibility(View.GONE);
                            includeitem.setVisibility(View.GONE);
                            List<FristPagePhotoBean.DetailListBean> detailList = fristPagePhotoBean.getDetailList();
                            FirstPagePhotoAdapter myadapter = new FirstPagePhotoAdapter(getContext());
                            myadapter.setDetailList(detailList);
                            LinearLayoutManager layout= new LinearLayoutManager(getContext());
                            layout.setOrientation(LinearLayoutManager.HORIZONTAL);
                            //设置布局管理器
                            rv_newadd.setLayoutManager(layout);
                            // Each call adds another padding decoration to the same RecyclerView.
                            rv_newadd.addItemDecoration(new MyPaddingDecoration(getContext()));
                            rv_newadd.setAdapter(myadapter);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Opens the login screen with request code 1; its result comes back through
        // onActivityResult.
        if(v.getId()==R.id.but_loginactivity_dingcan_2){
            Intent i=new Intent(getContext(),DingcanLoginActivity.class);
            startActivityForResult(i,1);
        }

    }
    /**
     * Undoes the 0.7 dimming applied in the phone-popup click handler by setting the window alpha
     * back to 1 when the popup closes.
     */
    private void setpopupdismiss(PopupWindow ppwindow) {
        ppwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Constants.Login_dingcan is static, so this check runs on every start, and the user
        // details are fetched again each time the fragment becomes visible.
        if(Constants.Login_dingcan){
            ll_showgonemessage.setVisibility(View.VISIBLE);
            ll_regone.setVisibility(View.GONE);
            GetToken(Constants.TOKEN);
        }
    }

    /**
     * Posts the token as a form field to Constants.ORDER using a new OkHttpClient. OkHttp 2 runs
     * enqueue callbacks on a background thread, which is why view updates are posted through
     * runOnUiThread. A network failure is ignored and leaves the views unchanged.
     */
    private void GetToken(final String base64Token) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add( "token", base64Token);

        Request requ = new Request.Builder()
                .url(Constants.ORDER)
                .post(builder.build())
                .build();

        call_token = new OkHttpClient().newCall(requ);

        call_token.enqueue( new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The response body can be read only once, so it is stored before logging and
                // parsing.
                final String s = response.body().string();
                Log.i("brouse",s+"www");
                try {
                    sb = gson.fromJson(s, Shouye_bean_.class);
                } catch (JsonSyntaxException e) {
                    // an error page: as when the call fails
                    return;
                }
                //解析成功
                if(sb!=null&&sb.getStatus()==1){
                    // The order and time-window flags are copied into static Constants, where they
                    // outlive this fragment.
                    Constants.isAlreadyOrder=sb.getIsAlreadyOrder();
                    Constants.isInTime=sb.getIsInTime();
                    // The token is saved in two stores: the "dingcan_message" preferences and
                    // SPUtils under the key "token".
                    SharedPreferences.Editor edit =sp.edit();
                    edit.putString("token",base64Token);
                    edit.commit();
                    SPUtils.put(App.getInstances(), "token", base64Token);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            message_p.setText(sb.getParentsName()+" "+sb.getParentsPhone());
                            // Student line: name, a space, then substage and class number joined
                            // with no space, followed by the 班 suffix.
                            message_s1.setText(sb.getStuName()+" "+sb.getSubstage()+sb.getClassNo()+"班");
                            message_s2.setText(sb.getSchoolName()+" "+sb.getDistrict());
                            // The three display strings are cached under parentsNamePhone,
                            // stuNameLog and schNameLog, matching the texts set just above.
                            SPUtils.put(App.getInstances(),"parentsNamePhone",sb.getParentsName()+" "+sb.getParentsPhone());
                            SPUtils.put(App.getInstances(),"stuNameLog",sb.getStuName()+" "+sb.getSubstage()+sb.getClassNo()+"班");
                            SPUtils.put(App.getInstances(),"schNameLog",sb.getSchoolName()+" "+sb.getDistrict());
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops callbacks from touching views after the fragment is destroyed; only
        // call_token is cleared to null afterwards.
        if(call_token!=null){
            call_token.cancel();
            call_token=null;
        }
        if(buildcallone!=null){
               buildcallone.cancel();
        }
        if(buildcalltwo!=null){
               buildcalltwo.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("brouse","lalallala");
        // Only the result code is checked; the request code 1 sent by onClick is not compared
        // here.
        if(resultCode==DingcanLoginActivity.LOG_OK){
            String data1 = (String) SPUtils.get(getContext(), "haslog", "");
            if(data1.equals("SUCESS")){
            }
            // Runs whenever the login activity reports LOG_OK, whatever "haslog" holds.
            connectLink2();

        }
    }

    //第二个请求函数
    private void connectLink2() {
        String url = "https://order.school-portal.example/Api/Enterprise/enterpriseDailyInfoMenu?";
        buildcalltwo = OkHttpUtils
                .post()
                .url(url).addParams("token",Constants.TOKEN)
                .build();
        buildcalltwo.execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("brouse","haslog"+response);
                if(response==null){
                    rl_noorder.setVisibility(View.VISIBLE);
                    rl_nomeal.setVisibility(View.GONE);
                    includeitem.setVisibility(View.GONE);
                    rv_newadd.setVisibility(View.GONE);
                }else{
                    // A null bean means the response could not be mapped and is treated like a
                    // missing body.
                    final OrderLogBean orderLogBean = GsonUtils.json2Bean(response, OrderLogBean.class);
                    if(orderLogBean==null){
                        rl_noorder.setVisibility(View.VISIBLE);
                        rl_nomeal.setVisibility(View.GONE);
                        includeitem.setVisibility(View.GONE);
                        rv_newadd.setVisibility(View.GONE);
                    }else {
                        if(orderLogBean.getStatus().equals("0")){
                            rl_noorder.setVisibility(View.VISIBLE);
                            rl_nomeal.setVisibility(View.GONE);
                            includeitem.setVisibility(View.GONE);
                            rv_newadd.setVisibility(View.GONE);
                        }else {
                            rl_noorder.setVisibility(View.GONE);
                            rl_nomeal.setVisibility(View.GONE);
                            includeitem.setVisibility(View.VISIBLE);
                            rv_newadd.setVisibility(View.GONE);
                            // The card image is sized in onCreateView to a square one third of the
                            // screen width.
                            Glide.with(getContext()).load(orderLogBean.getPicture()).into(iv_firstpage);
                            // Appending "" turns each value into text; by Java string
                            // concatenation a null field is shown as "null".
                            tv_todaymeal_1.setText(orderLogBean.getEnterprise()+"");
                            tv_todaymeal_4.setText("("+orderLogBean.getPackageX()+")");
                            tv_todaymeal_2.setText(orderLogBean.getMain()+"");
                            // isChange "0" hides the change note and "1" shows it; any other value
                            // leaves its current visibility as it was.
                            if(orderLogBean.getIsChange().equals("0")){
                                tv_todaymeal_3.setVisibility(View.GONE);
                            }else if(orderLogBean.getIsChange().equals("1")){
                                tv_todaymeal_3.setVisibility(View.VISIBLE);
                            }
                            // Tapping the card opens FirstPageActivity with the package id passed
                            // as a string extra named "package_id".
                            includeitem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("package_id", orderLogBean.getPackageId() + "");
                                    intent.setClass(getContext(), FirstPageActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        });

    }
}
