/*
 * Hosts one web page in a WebView and shows a no-network panel when loading fails. The page comes
 * either from one of six URLs stored in shared preferences, picked by index, or from a URL passed
 * in the intent. Page scripts call back through a JavaScript bridge named "android" to pick images
 * or videos, open other pages or play video. A picked file either goes back to the page through
 * the file-chooser callback held in mUploadMessage, or is uploaded over FTP by UploadTask on a
 * pool thread, which drives a circular progress bar and finally calls a page-side getTitle
 * function. isUploding is shared by the upload threads, the bridge and the cancel path, and
 * uploadPic ignores requests while it is true.
 */
package com.torbeto.parentsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.enterprisedt.net.ftp.FTPException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.pop.PopMenuWindow;
import com.torbeto.parentsapp.upload.FtpUtil;
import com.torbeto.parentsapp.upload.UriUtils;
import com.torbeto.parentsapp.utils.FileUtils;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.ShareUtil;
import com.torbeto.parentsapp.utils.T;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用来加载各个界面
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, and
     * FILECHOOSER_RESULTCODE (1) is used for video picking, so all three values must stay
     * distinct.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    private WebView mWebView;
    private ImageView mUplodCancel;
    /**
     * Each UploadTask creates a new instance on its worker thread, and stopFtp closes it from
     * another worker, so this holds whichever upload was started last.
     */
    private FtpUtil mFtpUtil;

    private RelativeLayout wholelayout;
    private String TAG = "WebViewActivity";

    private String mUrl;
    /**
     * Target file for a compressed image. selectImage rebuilds it as a timestamped .jpg under
     * torbeto/temp each time a dialog item is picked, and afterOpenCamera and afterChosePic write
     * into it.
     */
    private String compressPath = "";
    private RelativeLayout rl_noweb;

    /**
     * Six page URLs filled by initIparr, in the same order as textApp, so pos picks both a URL and
     * its title.
     */
    private String[] Iparr = new String[6];
    private TextView tv_title;
    private CircleProgressBar mCircleProgressBar;

    /**
     * Local path of the last file handed to upLoadFile, set in onActivityResult.
     */
    String path;
    private RelativeLayout mUplod_relayout;
    private ImageView iv_webview_search;
    private String search_url;
    private TextView tv_webview_cuotiben;
    private ImageView iv_webview_pop;
    /**
     * Index from the "position" extra, defaulting to 0. It indexes textApp and Iparr, which both
     * have six entries, so only 0 to 5 are valid.
     */
    private int pos;
    private ImageView mUplodStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must run before initData, which reads Iparr[pos] when ifItem is true.
        initIparr();
        //拿到点击的是哪一个item
        pos = getIntent().getIntExtra("position", 0);
        // True means the URL comes from Iparr and the title from textApp; false means the "webUrl"
        // and "title" extras are used.
        ifItem = getIntent().getBooleanExtra("ifItem", false);
        findViews();
        // Reads textApp[pos] even when ifItem is false, so pos must still be in range here.
        Log.i("brouse", "" + textApp[pos]);
        mUrl = getIntent().getStringExtra("webUrl");
        L.e("tag", "=========================" + mUrl);
        String titleStr = getIntent().getStringExtra("title");
        // For the "withoutInternet" title, initData is skipped, so no settings, clients or bridge
        // are attached and nothing loads until a tap on rl_noweb runs initData.
        if (!"withoutInternet".equals(titleStr)) {
            initData();
        }

    }

    //将存入sp中的url取出来放入
    private void initIparr() {
        // A missing key yields an empty string, so the matching entry holds an empty URL.
        Iparr[0] = SPUtils.get(App.getInstances(), "userResourceUrl", "").toString();
        Iparr[1] = SPUtils.get(App.getInstances(), "homeworkUrl", "").toString();
        Iparr[2] = SPUtils.get(App.getInstances(), "lessonUrl", "").toString();
        Iparr[3] = SPUtils.get(App.getInstances(), "analysisUrl", "").toString();
        Iparr[4] = SPUtils.get(App.getInstances(), "evaluateUrl", "").toString();
        Iparr[5] = SPUtils.get(App.getInstances(), "commonResourceUrl", "").toString();
    }
    /**
     * Cleared by initData after its first load, so later calls load mUrl instead.
     */
    private boolean ifItem = false;
    /**
     * Display titles in the same order as Iparr; the findViews title checks compare against these
     * same strings.
     */
    String[] textApp = new String[]{"个人资源中心", "任务中心", "课堂记录","考试分析","综合评价","公共资源中心"};

    private void findViews() {
        mWebView = ((WebView) findViewById(R.id.webview));
        mUplod_relayout = ((RelativeLayout) findViewById(R.id.uplod_relayout));
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_webview_search = (ImageView) findViewById(R.id.iv_webview_search);
        mUplodStop = (ImageView) findViewById(R.id.uplod_stop);
        mUplodCancel = (ImageView) findViewById(R.id.uplod_cancel);
        iv_webview_pop = (ImageView) findViewById(R.id.iv_webview_pop);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.circleImageView);

        wholelayout = (RelativeLayout) findViewById(R.id.rl_top);
        rl_noweb = (RelativeLayout) findViewById(R.id.rl_noweb);
        tv_webview_cuotiben = (TextView) findViewById(R.id.tv_webview_cuotiben);
        mUplodStop.setOnClickListener(this);
        mUplodCancel.setOnClickListener(this);
        iv_webview_pop.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        // The title decides which header control appears: the first check shows the pop-menu
        // button, the second shows search and loads its URL, the third shows tv_webview_cuotiben
        // only when "parentsRole" is true.
        if ("个人资源中心".equals(title)) {
            iv_webview_pop.setVisibility(View.VISIBLE);
        } if ("公共资源中心".equals(title)) {
            iv_webview_search.setVisibility(View.VISIBLE);
            search_url = SPUtils.get(App.getInstances(), "commonResSearch", "").toString();

        } if("任务中心".equals(title)){
            // The cast assumes a Boolean is stored under "parentsRole"; the default false hides
            // the view.
            boolean mainParent = (boolean) SPUtils.get(App.getInstances(), "parentsRole",false);
            if(mainParent) {
                tv_webview_cuotiben.setVisibility(View.VISIBLE);
            }else {
                tv_webview_cuotiben.setVisibility(View.GONE);
            }
        }
        // Follows the same ifItem choice that initData uses for the URL, so the title and page
        // match.
        if (ifItem) {
            tv_title.setText(textApp[pos]);
        } else {
            tv_title.setText(title);
        }
        rl_noweb.setOnClickListener(this);
        iv_webview_search.setOnClickListener(this);
        tv_webview_cuotiben.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // JavaScript must be on for the "android" bridge to be reachable. Wide viewport with
        // overview mode fits the page width to the screen.
        final WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);//设置是否支持js
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Undoes the error state set by onReceivedError, so a second call from the rl_noweb click
        // retries the page cleanly.
        rl_noweb.setVisibility(View.GONE);
        wholelayout.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
        // After the first load mUrl holds Iparr[pos] and ifItem is false, so a retry reloads the
        // same page through the else branch.
        if (ifItem) {
            mUrl = Iparr[pos];
            mWebView.loadUrl(Iparr[pos]);
            ifItem = false;
        } else {
            mWebView.loadUrl(mUrl);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//当加载时调用
                L.e("url  " + url);
                // Compares the host of the link with the host of the start page mUrl. If the start
                // is on host a and the link is on host b, an ACTION_VIEW intent is sent and true
                // is returned, so the WebView does not navigate.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    //其他网站用浏览器打开，不带js接口
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host links stay in this WebView, where the bridge remains available.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {//加载出错时显示无网络界面
                // Any load error hides the page and header and shows rl_noweb; its click retries
                // through initData.
                mWebView.setVisibility(View.GONE);
                wholelayout.setVisibility(View.GONE);
                rl_noweb.setVisibility(View.VISIBLE);
            }

        });
        // The chrome client sends page file-input requests into selectImage; the bridge object is
        // visible to page scripts as android.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The back arrow first walks the WebView history and only closes the activity when
                // there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.rl_noweb:
                // Retries only when isNetworkAvailable finds a connected network; otherwise the
                // tap does nothing.
                if (isNetworkAvailable(this)) {
                    initData();
                }
                break;
            case R.id.iv_webview_search:
                //公共资源搜索
                Intent i= new Intent(this,WebView1Activity.class);
                i.putExtra("url",search_url);
                i.putExtra("t","search");
                startActivity(i);
                break;
            case R.id.iv_webview_pop:
               //个人资源上传
                PopMenuWindow ppw = new PopMenuWindow(this);
                ppw.showPop(wholelayout);
                break;
            case R.id.tv_webview_cuotiben:
              //错题本
                Intent in= new Intent(this,WebView1Activity.class);
                // The URL is read from preferences at click time, not cached.
                in.putExtra("url",SPUtils.get(App.getInstances(), "errorQuestion", "").toString());
                in.putExtra("t", "cuoti");

                startActivity(in);
                break;
            case R.id.uplod_cancel:
                //取消上传
                stopFtp();
                break;
        }
    }

    /**
     * Clears isUploding and hides the progress panel on the UI thread first, then closes the FTP
     * connection on a pool thread so the close call stays off the UI thread. Because the panel is
     * already hidden, uploadFailed in the dying task finds it gone and shows no failure toast.
     */
    private void stopFtp() {
        isUploding = false;
        mUplod_relayout.setVisibility(View.GONE);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null until the first UploadTask has run.
                    if (mFtpUtil != null) {
                        mFtpUtil.close();
                    }
                } catch (FTPException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * File Uri given to the camera as EXTRA_OUTPUT; onActivityResult hands this same Uri to the
     * page.
     */
    private Uri cameraUri;
    private String imagePaths;

    /**
     * The result arrives under FILECHOOSER_RESULTCODE and is handled by the video branch of
     * onActivityResult, which uploads over FTP.
     */
    private void selectVideo() {
        Intent intent = new Intent();
        intent.setType("video/*"); // 选择视频 （mp4 3gp 是android支持的视频格式）
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press drops the pending file-chooser callback, so a later result takes the FTP
        // path instead of answering the page.
        mUploadMessage = null;
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with history goes back one page and cancels any running upload; without history
            // the default handling closes the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                stopFtp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 判断是否插入SD卡
    public final boolean checkSDcard() {

        // Camera output and compressed images are both written under the external storage
        // directory, so it must be mounted.
        boolean flag = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(WebViewActivity.this,
                    "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    protected final void selectImage(String type) {
        // 往SD卡写入文件的时候，需要判断SD卡是否可用
        if (checkSDcard()) {
            String[] selectPicTypeStr;
            // Type "0" comes from the bridge and offers video plus gallery; any other type, such
            // as the "3" passed by the file chooser, offers camera plus gallery.
            if (type.equals("0")) {
                selectPicTypeStr = new String[]{"视频", "相册"};
            } else {
                selectPicTypeStr = new String[]{"相机", "相册"};
            }
            final String[] finalSelectPicTypeStr = selectPicTypeStr;
            new AlertDialog.Builder(WebViewActivity.this).setItems(selectPicTypeStr,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            switch (which) {
                                // 视频或相机
                                case 0:

                                    // Item 0 is told apart by its label, because it means video or
                                    // camera depending on type.
                                    if (finalSelectPicTypeStr[which].equals("视频")) {
                                        selectVideo();
                                    } else {
                                        openCarcme();
                                    }

                                    break;
                                // 相册
                                case 1:
                                    chosePic();
                                    break;
                            }
                            // The pickers' results arrive later in onActivityResult, so setting
                            // compressPath after starting them still gives afterOpenCamera and
                            // afterChosePic the new path. chosePic deletes the previous path
                            // before it is replaced here.
                            compressPath = Environment.getExternalStorageDirectory().getPath() + "/torbeto/temp";
                            new File(compressPath).mkdirs();
                            compressPath = compressPath + File.separator + System.currentTimeMillis() + ".jpg";

                        }

                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling answers the pending callback with an empty Uri and clears it.
                    // openFileChooser accepts a new request only while mUploadMessage is null.
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(Uri.parse(""));
                    }
                    mUploadMessage = null;
                }
            }).show();
        }
    }

    /**
     * 打开系统相机拍照获取图片
     */

    private void openCarcme() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Millisecond timestamp name under torbeto/temp, so successive photos get distinct files.
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/torbeto/temp/" + System.currentTimeMillis() + ".jpg";
        File vFile = new File(imagePaths);
        // For a new name the parent folders are created; an existing file of the same name is
        // deleted so the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // 从文件中创建uri
        cameraUri = Uri.fromFile(vFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * Runs only for a REQ_CAMERA result with RESULT_OK. It registers the photo in the gallery and
     * writes a compressed copy to compressPath, while the page still receives cameraUri, the
     * uncompressed file.
     */
    private void afterOpenCamera() {
        if (imagePaths != null) {
            File f = new File(imagePaths);
            addImageGallery(f); // 把拍摄的照片加入相册

            // 处理照片
            FileUtils.compressFile(f.getPath(), compressPath);
        }

    }

    /**
     * Inserts a MediaStore row pointing at the file's absolute path as a JPEG, so gallery apps
     * list the photo.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }


    /**
     * 从相册选择图片
     */
    private void chosePic() {
        // Removes the compressed file left by the previous pick.
        FileUtils.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_PICK);

        String IMAGE_UNSPECIFIED = "image/*";

        innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型

        // Wraps the pick in a system chooser with no title.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * Resolves the picked content Uri to a file path through the MediaStore DATA column. Only
     * .png, .jpg and .jpeg in all-lower or all-upper case are accepted; the file is compressed
     * into compressPath and a file Uri of the result is returned. It returns null for no intent,
     * no Uri, no cursor or a wrong extension, with a toast in the last two cases. For example,
     * IMG_1.JPG passes, while a.gif shows a toast and returns null.
     */
    private Uri afterChosePic(Intent data) {
        Uri uri = null;
        if (data != null) {
            // 得到图片的全路径
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                String[] proj = {MediaStore.Images.Media.DATA};
                L.e("tag", "地址========" + proj[0]);
                Cursor cursor = managedQuery(data.getData(), proj,
                        null, null, null);
                if (cursor == null) {
                    Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                } else {
                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);

                    if (path == null
                            || (!path.endsWith(".png")
                            && !path.endsWith(".PNG")
                            && !path.endsWith(".jpg")
                            && !path.endsWith(".JPG")
                            && !path.endsWith(".JPEG")
                            && !path.endsWith(".jpeg"))) {
                        Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                    } else {
                        // 处理照片
                        File newFile = FileUtils.compressFile(path,
                                compressPath);
                        uri = Uri.fromFile(newFile);
                    }
                }

            }
        }
        return uri;
    }

    /**
     * Request code used by selectVideo.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Set only by MyWebChromeClient.openFileChooser. While it is non-null, image results are
     * answered to the page instead of uploaded, and it is cleared after every answer.
     */
    ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        Uri uri = null;
        if (mUploadMessage != null) {
            // The camera case needs RESULT_OK. REQ_CHOOSE ignores the result code, because
            // afterChosePic returns null when the intent carries no data.
            if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
                afterOpenCamera();
                uri = cameraUri;
            } else if (requestCode == REQ_CHOOSE) {
                uri = afterChosePic(intent);
            }

            // The page always gets an answer, either the picked Uri or an empty one, so its file
            // input is released.
            if (uri != null) {
                mUploadMessage.onReceiveValue(uri);
                L.e("tag", "地址======" + uri.toString());
                mUploadMessage = null;
            } else {
                mUploadMessage.onReceiveValue(Uri.parse(""));
                mUploadMessage = null;
            }
        } else {
            // With no pending callback the pick came from the bridge, so a gallery image is
            // uploaded over FTP and the progress panel is shown.
            if (requestCode == REQ_CHOOSE) {
                uri = afterChosePic(intent);
                if (uri == null) {
                    return;
                }
                path = uri.toString().substring(7);
                L.e("tag", "地址======" + path);
                upLoadFile(path);
                mUplod_relayout.setVisibility(View.VISIBLE);
            }
        }
        // The video branch runs independently of the image branches above and handles results from
        // selectVideo.
        if (FILECHOOSER_RESULTCODE == requestCode) {
            if (intent == null){
                return;
            }
            uri = intent.getData();
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

             // UriUtils turns the content Uri into a file path for the extension check and the
             // upload.
             path = UriUtils.getPath(this, uri);
            L.e("tag", "视频地址======" + path);
            //先进度条置为0
            mCircleProgressBar.setProgress(0);
            // Takes the text after the last dot, so "clip.mp4" gives "mp4". The list lookup uses
            // equals and every entry in mVideoTypes is lowercase, so "MP4" is refused.
            String videoType = path.substring(path.lastIndexOf(".") + 1);
            L.e("tag", "编码格式=====" + videoType);
            List<String> videoTypes = Arrays.asList(mVideoTypes);
            if (!videoTypes.contains(videoType)) {
                T.show(this, "只能上传视频");
                return;
            } else {
                //执行上传操作

                upLoadFile(path);
                mUplod_relayout.setVisibility(View.VISIBLE);

            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * 上传文件,可实现断点续传
     * @param path 文件地址
     */
    private void upLoadFile(String path) {
        // Replaces mUploadTask and runs it on the cached pool. The caller shows the progress panel
        // after this call returns.
        mUploadTask = new UploadTask(path);
        executorService.execute(mUploadTask);
    }
    /**
     * 处理 js 调用的接口
     */
    class JavaScriptinterface {

        Context context;

        /** Instantiate the interface and set the context */
        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void uploadPic(String type) {
            // Ignored while an upload is running. "0" opens the image dialog with a video option;
            // any other value goes straight to the video picker.
            if (!isUploding) {
                L.e("tag", "========================" + type);
                if (type.equals("0")) {
                    selectImage("0");
                } else {
                    selectVideo();
                }
            }
        }

        @JavascriptInterface
        public void uploadSuccess() {
            // The page signals completion and the activity closes.
            L.e("tag", "==============================上传成功");
            finish();
        }

        @JavascriptInterface
        public void AndJump(String webUrl) {
            Intent intent = new Intent(WebViewActivity.this,
                    WebView1Activity.class);
            intent.putExtra("url", webUrl);
            startActivity(intent);

        }
        //播放视频
        @JavascriptInterface
        public void playVido(String webUrl) {
            // Hands the video URL to TideVideoActivity.
            Intent intent = new Intent(WebViewActivity.this,
                    TideVideoActivity.class);
            intent.putExtra("url", webUrl);
            startActivity(intent);

        }
        //分享
        @JavascriptInterface
        public void shareClick(){
            ShareUtil.Share("www.baidu.com","baidu","");
        }
    }

    private UploadTask mUploadTask;
    /**
     * Volatile because FTP worker threads write it while the bridge thread and UI thread read it.
     * It turns true on the first progress callback and false on completion, rename, failure or
     * cancel.
     */
    private volatile boolean isUploding = false;

    /**
     * On a pool thread it reads FTP credentials and the address from preferences, connects, and
     * resumes the upload into share/Resource/. Progress callbacks are forwarded to the UI thread,
     * and the connection is closed in a finally block.
     */
    public class UploadTask implements Runnable {
        private String path;

        public UploadTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress values from FtpUtil are shown against a maximum of 100, so they are
                    // percentages.
                    mCircleProgressBar.setMax(100);
                }
            });
            try {
                String ftpUsername = SPUtils.get(App.getInstances(), "ftpUsername", "").toString();
                String ftpPassword = SPUtils.get(App.getInstances(), "ftpPassword", "").toString();
                String[] ftpUrl = SPUtils.get(App.getInstances(), "ftpURL", "").toString().substring(6).split(":");
                String url = ftpUrl[0];
                int port = Integer.parseInt(ftpUrl[1]);

                // Stored in the shared field so that stopFtp can close this connection.
                mFtpUtil = new FtpUtil(WebViewActivity.this, url, port, ftpUsername, ftpPassword);
                mFtpUtil.setProgressBarListener(new FtpUtil.ProgressBarListener() {
                    @Override
                    public void onUploadingListener(String remoteFilename, final int progress) {
                        Log.e("tag", "------l---------" + progress);
                        isUploding = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCircleProgressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void uploadCompletedListener(String remoteHost,
                                                        String remoteName) {
                        // Completion resets the bar to 0; onRename then finishes the visible flow.
                        isUploding = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCircleProgressBar.setProgress(0);
                            }
                        });
                    }

                    @Override
                    public void onRename() {
                        isUploding = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUplod_relayout.setVisibility(View.GONE);
                                String fileName = mFtpUtil.getRemoteFileName();
                                //调用js通知  上传成功
                                if (fileName != null) {
                                    mCircleProgressBar.setProgress(100);
                                    mWebView.loadUrl("javascript:getTitle('" + fileName + "')");
                                }
                            }
                        });

                    }
                });
                try {
                    mFtpUtil.connect();
                    mFtpUtil.resumeUpload(path, "share/Resource/");
                } catch (FTPException e) {
                    e.printStackTrace();
                    Log.e("tag", "ftp e >" + e.toString());
                    uploadFailed();
                } finally {
                    if (mFtpUtil != null) {
                        try {
                            mFtpUtil.close();
                        } catch (FTPException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
                uploadFailed();
            }
        }

        //上传失败，关闭进度界面并提示（已取消的上传不再提示）
        private void uploadFailed() {
            isUploding = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUplod_relayout.getVisibility() == View.VISIBLE) {
                        mUplod_relayout.setVisibility(View.GONE);
                        T.showShort(WebViewActivity.this, "上传文件失败");
                    }
                }
            });
        }
    }

    /**
     * The cached pool creates threads on demand and runs both upload tasks and stopFtp's close.
     */
    Executor executorService = Executors.newCachedThreadPool();
    /**
     * Accepted video extensions, all lowercase and without the dot.
     */
    private String[] mVideoTypes = new String[]{"rm", "mkv", "wmv", "avi", "f4v", "flv", "mov", "3gp", "mp4", "mpeg"};

    /**
     * All three openFileChooser overloads funnel into the two-argument one. It keeps the first
     * callback until that callback is answered, ignores acceptType, and always opens the
     * camera-plus-gallery dialog by passing "3".
     */
    private class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
                selectImage("3");
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * ConnectivityManager, no network info, or no connected entry, and prints each entry's state
     * and type along the way.
     */
    public boolean isNetworkAvailable(Activity activity) {
        boolean isconnect = false;

        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return isconnect = true;

                    }
                }
            }
        }

        return isconnect;

    }

}
