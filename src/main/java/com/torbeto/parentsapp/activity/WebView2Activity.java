/*
 * Hosts a web page in a WebView and bridges it to native media pickers, camera capture and FTP
 * upload. Startup waits for storage permission, then loads either one of six stored URLs chosen by
 * the intent's position or the intent's webUrl, and sets up the title-bar controls. File inputs in
 * the page reach the chrome client, which parks the callback in mUploadMessage or mUploadMessage5;
 * onActivityResult later answers it with a captured or compressed image, or with an empty result.
 * With no callback pending, a picked image or a chosen video is sent to an FTP server on the
 * shared executor, and the upload callbacks drive the progress ring and pass the remote file name
 * to the page's getTitle function.
 */
package com.torbeto.parentsapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import com.torbeto.parentsapp.utils.GlideImageLoader;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.ShareUtil;
import com.torbeto.parentsapp.utils.T;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shares upload state between the UI thread and executor threads: UploadTask writes mFtpUtil and
 * isUploding, stopFtp reads mFtpUtil, and the JS bridge reads isUploding.
 */
public class WebView2Activity extends Activity implements View.OnClickListener {

    private RelativeLayout mUplod_relayout;
    private String TAG = "WebViewActivity";
    /**
     * Last local file handed to upLoadFile; both the album-image branch and the video branch of
     * onActivityResult set it.
     */
    String path; //要上传的文件路径
    /**
     * selectImage replaces this with a fresh timestamped .jpg under torbeto/temp after each dialog
     * choice, and the camera and album result handlers compress into whatever it holds at that
     * time.
     */
    private String compressPath = "";  //压缩过后图片存放地址
    private CircleProgressBar mCircleProgressBar;
    private WebView mWebView;
    /**
     * Request code for the video picker. onActivityResult checks it after the image branches,
     * whether or not a page callback is pending.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;

    private String imagePaths;
    /**
     * File URI that the camera writes to. On a successful capture this same URI, not the
     * compressed copy, goes to the page callback.
     */
    private Uri cameraUri;
    /**
     * Each UploadTask replaces this, and stopFtp closes whichever instance is current.
     */
    private FtpUtil mFtpUtil;
    private UploadTask mUploadTask;
    private ImageView mUplodStop;
    private ImageView mUplodCancel;
    private String mUrl;
    /**
     * Pending callback from the older openFileChooser hooks, which take a single Uri. Every answer
     * path sets it back to null so that the next chooser request is accepted.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, which expects an array of Uri or null. It is
     * cleared together with mUploadMessage.
     */
    ValueCallback<Uri[]> mUploadMessage5;
    private RelativeLayout wholelayout;
    ImageView loding_ImageView;
    TextView loading_TextView;
    View loading;
    private RelativeLayout rl_noweb;
    /**
     * Six page URLs filled by initIparr in the same order as textApp, so one pos value selects
     * both the title and the URL.
     */
    private String[] Iparr = new String[6];
    private TextView tv_title;
    private ImageView iv_webview_pop;
    private ImageView iv_webview_search;
    private TextView tv_webview_cuotiben;
    String[] textApp = new String[]{"个人资源中心", "任务中心", "课堂记录", "考试分析", "综合评价", "公共资源中心"};
    private int pos;
    private String search_url;
    /**
     * True when the activity is opened for one of the six entries. initData clears it after the
     * first load, so a later retry reloads mUrl.
     */
    private boolean ifItem = false;
    /**
     * Volatile because executor threads write it while the JS bridge and stopFtp read or reset it.
     */
    private volatile boolean isUploding = false;
    /**
     * Lowercase extensions only. onActivityResult compares the chosen file's extension against
     * them exactly.
     */
    private String[] mVideoTypes = new String[]{
            "rm",
            "mkv",
            "wmv",
            "avi",
            "f4v",
            "flv",
            "mov",
            "3gp",
            "mp4",
            "mpeg"};
    /**
     * Cached pool that runs both UploadTask and the connection close in stopFtp, keeping network
     * work off the main thread.
     */
    Executor executorService = Executors.newCachedThreadPool();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);


        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        } else {
            initIparr();
            pos = getIntent().getIntExtra("position", 0);
            ifItem = getIntent().getBooleanExtra("ifItem", false);
            findViews();
            Log.i("brouse", textApp[pos] + "");
            mUrl = getIntent().getStringExtra("webUrl");
            L.e("tag", "=========================" + mUrl);
            String nameString=getIntent().getStringExtra("title");
            // A title of withoutInternet skips initData, so no URL is loaded and neither the
            // WebView clients nor the JS bridge are registered.
            if (!("withoutInternet").equals(nameString)) {
                initData();
            }
        }
    }

    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled. The first grant result, which belongs to
        // READ_EXTERNAL_STORAGE because that comes first in PERMISSIONS_STORAGE, decides between
        // running the deferred setup and finishing with a toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initIparr();
                    pos = getIntent().getIntExtra("position", 0);
                    ifItem = getIntent().getBooleanExtra("ifItem", false);
                    findViews();
                    Log.i("brouse", textApp[pos] + "");
                    mUrl = getIntent().getStringExtra("webUrl");
                    L.e("tag", "=========================" + mUrl);
                    String nameString=getIntent().getStringExtra("title");
                    if (!("withoutInternet").equals(nameString)) {
                        initData();
                    }
                } else {
                    Toast.makeText(WebView2Activity.this, "授权失败,需要访问您手机的存储权限.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
        }
    }

    /**
     * Each slot uses the same index as its textApp label, and each key is read with an
     * empty-string default.
     */
    private void initIparr() {
        Iparr[0] = SPUtils.get(App.getInstances(), "userResourceUrl", "").toString();
        Iparr[1] = SPUtils.get(App.getInstances(), "homeworkUrl", "").toString();
        Iparr[2] = SPUtils.get(App.getInstances(), "lessonUrl", "").toString();
        Iparr[3] = SPUtils.get(App.getInstances(), "analysisUrl", "").toString();
        Iparr[4] = SPUtils.get(App.getInstances(), "evaluateUrl", "").toString();
        Iparr[5] = SPUtils.get(App.getInstances(), "commonResourceUrl", "").toString();
    }

    /**
     * Order matters: onRequestPermissionsResult checks only index 0 of the grant results.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Must run before initData, which uses mWebView, rl_noweb and wholelayout. The intent title
     * decides which extra control appears: the add menu, the search button (which also caches the
     * search URL), or the wrong-question link.
     */
    private void findViews() {
        mWebView = (WebView) findViewById(R.id.webview);
        mUplod_relayout = (RelativeLayout) findViewById(R.id.uplod_relayout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_webview_search = (ImageView) findViewById(R.id.iv_webview_search);

        mUplodStop = (ImageView) findViewById(R.id.uplod_stop);
        mUplodCancel = (ImageView) findViewById(R.id.uplod_cancel);
        iv_webview_pop = (ImageView) findViewById(R.id.iv_webview_pop);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.circleImageView);

        wholelayout = (RelativeLayout) findViewById(R.id.rl_top);
        // 无网络加载出的界面
        rl_noweb = (RelativeLayout) findViewById(R.id.rl_noweb);
        tv_webview_cuotiben = (TextView) findViewById(R.id.tv_webview_cuotiben);

        mUplodStop.setOnClickListener(this);
        mUplodCancel.setOnClickListener(this);
        iv_webview_pop.setOnClickListener(this);
        loading = findViewById(R.id.loading);
        loding_ImageView = (ImageView) findViewById(R.id.loding_ImageView);
        loading_TextView = (TextView) findViewById(R.id.loading_TextView);

        String nameString=getIntent().getStringExtra("title");
        //个人资源中心，更多里加号
        if ("个人资源中心".equals(nameString)) {
            iv_webview_pop.setVisibility(View.VISIBLE);
        }
        if ("公共资源中心".equals(nameString)) {
            iv_webview_search.setVisibility(View.VISIBLE);
            search_url = SPUtils.get(App.getInstances(), "commonResSearch", "").toString();
        }
        if ("任务中心".equals(nameString)) {
            // The stored parentsRole value is cast to boolean, so it must have been saved as a
            // Boolean. Only true makes the wrong-question link visible.
            boolean parentsRole = (boolean) SPUtils.get(App.getInstances(), "parentsRole", false);
            if (parentsRole) {
                tv_webview_cuotiben.setVisibility(View.VISIBLE);
            } else {
                tv_webview_cuotiben.setVisibility(View.GONE);
            }
        }

        // Item launches take the label from textApp[pos]; other launches show the intent title as
        // it was passed.
        if (ifItem) {
            tv_title.setText(textApp[pos]);
        } else {
            tv_title.setText(nameString);
        }

        rl_noweb.setOnClickListener(this);
        iv_webview_search.setOnClickListener(this);
        tv_webview_cuotiben.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initData() {
        // 使用WebView加载显示url
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);// 设置是否支持Viewport属性
        settings.setLoadWithOverviewMode(true);// 设置页面是否加载到概览模式
        settings.setAllowFileAccess(true);// 设置是否允许访问文件数据
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 设置网页是否支持插件功能

        rl_noweb.setVisibility(View.GONE);
        wholelayout.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);

        // For item launches mUrl is overwritten with the chosen URL, because
        // shouldOverrideUrlLoading compares each link's host against mUrl.
        if (ifItem) {
            mUrl = Iparr[pos];
            mWebView.loadUrl(Iparr[pos]);
            // Clearing the flag makes a later retry from rl_noweb take the else branch, which
            // reloads the same mUrl.
            ifItem = false;
        } else {
            mWebView.loadUrl(mUrl);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                L.e("url  " + url);
                // Example: with mUrl on host A, a link to A/page stays in this WebView, while a
                // link to host B goes to an external ACTION_VIEW intent. TextUtils.equals treats
                // two null hosts as equal.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    // 其他网站用浏览器打开，不带js接口
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Returning true tells the WebView not to load the external URL itself.
                    return true;
                }
                view.loadUrl(url);// 此处的url是通过点击页面的超链接标签返回的url
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 网页加载失败出异常的处理

                mWebView.setVisibility(View.GONE);
                // Hides the page and the top bar and shows rl_noweb; tapping it retries through
                // onClick.
                wholelayout.setVisibility(View.GONE);
                rl_noweb.setVisibility(View.VISIBLE);
            }
        });

        // Supplies the loading overlay and the file-chooser hooks used by page file inputs.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // 通过JavaScriptinterface这个类给网页定义了一个名字为android的js变量。
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        // Dispatches on view id. All of these views were registered in findViews.
        switch (view.getId()) {
            case R.id.iv_webview_pop:
                PopMenuWindow window = new PopMenuWindow(WebView2Activity.this);
                window.showPop(wholelayout);
                break;
            case R.id.iv_webview_search:
                // 公共资源搜索
                Intent intent = new Intent(WebView2Activity.this, WebView1Activity.class);
                intent.putExtra("url", search_url);
                intent.putExtra("t", "search");
                startActivity(intent);
                break;
            case R.id.tv_webview_cuotiben:
                // 错题本
                Intent intent1 = new Intent(WebView2Activity.this, WebView1Activity.class);
                intent1.putExtra("url", SPUtils.get(App.getInstances(), "errorQuestion", "").toString());
                intent1.putExtra("t", "cuoti");
                startActivity(intent1);
                break;
            case R.id.rl_noweb:
                // 点击无网的界面重新加载界面
                boolean isInternet = isNetworkAvailable(this);
                // The retry runs only when some network reports CONNECTED; otherwise the tap does
                // nothing.
                if (isInternet) {
                    initData();
                }
                break;
            case R.id.uplod_cancel: //关闭上传进度条
                stopFtp();
                break;
            case R.id.ll_back:
                // The back button walks the page history first and finishes the activity only when
                // there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack(); // 返回前一个页面
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    private void stopFtp() {
        // Resets isUploding and hides the overlay at once on the calling thread, then closes the
        // current connection on the executor. Because the overlay is already hidden, uploadFailed
        // later skips its failure toast when the aborted transfer errors.
        isUploding = false;
        mUplod_relayout.setVisibility(View.GONE);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != mFtpUtil)
                        mFtpUtil.close();
                } catch (FTPException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 选择视频类型文件
     */
    private void selectVideo() {
        // The result arrives under FILECHOOSER_RESULTCODE and leads to an FTP upload, not to a
        // page callback.
        Intent intent = new Intent();
        intent.setType("video/*"); //视频格式
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press drops the old-style chooser callback without answering it. A back press
        // with page history goes back and also cancels any FTP upload; anything else gets the
        // default handling.
        mUploadMessage = null;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            stopFtp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the loading overlay while a page loads and turns page file inputs into the native pick
     * dialog.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * 显示和隐藏网页加载进度条
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every progress step below 100 makes the overlay visible and reloads its animated
            // drawable; reaching 100 hides it.
            if (newProgress == 100) {
                hidLoading();
            } else {
                showLoading();
            }
        }

        @SuppressWarnings("static-access")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            L.e("uploadMsg==  " + uploadMsg);
            if (mUploadMessage != null)
                return;

            mUploadMessage = uploadMsg;
            // Flag "3" offers camera or album. acceptType is not consulted.
            selectImage("3");   //选择图片
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @SuppressLint("NewApi")
        @Override
        @SuppressWarnings("unused")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that filePathCallback will be answered later, by
            // the cancel listener or by onActivityResult. Unlike openFileChooser, this overwrites
            // any callback already pending.
            mUploadMessage5 = filePathCallback;
            selectImage("3");   //选择图片
            return true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        // 网页要执行的方法,获得网页传过来的参数
        // 参数为"0"时选择图片，否则选择视频
        @JavascriptInterface
        public void uploadPic(String uploadType) {
            // Ignored while an FTP transfer is reporting progress, so the page cannot start a
            // second upload over the first.
            if (isUploding)
                return;
            L.e("tag", "========================" + uploadType);
            // "0" opens a dialog offering video or album; any other value opens the video picker
            // directly.
            if (uploadType.equals("0")) {

                selectImage("0");
            } else { // 选择视频文件

                selectVideo();

            }
        }

        // 网页通知上传成功，关闭当前页面
        @JavascriptInterface
        public void uploadSuccess() {
            L.e("tag", "==============================上传成功");
            finish();
        }

        // 在新页面中打开网页传过来的地址
        @JavascriptInterface
        public void AndJump(String url) {
            // Opens the URL in a separate WebView1Activity without the t extra that the search and
            // wrong-question launches set.
            Intent intent = new Intent(WebView2Activity.this, WebView1Activity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

        // 播放视频
        @JavascriptInterface
        public void playVido(String url) {
            Intent intent = new Intent(WebView2Activity.this, TideVideoActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

        // 分享
        @JavascriptInterface
        public void shareClick(){
            // 调用第三方分享，分享baidu
            ShareUtil.Share("www.baidu.com", "baidu", "");
        }

        @JavascriptInterface
        public void toHomeworkInfo(String parameter) {
            // 我的任务详情 界面
            Intent intent = new Intent(WebView2Activity.this, TaskDetailsActivity.class);

            // The page's parameter is forwarded unchanged as homeworkDistributeId.
            intent.putExtra("homeworkDistributeId", parameter);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toHomeworkApproved(String parameter) {
            //我的批阅结果详情页
            Intent intent = new Intent(WebView2Activity.this, AnswerCardResultActivity.class);
            // The page's parameter is forwarded unchanged under the key hid.
            intent.putExtra("hid", parameter);
            startActivity(intent);
        }

    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        loading_TextView.setText("正在加载...");
        GlideImageLoader.load(WebView2Activity.this, R.drawable.loading, loding_ImageView);
    }

    public void hidLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * 检查SD卡是否存在
     */
    public final boolean checkSDcard() {
        // True only when the state equals MEDIA_MOUNTED, so read-only mounts also count as absent
        // and show the toast.
        boolean flag = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 选择图片来源
     */
    protected final void selectImage(String flag) {
        if (!checkSDcard())
            return;

        String[] selectPicTypeStr = null;
        // Flag "0" labels the first item as video; any other flag labels it as camera. The second
        // item is always the album.
        if (flag.equals("0")) {
            selectPicTypeStr = new String[]{"视频", "相册"};
        } else {
            selectPicTypeStr = new String[]{"相机", "相册"};
        }

        final String[] finalSelectPicTypeStr = selectPicTypeStr;
        new AlertDialog.Builder(this)
                .setItems(selectPicTypeStr,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The action for item 0 depends on its label, because the same
                                // index means video for flag "0" and camera otherwise.
                                switch (which) {
                                    case 0: // 打开相机
                                        if (finalSelectPicTypeStr[which].equals("视频")) {
                                            // 选择视频
                                            selectVideo();
                                        } else {
                                            openCarcme();
                                        }

                                        break;
                                    case 1: // 图库选择
                                        chosePic();
                                        break;
                                }
                                // Runs after the picker or camera intent has been started but
                                // before any result returns, so the result handlers compress into
                                // this fresh <external>/torbeto/temp/<millis>.jpg; chosePic,
                                // called just above, still saw the previous path.
                                compressPath = Environment.getExternalStorageDirectory().getPath() + "/torbeto/temp";
                                new File(compressPath).mkdirs();
                                compressPath = compressPath + File.separator + System.currentTimeMillis() + ".jpg";
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog answers the old API with an empty Uri and the new one with
                // null, which is the cancel signal for each, then clears both so that later
                // requests are accepted.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(Uri.parse(""));
                }
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                }
                mUploadMessage = null;
                mUploadMessage5 = null;
            }
        }).show();
    }

    /**
     * Writes the photo to a timestamped file under torbeto/temp, creating the folder when the file
     * is new. The same path is kept in imagePaths and cameraUri for the result handler.
     */
    private void openCarcme() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/torbeto/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePaths);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        cameraUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * Returns early if no capture path was ever recorded. Otherwise it registers the original
     * photo with the media store and writes a compressed copy to compressPath.
     */
    private void afterOpenCamera() {
        if (imagePaths == null)
            return;
        File f = new File(imagePaths);
        addImageGallery(f);

        FileUtils.compressFile(f.getPath(), compressPath); // 压缩照片   原地址  新地址
    }

    /**
     * Inserts a media-store row with the file's absolute path and a JPEG MIME type so that gallery
     * apps list the photo.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void chosePic() {
        // compressPath still names the previous compressed file here, because selectImage updates
        // it only after this call returns.
        FileUtils.delFile(compressPath);  // 删除上次的压缩图片

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQ_CHOOSE);
    }

    private Uri afterChosePic(Intent data) { // 选择相册图片
        Uri uri = null;
        if (data == null)
            return uri;
        if (data.getData() == null)
            return uri;
        String[] proj = {MediaStore.Images.Media.DATA};
        L.e("tag", "地址========" + proj[0]);
        // managedQuery ties the cursor's lifetime to this activity.
        Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null, null);
        if (actualimagecursor != null) {
            L.e("tag", "--------------========");
            int actual_image_column_index =
                    actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String pic;
            // Only the first row of the cursor is read.
            actualimagecursor.moveToFirst();
            pic = actualimagecursor.getString(actual_image_column_index);
            if (pic != null && (pic.endsWith(".png") || pic.endsWith(".PNG")
                    || pic.endsWith(".jpg") || pic.endsWith(".JPG")
                    || pic.endsWith(".JPEG") || pic.endsWith(".jpeg"))) {
                File f = FileUtils.compressFile(pic, compressPath);
                uri = Uri.fromFile(f);
            } else {
                Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                return uri;
            }
        } else {
            Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            return uri;
        }
        return uri;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // With a page callback pending, the result answers the page. Otherwise an album pick is
        // uploaded straight to FTP. In both cases video results are then handled below.
        if (null != mUploadMessage || null != mUploadMessage5) { // 表单过来的Uri回调


            Uri uri = null;

            // A camera result counts only with RESULT_OK. An album result is passed on whatever
            // resultCode says; a cancelled pick has no data and therefore yields null.
            if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
                afterOpenCamera(); // 相机拍照
                uri = cameraUri;
            } else if (requestCode == REQ_CHOOSE) {
                uri = afterChosePic(intent);// 从相册选取图片
            }

            // A non-null uri is sent as a single Uri or as a one-element array, depending on which
            // callback is pending. A null uri sends the cancel values instead. Both branches clear
            // the fields.
            if (uri != null) {
                if (mUploadMessage != null)
                    mUploadMessage.onReceiveValue(uri);
                if (mUploadMessage5 != null)
                    mUploadMessage5.onReceiveValue(new Uri[]{uri});

                L.e("tag", "地址======" + uri.toString());
                mUploadMessage = null;
                mUploadMessage5 = null;
            } else {
                if (mUploadMessage != null)
                    mUploadMessage.onReceiveValue(Uri.parse(""));
                if (mUploadMessage5 != null)
                    mUploadMessage5.onReceiveValue(null);
                mUploadMessage = null;
                mUploadMessage5 = null;
            }

        } else { // 直接上传到FTP

            // Only album picks go to FTP; a camera result with no pending callback is not
            // uploaded.
            if (requestCode == REQ_CHOOSE) {
                Uri uri = afterChosePic(intent);// 从相册选取图片
                if (uri == null)
                    return;

                path = uri.toString().substring(7);
                L.e("tag", "地址======" + path);
                upLoadFile(path); //上传文件

                // The overlay is shown after the task has been queued; uploadFailed relies on this
                // visibility to decide whether to show its toast.
                mUplod_relayout.setVisibility(View.VISIBLE); //上传界面显示
            }
        }

        // 上传视频文件
        if (FILECHOOSER_RESULTCODE == requestCode) {
            if (intent == null) {
                return;
            }
            Uri mUri = intent.getData();//获取视频文件路径
            Cursor cursor = getContentResolver().query(mUri, null, null, null, null);//返回一个Cursor
            if (cursor != null) {
                cursor.moveToFirst();
            }


            // Resolves the content URI to a file path on disk, which the FTP upload needs.
            path = UriUtils.getPath(WebView2Activity.this, mUri);//获取视频文件的绝对路径
            L.e("tag", "视频地址======" + path);
            // 进度条进度设为0
            mCircleProgressBar.setProgress(0);


            // 获取视频编码格式
            String endString = path.substring(path.lastIndexOf(".") + 1);
            L.e("tag", "编码格式=====" + endString);

            // The match is exact and case-sensitive against the lowercase mVideoTypes.
            if (Arrays.asList(mVideoTypes).contains(endString)) {
                upLoadFile(path);//上传视频文件
                mUplod_relayout.setVisibility(View.VISIBLE); //上传进度条界面显示
            } else {
                //判断选中的文件类型
                T.show(WebView2Activity.this, "只能上传视频");
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * //上传单个文件
     */
    private void upLoadFile(String fileName) {
        // Replaces mUploadTask and runs the new task on the shared executor.
        mUploadTask = new UploadTask(fileName);
        executorService.execute(mUploadTask);
    }

    /**
     * Runs on an executor thread. It reads the FTP settings, connects, resumes the upload and
     * closes, posting all view changes back to the UI thread.
     */
    public class UploadTask implements Runnable {
        private String path;

        public UploadTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // Progress-bar changes are posted to the UI thread because views may only be touched
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCircleProgressBar.setMax(100);
                }
            });
            String ftpUsername = SPUtils.get(App.getInstances(), "ftpUsername", "").toString();
            String ftpPassword = SPUtils.get(App.getInstances(), "ftpPassword", "").toString();
            try {
                String ftpUrl = SPUtils.get(App.getInstances(), "ftpURL", "").toString();
                String hostAndPort = ftpUrl.substring(6);
                String[] split = hostAndPort.split(":");

                String host = split[0];
                int port = Integer.parseInt(split[1]);
                // Stored in the field so that stopFtp can close this same connection from another
                // thread.
                mFtpUtil = new FtpUtil(WebView2Activity.this, host, port, ftpUsername, ftpPassword);
                mFtpUtil.setProgressBarListener(new FtpUtil.ProgressBarListener() {

                    @Override
                    public void uploadCompletedListener(String remoteHost, String fileName) { // 上传完成监听
                        // Resets the ring to 0 when the transfer completes. The later rename
                        // callback sets it to 100 if a remote name is available.
                        isUploding = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCircleProgressBar.setProgress(0);
                            }
                        });
                    }

                    @Override    //=== 修改文件名回调成功
                    public void onRename() { //在主线程中加载上传文件名
                        // Hides the overlay, then passes the final remote file name to the page's
                        // getTitle. If no name is available it returns without touching the ring
                        // or the page.
                        isUploding = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUplod_relayout.setVisibility(View.GONE);
                                String fileName = mFtpUtil.getRemoteFileName();
                                if (fileName == null) {
                                    return;
                                }
                                // 修改文件名回调成功 执行JS方法
                                mCircleProgressBar.setProgress(100);

                                // 转义文件名，避免破坏JS字符串
                                String safeName = fileName.replace("\\", "\\\\").replace("'", "\\'");
                                // Example: a remote name of a'b.mp4 is escaped to a\'b.mp4, so the
                                // page receives javascript:getTitle('a\'b.mp4').
                                mWebView.loadUrl("javascript:getTitle('" + safeName + "')");
                            }
                        });
                    }

                    @Override
                    public void onUploadingListener(String remoteFilename, final int progress) { // 上传进度条监听
                        Log.e("tag", "------l---------" + progress);
                        // The flag is raised on each progress report rather than at task start, so
                        // the JS bridge stays open until the first report arrives.
                        isUploding = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCircleProgressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void uploadCompletedListener2(Long l, String v, String v1, String v2, String v3) {

                    }
                });
                // Connects, then resumes the upload of path into share/Resource/.
                try {
                    mFtpUtil.connect();
                    mFtpUtil.resumeUpload(path, "share/Resource/");  // 断点续传
                } catch (FTPException e) {
                    e.printStackTrace();
                    Log.e("tag", "ftp e >" + e.toString());
                    // An FTPException here closes the overlay with a toast. An IOException from
                    // connect, from the upload or from close propagates after the finally block to
                    // the outer catch, which does the same.
                    uploadFailed();
                } finally {
                    // Runs after success or failure, so the connection is closed even when stopFtp
                    // has not been called.
                    try {
                        if (null != mFtpUtil)
                            mFtpUtil.close();
                    } catch (FTPException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
                uploadFailed();
            }
        }

        // 上传失败，关闭进度界面并提示（已取消的上传不再提示）
        private void uploadFailed() {
            // Resets the flag on the executor thread; the visibility check and the toast run on
            // the UI thread.
            isUploding = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUplod_relayout.getVisibility() == View.VISIBLE) {
                        mUplod_relayout.setVisibility(View.GONE);
                        T.showShort(WebView2Activity.this, "上传文件失败");
                    }
                }
            });
        }
    }

    /**
     * 判断网络连接是否存在
     */
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true as soon as any network reports CONNECTED, and false when there is no
        // connectivity service or no networks. Each network's state and type are printed to
        // standard output along the way.
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetWorkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
