/*
 * Displays a filled-in answer card for one homework and uploads it. initActivity reads the
 * homework id, question id, creation time, difficulty and display time from the Intent, and the
 * question list, picked images and jianda count from App. It then fills a six-column objective
 * grid and an image grid. A submit click first turns answerTimeView into answerTime with
 * substringAnswerTime. answerSubmit then joins the answers into one ✬-separated string, wraps it
 * with the metadata in a one-element JSON array, and posts it with the images as a multipart form
 * through OkHttp. The network callbacks run off the main thread, so they reach the UI through
 * handler.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.AnswerImgAdapter;
import com.torbeto.parentsapp.adapter.AnswerObjectiveAdapter;
import com.torbeto.parentsapp.adapter.sectioned.SectionedSpanSizeLookup;
import com.torbeto.parentsapp.base.BaseActivity;
import com.torbeto.parentsapp.bean.AnswerObjectiveBean;
import com.torbeto.parentsapp.utils.GlideImageLoader;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.NeiQianGridView;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
作答
* */
public class AnswerCardViewActivity extends BaseActivity {
    @BindView(R.id.answer_tiem_tv)
    TextView answerTimeTv;
    @BindView(R.id.answerview_objective_rv)
    RecyclerView answObjectiveRv;
    @BindView(R.id.answercardview_jieanda_item_nqgv)
    NeiQianGridView answSolutionRv;
    @BindView(R.id.answerview_submit_tv)
    TextView answSubmitBtn;
    @BindView(R.id.head_back_ll)
    LinearLayout headBackLl;//返回键
    @BindView(R.id.loding_ImageView)
    ImageView loding_ImageView;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.loading_TextView)
    TextView loading_TextView;
    private AnswerObjectiveAdapter answerObjectiveAdapter;

    private List<AnswerObjectiveBean> mDatas; //客观题数据
    private ArrayList<AlbumFile> albumFiles; //相册文件

    private String timeStr="0";

    private String questionId = "";
    private String answer = "";
    /**
     * Sent as the state field; it stays 4 unless answerSubmit finds jianda above zero, which sets
     * it to 1.
     */
    private int state = 4; //全部为选择题
    private String createtime = "";
    private int allFen = 0;//交白卷的提交，为0
    /**
     * Number of placeholder entries appended after the objective answers; it is 0 when App holds
     * nothing under that key.
     */
    private int jianda = 0;//简答个数
    private String answerScore = ""; //成绩统计在这里没有数据
    private float difficultyLevel = 0;
    private String homeworkId = ""; //作业id
    private String answerTime="";
    /**
     * Raw time from the Intent, shown as is; substringAnswerTime slices it at fixed positions, so
     * it needs two-digit hours, minutes and seconds at indices 0, 3 and 6.
     */
    private String answerTimeView="";//答案的用时

    private String userId = ""; //切换了用户,取本地保存的用户

    /**
     * Created while the activity is constructed on the main thread, so anything posted to it from
     * OkHttp's worker threads runs on the UI thread.
     */
    public Handler handler=new Handler();
    /**
     * Shared by both network callbacks to take down the loading overlay and re-enable the submit
     * button.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            hidLoading();
        }
    };

    @Override
    protected void initActivity() {
       homeworkId = getIntent().getStringExtra("hid");
        questionId = getIntent().getStringExtra("questionId");
        createtime = getIntent().getStringExtra("createtime");
        // parseFloat needs the extra to be a numeric string: a missing extra throws
        // NullPointerException and other text throws NumberFormatException.
        difficultyLevel = Float.parseFloat(getIntent().getStringExtra("difficultyLevel"));
        answerTimeView=getIntent().getStringExtra("answerTime");
        answerTimeTv.setText(answerTimeView);

        mDatas = (List<AnswerObjectiveBean>) App.get("quesList",false);
        albumFiles = (ArrayList<AlbumFile>) App.get("albumFiles",false);
        // The stored value comes back as Object, so null is mapped to 0 before the unboxing cast
        // below.
        if(App.get("jianda",false)==null){
            jianda=0;
        }else {
            jianda=(int)App.get("jianda",false);
        }
        // With no picked images the image grid gets no adapter, and answerSubmit adds no image
        // parts.
        if (albumFiles != null) {
            AnswerImgAdapter adapter = new AnswerImgAdapter(albumFiles, this);
            answSolutionRv.setAdapter(adapter);
        }
        initObjectiveRv(mDatas);

    }

    /**
     * Runs before the request starts; making the button unclickable keeps a second tap from
     * sending a duplicate upload while one is in flight.
     */
    public void showLoading(){
        loading.setVisibility(View.VISIBLE);
        /*防止多次点击*/
        answSubmitBtn.setFocusable(false);
        answSubmitBtn.setClickable(false);
        loading_TextView.setText("正在提交...");
        GlideImageLoader.load(AnswerCardViewActivity.this, R.drawable.loading, loding_ImageView);
    }
    /**
     * Reached through runnable on handler, so the views are touched on the UI thread even when a
     * network callback asks for it.
     */
    public void hidLoading(){
        answSubmitBtn.setFocusable(true);
        answSubmitBtn.setClickable(true);
        loading.setVisibility(View.GONE);
    }
    /*处理字符串展示形式*/
     private void substringAnswerTime(){
        // Slices fixed positions: chars 0–1 are hours, 3–4 minutes and 6 onward seconds, so an
        // input such as 01:05:30 gives 01, 05 and 30.
        String hour=answerTimeView.substring(0,2);
        String min=answerTimeView.substring(3,5);
        String secend=answerTimeView.substring(6);
       Log.i("substringAnswerTime",hour+"-"+min+"-"+secend);
      String hourStr="";
      String minStr="";
      String secendStr="";
       // Each part is dropped when it is 00 and loses one leading zero otherwise, so 01:05:30
       // becomes 1时5分30秒, 00:00:07 becomes 7秒, and 00:00:00 leaves answerTime empty.
       if(!hour.equals("00")){
           if(hour.substring(0,1).equals("0")){
               hourStr=hour.substring(1)+"时";
           }else {
               hourStr=hour+"时";
           }
       }
       if(!min.equals("00")){
           if(min.substring(0,1).equals("0")){
               minStr=min.substring(1)+"分";
           }else {
               minStr=min+"分";
           }
       }

       if(!secend.equals("00")){
           if(secend.substring(0,1).equals("0")){
               secendStr=secend.substring(1)+"秒";
           }else {
               secendStr=secend+"秒";
           }
       }
       answerTime=hourStr+minStr+secendStr;
        Log.i("answerTime","substringAnswerTime:----"+answerTime);

    }

    //加载客观题详情
    private void initObjectiveRv(List<AnswerObjectiveBean> list) {
        // A null list leaves the objective grid without a layout manager or adapter.
        if (list == null) {
            return;
        }
        Log.e("========数据",list.toString());
        answerObjectiveAdapter = new AnswerObjectiveAdapter(this, list);

        // The lookup, built from the adapter and this manager, decides how many of the six columns
        // each position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        //设置 GridLayoutManager 的 SpanSizeLookUp
        layoutManager.setSpanSizeLookup(
                new SectionedSpanSizeLookup(answerObjectiveAdapter, layoutManager));

        answObjectiveRv.setLayoutManager(layoutManager);
        // With nested scrolling off, the enclosing scroll container does the scrolling instead of
        // the list.
        answObjectiveRv.setNestedScrollingEnabled(false); //禁止滑动
        answObjectiveRv.setAdapter(answerObjectiveAdapter);
    }

    @OnClick({R.id.head_back_ll, R.id.answerview_submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back_ll:
                finish();
                break;

            case R.id.answerview_submit_tv:
                // Must run first, because answerSubmit sends answerTime, which this fills.
                substringAnswerTime(); //处理0时0分0秒
                answerSubmit();
                break;
        }
    }

    /*网络回调不在主线程，提示需切回主线程显示*/
    private void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AnswerCardViewActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void answerSubmit() {
        // Reset so that a repeated submit does not append to the previous attempt's answers.
        answer="";
        if (jianda>0){//存在简答
                state = 1;
        }
        showLoading();
        //客观
        for (int i = 0; i < mDatas.size(); i++) {
            // Questions of type 综合题 add nothing; for every other question each answerList entry is
            // appended with a trailing ✬, and an empty entry is sent as 0.
            if (!mDatas.get(i).getAnswerType().equals("综合题")) {
                    for (int j = 0; j<mDatas.get(i).getAnswerList().size(); j++) {
                      if(mDatas.get(i).getAnswerList().get(j).isEmpty()){
                          answer += 0 + "✬";
                      }else{
                          answer += mDatas.get(i).getAnswerList().get(j) + "✬";
                      }
                }
            }
        }
        //添加简答个数，为给后台区分选择题
        for (int k=0;k<jianda;k++){
                answer += "APP主观题答案" + "✬";
        }
        // Read at submit time, so the stuId currently saved through SPUtils is used; it is an
        // empty string when nothing is saved.
        userId = (String) SPUtils.get(App.getInstances(), "stuId", "");
        Log.i("userId",userId+"????????");
        String arrayStr = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("questionId", questionId);
            // substring drops the trailing ✬ left by the loops: answer lists [A] and [, C] with
            // jianda 1 become A✬0✬C✬APP主观题答案.
            obj.put("answer", answer.substring(0,answer.length()-1));
            obj.put("state", state);
            obj.put("createtime", createtime);
            obj.put("allFen", allFen);
            obj.put("answerScore", answerScore);
            obj.put("difficultyLevel", difficultyLevel);
            obj.put("homeworkId", homeworkId);
            obj.put("answerTime", answerTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The server receives homeworkContent as a JSON array holding this single object.
        JSONArray array = new JSONArray();
        array.put(obj);
        arrayStr = array.toString();

        Log.e("arrayStr", arrayStr);
        RequestBody body = null;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("hid", homeworkId); //作业id
        builder.addFormDataPart("userId", userId); //用户id
        builder.addFormDataPart("res", "");
        builder.addFormDataPart("homeworkContent", arrayStr);
        if (albumFiles != null) {
            for (int i = 0; i < albumFiles.size(); i++) {
                // Each picked file becomes its own imgFileList part named after the file, with
                // image/png as the content type for every file.
                builder.addFormDataPart("imgFileList", albumFiles.get(i).getName(),
                        RequestBody.create(MediaType.parse("image/png"), new File(albumFiles.get(i).getPath())));
            }
        }
        body = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://203.0.113.10:8888/MdjStudent/student/homework/APPupQuestion.do");
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and one of the callbacks below later runs on an OkHttp worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onError", "---------");
                Log.i("onError", call.toString());
                // The overlay is hidden before the toast so the user can tap submit again after a
                // network failure.
                handler.post(runnable);
                showToast("服务器繁忙,请稍后再试!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls this for any HTTP status, so the outcome is decided by the ret
                // field of the body alone.
                answer="";
                handler.post(runnable);
                String result = response.body().string();
                try {

                    JSONObject object = new JSONObject(result);
                    String ret = object.getString("ret");
                    Log.e("response", result);
                    // On success the three App entries are requested again with true, and the
                    // result screen opens with the same hid. guoshi and yitijiao get their own
                    // messages, and any other ret gets the busy message.
                    if (ret.equals("success")) {
                        /*清空数据*/
                        App.get("quesList", true);
                        App.get("albumFiles", true);
                        App.get("jianda", true);
                        Intent toResult=new Intent(AnswerCardViewActivity.this,AnswerCardResultActivity.class);
                        toResult.putExtra("hid",homeworkId);
                        startActivity(toResult);

                    } else if (ret.equals("guoshi")) {
                        showToast("该测试试题已过时");
                    } else if (ret.equals("yitijiao")) {
                        showToast("该测试试题已提交,不可重复提交");
                    } else {
                        showToast("服务器繁忙,请稍后再试");
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or has no ret field only reaches the log, with no
                    // toast.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_answercardview;
    }
}
