/*
 * Lets a user build and submit an answer to one task: text, up to three photos from the camera or
 * gallery, and one recorded video. When the launching intent marks the task as already answered,
 * it first loads the earlier answer from the server. Three lists share the state: picShows feeds
 * the thumbnail grid, uploades holds four fixed slots (three pictures, then the video), and
 * comparelists keeps the server's version of those slots. Each item carries a currentTime stamp
 * that ties a grid entry to its slot and shows whether a slot changed. onCreate must call
 * findViews, then initData, then initRecyclerView, and CommitFileToNet turns the slots into one
 * multipart post.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.JoinPicAdapter;
import com.torbeto.parentsapp.bean.DeyuActiveCommentBean;
import com.torbeto.parentsapp.bean.DeyuPicVideoBean;
import com.torbeto.parentsapp.utils.FileUtils;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class JoinActivity extends Activity implements View.OnClickListener {

    /**
     * Passed to setResult after a successful upload; 0 is the same value as
     * Activity.RESULT_CANCELED, so the caller learns of success from the commited extra.
     */
    static final int RESULT_CODE = 0x0;
    /**
     * Request codes that onActivityResult dispatches on: camera photo, gallery pick and video
     * recording.
     */
    public static final int CAMERA_RESULT = 0x1;
    private static final int LOAD_IMAGE_RESULT = 0x2;
    private static final int VIDEO_RESULT = 0x3;
    private EditText etJoin;
    private TextView tvJoinCamera, tvJoinGallery, tvJoinVideo;
    private TextView ckrw;
    private RecyclerView rvJoin;
    private Button btnJoin;
    /**
     * Target of the latest camera capture, kept in fields because onActivityResult needs them when
     * the camera returns.
     */
    private File mPhotoFile;
    private String mPhotoPath;
    private String stuNo;
    private String taskId;
    private JoinPicAdapter joinPicAdapter;
    private ArrayList<File> picFiles;
    /**
     * Playable location of the current video, either the server's appVideo value or the local file
     * found after recording; the play button parses it as a Uri.
     */
    private String videoPath;
    private String thumbnailPath;
    private DeyuActiveCommentBean deyuActiveCommentBean;
    /**
     * Fixed four-slot list: indexes 0 to 2 are pic1 to pic3 and index 3 is the video; a slot with
     * an empty currentTime is free.
     */
    private ArrayList<DeyuPicVideoBean> uploades;//上传
    /**
     * Grid entries in display order; their count drives the picture limit and the camera file
     * names.
     */
    private ArrayList<DeyuPicVideoBean> picShows;//展示
    /**
     * Baseline copy of the four slots, blank for a new answer or the server values for a preloaded
     * one; CommitFileToNet compares each slot's stamp against it.
     */
    private ArrayList<DeyuPicVideoBean> comparelists;
    private ProgressDialog progressDialog;
    private int mProgress = 0;
    /**
     * True from onBefore until the upload succeeds or fails; while it is set, the submit button
     * does nothing.
     */
    private boolean isupload = false;
    /**
     * Cap on the picShows size: 3 without a video and 4 once a video is shown, so photos stay
     * capped at three either way. Example: two photos and a video give size 3 against a cap of 4,
     * so one more photo is allowed.
     */
    private int maxSize=3;
    private VideoView vv_join;
    private LinearLayout ll_showvideo;
    /**
     * isOnclickVideo keeps repeated onPrepared calls from restarting playback; isOnclickVideoError
     * decides whether a playback error shows the toast.
     */
    private boolean isOnclickVideo;
    private boolean isOnclickVideoError;
    private Uri videoUri;
    private String videonewPath;
    private File thumbnailFile;
    /**
     * The upload call, kept so the progress dialog's dismiss listener can cancel it.
     */
    private RequestCall commitCall;
    /**
     * Built in findViews with stuNo and taskId for the preload request, then replaced by a fresh
     * builder on each submit.
     */
    private PostFormBuilder postFormBuilder;
    private RequestCall requestCall;
    private RelativeLayout rl_skip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findViews creates postFormBuilder and the lists that initData uses, and
        // initRecyclerView creates joinPicAdapter, which the asynchronous preload response later
        // refreshes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        findViews();
        initData();
        initRecyclerView();
    }

    /**
     * Besides binding views and click listeners, this sets up the upload slots and the preload
     * request builder, so it must run before initData.
     */
    private void findViews() {
        etJoin = (EditText) findViewById(R.id.et_join);
        tvJoinCamera = (TextView) findViewById(R.id.tv_join_camera);
        tvJoinGallery = (TextView) findViewById(R.id.tv_join_gallery);
        ckrw= (TextView) findViewById(R.id.ckrw);
        // When the stored who value is "1" the link label changes; onClick tests the same value to
        // choose the page it opens.
        if(SPUtils.get(this,"who","").equals("1")){
            ckrw.setText("查看任务");
        }
        tvJoinVideo = (TextView) findViewById(R.id.tv_join_video);
        rvJoin = (RecyclerView) findViewById(R.id.rv_join);
        btnJoin = (Button) findViewById(R.id.btn_submit);
        vv_join = (VideoView) findViewById(R.id.vv_join);
        ll_showvideo = (LinearLayout) findViewById(R.id.ll_showvideo);
        rl_skip = (RelativeLayout) findViewById(R.id.rl_skip);
        btnJoin.setOnClickListener(this);
        tvJoinVideo.setOnClickListener(this);
        tvJoinCamera.setOnClickListener(this);
        tvJoinGallery.setOnClickListener(this);
        rl_skip.setOnClickListener(this);


        picShows = new ArrayList<>();
        picFiles = new ArrayList<>();
        uploades = new ArrayList<>();
        comparelists = new ArrayList<>();
        //图片集合预处理，补3个空的文件到集合集合，最后一个为视频文件
        for (int i = 0; i < 3; i++) {
            // Both lists start with identical empty stamps, so an untouched slot counts as
            // unchanged and is sent as an empty pic value.
            uploades.add(new DeyuPicVideoBean("Pic", "", ""));
            comparelists.add(new DeyuPicVideoBean("Pic", "", ""));
        }
        // The video slot goes last, at index 3, which CommitFileToNet and the video result handler
        // rely on.
        uploades.add(new DeyuPicVideoBean("Video", "", ""));
        comparelists.add(new DeyuPicVideoBean("Video", "", ""));
        stuNo = SPUtils.get(App.getInstances(), "stuNo", "").toString();
        // The launching intent must carry extras with taskId and estimated; getExtras() is
        // dereferenced here, and a missing estimated value fails when it is unboxed in initData.
        taskId = (String) getIntent().getExtras().get("taskId");
        Map<String, String> map = new ArrayMap<>();
        // Concatenating with "" turns a null value into the text "null" rather than failing.
        map.put("stuNo", stuNo + "");
        map.put("taskId", taskId + "");
        postFormBuilder = OkHttpUtils.post().params(map);
    }

    private void initData() {
        // Only an answered task (estimated true) triggers the preload; otherwise the slots stay
        // blank.
        boolean estimated = (boolean) getIntent().getExtras().get("estimated");
        L.e("JoinActivity", "是否完成评价" + estimated);
        Log.i("brousejoin","2");
        if (estimated) {//完成评价
            Log.i("brouse","womiekong");
            // The stored type value picks which of two comment endpoints to query; the submit path
            // applies the same test to pick its upload endpoint.
            if (SPUtils.get(this, "type", "").equals("1")) {
                 requestCall = postFormBuilder.url("http://yun.school.example/Morality/StuAppMorality/comment").build();
            } else {
                 requestCall = postFormBuilder.url("http://yun.school.example/Morality/AppMorality/comment").build();
            }
          if(requestCall==null){
              Log.i("brouse","womiekongkong");
          }else{
              Log.i("brouse","womiekongkongnonono");
          }
            requestCall.execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            T.show(JoinActivity.this, "网络连接失败");
                            Log.i("brousejoin","4");
                        }

                        @Override
                        public void onResponse(String body, int id) {
                            Log.i("brousejoin","4"+body);
                            //获取之前评论的内容，更新到界面
                            uploades.clear();
                            comparelists.clear();
                            deyuActiveCommentBean = GsonUtils.json2Bean(body, DeyuActiveCommentBean.class);
                            L.e("tag", "网络获取bean对象" + deyuActiveCommentBean.toString());
                            // A value of "1" in appPicN or appVideo marks an empty slot, so only
                            // present items are shown. Example: appPic1 "1" and appPic2 a path
                            // shows only the second picture, yet uploades still gets all four
                            // slots.
                            if (!deyuActiveCommentBean.appPic1.equals("1")) {
                                picShows.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic1, deyuActiveCommentBean.pic1));
                            }
                            if (!deyuActiveCommentBean.appPic2.equals("1")) {
                                picShows.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic2, deyuActiveCommentBean.pic2));
                            }
                            if (!deyuActiveCommentBean.appPic3.equals("1")) {
                                picShows.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic3, deyuActiveCommentBean.pic3));
                            }
                            // A stored video takes a grid cell and raises maxSize to 4; videoPath
                            // takes appVideo so the play button can stream it.
                            if (!deyuActiveCommentBean.appVideo.equals("1")) {
                                picShows.add(new DeyuPicVideoBean("Video", deyuActiveCommentBean.thumbnail, deyuActiveCommentBean.video));
                                maxSize=4;
                                videoPath=deyuActiveCommentBean.appVideo;
                            }
                            if(!TextUtils.isEmpty(deyuActiveCommentBean.appText)){
                                etJoin.setText(deyuActiveCommentBean.appText);
                            }
                            joinPicAdapter.notifyDataSetChanged();
                            //获取之前评论的内容，补充上传集合
                            //按顺序添加到上传集合
                            uploades.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic1, deyuActiveCommentBean.pic1));
                            uploades.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic2, deyuActiveCommentBean.pic2));
                            uploades.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic3, deyuActiveCommentBean.pic3));
                            uploades.add(new DeyuPicVideoBean("Video", deyuActiveCommentBean.appVideo, deyuActiveCommentBean.video));
                            L.e("tag", "网络获取加入到uploades中" + uploades.toString());
                            // comparelists gets the same server stamps, so these slots count as
                            // unchanged until the user deletes or replaces one.
                            comparelists.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic1, deyuActiveCommentBean.pic1));
                            comparelists.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic2, deyuActiveCommentBean.pic2));
                            comparelists.add(new DeyuPicVideoBean("Pic", deyuActiveCommentBean.appPic3, deyuActiveCommentBean.pic3));
                            comparelists.add(new DeyuPicVideoBean("Video", deyuActiveCommentBean.appVideo, deyuActiveCommentBean.video));
                            L.e("tag", "****用于对比的视频标志***"+deyuActiveCommentBean.video);
                        }
                    }
            );
        }
    }

    private void initRecyclerView() {
        // Three columns match the three-picture limit; a fourth item, the video, wraps to a second
        // row.
        rvJoin.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        joinPicAdapter = new JoinPicAdapter(this, picShows);
        rvJoin.setAdapter(joinPicAdapter);
        initListener(joinPicAdapter);
    }

    /**
     * Handles the two child buttons of each grid cell: delete on any item, and play on the video
     * item.
     */
    private void initListener(JoinPicAdapter joinPicAdapter) {
        joinPicAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.iv_join_del) {
                    //删除图片
                    L.e("tag", "删除了" + picShows.get(i).category);
                    // Tapping delete on the video entry lowers maxSize at once, before the user
                    // confirms in the dialog.
                    if (picShows.get(i).category.equals("Video")) {
                        maxSize=3;
                    }
                    showDeleteDialog(i);
                } else if (view.getId() == R.id.iv_join_play) {
                    //播放视频
                    isOnclickVideo = false;
                    // Resetting isOnclickVideo lets the next onPrepared start playback once;
                    // setting isOnclickVideoError re-enables the error toast, which a 666 result
                    // may have turned off.
                    isOnclickVideoError = true;
                    ll_showvideo.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(videoPath);
                    vv_join.setVideoURI(uri);
                    vv_join.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // onPrepared can fire again for the same view, so only the first call
                            // after a tap starts playback and attaches the controller.
                            if (!isOnclickVideo) {
                                mp.start();
                                vv_join.setMediaController(new MediaController(JoinActivity.this));
                                vv_join.start();
                                isOnclickVideo = true;
                            }
                        }
                    });
                    vv_join.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Hides the player panel once playback ends.
                            ll_showvideo.setVisibility(View.GONE);
                        }
                    });
                    vv_join.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning false leaves the error to VideoView's default handling
                            // after the toast; returning true swallows it silently.
                            if (isOnclickVideoError) {
                                T.show(JoinActivity.this, "视频无法播放", 200);
                                ll_showvideo.setVisibility(View.GONE);
                                return false;
                            } else {
                                return true;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view identity against the fields bound in findViews.
        if (v == btnJoin) {
            CommitFileToNet(picFiles);
        } else if (v == tvJoinCamera) {
            // Blocks new pictures once the grid is at the cap. Example: three photos and no video
            // give 3 >= 3; three photos plus a video give 4 >= 4.
            if(picShows.size()>=maxSize){
                Toast.makeText(this,"您最多上传3张 图片",Toast.LENGTH_SHORT).show();
            }else{
                openCamera();
            }
        } else if (v == tvJoinVideo) {
            // maxSize 4 means a video is already shown, so a second recording is refused.
            if(maxSize==4){
                Toast.makeText(this,"您最多上传1个 视频",Toast.LENGTH_SHORT).show();
            }else{
                openVideo();
            }
        } else if (v == tvJoinGallery) {
            if(picShows.size()>=maxSize){
                Toast.makeText(this,"您最多上传3张 图片",Toast.LENGTH_SHORT).show();
            }else{
                choicePicture();
            }
        }else if (v==rl_skip) {//任务查看
            // Opens a web page for this task, with a path built from stuNo and taskId; the who
            // preference picks which of two pages.
            Intent intent=new Intent(this, WebView2Activity.class);
            intent.putExtra("title","任务查看");
            if(SPUtils.get(this,"who","").equals("1")){
                intent.putExtra("webUrl","http://yun.school.example/Morality/StuAppMorality/showDetails/stuNo/"+stuNo+"/taskId/"+taskId);
            }else{
                intent.putExtra("webUrl","http://yun.school.example/Morality/AppMorality/addComment/stuNo/"+stuNo+"/taskId/"+taskId);
            }
            startActivity(intent);
        }
    }
    /**
     * Builds and sends the multipart upload. Each slot with an unchanged stamp is resent as picN
     * or video. A changed, non-empty stamp attaches the file plus its new stamp. A changed slot
     * left empty by a delete sends neither field. Example: the server stamp for pic1 is "A", and
     * the user deletes it and adds a photo stamped "B"; slot 0 differs, so appPic1 is attached
     * with pic1 set to "B".
     */
    private void CommitFileToNet(ArrayList<File> picFiles) {
        //文字加图片提交
        if (isupload) {//没有完成上传
        } else {
            // A new builder for every submit, so fields from the preload or an earlier failed
            // attempt are not carried over.
            postFormBuilder = OkHttpUtils.post()
                    .addParams("stuNo", stuNo)
                    .addParams("taskId", taskId);
            // Refuses only when the grid is empty and the text is blank after trimming.
            if (picShows.size() == 0 && TextUtils.isEmpty(etJoin.getText().toString().trim())) {
                //没有选择任何文字与图片
                T.show(this, "上传的文字视频或图片不能为空");
            } else {
                for (int i = 0; i < uploades.size(); i++) {
                    // Index 3 is the video slot; the other indexes map to pic1 to pic3 by index +
                    // 1.
                    if (i != 3) {//图片
                        // A null stamp is turned into "" so the equals checks below cannot throw.
                        if(uploades.get(i).currentTime==null){
                            uploades.get(i).currentTime="";
                        }
                        if (uploades.get(i).currentTime.equals(comparelists.get(i).currentTime)) {
                            //图片没有改变
                            postFormBuilder.addParams("pic" + (i + 1), uploades.get(i).currentTime);
                        } else {
                            //图片发生改变啦
                            if (!uploades.get(i).currentTime.equals("") && !uploades.get(i).currentTime.isEmpty()) {
                                // Attaches the compressed copy stored in the slot, not the path
                                // shown in the grid; the part name carries the slot number.
                                // Example: stuNo S1, taskId T9, slot index 1 gives S1T92.jpg.
                                postFormBuilder.addFile("appPic" + (i + 1), stuNo + taskId + (i + 1) + ".jpg", new File(uploades.get(i).path));
                                postFormBuilder.addParams("pic" + (i + 1), uploades.get(i).currentTime);
                            }
                        }
                    } else {//视频
                        if(uploades.get(i).currentTime==null){
                            uploades.get(i).currentTime="";
                        }
                        if (uploades.get(i).currentTime.equals(comparelists.get(i).currentTime)) {
                            //视频没有改变
                            postFormBuilder.addParams("video", uploades.get(i).currentTime);
                        } else {
                            //视频发生改变啦
                            if (!uploades.get(i).currentTime.equals("") && !uploades.get(i).currentTime.isEmpty()) {
                                // The video goes up together with the thumbnail from saveFile,
                                // named stuNo+taskId+".mp4" and stuNo+taskId+"4.png".
                                String name = stuNo + taskId + ".mp4";
                                String thumbnialName = stuNo + taskId + "4" + ".png";
                                postFormBuilder.addFile("appVideo", name, new File(uploades.get(i).path));
                                postFormBuilder.addParams("video", uploades.get(i).currentTime);
                                L.e("tag", "上传集合的新的currentTime为" + uploades.get(i).currentTime);
                                postFormBuilder.addFile("appThumbnail", thumbnialName, thumbnailFile);
                            }
                        }
                    }
                }
                L.e("JoinActivity", "上传的bean对象" + uploades.toString());
                // Text is sent untrimmed, and only when the field is not empty.
                if (!TextUtils.isEmpty(etJoin.getText())) {
                    postFormBuilder.addParams("appText", etJoin.getText().toString());
                }

                // tag(this) lets onDestroy cancel this upload with cancelTag.
                if (SPUtils.get(this, "type", "").equals("1")) {
                    commitCall = postFormBuilder.url("http://yun.school.example/Morality/StuAppMorality/upload")
                            .tag(this)
                            .build();
                } else {
                    commitCall = postFormBuilder.url("http://yun.school.example/Morality/AppMorality/upload")
                            .tag(this)
                            .build();
                }
                // Each timeout is 500000 ms, a little over eight minutes, so large video uploads
                // are not cut off.
                commitCall.connTimeOut(500000);
                commitCall.readTimeOut(500000);
                commitCall.writeTimeOut(500000);

                L.e("tag", "上传文件集合的大小====="+uploades.size());
                commitCall.execute(new StringCallback() {
                            @Override
                            public void onBefore(Request request, int id) {
                                // Shown before the request starts; isupload blocks a second submit
                                // until onError or onResponse clears it.
                                ShowProgressDialog();
                                super.onBefore(request, id);
                                isupload = true;
                            }

                            @Override
                            public boolean validateReponse(Response response, int id) {
                                return super.validateReponse(response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                L.e("tag", "上传失败的信息=======" + e.getMessage());
                                Toast.makeText(JoinActivity.this, "上传文件失败", Toast.LENGTH_SHORT).show();
                                // Dismissing with progress below 100 also cancels commitCall
                                // through the dismiss listener.
                                progressDialog.dismiss();
                                isupload = false;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Dismissed before mProgress is reset, so the dismiss listener
                                // still sees the last progress value.
                                progressDialog.dismiss();
                                mProgress = 0;
                                isupload = false;
                                Toast.makeText(JoinActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                //上传成功后进行setResult
                                Intent intent = new Intent();
                                intent.putExtra("commited", true);
                                // The caller receives commited true, and this screen closes.
                                JoinActivity.this.setResult(RESULT_CODE, intent);
                                JoinActivity.this.finish();
                            }

                            @Override
                            public void inProgress(final float progress, long total, int id) {
                                super.inProgress(progress, total, id);
                                // The update is posted to the UI thread; a fraction of 0.37
                                // becomes 37 on the 0 to 100 bar.
                                JoinActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgress = (int) (100 * progress);
                                        L.e("tag", "上传进度=======" + mProgress);
                                        progressDialog.setProgress(mProgress);
                                        if (mProgress == 100) {
                                        }
                                    }
                                });
                            }
                        }
                );
            }
        }
    }

    /**
     * The camera writes to a file named by stuNo, taskId and the current grid size. Example: stuNo
     * S1, taskId T9 and one item shown give Deyu/S1T91.jpg under external storage. The file is
     * created empty first so onActivityResult can tell from its length whether a photo was
     * written. Any exception ends the method without starting the camera.
     */
    private void openCamera() {
        Intent mintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (getSDPath() != null) {
                String sdPath = getSDPath() + "/Deyu/";
                mPhotoPath = sdPath + stuNo + taskId + picShows.size() + ".jpg";
                mPhotoFile = new File(mPhotoPath);
                File mPhotoDir = new File(sdPath);
                if (!mPhotoDir.exists()) {
                    mPhotoDir.mkdirs();
                }
                if (!mPhotoFile.exists()) {
                    mPhotoFile.createNewFile();
                }

                mintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                startActivityForResult(mintent, CAMERA_RESULT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the image picker only when external storage is mounted; the chosen row's path is read
     * in onActivityResult.
     */
    private void choicePicture() {
        if (getSDPath() != null) {
            Intent mIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(mIntent, LOAD_IMAGE_RESULT);
        }
    }

    /**
     * Records to Deyu/stuNo+taskId.mp4, the same name for every recording, capped at 50 MB
     * (50*1024*1024 bytes) by the size-limit extra.
     */
    private void openVideo() {
        if (getSDPath() != null) {
            Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            try {
                String sdPath = getSDPath() + "/Deyu/";
                videonewPath = sdPath + stuNo + taskId + ".mp4";
                File videofile = new File(videonewPath);
                File mPhotoDir = new File(sdPath);
                if (!mPhotoDir.exists()) {
                    mPhotoDir.mkdirs();
                }
                if (!videofile.exists()) {
                    videofile.createNewFile();
                }
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videofile));
                mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 50 * 1024 * 1024L);
                startActivityForResult(mIntent, VIDEO_RESULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //判断是否插入了sd卡  返回路径
    public String getSDPath() {
        // Returns null and shows a toast when storage is not mounted; the three media openers
        // check for null before starting anything.
        String SDPath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            SDPath = Environment.getExternalStorageDirectory().toString();
        } else {
            T.show(this, "请插入手机内存卡", 200);
        }
        return SDPath;
    }

    private void ShowProgressDialog() {
        // A new dialog for each upload, with a 0 to 100 horizontal bar; touches outside it don't
        // close it, but the back key can, since a ProgressDialog is cancelable by default.
        progressDialog = new ProgressDialog(JoinActivity.this);
        progressDialog.setTitle("提示信息");
        progressDialog.setMessage("正在上传中，请稍后......");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                L.e("tag", "=============================");
                // Reaching 100 counts as finished, so only the counter resets; any earlier
                // dismissal cancels commitCall.
                if (mProgress == 100) {
                    mProgress = 0;
                } else {
                    commitCall.cancel();
                    OkHttpUtils.getInstance().cancelTag(this);
                }
            }
        });
    }

    //添加相机拍照的照片到系统图库
    private void addImageGallery(File file) {
        // Registers the original camera file, not the compressed copy, in the media store so it
        // shows in the gallery.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns a 17-digit stamp down to the millisecond. It is the key that links a grid item to
     * its upload slot, so two stamps made in the same millisecond would be indistinguishable.
     */
    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(date);
    }

    //回掉方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result leaves the lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_RESULT) {
                // A non-zero length means the camera wrote the photo into the placeholder file.
                if (mPhotoFile.length() > 0) {
                    // A one-element array lets the worker thread assign the path while the
                    // variable stays final.
                    final String[] newPicturePath = new String[1];
                    newPicturePath[0] = null;
                    final String currentTime = getCurrentTime();
                    // The grid shows the original file at once; the same currentTime String object
                    // goes to the upload slot, where resetUploads later matches it by reference.
                    picShows.add(new DeyuPicVideoBean("Pic", mPhotoPath, currentTime));
                    joinPicAdapter.notifyDataSetChanged();
                    L.e("JoinActivity", "展示图片的数量" + picShows.size());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Compression runs on a worker thread. The copy's name joins stuNo,
                            // taskId, the grid size at run time, "1" and the extension with no
                            // dot. Example: S1T9 with two items gives S1T921jpg.
                            newPicturePath[0] = getSDPath() + "/Deyu/" + stuNo + taskId + picShows.size() + "1" + mPhotoPath.substring(mPhotoPath.lastIndexOf(".") + 1);
                            FileUtils.compressFile(mPhotoPath, newPicturePath[0]);
                            // Fills the first free picture slot with the compressed path; the slot
                            // stays empty until this thread gets here, so a submit before then
                            // does not include the photo.
                            addUploads(newPicturePath[0], currentTime);
                            addImageGallery(mPhotoFile);
                        }
                    }).start();
                } else {
                    // Zero length means the camera wrote nothing, so the empty placeholder is
                    // removed.
                    mPhotoFile.delete();
                }
            } else if (requestCode == LOAD_IMAGE_RESULT) {
                if (data != null) {
                    // Resolves the picked Uri to a file path through the media store DATA column.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    final String picturePath = cursor.getString(columnIndex);
                    final String currentTime = getCurrentTime();
                    picShows.add(new DeyuPicVideoBean("Pic", picturePath, currentTime));
                    // Unlike the camera branch, only the inserted item is refreshed.
                    joinPicAdapter.notifyItemInserted(picShows.size() - 1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same naming as the camera copy without the "1". Example: a picked
                            // .png with two items gives S1T92png.
                            String newPicturePath = getSDPath() + "/Deyu/" + stuNo + taskId + picShows.size() + picturePath.substring(picturePath.lastIndexOf(".") + 1);
                            FileUtils.compressFile(picturePath, newPicturePath);
                            addUploads(newPicturePath, currentTime);
                        }
                    }).start();
                }
            } else if (requestCode == VIDEO_RESULT) {
                // Cleared first; if the content query finds no row it stays null.
                videoPath = null;
                if (data == null) {//出错
                } else {
                    Uri uri = data.getData();
                    // A content Uri is resolved through the media store; any other scheme means
                    // the recorder wrote to videonewPath as requested.
                    if (uri.getScheme().toString().equals("content")) {
                        L.e("tag", "*******视频路径为******" + videoPath);
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor.moveToNext()) {
                            int videoIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            videoPath = cursor.getString(videoIndex);
                        }
                    } else {
                        videoPath = videonewPath;
                    }
                    L.e("tag", "========视频路径为=========" + videoPath);
                    // The video always occupies slot 3, so it is set directly instead of through
                    // addUploads, which only fills picture slots.
                    DeyuPicVideoBean deyuPicVideoBean = uploades.get(3);
                    deyuPicVideoBean.path = videoPath;
                    String currentTime = getCurrentTime();
                    deyuPicVideoBean.currentTime = currentTime;
                    //使用视频地址，获取视频的缩略图
                    Bitmap thumbnail = getVideoThumbnail(videoPath);
                    try {
                        saveFile(thumbnail, "videoThumbnail.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    picShows.add(new DeyuPicVideoBean("Video", thumbnailPath, currentTime));
                    maxSize=4;//视频录制后最多展示4个图片
                }
                joinPicAdapter.notifyDataSetChanged();
                L.e("JoinActivity", "展示集合=======" + picShows.toString());
            } else if (requestCode == 666) {
                // Result 666 turns off the error toast until the next play tap sets it again.
                isOnclickVideoError = false;
            }
        }
    }


    //添加到上传集合
    private void addUploads(String mPhotoPath, String currentTime) {
        // Picks the first picture slot with an empty stamp; when all three are taken, the path is
        // dropped.
        for (int i = 0; i < uploades.size(); i++) {
            DeyuPicVideoBean deyuPicVideoBean = uploades.get(i);
            if (deyuPicVideoBean.category.equals("Pic")) {
                if (TextUtils.isEmpty(deyuPicVideoBean.currentTime) || deyuPicVideoBean.currentTime.equals("")) {
                    deyuPicVideoBean.path = mPhotoPath;
                    deyuPicVideoBean.currentTime = currentTime;
                    break;
                }
            }
        }
    }

    //删除
    private void resetUploads(String currentTime) {
        // Matches by reference with ==, which works because each grid item and its slot hold the
        // same String object; an equal but separate string would not be cleared.
        for (int i = 0; i < uploades.size(); i++) {
            if (currentTime == uploades.get(i).currentTime) {
                // Clearing both fields makes the slot free for addUploads and, against a non-empty
                // baseline stamp, changed for CommitFileToNet.
                uploades.get(i).currentTime = "";
                uploades.get(i).path = "";
            }
        }
    }

    /**
     * Asks for confirmation; the stamp is read before the grid entry is removed so the matching
     * slot can still be found.
     */
    public void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认删除吗");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String currentTime = picShows.get(position).currentTime;
                joinPicAdapter.notifyItemRemoved(position);
                picShows.remove(position);
                resetUploads(currentTime);//上传进行置空
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload tagged with this activity and stops the player.
        OkHttpUtils.getInstance().cancelTag(this);
        vv_join.stopPlayback();
    }

    /**
     * Always writes to Deyu/fileName, so each recording overwrites the previous thumbnail; mkdir
     * creates only the last directory level. The quality argument has no effect for lossless PNG,
     * and a null bitmap leaves an empty file.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        String path = getSDPath() + "/Deyu/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        thumbnailPath = path + fileName;
        thumbnailFile = new File(thumbnailPath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbnailFile));
        if (bm != null) {
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
        }
        bos.flush();
        bos.close();
    }

    /**
     * Returns a representative frame, or null when the source can't be read; the retriever is
     * released in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            L.e("tag", "=========保存图片缩略图成功");
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            L.e("tag", "=========保存图片缩略图失败");
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            L.e("tag", "=========保存图片缩略图失败");
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }


}
