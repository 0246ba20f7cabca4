package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.ui.AlbumActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.torbeto.parentsapp.fragments.Tab2FragmentTest.appsTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the homework screens: the task centre, the answer pages, the album picker. */
public abstract class HomeworkTest extends StandInTest {

    /** Logs in and opens the task centre from the apps tab. */
    static WebView2Activity taskCentre(boolean student) {
        return WebView2ActivityTest.openModule(student ? appsTab(STUDENT, STUDENT_PASSWORD, true)
                : appsTab(PARENT, PARENT_PASSWORD, false), R.id.homeWork_center);
    }

    /** Opens a homework through the task centre's bridge, as its 作答 link does, and waits for it. */
    static ActivityController<TaskDetailsActivity> openHomework(WebView2Activity taskCentre, String hid) {
        WebView2ActivityTest.bridge(taskCentre).toHomeworkInfo(hid);
        Intent intent = nextStarted(taskCentre);
        assertEquals(TaskDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TaskDetailsActivity> homework = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup();
        waitFor("the homework", () -> homework.get().findViewById(R.id.loading).getVisibility() == View.GONE);
        run(100);
        return homework;
    }

    /** Lets the clock run on, for the screens' timers and scrolling. */
    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Swipes the answer pages from right to left as a finger does, and lets them settle. */
    static void swipe(RecyclerView pages) {
        long down = SystemClock.uptimeMillis();
        float x = pages.getWidth() * 0.9f, y = pages.getHeight() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * pages.getWidth() * 0.1f, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x - pages.getWidth() * 0.5f, y, 0));
        run(1000);
    }

    /** The row or page of the list at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a cell of a grid. */
    static void tap(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Pictures in the device's storage, as the album picker hands them over. */
    static ArrayList<AlbumFile> pictures(int count) throws IOException {
        ArrayList<AlbumFile> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer" + i + ".png");
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, Color.RED.getRGB());
            ImageIO.write(image, "png", file);
            AlbumFile picture = new AlbumFile();
            picture.setPath(file.getPath());
            picture.setName(file.getName());
            pictures.add(picture);
        }
        return pictures;
    }

    /** The album picker that the activity opened hands back the pictures chosen in it. */
    static void pick(Activity activity, ArrayList<AlbumFile> pictures) {
        Intent album = nextStarted(activity);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumActivity.sResult.onAction(album.getIntExtra(Album.KEY_INPUT_REQUEST_CODE, 0), pictures);
    }

    /** The answers that the stand-in stored for the homework, or null. */
    JsonObject submitted(String hid) {
        for (int i = server.data().get("homework").getAsJsonArray("submissions").size() - 1; i >= 0; i--) {
            JsonObject answered = server.data().get("homework").getAsJsonArray("submissions").get(i).getAsJsonObject();
            if (answered.get("hid").getAsString().equals(hid)) {
                return answered;
            }
        }
        return null;
    }
}
