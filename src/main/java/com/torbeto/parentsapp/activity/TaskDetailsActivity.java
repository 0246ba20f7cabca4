/*
 * Loads one homework assignment by its distribute id, shows it and lets the user fill in answers,
 * which it hands to AnswerCardViewActivity. initActivity reads the stored "who" value to pick a
 * view mode, then requests the assignment; onResponse turns it into per-type counts and scores and
 * calls initData. initData builds one of two layouts. If the question text is non-empty, it shows
 * an image pager above a paged horizontal strip with one entry per question. Otherwise it shows a
 * vertical list with one group per type. Reaching the strip's last page or pressing commit gathers
 * the answers, stores them with App.put, pauses the timer and opens the answer card screen.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.BIgImagViewPagerAdapter;
import com.torbeto.parentsapp.adapter.QuestionEditAdapter2;
import com.torbeto.parentsapp.base.BaseActivity;
import com.torbeto.parentsapp.bean.AnswerObjectiveBean;
import com.torbeto.parentsapp.bean.HomeworkBean;
import com.torbeto.parentsapp.bean.QuestionEditBean;
import com.torbeto.parentsapp.utils.GlideImageLoader;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.horizontalRecyclerView.HorizontalRecyclerViewAdapter;
import com.torbeto.parentsapp.view.horizontalRecyclerView.PagingScrollHelper;
import com.yanzhenjie.album.AlbumFile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class TaskDetailsActivity extends BaseActivity{

    @BindView(R.id.head_back_ll)
    LinearLayout mImg_Back;
    @BindView(R.id.task_details_time)
    TextView mTv_Time;
    @BindView(R.id.task_details_bottom_recyclerview)
    RecyclerView mRv_Bottom;
    @BindView(R.id.task_details_no_recyclerview)
    RecyclerView mRv_no_image;
    @BindView(R.id.task_details_commit)
    Button mBtn_commit;
    @BindView(R.id.bigimag_deatil_ViewPager)
    ViewPager bigimagDeatilViewPager;
    @BindView(R.id.task_details_yes_image)
    RelativeLayout mRl_yes_image;
    @BindView(R.id.task_details_no_image)
    RelativeLayout mLl_no_image;

    @BindView(R.id.loding_ImageView)
    ImageView loding_ImageView;
    @BindView(R.id.loading_TextView)
    TextView loading_TextView;
    @BindView(R.id.loading)
    View loading;


    /**
     * Pages mRv_Bottom one item at a time and reports the page index to the listener set in
     * initData.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    private HorizontalRecyclerViewAdapter adapter;

    /**
     * Image-mode entries in a fixed order: every single-choice entry, then multi-choice, then
     * judgement, then at most one 综合题 entry. The answer collection in onPageChange reads them back
     * by index ranges that depend on this order.
     */
    private List<QuestionEditBean> questionEditBeans = new ArrayList<>();
    /**
     * List-mode entries, one group bean per type whose count is above zero, in the same type
     * order.
     */
    private List<QuestionEditBean> questionEditBean2s = new ArrayList<>();
    private QuestionEditAdapter2 adapter2;


    /**
     * Total scores per type, taken from the response's "zongfen" values. They stay 0 when a type
     * is absent and are read only in list mode.
     */
    private int danxuan_zongfen = 0;
    private int duoxuan_zongfen = 0;
    private int panduan_zongfen = 0;
    private int jianda_zongfen = 0;

    /**
     * Stays -1 until the response has an entry with type id "6". Any positive value adds exactly
     * one extra entry and is stored under "jianda".
     */
    private int jiandaNum = -1;

    private String homeworkDistributeId = "";
    private String questionId = "";

    private String difficultyLevel = "";
    private String createtime = "";

    private String deadlineTime = "";

    /**
     * Image URLs pulled from the question HTML by getImgUrl and shown by the big-image pager.
     */
    private List<String> img_url = new ArrayList<>();

    /**
     * Both formatters use the same pattern: simpleDateFormat stamps createtime, and format parses
     * deadlineTime for the deadline checks.
     */
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * False when the stored "who" value is "0". It is passed to QuestionEditAdapter2 in list mode.
     */
    public boolean isStu = true;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_details;
    }

    /**
     * Each tick adds 1000 ms first and only then checks isPause, so the tick that stops the chain
     * still counts one second. Example: after three running ticks currentSecond is 3000 and the
     * label reads 00:00:03.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            currentSecond += 1000;

            // While running, the runnable reposts itself one second later. Once isPause is set, it
            // removes any pending copies and the chain ends until something posts it again.
            if (isPause != true) {
                mTv_Time.setText(String.valueOf("作答时间：" + getFormatHMS(currentSecond)));
                mhandle.postDelayed(this, 1000);
            } else {
                mhandle.removeCallbacks(timeRunable);
            }
        }
    };

    /**
     * Created during construction on the main thread, so timeRunable runs there and may touch
     * mTv_Time.
     */
    private Handler mhandle = new Handler();


    /**
     * Set before every navigation away and on back. Cleared only in onRestart.
     */
    private boolean isPause = false;
    /**
     * Elapsed milliseconds, despite the name. It is never reset, so a restarted timer continues
     * from the previous total.
     */
    private long currentSecond = 0;

    @Override
    protected void onRestart() {

        super.onRestart();

        // isPause must be cleared before the post below, or the first tick would see it set and
        // stop at once.
        isPause = false;
        isFrist = true;
        isSecond = false;
        // Restarts the timer after returning from another screen (one tick chain only) and resets
        // both flags, so the last-page gesture starts fresh.
        mhandle.removeCallbacks(timeRunable);
        mhandle.post(timeRunable);

    }


    /**
     * Converts milliseconds to whole seconds, then splits them. Hours are not wrapped: 3723000 ms
     * gives 01:02:03, and 90000000 ms gives 25:00:00.
     */
    public static String getFormatHMS(long value) {
        long time = value / 1000;
        int second = (int) (time % 60);
        int minute = (int) (time / 60 % 60);
        int hour = (int) (time / 3600);
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }


    /**
     * 显示加载
     */
    public void showLoading() {
        // The overlay stays visible until either network callback calls hidLoading.
        loading.setVisibility(View.VISIBLE);
        loading_TextView.setText("正在加载...");
        GlideImageLoader.load(this, R.drawable.loading, loding_ImageView);
    }

    /**
     * 隐藏加载
     */
    public void hidLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    protected void initActivity() {

        // The default is "0", so if "who" was never stored, the timer, answer strip and commit
        // button are hidden. The else branch leaves the commit button's visibility as the layout
        // sets it.
        if (SPUtils.get(App.getInstances(), "who", "0").equals("0")) {
            mTv_Time.setVisibility(View.GONE);
            mRv_Bottom.setVisibility(View.GONE);
            mBtn_commit.setVisibility(View.GONE);
            isStu = false;
        } else {
            mTv_Time.setVisibility(View.VISIBLE);
            mRv_Bottom.setVisibility(View.VISIBLE);
            isStu = true;
        }


        // Stamped once when the screen opens and later sent as the "createtime" extra.
        createtime = simpleDateFormat.format(new Date());

        homeworkDistributeId = getIntent().getStringExtra("homeworkDistributeId");


        Log.i("homeworkDistributeId", homeworkDistributeId);
        showLoading();

        // GET request with the distribute id as "hid". On error only a toast is shown, and no
        // layout is built.
        OkHttpUtils.get()
                .addParams("hid", homeworkDistributeId)
                .url("http://203.0.113.10:8888/MdjStudent/student/homework/slesctQuestionImg.do")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidLoading();
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidLoading();
                        // The timer starts only after a successful response, so loading time is
                        // not counted.
                        mhandle.post(timeRunable);

                        Log.e("==========response", response);

                        int danxuan_num = 0;
                        int duoxuan_num = 0;
                        int panduan_num = 0;


                        // The loop maps type ids to fields: "2" feeds the danxuan values, "4"
                        // duoxuan, "1" panduan and "6" jianda. If an id repeats, the later entry
                        // overwrites the earlier one, and unknown ids are ignored.
                        HomeworkBean homeworkBean = new Gson().fromJson(response, HomeworkBean.class);

                        deadlineTime = homeworkBean.getDeadlineTime();

                        for (int i = 0; i < homeworkBean.getCount().size(); i++) {
                            if (homeworkBean.getCount().get(i).getTypeId().equals("2")) {
                                danxuan_num = Integer.valueOf(homeworkBean.getCount().get(i).getCount());
                                danxuan_zongfen = Integer.valueOf(homeworkBean.getCount().get(i).getZongfen());

                            } else if (homeworkBean.getCount().get(i).getTypeId().equals("4")) {
                                duoxuan_num = Integer.valueOf(homeworkBean.getCount().get(i).getCount());
                                duoxuan_zongfen = Integer.valueOf(homeworkBean.getCount().get(i).getZongfen());
                            } else if (homeworkBean.getCount().get(i).getTypeId().equals("1")) {
                                panduan_num = Integer.valueOf(homeworkBean.getCount().get(i).getCount());
                                panduan_zongfen = Integer.valueOf(homeworkBean.getCount().get(i).getZongfen());
                            } else if (homeworkBean.getCount().get(i).getTypeId().equals("6")) {
                                jiandaNum = Integer.valueOf(homeworkBean.getCount().get(i).getCount());
                                jianda_zongfen = Integer.valueOf(homeworkBean.getCount().get(i).getZongfen());
                            }
                        }

                        questionId = homeworkBean.getQuestionId();
                        difficultyLevel = homeworkBean.getDifficultyLevel();

                        // A null or empty question string selects list mode. Anything else selects
                        // image mode and fills the pager from the embedded images.
                        if (homeworkBean.getQuestion() != null && homeworkBean.getQuestion().length() > 0) {

                            initData(true, danxuan_num, duoxuan_num, panduan_num);

                            img_url = getImgUrl(homeworkBean.getQuestion());

                            bigimagDeatilViewPager.setAdapter(new BIgImagViewPagerAdapter(img_url, getApplicationContext()));
                            bigimagDeatilViewPager.setCurrentItem(0);

                        } else {
                            initData(false, danxuan_num, duoxuan_num, panduan_num);
                        }

                    }
                });
    }


    //Html从头获取src路径
    private ArrayList<String> getImgUrl(String html) {

        ArrayList<String> imgUrls = new ArrayList<>();
        if (!html.contains("<img")) return null;
        String[] strs = html.substring(html.indexOf("<img")).split("<img");
        for (String str : strs) {
            if (str.contains("/>")) {
                // The rule assumes the closing quote sits directly before "/>". With a space in
                // between, the quote would stay in the URL.
                String imgUrl = "http://203.0.113.10:8888" + str.substring(str.indexOf("src=") + "src=".length() + 1, str.indexOf("/>") - 1);

                imgUrls.add(imgUrl);

                L.i("getImgUrl", imgUrl);
            }
        }
        return imgUrls;
    }


    private void initData(final boolean isImage, int danxuan_sum, int duoxuan_sum, int panduan_sum) {

        // Image mode: one strip entry per objective question, each with answer "0" as its starting
        // value.
        if (isImage == true) {
            mRl_yes_image.setVisibility(View.VISIBLE);
            mLl_no_image.setVisibility(View.GONE);

            for (int i = 0; i < danxuan_sum; i++) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("单选题");
                editBean.setAnswer("0");
                questionEditBeans.add(editBean);
            }
            for (int i = 0; i < duoxuan_sum; i++) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("多选题");
                editBean.setAnswer("0");
                questionEditBeans.add(editBean);
            }
            for (int i = 0; i < panduan_sum; i++) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("判断题");
                editBean.setAnswer("0");
                questionEditBeans.add(editBean);
            }
            // A single 综合题 entry stands for the whole count and gets no starting answer.
            if (jiandaNum > 0) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("综合题");
                questionEditBeans.add(editBean);
            }

            // The adapter receives the three counts so it can tell the question types apart by
            // position.
            adapter = new HorizontalRecyclerViewAdapter(questionEditBeans, TaskDetailsActivity.this, danxuan_sum, duoxuan_sum, panduan_sum);

            scrollHelper.setUpRecycleView(mRv_Bottom);
            mRv_Bottom.setHorizontalScrollBarEnabled(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(TaskDetailsActivity.this, DividerItemDecoration.HORIZONTAL);
            mRv_Bottom.setLayoutManager(layoutManager);
            mRv_Bottom.addItemDecoration(itemDecoration);
            mRv_Bottom.setAdapter(adapter);

            scrollHelper.updateLayoutManger();  //务必要首先更新
            scrollHelper.scrollToPosition(0);


            // Arriving at the last page acts as submission. With a 综合题 entry present, that entry
            // is the last page.
            scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                @Override
                public void onPageChange(int index) {


                    if (index == questionEditBeans.size() - 1) {


                        // If deadlineTime fails to parse, date keeps the moment taken just before,
                        // so the later new Date() normally compares greater and the deadline toast
                        // is shown.
                        Date date = new Date();
                        try {
                            date = format.parse(deadlineTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (new Date().compareTo(date) > 0) {
                            Toast.makeText(getApplicationContext(), "该试题已过答题时间", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Answers are read by position. Example with counts 3, 2 and 1: single
                        // choice is indexes 0–2, multi choice 3–4 and judgement 5.
                        List<QuestionEditBean> beanList = adapter.getQuesList();
                        List<AlbumFile> albumFiles = adapter.getImgList();
                        List<AnswerObjectiveBean> answerObjectiveBeans = new ArrayList<>();

                        /**
                         * 单选题
                         */
                        if (danxuan_sum > 0) {
                            AnswerObjectiveBean answerBean = new AnswerObjectiveBean();
                            answerBean.setAnswerType("单选题");
                            List<String> answerList = new ArrayList<>();
                            for (int i = 0; i < danxuan_sum; i++) {
                                answerList.add(beanList.get(i).getAnswer());
                            }
                            answerBean.setAnswerList(answerList);
                            answerObjectiveBeans.add(answerBean);
                        }

                        /**
                         * 多选题
                         */
                        if (duoxuan_sum > 0) {
                            AnswerObjectiveBean answerBean = new AnswerObjectiveBean();
                            answerBean.setAnswerType("多选题");
                            List<String> answerList = new ArrayList<>();
                            for (int i = danxuan_sum; i < duoxuan_sum + danxuan_sum; i++) {
                                answerList.add(beanList.get(i).getAnswer());
                            }
                            answerBean.setAnswerList(answerList);
                            answerObjectiveBeans.add(answerBean);
                        }

                        /**
                         * 判断题
                         */
                        if (panduan_sum > 0) {
                            AnswerObjectiveBean answerBean = new AnswerObjectiveBean();
                            answerBean.setAnswerType("判断题");
                            List<String> answerList = new ArrayList<>();
                            for (int i = (danxuan_sum + duoxuan_sum); i < (duoxuan_sum + danxuan_sum + panduan_sum); i++) {
                                answerList.add(beanList.get(i).getAnswer());
                            }
                            answerBean.setAnswerList(answerList);
                            answerObjectiveBeans.add(answerBean);
                        }

                        // The 综合题 group always carries one empty-string answer. Its content
                        // travels as the album files instead.
                        if (jiandaNum > 0) {
                            AnswerObjectiveBean answerBean = new AnswerObjectiveBean();
                            answerBean.setAnswerType("综合题");
                            List<String> list = new ArrayList<>();
                            list.add("");
                            answerBean.setAnswerList(list);
                            answerObjectiveBeans.add(answerBean);
                        }

                        // The same three keys are written on the commit path and passed to App.get
                        // on both back paths.
                        App.put("quesList", answerObjectiveBeans);
                        App.put("albumFiles", albumFiles);
                        App.put("jianda", jiandaNum);

                        // Pausing here freezes the label text that is read into the "answerTime"
                        // extra just below.
                        isPause = true;

                        /**
                         * 跳转选题卡页面 AnswerCardViewActivity 答案
                         */
                        if (isFrist == true) {
                            isFrist = false;
                            if (Build.VERSION.RELEASE.contains("8")) {
                                isFrist = true;
                                if (isSecond == true) {
                                    isSecond = false;
                                    Intent intent = new Intent(getApplicationContext(), AnswerCardViewActivity.class);
                                    // substring(5) drops the five-character label before the time,
                                    // leaving only HH:MM:SS.
                                    intent.putExtra("answerTime", mTv_Time.getText().toString().substring(5, mTv_Time.getText().toString().length()));
                                    intent.putExtra("hid", homeworkDistributeId);
                                    intent.putExtra("questionId", questionId);
                                    intent.putExtra("difficultyLevel", difficultyLevel);

                                    intent.putExtra("createtime", createtime);

                                    startActivity(intent);
                                } else {
                                    isSecond = true;

                                }

                            }else {


                                Intent intent = new Intent(getApplicationContext(), AnswerCardViewActivity.class);
                                intent.putExtra("answerTime", mTv_Time.getText().toString().substring(5, mTv_Time.getText().toString().length()));
                                intent.putExtra("hid", homeworkDistributeId);
                                intent.putExtra("questionId", questionId);
                                intent.putExtra("difficultyLevel", difficultyLevel);

                                intent.putExtra("createtime", createtime);

                                startActivity(intent);

                            }
                        }else {
                            isFrist = true;

                        }

                    } else {
                        // Moving off the last page clears both flags, so the gating restarts from
                        // the not-first state.
                        isSecond = false;
                        isFrist = false;

                    }
                }
            });
        }//有图片讲解题的解答
        else {
            // List mode: one group per type carrying its count, total score and an all-"0" answer
            // list of that length.
            mRl_yes_image.setVisibility(View.GONE);
            mLl_no_image.setVisibility(View.VISIBLE);
            if (danxuan_sum > 0) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("单选题");
                editBean.setQuesSum(danxuan_sum);
                editBean.setQuesScore(danxuan_zongfen);
                List<String> answerList = new ArrayList<>();
                for (int i = 0; i < danxuan_sum; i++) {
                    answerList.add("0");
                }
                editBean.setAnswerList(answerList);
                questionEditBean2s.add(editBean);
            }
            if (duoxuan_sum > 0) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("多选题");
                editBean.setQuesSum(duoxuan_sum);
                editBean.setQuesScore(duoxuan_zongfen);
                List<String> answerList = new ArrayList<>();
                for (int i = 0; i < duoxuan_sum; i++) {
                    answerList.add("0");
                }
                editBean.setAnswerList(answerList);
                questionEditBean2s.add(editBean);
            }
            if (panduan_sum > 0) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("判断题");
                editBean.setQuesSum(panduan_sum);
                editBean.setQuesScore(panduan_zongfen);
                List<String> answerList = new ArrayList<>();
                for (int i = 0; i < panduan_sum; i++) {
                    answerList.add("0");
                }
                editBean.setAnswerList(answerList);
                questionEditBean2s.add(editBean);
            }
            // The 综合题 group records the real count and score but holds only one empty answer.
            if (jiandaNum > 0) {
                QuestionEditBean editBean = new QuestionEditBean();
                editBean.setQuesType("综合题");
                editBean.setQuesSum(jiandaNum);
                editBean.setQuesScore(jianda_zongfen);
                List<String> answerList = new ArrayList<>();
                answerList.add("");
                editBean.setAnswerList(answerList);
                questionEditBean2s.add(editBean);
            }

            // adapter2 stays null when no type has a positive count. The commit handler checks for
            // this.
            if (questionEditBean2s.size() > 0) {
                adapter2 = new QuestionEditAdapter2(questionEditBean2s, this, isStu);
                mRv_no_image.setLayoutManager(new LinearLayoutManager(this));
                mRv_no_image.setAdapter(adapter2);
            }
        }

    }


    /**
     * Back and commit are the only clicks handled. Commit is visible only in the mode where "who"
     * is not "0".
     */
    @OnClick({R.id.head_back_ll, R.id.task_details_commit})
    public void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.head_back_ll:


                // Stops the timer and calls App.get on the keys written before navigation, before
                // closing the screen.
                isPause = true;

                App.get("quesList", true);
                App.get("albumFiles", true);
                App.get("jianda", true);
                finish();
                break;

            case R.id.task_details_commit:

                // Same deadline check as the last-page path: a passed deadline shows a toast and
                // stops the commit.
                Date date = new Date();
                try {
                    date = format.parse(deadlineTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (new Date().compareTo(date) > 0) {
                    Toast.makeText(getApplicationContext(), "该试题已过答题时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With no counted type there is no list adapter and nothing to commit.
                if (adapter2 == null) {
                    return;
                }
                // Builds one answer bean per group, copying its type and answer list, in the group
                // order of questionEditBean2s.
                List<QuestionEditBean> questionEditBeanList = adapter2.getQuesList();
                List<AnswerObjectiveBean> answerObjectiveBeans = new ArrayList<>();

                ArrayList<AlbumFile> albumFiles = adapter2.getImgList();

                for (int i = 0; i < questionEditBeanList.size(); i++) {
                    AnswerObjectiveBean answerBean = new AnswerObjectiveBean();
                    answerBean.setAnswerType(questionEditBeanList.get(i).getQuesType());
                    answerBean.setAnswerList(questionEditBeanList.get(i).getAnswerList());
                    answerObjectiveBeans.add(answerBean);
                }
                App.put("quesList", answerObjectiveBeans);

                App.put("albumFiles", albumFiles);

                App.put("jianda", jiandaNum);

                // Pausing before navigation freezes the time text read into "answerTime".
                isPause = true;

                Intent intent = new Intent(this, AnswerCardViewActivity.class);
                intent.putExtra("answerTime", mTv_Time.getText().toString().substring(5, mTv_Time.getText().toString().length()));
                intent.putExtra("hid", homeworkDistributeId);
                intent.putExtra("questionId", questionId);
                intent.putExtra("difficultyLevel", difficultyLevel);

                intent.putExtra("createtime", createtime);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onBackPressed() {


        // Same cleanup as the header back button, followed by the default back handling.
        isPause = true;

        App.get("quesList", true);
        App.get("albumFiles", true);
        App.get("jianda", true);
        super.onBackPressed();
    }

    /**
     * Navigation gating flags shared by onRestart and the last-page listener; see the trace in
     * onPageChange.
     */
    boolean isFrist = true;
    boolean isSecond = false;
}
