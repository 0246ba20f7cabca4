/*
 * Shows one meal package in detail. onCreate sizes the picture area as a square as wide as the
 * screen, reads package_id from the starting intent and calls connectLink(). That method posts the
 * id and fills the picture, enterprise, date, price, main dish and any change notice from the
 * parsed reply. Only after a reply parses does tapping the picture open BigImagDeatilActivty with
 * that single picture; onDestroy cancels a request still pending.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.FristPagePhotoBigBean;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

public class FirstPageActivity extends Activity {
    private RequestCall buildcall;
    private RelativeLayout rlrl_add;
    private ImageView iv_firstpagebigphoto;
    /**
     * tv_changeto is bound to tv_fpbig_5, tv_whychange to tv_fpbig_6 and tv_whychange_ifshow to
     * the tv_whychange view, so field names and ids do not line up one to one.
     */
    private TextView tv_fpbig_1, tv_fpbig_2, tv_fpbig_3, tv_fpbig_4, tv_changeto, tv_whychange, tv_whychange_ifshow;
    private String package_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstpage);
        rlrl_add = (RelativeLayout) findViewById(R.id.rlrl_add);
        Display dm = getWindowManager().getDefaultDisplay();
        // For example, a screen 1080 pixels wide gives a 1080 by 1080 picture area.
        int dmWidth = dm.getWidth();
        // 图片区域为正方形，边长为屏幕宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dmWidth, dmWidth);
        rlrl_add.setLayoutParams(params);

        ImageView iv_backtofirstpage = (ImageView) findViewById(R.id.iv_backtofirstpage);
        iv_backtofirstpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //加载超大菜单
        iv_firstpagebigphoto = (ImageView) findViewById(R.id.iv_firstpagebigphoto);
        tv_fpbig_1 = (TextView) findViewById(R.id.tv_fpbig_1);
        tv_fpbig_2 = (TextView) findViewById(R.id.tv_fpbig_2);
        tv_fpbig_3 = (TextView) findViewById(R.id.tv_fpbig_3);
        tv_fpbig_4 = (TextView) findViewById(R.id.tv_fpbig_4);
        tv_changeto = (TextView) findViewById(R.id.tv_fpbig_5);
        tv_whychange_ifshow = (TextView) findViewById(R.id.tv_whychange);
        tv_whychange = (TextView) findViewById(R.id.tv_fpbig_6);
        Intent it = getIntent();
        // Read once here and sent as the request's only parameter.
        package_id = it.getStringExtra("package_id");
        connectLink();

    }

    private void connectLink() {
        String url = "http://order.canteen.example/Api/Enterprise/enterpriseDetailMenu?";
        buildcall = OkHttpUtils.post().url(url).addParams("package_id", package_id).build();
        buildcall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure is only logged; the views are left as they are.
                Log.i("brouse", "failed");
            }

            @Override
            public void onResponse(String response, int id) {
                // Null or empty replies are ignored, as is a null bean.
                if (response != null && !response.equals("")) {
                    final FristPagePhotoBigBean fristPagePhotoBean = GsonUtils.json2Bean(response, FristPagePhotoBigBean.class);
                    if (fristPagePhotoBean != null) {
                        Glide.with(FirstPageActivity.this).load(fristPagePhotoBean.getPicture()).into(iv_firstpagebigphoto);
                        // Appending an empty string makes the value a String for setText; a null
                        // field shows as the text null.
                        tv_fpbig_1.setText(fristPagePhotoBean.getEnterprise() + "");
                        // Date, day and package name are joined by two spaces each.
                        tv_fpbig_2.setText(fristPagePhotoBean.getDate() + "  " + fristPagePhotoBean.getDay() + "  " + fristPagePhotoBean.getPackageX());
                        // For example, a price of 12 shows as ¥  12.
                        tv_fpbig_3.setText("¥  " + fristPagePhotoBean.getPrice());
                        tv_fpbig_4.setText(fristPagePhotoBean.getMain() + "");
                        // Only "0" counts as unchanged, clearing the change line and reason and
                        // hiding the reason label; any other value shows the replacement dish
                        // after "变更为 : " and the reason.
                        if (fristPagePhotoBean.getIsChange().equals("0")) {
                            tv_changeto.setText("");
                            tv_whychange_ifshow.setVisibility(View.GONE);
                            tv_whychange.setText("");

                        } else {
                            tv_changeto.setText("变更为 : " + fristPagePhotoBean.getMain1());
                            tv_whychange_ifshow.setVisibility(View.VISIBLE);
                            tv_whychange.setText(fristPagePhotoBean.getReason() + "");

                        }
                        // Set only after a bean arrives, so taps before that do nothing.
                        rlrl_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The viewer gets a one-element list under "readfileList" holding
                                // the picture value.
                                intent.putStringArrayListExtra("readfileList", new ArrayList<>(Collections.singletonList(fristPagePhotoBean.getPicture())));
                                intent.setClass(App.getInstances(), BigImagDeatilActivty.class);
                                startActivity(intent);
                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a request still pending when the screen is destroyed.
        if (buildcall != null) {
            buildcall.cancel();
        }
    }
}
