/*
 * Drives JoinActivity under Robolectric, where a task row is tapped in DeyuActivity and the intent
 * it starts is used to launch JoinActivity. The test then plays the gallery, camera and video
 * recorder by answering each started-for-result intent, and checks what the server stored through
 * MoralityApi. The @Before method registers a content provider for the "media" authority that
 * shares state with the helpers. The `scanned` list turns scanned files into numbered content
 * addresses that `file()` maps back, and `addedToGallery` counts inserts so a test can wait for
 * the camera photo to be handled.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import standin.MoralityApi;

import static com.torbeto.parentsapp.activity.DeyuActivityTest.deyu;
import static com.torbeto.parentsapp.activity.DeyuActivityTest.tasks;
import static com.torbeto.parentsapp.activity.DeyuActivityTest.waitForRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinActivityTest extends StandInTest {
    /**
     * Address the gallery hands back; the provider's query answers it with the path of the setup
     * picture.
     */
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");
    /**
     * Bytes written as each recorded video; stored video slots are compared to them byte for byte.
     */
    private static final byte[] VIDEO = "a recorded video".getBytes();
    /**
     * Incremented by every insert into the media provider; a test waits for it to reach 1 to know
     * the camera photo was added to the gallery.
     */
    private final AtomicInteger addedToGallery = new AtomicInteger();
    /**
     * Position in this list is the last path segment of the content address handed out for a
     * scanned file, which is how `file()` finds it again.
     */
    private final List<File> scanned = new CopyOnWriteArrayList<>();
    /**
     * A real JPEG under external storage, written in setup, used as the gallery answer and copied
     * as the camera's output.
     */
    private File picture;

    /**
     * A mounted storage with a picture in it, and the media store: the gallery answers with the
     * picture, files that are scanned (as a camera's output is) get content addresses, and
     * pictures added to the gallery are counted.
     */
    @Before
    public void storage() throws Exception {
        // Storage is marked mounted before anything is written under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        // The DCIM folder must exist before ImageIO can create the file in it.
        picture.getParentFile().mkdirs();
        // A blank 64x48 RGB image encoded as JPEG gives the picture real image bytes for the
        // activity to read and copy.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // The path to scan arrives as `arg`; it is appended before the address is built so
                // the index matches its position.
                scanned.add(new File(arg));
                Bundle out = new Bundle();
                // The address ends in the file's index: the first scanned file gets `.../file/0`,
                // the second `.../file/1`.
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (scanned.size() - 1)));
                return out;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Every query gets one row with only the DATA column, so any address the activity
                // resolves to a path gets one, whether it is the gallery picture, a file address
                // or a scanned content address.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                cursor.addRow(new Object[]{uri.equals(PICTURE) ? picture.getPath() : file(uri).getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Only counts; returning null means no address is made for the inserted row.
                addedToGallery.incrementAndGet();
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
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    /** The file that a file or media-store address names. */
    private File file(Uri uri) {
        return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : scanned.get(Integer.parseInt(uri.getLastPathSegment()));
    }

    /** Taps the row's button in the task list and opens the screen that it starts for its result. */
    private static ShadowActivity.IntentForResult openTask(DeyuActivity deyu, int row) {
        // Waits until the task list shows four rows; null means there is no earlier adapter to
        // wait past.
        RecyclerView list = waitForRows(deyu, R.id.rv_joinpager, null, 4);
        list.getChildAt(row).findViewById(R.id.tv_join_item).performClick();
        ShadowActivity.IntentForResult task = shadowOf(deyu).getNextStartedActivityForResult();
        // Draining leaves the list activity's queue empty, so nothing left over is read as a later
        // screen.
        while (shadowOf(deyu).getNextStartedActivityForResult() != null) {
            // forgets the screens that the login started
        }
        return task;
    }

    private static JoinActivity start(ShadowActivity.IntentForResult task) {
        // setup() runs create, start and resume with the intent DeyuActivity built, so its extras
        // such as taskId reach JoinActivity.
        return Robolectric.buildActivity(JoinActivity.class, task.intent).setup().get();
    }

    /** The gallery answers with the picture. */
    private static void galleryPhoto(JoinActivity join) {
        click(join, R.id.tv_join_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(join).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // RESULT_OK with PICTURE as data; the provider's query then resolves it to the picture
        // file's path.
        shadowOf(join).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICTURE));
    }

    /** The camera writes a photo where it is asked to. */
    private void cameraPhoto(JoinActivity join) throws Exception {
        click(join, R.id.tv_join_camera);
        ShadowActivity.IntentForResult shot = shadowOf(join).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The address JoinActivity asked the camera to write to; `file()` accepts it whether it is
        // a file address or a scanned content address.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's answer carries no data, so the activity can only find the photo at the
        // output address it chose.
        Files.copy(picture.toPath(), file(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(join).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** The camera records a video where it is asked to, with a first frame for the thumbnail. */
    private void video(JoinActivity join) throws Exception {
        click(join, R.id.tv_join_video);
        ShadowActivity.IntentForResult record = shadowOf(join).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        Uri output = record.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(file(output).toPath(), VIDEO);
        // Registers a 32x24 frame at time 1 for that path so a thumbnail can be read; the
        // no-thumbnail test skips this step.
        ShadowMediaMetadataRetriever.addFrame(file(output).getPath(), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        shadowOf(join).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(output));
    }

    /**
     * The submission's slot holds a file name; the server's "files" map takes that name to Base64
     * content, which is decoded back to raw bytes.
     */
    private byte[] stored(JsonObject submission, String slot) {
        return Base64.getDecoder().decode(MoralityApi.data(server).getAsJsonObject("files")
                .get(submission.get(slot).getAsString()).getAsString());
    }

    @Test
    public void studentSubmitsTextPhotosAndVideoAndTheListShowsItDone() throws Exception {
        // Logs in as the student; the final argument is true for a student account.
        DeyuActivity deyu = deyu(STUDENT, STUDENT_PASSWORD, true);
        ShadowActivity.IntentForResult task = openTask(deyu, 0);
        // Row 0 is task 101, which has not been evaluated yet.
        assertEquals("101", task.intent.getStringExtra("taskId"));
        assertFalse(task.intent.getBooleanExtra("estimated", true));
        JoinActivity join = start(task);
        ((EditText) join.findViewById(R.id.et_join)).setText("我在网上为英烈献了花。");
        File deyuDir = new File(Environment.getExternalStorageDirectory(), "Deyu");
        galleryPhoto(join);
        // Name under the Deyu folder that the activity gives the gallery copy; the test waits for
        // it to exist before using the camera.
        File galleryCopy = new File(deyuDir, "202301011011jpg");
        waitFor("the gallery photo to be ready", galleryCopy::exists);
        Thread.sleep(200);
        cameraPhoto(join);
        // Only the camera photo is inserted into the media store, so a count of 1 means it has
        // been handled.
        waitFor("the camera photo to be ready", () -> addedToGallery.get() == 1);
        video(join);
        RecyclerView tiles = join.findViewById(R.id.rv_join);
        layout(tiles);
        // Two photos and the video give three tiles, and the video tile comes third, at index 2.
        assertEquals(3, tiles.getChildCount());
        tiles.getChildAt(2).findViewById(R.id.iv_join_pic).performClick();
        // Tapping the video tile starts nothing for a result, unlike a photo tile.
        assertNull("the video tile opens no picture viewer", shadowOf(join).getNextStartedActivityForResult());

        click(join, R.id.btn_submit);
        waitFor("the screen to close", join::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Result code 0 is RESULT_CANCELED, yet the result intent still carries commited=true;
        // both are passed on to the list activity below.
        assertEquals(0, shadowOf(join).getResultCode());
        assertTrue(shadowOf(join).getResultIntent().getBooleanExtra("commited", false));
        JsonObject saved = MoralityApi.submission(server, "stu", STUDENT, "101");
        assertEquals("我在网上为英烈献了花。", saved.get("appText").getAsString());
        // appPic1 holds the gallery copy and appPic2 the camera photo, each stored with exactly
        // the bytes of its file under Deyu.
        assertArrayEquals(Files.readAllBytes(galleryCopy.toPath()), stored(saved, "appPic1"));
        assertArrayEquals(Files.readAllBytes(new File(deyuDir, "2023010110121jpg").toPath()), stored(saved, "appPic2"));
        assertFalse(saved.has("appPic3"));
        assertArrayEquals(VIDEO, stored(saved, "appVideo"));
        assertTrue(saved.has("thumbnail"));

        // The current adapter is kept so waitForRows can wait until the list is rebuilt with a
        // different one.
        RecyclerView.Adapter before = ((RecyclerView) deyu.findViewById(R.id.rv_joinpager)).getAdapter();
        // The join screen's result is handed back to the list activity as its own result, which
        // makes it refresh the rows.
        shadowOf(deyu).receiveResult(task.intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        assertEquals("清明节网上祭英烈 已完成 修改已完成任务",
                tasks(waitForRows(deyu, R.id.rv_joinpager, before, 4)).get(0));
    }

    @Test
    public void evaluatingAgainShowsTheEarlierTextAndPicturesInOrderAndKeepsThem() {
        // Logs in as the parent; the final argument is false for a non-student account.
        DeyuActivity deyu = deyu(PARENT, PARENT_PASSWORD, false);
        // Row 2 is task 103, which already has an evaluation, so `estimated` is true.
        ShadowActivity.IntentForResult task = openTask(deyu, 2);
        assertTrue(task.intent.getBooleanExtra("estimated", false));
        JoinActivity join = start(task);
        EditText text = join.findViewById(R.id.et_join);
        // The earlier evaluation loads after the screen starts, so the test waits until the text
        // field is filled.
        waitFor("the earlier evaluation", () -> text.length() > 0);
        assertEquals("孩子遵守交通规则，值得表扬。", text.getText().toString());
        RecyclerView tiles = join.findViewById(R.id.rv_join);
        layout(tiles);
        // The two earlier pictures each get a tile.
        assertEquals(2, tiles.getChildCount());

        tiles.getChildAt(1).findViewById(R.id.iv_join_pic).performClick();
        // Tapping the second tile opens the viewer. It receives both pictures' full server
        // addresses in slot order, and its counter reads "2/2" because the second one was tapped.
        BigImagDeatilActivty viewer = start(BigImagDeatilActivty.class, shadowOf(join).getNextStartedActivityForResult().intent);
        // Server addresses are the server base, MoralityApi.FILES, and the stored file name.
        String files = server.base() + MoralityApi.FILES + "par_20230101_103_";
        assertEquals(Arrays.asList(files + "appPic1_20240310083000100.png", files + "appPic2_20240310083000200.png"),
                viewer.getIntent().getStringArrayListExtra("readfileList"));
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.bigimag_deatil_TextView)).getText().toString());

        text.setText("孩子每天都走斑马线。");
        click(join, R.id.btn_submit);
        waitFor("the screen to close", join::isFinishing);
        JsonObject saved = MoralityApi.submission(server, "par", STUDENT, "103");
        assertEquals("孩子每天都走斑马线。", saved.get("appText").getAsString());
        // Resubmitting keeps the earlier pictures under their original stored names instead of
        // uploading new files.
        assertEquals("par_20230101_103_appPic1_20240310083000100.png", saved.get("appPic1").getAsString());
        assertEquals("par_20230101_103_appPic2_20240310083000200.png", saved.get("appPic2").getAsString());
    }

    @Test
    public void taskViewOpensTheTaskPageInTheModulePage() {
        // Row 0 opens task 101 for the student.
        JoinActivity join = start(openTask(deyu(STUDENT, STUDENT_PASSWORD, true), 0));
        click(join, R.id.rl_skip);
        // The rl_skip view starts WebView2Activity titled as a task view, with a page address
        // built from the student number and task id 101.
        Intent page = nextStarted(join);
        assertEquals(WebView2Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("任务查看", page.getStringExtra("title"));
        assertEquals("http://yun.school.example/Morality/StuAppMorality/showDetails/stuNo/20230101/taskId/101",
                page.getStringExtra("webUrl"));
    }

    @Test
    public void atMostThreePhotosAndOneVideo() throws Exception {
        JoinActivity join = start(openTask(deyu(STUDENT, STUDENT_PASSWORD, true), 0));
        // Three gallery picks reach the photo limit.
        for (int i = 0; i < 3; i++) {
            galleryPhoto(join);
        }
        RecyclerView tiles = join.findViewById(R.id.rv_join);
        layout(tiles);
        assertEquals(3, tiles.getChildCount());
        // With three photos, both the camera and gallery buttons only show the limit toast and
        // start nothing.
        click(join, R.id.tv_join_camera);
        assertEquals("您最多上传3张 图片", ShadowToast.getTextOfLatestToast());
        click(join, R.id.tv_join_gallery);
        assertEquals("您最多上传3张 图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).getNextStartedActivityForResult());

        // One recorded video reaches the video limit, so the video button is refused after it.
        video(join);
        click(join, R.id.tv_join_video);
        assertEquals("您最多上传1个 视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).getNextStartedActivityForResult());
    }

    @Test
    public void aRecordingWithoutDataAddsNoVideoAndOneWithoutAThumbnailIsSent() throws Exception {
        JoinActivity join = start(openTask(deyu(STUDENT, STUDENT_PASSWORD, true), 0));
        click(join, R.id.tv_join_video);
        // The first recording returns RESULT_OK with no data and adds no tile.
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The camera records again, a video of which no frame can be read.
        click(join, R.id.tv_join_video);
        ShadowActivity.IntentForResult record = shadowOf(join).getNextStartedActivityForResult();
        Uri output = record.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The second recording has bytes but no frame registered, so no thumbnail can be read from
        // it.
        Files.write(file(output).toPath(), VIDEO);
        shadowOf(join).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(output));
        RecyclerView tiles = join.findViewById(R.id.rv_join);
        layout(tiles);
        // Only the second recording gives a tile, and its video is still uploaded on submit.
        assertEquals(1, tiles.getChildCount());

        click(join, R.id.btn_submit);
        waitFor("the screen to close", join::isFinishing);
        assertArrayEquals(VIDEO, stored(MoralityApi.submission(server, "stu", STUDENT, "101"), "appVideo"));
    }

    @Test
    public void emptyOrFailedSubmissionsKeepTheScreen() {
        JoinActivity join = start(openTask(deyu(STUDENT, STUDENT_PASSWORD, true), 0));
        // With no text, photo or video, submit only shows the empty-input toast.
        click(join, R.id.btn_submit);
        assertEquals("上传的文字视频或图片不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) join.findViewById(R.id.et_join)).setText("我献了一朵花。");
        // With the server down, the upload fails: the screen stays open and nothing is stored for
        // task 101.
        server.setDown(true);
        click(join, R.id.btn_submit);
        waitFor("the failure", () -> "上传文件失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(join.isFinishing());
        assertNull(MoralityApi.submission(server, "stu", STUDENT, "101"));

        // Once the server is back, the same screen submits again, closes, and the text is stored.
        server.setDown(false);
        click(join, R.id.btn_submit);
        waitFor("the screen to close", join::isFinishing);
        assertEquals("我献了一朵花。", MoralityApi.submission(server, "stu", STUDENT, "101").get("appText").getAsString());
    }
}
