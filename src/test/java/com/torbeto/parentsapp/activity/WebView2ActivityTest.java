/*
 * Robolectric tests for the module web page that the apps tab opens, checked against the web and
 * FTP servers that the inherited base class provides. openModule taps a tile and starts the page
 * from the intent the tap fired, and bridge fetches the JavaScript object registered as "android",
 * so tests call it as the page's script would. The upload tests first call pictureInGallery, so
 * the media provider can answer the picked URI. They then open the upload page through its + menu
 * and pick the picture through the chooser dialog. Finally they check the FTP home folder and the
 * javascript: URL the page loads with the new name. Other tests cover the WebView's file input,
 * offline retry, link routing, the header buttons, the bridge and the storage permission request.
 */
package com.torbeto.parentsapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.upload.FtpUtil;
import com.torbeto.parentsapp.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import standin.FtpStandIn;

import static com.torbeto.parentsapp.fragments.Tab2FragmentTest.appsTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests share login, clicking, activity starting and waiting helpers plus the server field through
 * StandInTest, so each test begins from a fresh login made through appsTab.
 */
public class WebView2ActivityTest extends StandInTest {

    /** Taps a tile of the apps tab and returns the module page that it opens. */
    public static WebView2Activity openModule(MainActivity main, int tile) {
        // The tap only fires an intent; nextStarted takes that intent from MainActivity, and start
        // builds and runs the page from it.
        click(main, tile);
        return start(WebView2Activity.class, nextStarted(main));
    }

    private static String loaded(Activity page, int webView) {
        // The shadow records every loadUrl, including javascript: calls the page makes into
        // itself, and it returns null when nothing was loaded; the offline and permission tests
        // rely on that null.
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page's JavaScript bridge, called as the page's script would. */
    static WebView2Activity.JavaScriptinterface bridge(WebView2Activity page) {
        // The name must match the one the activity registered; with any other name the lookup
        // gives null and the first call on it fails.
        return (WebView2Activity.JavaScriptinterface) shadowOf((WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("android");
    }

    /**
     * The only URI for which the provider below returns a row; any other query gets an empty
     * cursor.
     */
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");

    /** A picture in the device's storage, and the media store that the gallery answers from. */
    private static void pictureInGallery() throws Exception {
        // Without a mounted state the external storage directory is not usable for the picture or
        // for the app's temp copies.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        // ImageIO.write does not create missing folders, so DCIM is made first.
        picture.getParentFile().mkdirs();
        // A real 64 by 48 JPEG gives the upload actual bytes, which the first test compares with
        // the file that arrives on the FTP server.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Only the DATA column is offered, and it holds the file's path, which is what a
                // media lookup of the picked URI reads back.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                if (uri.equals(PICTURE)) {
                    cursor.addRow(new Object[]{picture.getPath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }

            @Override
            public Bundle call(String authority, String method, String arg, Bundle extras) {
                return new Bundle(); // the camera's file is scanned, and keeps its file URI
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // attachInfo is called before registering so the provider has its context and authority
        // when the resolver first uses it.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    /** The personal resources' upload page, opened through its + menu. */
    private static WebView2Activity uploadPage() {
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.resource_center);
        click(page, R.id.iv_webview_pop);
        // The + tap shows a popup menu, and the latest popup window of the application is that
        // menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_upload).performClick();
        // The upload entry starts a second module page, and that page is the one the upload tests
        // drive.
        return start(WebView2Activity.class, nextStarted(page));
    }

    /** The page asks for a picture; 相册 is chosen and the gallery answers with the picture. */
    private static void pickPicture(WebView2Activity page) {
        // The argument is passed as the page's script would pass it.
        bridge(page).uploadPic("0");
        // Item 1 is the gallery entry; cancelCamera uses item 0 for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // Checking for a chooser makes sure the answer below goes to the gallery request and not
        // to some other pending request.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The result goes to the page's onActivityResult as if the gallery had returned PICTURE,
        // which the provider resolves to the file written above.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICTURE));
    }

    @Test
    public void pickedPictureIsUploadedRenamedAndNamedToThePage() throws Exception {
        pictureInGallery();
        WebView2Activity page = uploadPage();
        pickPicture(page);
        // The overlay is already up right after the result, while the upload is still running on
        // another thread.
        assertEquals(View.VISIBLE, page.findViewById(R.id.uplod_relayout).getVisibility());
        // The upload ends asynchronously, so the test waits until the page has been told the new
        // name through a javascript: call.
        waitFor("the page to learn the uploaded name", () -> loaded(page, R.id.webview).startsWith("javascript:getTitle('"));
        String call = loaded(page, R.id.webview);
        // The prefix and the closing "')" are cut off; for example
        // "javascript:getTitle('par_1001_17.jpg')" leaves "par_1001_17.jpg".
        String name = call.substring("javascript:getTitle('".length(), call.length() - "')".length());
        assertTrue(name, name.matches("par_1001_\\d+\\.jpg"));
        // The app sends a copy from torbeto/temp, and exactly one file there shows that a single
        // copy was made.
        File[] sent = new File(Environment.getExternalStorageDirectory(), "torbeto/temp").listFiles();
        assertEquals(1, sent.length);
        File resources = new File(FtpStandIn.home(), "share/Resource");
        // The file stored under the new name holds the same bytes as the local copy that was sent.
        assertArrayEquals(Files.readAllBytes(sent[0].toPath()), Files.readAllBytes(new File(resources, name).toPath()));
        // No file is left under the local name, so the remote file was renamed after the transfer.
        assertFalse(new File(resources, sent[0].getName()).exists());
        assertEquals(View.GONE, page.findViewById(R.id.uplod_relayout).getVisibility());
        // The row that would let an interrupted upload resume is removed once the transfer has
        // succeeded, and this removal can lag behind the overlay.
        waitFor("the resume row to go", () -> App.getInstances().getDaoSession().getUpLoadTableDao().loadAll().isEmpty());
    }

    @Test
    public void withoutFtpServerTheUploadFailsAndSaysSo() throws Exception {
        pictureInGallery();
        WebView2Activity page = uploadPage();
        int closedPort;
        // Port 0 gets a free port, and try-with-resources closes the socket again, so a connection
        // to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The FTP address is stored before the pick, so the upload that the pick starts reads the
        // unreachable address.
        SPUtils.put(page, "ftpURL", "ftp://127.0.0.1:" + closedPort);
        pickPicture(page);
        // The page's executor is cast so the test can count the tasks that have finished; one
        // completed task means the upload has given up.
        ThreadPoolExecutor uploads = (ThreadPoolExecutor) page.executorService;
        waitFor("the upload to give up", () -> uploads.getCompletedTaskCount() == 1);
        // The page still shows the upload form, because no getTitle call was loaded after the
        // failure.
        assertEquals(server.base() + "/web/upload.html", loaded(page, R.id.webview));
        waitFor("the upload's overlay to go", () -> page.findViewById(R.id.uplod_relayout).getVisibility() == View.GONE);
        assertEquals("上传文件失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadIntoAFolderNamedWithoutSlash() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        // The FTP server is reached one port above the web server, with the parent account's FTP
        // login.
        FtpUtil ftp = new FtpUtil(RuntimeEnvironment.getApplication(), "127.0.0.1", server.port() + 1, "ftpparent", "ftp123");
        ftp.connect();
        // The folder is given without a trailing slash, and the file must still land inside it
        // rather than next to it.
        ftp.resumeUpload(local.getPath(), "share/Resource");
        ftp.close();
        // The file is found under the name the upload chose, which the utility still reports after
        // close.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(FtpStandIn.home(), "share/Resource/" + ftp.getRemoteFileName()).toPath()));
    }

    /** Opens a page's file input as the WebView does, through the current or the old chooser call. */
    private static void openFileInput(Activity page, ValueCallback<Uri[]> files, ValueCallback<Uri> file) throws Exception {
        WebView web = page.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A non-null array callback stands for the current chooser call, which must return true to
        // show that the client kept the callback.
        if (files != null) {
            assertTrue(chrome.onShowFileChooser(web, files, null));
        } else {
            // The single-URI chooser is not part of the public WebChromeClient API, so it is found
            // by reflection as a public method the client declares.
            Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
            // The client can be a non-public class, so the call needs setAccessible even though
            // the method itself is public.
            open.setAccessible(true);
            open.invoke(chrome, file);
        }
    }

    @Test
    public void pageFileInputGetsThePickedPicture() throws Exception {
        pictureInGallery();
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.resource_center);
        // A one-slot array holds what the callback receives, because the lambda may only capture
        // effectively final variables.
        Uri[][] answer = new Uri[1][];
        openFileInput(page, value -> answer[0] = value, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICTURE));
        assertNotNull(answer[0]);
        // The callback's URI has a path to a real file, not the content URI the gallery returned.
        assertTrue(new File(answer[0][0].getPath()).isFile());
        // A picture picked for the file input is handed to the page and starts no upload overlay.
        assertEquals(View.GONE, page.findViewById(R.id.uplod_relayout).getVisibility());
    }

    /** 相机 is chosen, and the camera comes back without a photo. */
    private static void cancelCamera(Activity page) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        // The camera request must be the one answered, and RESULT_CANCELED with no data stands for
        // closing the camera without a photo.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void cancelledCameraAnswersThePageWithNoFile() throws Exception {
        pictureInGallery();
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.resource_center);
        // The older page is opened directly with its webUrl extra, so both kinds of page can be
        // checked for the cancelled camera.
        WebViewActivity old = start(WebViewActivity.class, new Intent(page, WebViewActivity.class)
                .putExtra("webUrl", server.base() + "/web/userResource.html"));
        // The slot starts as an empty array, so the null asserted later can only come from the
        // callback.
        Uri[][] answer = {new Uri[0]};
        // The single-URI slot starts as null, so the empty URI asserted later shows that the
        // callback was called.
        Uri[] single = new Uri[1];
        openFileInput(page, value -> answer[0] = value, null);
        cancelCamera(page);
        openFileInput(old, null, value -> single[0] = value);
        cancelCamera(old);
        assertNull(answer[0]);
        assertEquals(Uri.parse(""), single[0]);
    }

    @Test
    public void moduleOpenedOfflineLoadsWhenRetried() {
        MainActivity main = appsTab(PARENT, PARENT_PASSWORD, false);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked as disconnected before the module opens, so the page finds no
        // connection when it starts.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        WebView2Activity page = openModule(main, R.id.classroom_record);
        assertNull(loaded(page, R.id.webview));
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        // Once the networks are marked connected again, a tap on the no-network layout makes the
        // page retry and load its module.
        click(page, R.id.rl_noweb);
        assertEquals("课堂记录", text(page, R.id.tv_title));
        assertEquals(server.base() + "/web/lesson.html", loaded(page, R.id.webview));
    }

    @Test
    public void foreignLinksOpenInTheBrowserAndOwnPagesStay() {
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.classroom_record);
        WebViewActivity old = start(WebViewActivity.class, new Intent(page, WebViewActivity.class)
                .putExtra("webUrl", server.base() + "/web/lesson.html"));
        // The new page and the older page must route links in the same way, so both run the same
        // checks.
        for (Activity module : new Activity[]{page, old}) {
            WebView web = module.findViewById(R.id.webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // A link to another host returns true, hands the URL to the browser and leaves the
            // page where it was.
            assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
            Intent browser = nextStarted(module);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.example.com/", browser.getDataString());
            assertEquals(server.base() + "/web/lesson.html", loaded(module, R.id.webview));
            // A link to the app's own server is loaded inside the WebView instead.
            client.shouldOverrideUrlLoading(web, server.base() + "/web/detail.html");
            assertEquals(server.base() + "/web/detail.html", loaded(module, R.id.webview));
        }
    }

    @Test
    public void commonResourcesOfferSearch() {
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.common_resource);
        // The search icon opens the search page in the single-web-page screen.
        click(page, R.id.iv_webview_search);
        WebView1Activity search = start(WebView1Activity.class, nextStarted(page));
        assertEquals("搜索", text(search, R.id.text_top));
        assertEquals(server.base() + "/web/commonResSearch.html", loaded(search, R.id.wv_web1));
    }

    @Test
    public void parentsOpenTheErrorBook() {
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.homeWork_center);
        // The error-book button is shown only to parents; the next test checks that it is hidden
        // for a student.
        click(page, R.id.tv_webview_cuotiben);
        WebView1Activity book = start(WebView1Activity.class, nextStarted(page));
        assertEquals("错题本", text(book, R.id.text_top));
        assertEquals(server.base() + "/web/errorQuestion.html", loaded(book, R.id.wv_web1));
    }

    @Test
    public void studentsHaveNoErrorBook() {
        WebView2Activity page = openModule(appsTab(STUDENT, STUDENT_PASSWORD, true), R.id.homeWork_center);
        assertEquals(View.GONE, page.findViewById(R.id.tv_webview_cuotiben).getVisibility());
    }

    @Test
    public void bridgeOpensLinksPlaysVideosAndFinishes() {
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.classroom_record);
        // The bridge's link call opens the URL in a new single-web-page screen instead of the
        // current WebView.
        bridge(page).AndJump(server.base() + "/web/detail.html");
        WebView1Activity link = start(WebView1Activity.class, nextStarted(page));
        assertEquals(server.base() + "/web/detail.html", loaded(link, R.id.wv_web1));

        bridge(page).playVido(server.base() + "/web/video.mp4");
        Intent play = nextStarted(page);
        assertEquals(server.base() + "/web/video.mp4", play.getStringExtra("url"));
        // The video screen is also started, to check that it can be built from the intent.
        start(TideVideoActivity.class, play);

        bridge(page).uploadSuccess();
        // The upload-success call closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void asksForStorageBeforeTheModuleLoads() {
        MainActivity main = appsTab(STUDENT, STUDENT_PASSWORD, true);
        // With write access denied, the page has to ask before it loads anything.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        WebView2Activity page = openModule(main, R.id.homeWork_center);
        assertArrayEquals(storage, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        assertNull(loaded(page, R.id.webview));
        // Granting both permissions lets the page set its title and load the module.
        page.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("任务中心", text(page, R.id.tv_title));
        assertEquals(server.base() + "/web/homework.html", loaded(page, R.id.webview));
        // The page shows the loading overlay until it has loaded.
        WebView web = page.findViewById(R.id.webview);
        // At 40 percent progress the loading overlay is shown, and at 100 percent it is hidden
        // again.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        assertEquals("正在加载...", text(page, R.id.loading_TextView));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());

        WebView2Activity refused = openModule(main, R.id.homeWork_center);
        // When both permissions are refused, the page shows a toast and finishes instead of
        // loading.
        refused.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败,需要访问您手机的存储权限.", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }
}
