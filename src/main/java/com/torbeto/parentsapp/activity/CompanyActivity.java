/*
 * Shows one enterprise's name, picture and two switchable panes, a recipe fragment and an
 * introduce fragment. onCreate reads the "index" and "enterpriseId" extras, saves the id through
 * SPUtils and posts it to Constants.ENTERPRISEINFO. The response is parsed into a
 * CompanyMessageBean on OkHttp's thread, and only a bean with a non-empty enterprise package list
 * updates the views and runs addFragment on the main thread. Leaving through the back row, or any
 * onStop, removes the "taocan1" and "taocan2" preferences, and onDestroy cancels the pending
 * request.
 */
package com.torbeto.parentsapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.CompanyMessageBean;
import com.torbeto.parentsapp.fragments.CompanyIntroduceFragment;
import com.torbeto.parentsapp.fragments.CompanyRecipeFragment;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CompanyActivity extends FragmentActivity {
    String TAG = "brouse";
    LinearLayout backtoMainActivity;
    /**
     * Which pane addFragment selects: 0 checks the recipe button, 1 the introduce button, and any
     * other value checks neither, leaving whatever the first transaction showed.
     */
    private int mIndex;
    String eid;
    TextView tv_companyname_Companyactivity;
    private RadioGroup rg_company;
    private CompanyIntroduceFragment companyIntroduceFragment;
    private CompanyRecipeFragment companyRecipeFragment;

    private FragmentTransaction transaction;
    /**
     * Kept in a field only so onDestroy can cancel the request.
     */
    Call call_getBean;
    ImageView civ_company;
    String describle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: activity_oncreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        findViews();
        // A missing "index" extra defaults to 0, so the recipe pane is picked.
        mIndex = getIntent().getIntExtra("index", 0);
        eid = getIntent().getStringExtra("enterpriseId");
        SPUtils.put(this, "enterpriseId", eid);
        // No fragments exist until the response arrives, so the frame stays empty until then or
        // forever if the guard in onResponse rejects the data.
        getBean(eid);

    }

    private void addFragment(CompanyMessageBean sbean) {
        // Runs from a Runnable posted after an async response, when the activity's state may
        // already be saved; commitAllowingStateLoss avoids the IllegalStateException a plain
        // commit would throw then.
        transaction = getSupportFragmentManager().beginTransaction();
        companyRecipeFragment = new CompanyRecipeFragment();
        companyIntroduceFragment = new CompanyIntroduceFragment();
        // Only the recipe fragment is handed the bean; the introduce fragment gets nothing here.
        companyRecipeFragment.setSbm(sbean);
        transaction.add(R.id.fl_company, companyRecipeFragment).hide(companyIntroduceFragment);
        // The chain ends with show on the recipe fragment, so that pane is the one meant to be
        // visible first.
        transaction.add(R.id.fl_company, companyIntroduceFragment).hide(companyRecipeFragment).show(companyRecipeFragment).commitAllowingStateLoss();

        rg_company.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A committed transaction can't be reused, so each button change begins a new one.
                transaction = getSupportFragmentManager().beginTransaction();
                switch (i) {
                    case R.id.rb_company_recipe:
                        transaction.hide(companyIntroduceFragment).show(companyRecipeFragment).commitAllowingStateLoss();

                        break;
                    case R.id.rb_company_introduce:
                        transaction.hide(companyRecipeFragment).show(companyIntroduceFragment).commitAllowingStateLoss();

                        break;
                }
            }
        });
        // check fires the listener set just above, so it has to come after
        // setOnCheckedChangeListener for the chosen pane to actually be shown.
        if (mIndex == 0) {
            rg_company.check(R.id.rb_company_recipe);

        } else if (mIndex == 1) {

            rg_company.check(R.id.rb_company_introduce);
        }
    }

    private void findViews() {
        rg_company = (RadioGroup) findViewById(R.id.rg_company);
        civ_company = (ImageView) findViewById(R.id.civ_company);
        tv_companyname_Companyactivity = (TextView) findViewById(R.id.tv_companyname_Companyactivity);
        backtoMainActivity = (LinearLayout) findViewById(R.id.backtoMainActivity);
        backtoMainActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same two keys are removed again in onStop, which finish leads to as well.
                SPUtils.remove(CompanyActivity.this,"taocan2");
                SPUtils.remove(CompanyActivity.this,"taocan1");
                finish();
            }
        });

    }

    private void getBean(String enterpriseId) {

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("enterpriseId", enterpriseId);
        // The endpoint is sent empty year, month and value fields along with the id.
        builder.add("year", "");
        builder.add("month", "");
        builder.add("value", "");
        Request request = new Request.Builder()
                .url(Constants.ENTERPRISEINFO)
                .post(builder.build())
                .build();
        call_getBean = new OkHttpClient().newCall(request);
        call_getBean.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Runs on OkHttp's background thread; string reads and consumes the whole body, so
                // it can be read only once.
                String res = response.body().string();
                Log.i("brouse", "company10000" + res);
                // An empty body is skipped without touching the views.
                if (!res.equals("")) {
                    Gson gson = new Gson();
                    final CompanyMessageBean sbm;
                    try {
                        sbm = gson.fromJson(res, CompanyMessageBean.class);
                    } catch (JsonSyntaxException e) {
                        // an error page: nothing to show, as when the call fails
                        return;
                    }
                    // A null bean or a null or empty package list leaves the name, picture and
                    // fragments unset.
                    if (sbm != null && sbm.getEnterprisePackage() != null && sbm.getEnterprisePackage().size() != 0){
                        // Views may only be changed on the main thread, hence the hop from the
                        // callback thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_companyname_Companyactivity.setText(sbm.getEnterpriseName());
                                Glide.with(CompanyActivity.this).load(sbm.getEnterprisePic()).into(civ_company);
                                addFragment(sbm);
                                }
                        });
                    }
                }
            }
        });

    }
    @Override
    protected void onStop() {
        // Cleared on every stop, including when another activity covers this one, not only on
        // back.
        SPUtils.remove(this,"taocan2");
        SPUtils.remove(this,"taocan1");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request if it is still pending and drops the reference.
        if (call_getBean != null) {
            call_getBean.cancel();
            call_getBean = null;
        }
    }
}
