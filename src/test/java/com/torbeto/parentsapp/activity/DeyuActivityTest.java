/*
 * Checks 德育活动 for parents and students: the task list with each row's state and button, the title
 * search, a recycled row, and the share library with its category tabs. Its static helpers wait
 * for a list's adapter, read rows as text and tap the search field, and CloudActivityTest imports
 * them for its own lists. A list read is valid only after waitForRows, which lays the rows out.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.view.XEditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DeyuActivityTest extends StandInTest {

    /** Logs in and opens 德育活动 as the home and services tabs do. */
    static DeyuActivity deyu(String user, String password, boolean student) {
        // login returns the main activity, which serves as the context of the intent that opens
        // the screen.
        MainActivity main = login(user, password, student);
        return Robolectric.buildActivity(DeyuActivity.class, new Intent(main, DeyuActivity.class)).setup().get();
    }

    /** Waits until the list shows a new adapter with the number of rows, and lays them out. */
    static RecyclerView waitForRows(Activity activity, int id, RecyclerView.Adapter old, int count) {
        RecyclerView list = activity.findViewById(id);
        // Comparing with the old adapter makes the wait ignore the list shown before; a null old
        // adapter accepts any adapter with the count.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter() != old
                && list.getAdapter().getItemCount() == count);
        // An adapter with rows does not create child views until the list is laid out, and
        // getChildAt needs them.
        layout(list);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row as "title state button", the button's text only when it shows. */
    static List<String> tasks(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView button = row.findViewById(R.id.tv_join_item);
            // A parent's ended task gives "垃圾分类小卫士 已结束", with no button text, because its button
            // is not visible.
            rows.add(text(row, R.id.tv_join_item_action) + " " + text(row, R.id.tv_join_item_progress)
                    + (button.getVisibility() == View.VISIBLE ? " " + button.getText() : ""));
        }
        return rows;
    }

    /** Types into the search field and taps its right drawable. */
    static void search(Activity activity, String title) {
        XEditText field = activity.findViewById(R.id.et_search);
        field.setText(title);
        // The field is laid out first so its width is not zero and the touch point lands on its
        // right edge.
        layout(field);
        // Only an ACTION_UP is sent, 2 pixels inside the right edge at half height, where the
        // right drawable sits.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 2, field.getHeight() / 2f, 0));
    }

    @Test
    public void parentsSeeTheTasksStatesAndSearchByTitle() {
        DeyuActivity deyu = deyu(PARENT, PARENT_PASSWORD, false);
        RecyclerView list = waitForRows(deyu, R.id.rv_joinpager, null, 4);
        // Parents see 评价 on a finished task and 修改评价 on an evaluated one, while a task in progress
        // shows no button.
        assertEquals(Arrays.asList("清明节网上祭英烈 进行中", "我是家务小能手 已完成 评价", "文明交通我先行 已评价 修改评价",
                "垃圾分类小卫士 已结束"), tasks(list));

        search(deyu, "交通");
        list = waitForRows(deyu, R.id.rv_joinpager, list.getAdapter(), 1);
        assertEquals(Arrays.asList("文明交通我先行 已评价 修改评价"), tasks(list));
    }

    @Test
    public void studentsDoTasksAndChangeFinishedOnes() {
        DeyuActivity deyu = deyu(STUDENT, STUDENT_PASSWORD, true);
        RecyclerView list = waitForRows(deyu, R.id.rv_joinpager, null, 4);
        // Students instead get 做任务 in progress and 修改已完成任务 when finished, and no button once the
        // task is evaluated.
        assertEquals(Arrays.asList("清明节网上祭英烈 进行中 做任务", "我是家务小能手 已完成 修改已完成任务", "文明交通我先行 已评价",
                "垃圾分类小卫士 已结束"), tasks(list));
        // The ended task's row, recycled for the task in progress, shows its button again.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(3)), 0);
        // The rebound row must show 做任务 again, so binding has to reset the visibility that the
        // ended task hid.
        assertEquals("清明节网上祭英烈 进行中 做任务", tasks(list).get(3));
    }

    @Test
    public void shareLibraryShowsEachCategory() {
        DeyuActivity deyu = deyu(PARENT, PARENT_PASSWORD, false);
        click(deyu, R.id.rb_deyu_share);
        RecyclerView list = waitForRows(deyu, R.id.rv_sharepager, null, 2);
        assertEquals("珍爱生命 预防溺水", text(list.getChildAt(0), R.id.item_cs_title));
        assertEquals("实验小学三年级2班", text(list.getChildAt(0), R.id.school_class));
        // Each category tab pairs with the title of its one share.
        int[] tabs = {R.id.rb_habit, R.id.rb_law, R.id.rb_morality, R.id.rb_else};
        String[] titles = {"21天早睡早起打卡", "宪法晨读", "我为长辈做件事", "校园读书节"};
        for (int i = 0; i < tabs.length; i++) {
            click(deyu, tabs[i]);
            // Each tab replaces the rows, so the list is laid out again before its children are
            // read.
            layout(list);
            assertEquals(1, list.getChildCount());
            assertEquals(titles[i], text(list.getChildAt(0), R.id.item_cs_title));
        }
        list.getChildAt(0).performClick();
        // The share's page opens at Constants.TEACHER followed by the share id, 206.
        assertEquals(Constants.TEACHER + "206", nextStarted(deyu).getStringExtra("url"));
    }
}
