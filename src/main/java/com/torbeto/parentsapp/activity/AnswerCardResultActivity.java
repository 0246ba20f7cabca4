/*
 * Shows one student's result for one homework. It reads the homework id from the launching Intent
 * and the student id and name from shared preferences, fetches the result over HTTP, and fills in
 * the total score, the time taken, a grid of objective questions, short-answer images and a
 * collapsible section for the paper and its analysis. The HTTP callback is the only caller of the
 * init methods, and each of them builds its adapter only when given non-null data. Every image
 * list comes from getImgUrl, which takes the src values out of HTML img tags and puts the server
 * host in front of each. The back key and the header back button both open the task-centre web
 * page instead of finishing.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.AnswerJiandaImgAdapter;
import com.torbeto.parentsapp.adapter.AnswerResultObjectiveAdapter;
import com.torbeto.parentsapp.adapter.TaskDetailsAnswerRvAdapter;
import com.torbeto.parentsapp.adapter.sectioned.SectionedSpanSizeLookup;
import com.torbeto.parentsapp.base.BaseActivity;
import com.torbeto.parentsapp.bean.AnswerResultBean;
import com.torbeto.parentsapp.utils.GlideImageLoader;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.NeiQianGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AnswerCardResultActivity extends BaseActivity {

    @BindView(R.id.head_back_ll)
    LinearLayout headBackLl;
    @BindView(R.id.answerresult_total_tv)
    TextView answerresultTotalTv;
    @BindView(R.id.answerresult_tiem_tv)
    TextView answerresultTiemTv;
    @BindView(R.id.answerresult_objective_rv)
    RecyclerView answerresultObjectiveRv;
    @BindView(R.id.answerresult_objective_gv)
    NeiQianGridView mGv_img;
    @BindView(R.id.task_answer_img)
    ImageView taskAnswerImg;
    @BindView(R.id.task_answer_rl)
    RelativeLayout taskAnswerRl;
    @BindView(R.id.task_answer_tv)
    TextView taskAnswerTv;
    @BindView(R.id.task_answer_ll)
    LinearLayout taskAnswerll;
    @BindView(R.id.task_ques_rv)
    RecyclerView taskQuesRv;
    @BindView(R.id.task_answer_rv)
    RecyclerView taskAnswerRv;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.loding_ImageView)
    ImageView loding_ImageView;
    @BindView(R.id.loading_TextView)
    TextView loading_TextView;
    /**
     * Filled from the response head in onResponse and then shown as text.
     */
    private String datiTime = "";
    private String hid = "";
    private String stuid = "";
    private String stuname = "";
    private String allFen = "";
    /**
     * Separate adapters for the paper strip and the answer strip, both of the same type.
     */
    private TaskDetailsAnswerRvAdapter quesRvAdapter;
    private TaskDetailsAnswerRvAdapter answerRvAdapter;
    private AnswerResultObjectiveAdapter answerResultObjectiveAdapter;
    /**
     * Starts false, so the first tap on the expand bar opens the section; onViewClicked flips it
     * together with the bar's text, arrow and visibility.
     */
    private boolean isTaskAnswerOpen = false;//详细答案是否展开

    @Override
    protected void initActivity() {
        // linkNet reads these three fields as query parameters, so they must be set before it is
        // called.
        hid = getIntent().getStringExtra("hid");
        // Both lookups default to "" and are cast to String, which assumes the stored values are
        // strings.
        stuid = (String) SPUtils.get(App.getInstances(), "stuId", "");
        stuname = (String) SPUtils.get(App.getInstances(), "stuName", "");
        Log.i("hid--stuid--stuname", hid + "-" + stuid + "-" + stuname);
        linkNet();//网络请求
    }

    /**
     * 网络请求
     */
    private void linkNet() {
        // The overlay stays up until onError or the end of onResponse hides it.
        showLoading();//加载动画
        OkHttpUtils.get()
                .url("http://203.0.113.10:8888/MdjStudent/student/homework/APPZHshowHomework.do")
                .addParams("hid", hid)
                .addParams("stuid", stuid)
                .addParams("stuname", stuname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // With no data to show, the expand bar is hidden so the user cannot open
                        // an empty section.
                        Log.i("onError:--", "error");
                        hidLoading();//关闭加载动画
                        taskAnswerRl.setVisibility(View.GONE);
                        Toast.makeText(AnswerCardResultActivity.this, "服务器繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("onResponse:--", response);
                        AnswerResultBean resultBean = null;
                        // A parse failure is caught and leaves resultBean null, so the next check
                        // returns before any view is touched.
                        try {
                            resultBean = GsonUtils.json2Bean(response, AnswerResultBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //无数据处理
                        if (resultBean == null) {
                            return;
                        }
                        //解析数据
                        allFen = resultBean.getHead().getAllFen() + "";
                        datiTime = resultBean.getHead().getDatiTime();
                        answerresultTotalTv.setText(allFen);//总分
                        answerresultTiemTv.setText(datiTime);//耗时
                        // Only the body of the first type's first entry is used, both here and for
                        // the question and analysis strings below.
                        List<AnswerResultBean.ListTypeBean.ListHcBean.BodyBean.TypeBodysBean> objectivelist = resultBean.getListType().get(0).getListHc().get(0).getBody().getTypeBodys();
                        //将客观题数据传入adapter
                        initObjectiveRv(objectivelist);
                        String question = resultBean.getListType().get(0).getListHc().get(0).getBody().getQuestion();
                        String answer = resultBean.getListType().get(0).getListHc().get(0).getBody().getAnalysis();
                        int state = resultBean.getHead().getState();
                        //简答题图片
                        for (int i = 0; objectivelist != null && i < resultBean.getListType().get(0).getListHc().get(0).getBody().getTypeBodys().size(); i++) {
                            if (resultBean.getListType().get(0).getListHc().get(0).getBody().getTypeBodys().get(i).getTypeId().equals("6")) {
                                String answerResult = resultBean.getListType().get(0).getListHc().get(0).getBody().getTypeBodys().get(i).getQuestions().get(0).getAnswer();
                                ArrayList<String> jiandaImgUrl = getImgUrl(answerResult);
                                initJiandaImg(jiandaImgUrl, state);
                            }
                        }
                        //初始化图片数据
                        if (question.isEmpty() && answer.isEmpty()) {//如果为空
                            taskAnswerRl.setVisibility(View.GONE);
                        } else {
                            taskAnswerRl.setVisibility(View.VISIBLE);
                            initTaskQuestionImg(getImgUrl(question));
                            initTaskAnswerImg(getImgUrl(answer));
                        }
                        // The overlay is hidden only after all views have been filled.
                        hidLoading();
                    }
                });
    }

    /**
     * 加载动画显示
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        loading_TextView.setText("正在查询...");
        GlideImageLoader.load(this, R.drawable.loading, loding_ImageView);
    }

    /**
     * 加载动画隐藏
     */
    public void hidLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * 初始化客观题数据
     *
     * @param objectivelist
     */
    private void initObjectiveRv(List<AnswerResultBean.ListTypeBean.ListHcBean.BodyBean.TypeBodysBean> objectivelist) {
        // A null list leaves the objective grid without an adapter.
        if (objectivelist == null) {
            return;
        }
        answerResultObjectiveAdapter = new AnswerResultObjectiveAdapter(objectivelist);
        // Seven columns; the span of each position comes from SectionedSpanSizeLookup, which is
        // built from this adapter and manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(answerResultObjectiveAdapter, gridLayoutManager));
        answerresultObjectiveRv.setLayoutManager(gridLayoutManager);
        // The list does not scroll on its own, so it scrolls with the layout around it.
        answerresultObjectiveRv.setNestedScrollingEnabled(false);
        answerresultObjectiveRv.setAdapter(answerResultObjectiveAdapter);
    }

    /**
     * 初始化图片数据--试卷
     *
     * @param imgUrl
     */
    private void initTaskQuestionImg(final ArrayList<String> imgUrl) {
        if (imgUrl == null) {
            return;
        }
        quesRvAdapter = new TaskDetailsAnswerRvAdapter(this, imgUrl);
        // A horizontal strip of paper images.
        taskQuesRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        taskQuesRv.setAdapter(quesRvAdapter);
        quesRvAdapter.setOnItemClickListener(new TaskDetailsAnswerRvAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the large-image viewer with the whole list and the index that was tapped.
                Intent intent = new Intent(AnswerCardResultActivity.this, BigImagDeatilActivty.class);
                intent.putStringArrayListExtra("readfileList", imgUrl);
                intent.putExtra("postion", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化图片数据--答案
     *
     * @param imgUrl
     */
    private void initTaskAnswerImg(final ArrayList<String> imgUrl) {
        if (imgUrl == null) {
            return;
        }
        // Same set-up as initTaskQuestionImg, but for the analysis images in their own strip.
        answerRvAdapter = new TaskDetailsAnswerRvAdapter(this, imgUrl);
        taskAnswerRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        taskAnswerRv.setAdapter(answerRvAdapter);
        answerRvAdapter.setOnItemClickListener(new TaskDetailsAnswerRvAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(AnswerCardResultActivity.this, BigImagDeatilActivty.class);
                intent.putStringArrayListExtra("readfileList", imgUrl);
                intent.putExtra("postion", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化简答题答案数据
     *
     * @param jiandaImgUrl
     */
    private void initJiandaImg(final ArrayList<String> jiandaImgUrl, int state) {
        if (jiandaImgUrl == null) {
            return;
        }
        // The result state from the response head goes to the grid adapter along with the URLs.
        AnswerJiandaImgAdapter answerJiandaImgAdapter = new AnswerJiandaImgAdapter(jiandaImgUrl, this, state);
        mGv_img.setAdapter(answerJiandaImgAdapter);
        mGv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AnswerCardResultActivity.this, BigImagDeatilActivty.class);
                intent.putStringArrayListExtra("readfileList", jiandaImgUrl);
                intent.putExtra("postion", position);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.head_back_ll, R.id.task_answer_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the task-centre page, whose URL comes from preferences, with CLEAR_TOP so that
            // an existing instance is brought to the top.
            case R.id.head_back_ll:
                Intent intent = new Intent(AnswerCardResultActivity.this, WebView2Activity.class);
                intent.putExtra("ifItem", true);
                intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "homeworkUrl", "").toString());
                intent.putExtra("title", "任务中心");
                intent.putExtra("position", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.task_answer_rl:
                // Toggles the section between collapsed and expanded and keeps the label, arrow
                // and flag in step.
                if (isTaskAnswerOpen) {
                    taskAnswerTv.setText("展开试卷及答案解析");
                    taskAnswerImg.setImageResource(R.drawable.arrow_down);
                    taskAnswerll.setVisibility(View.GONE);
                    isTaskAnswerOpen = false;
                } else {
                    taskAnswerTv.setText("收起试卷及答案解析");
                    taskAnswerImg.setImageResource(R.drawable.arrow_up);
                    taskAnswerll.setVisibility(View.VISIBLE);
                    isTaskAnswerOpen = true;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish this screen on its
        // own; it opens the same task-centre page with the same extras as the header button.
        Intent intent = new Intent(AnswerCardResultActivity.this, WebView2Activity.class);
        intent.putExtra("ifItem", true);
        intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "homeworkUrl", "").toString());
        intent.putExtra("title", "任务中心");
        intent.putExtra("position", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 解析图片链接到List
     *
     * @param str
     * @return
     */
    private ArrayList<String> getImgUrl(String str) {
        // Splitting from the first "<img" leaves an empty first piece, which has no "/>" and is
        // skipped. For the piece ` src="/up/a.png"/>`, indexOf("src=")+5 = 6 skips `src="` and
        // indexOf("/>")-1 = 15 drops the closing quote, giving "/up/a.png", which is then prefixed
        // with the host.
        ArrayList<String> imgUrl = new ArrayList<>();
        // Returns null rather than an empty list when there is no img tag, and the callers treat
        // null as "nothing to show".
        if (!str.contains("<img")) {
            return null;
        }
        String[] split = str.substring(str.indexOf("<img")).split("<img");
        for (String aSplit : split) {
            if (aSplit.contains("/>")) {
                imgUrl.add("http://203.0.113.10:8888" + aSplit.substring(aSplit.indexOf("src=") + 5, aSplit.indexOf("/>") - 1));
                L.i("getImgUrl", "http://203.0.113.10:8888" + aSplit.substring(aSplit.indexOf("src=") + 5, aSplit.indexOf("/>") - 1));
            }
        }
        return imgUrl;
    }

    @Override
    protected int setLayout() {
        // Gives the layout resource that the base activity inflates.
        return R.layout.activity_answercardresult;
    }

}
