package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.AnswerObjectiveBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TaskDetailsActivityTest extends HomeworkTest {

    private static List<String> answers(int type) {
        return ((List<AnswerObjectiveBean>) App.get("quesList", false)).get(type).getAnswerList();
    }

    @Test
    public void studentAnswersPageByPageAndOpensTheCard() throws Exception {
        ActivityController<TaskDetailsActivity> homework = openHomework(taskCentre(true), "hw_3001");
        TaskDetailsActivity task = homework.get();
        assertEquals(View.VISIBLE, task.findViewById(R.id.task_details_yes_image).getVisibility());
        ViewPager questions = task.findViewById(R.id.bigimag_deatil_ViewPager);
        assertEquals(2, questions.getAdapter().getCount());
        waitFor("the question picture", () -> ((ImageView) questions.getChildAt(0)).getDrawable() != null);

        RecyclerView pages = task.findViewById(R.id.task_details_bottom_recyclerview);
        assertEquals("单选题", text(row(pages, 0), R.id.teat_answer_item_type));
        assertEquals("1/2", text(row(pages, 0), R.id.teat_answer_item_num));
        row(pages, 0).findViewById(R.id.teat_answer_item_danxuan_b).performClick();
        row(pages, 0).findViewById(R.id.teat_answer_item_danxuan_a).performClick();
        swipe(pages);
        row(pages, 1).findViewById(R.id.teat_answer_item_danxuan_c).performClick();
        swipe(pages);
        assertEquals("多选题", text(row(pages, 2), R.id.teat_answer_item_type));
        ViewGroup tags = row(pages, 2).findViewById(R.id.teat_answer_item_duoxuan);
        tags.getChildAt(3).performClick();
        tags.getChildAt(1).performClick();
        swipe(pages);
        row(pages, 3).findViewById(R.id.teat_answer_item_panduan_dui).performClick();
        swipe(pages);
        assertEquals("2/2", text(row(pages, 4), R.id.teat_answer_item_num));
        row(pages, 4).findViewById(R.id.teat_answer_item_panduan_cuo).performClick();
        swipe(pages);

        // On the last page the student adds two pictures to the composite question, then swipes
        // on to open the answer card.
        View composite = row(pages, 5);
        assertEquals("综合题", text(composite, R.id.teat_answer_item_type));
        assertNull(nextStarted(task));
        GridView grid = composite.findViewById(R.id.teat_answer_item_zongheti);
        tap(grid, 0);
        homework.pause().stop();
        pick(task, pictures(2));
        homework.restart().resume();
        run(100);
        assertEquals(3, grid.getAdapter().getCount());
        swipe(pages);

        Intent card = nextStarted(task);
        assertEquals(AnswerCardViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("hw_3001", card.getStringExtra("hid"));
        assertEquals("q_501", card.getStringExtra("questionId"));
        assertEquals("0.5", card.getStringExtra("difficultyLevel"));
        assertEquals(text(task.getWindow().getDecorView(), R.id.task_details_time).substring(5), card.getStringExtra("answerTime"));
        assertEquals(Arrays.asList("A", "C"), answers(0));
        assertEquals(Arrays.asList("BD"), answers(1));
        assertEquals(Arrays.asList("08T", "08F"), answers(2));
        assertEquals(2, ((List<?>) App.get("albumFiles", false)).size());
    }

    @Test
    public void parentSeesTheHomeworkWithoutAnswering() {
        WebView2Activity taskCentre = taskCentre(false);
        TaskDetailsActivity pictures = openHomework(taskCentre, "hw_3001").get();
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.task_details_yes_image).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.task_details_bottom_recyclerview).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.task_details_time).getVisibility());

        TaskDetailsActivity listed = openHomework(taskCentre, "hw_3002").get();
        assertEquals(View.VISIBLE, listed.findViewById(R.id.task_details_no_image).getVisibility());
        assertEquals(View.GONE, listed.findViewById(R.id.task_details_commit).getVisibility());
        RecyclerView rows = listed.findViewById(R.id.task_details_no_recyclerview);
        assertEquals(View.GONE, row(rows, 9).findViewById(R.id.question_edit_item_jianda_rl).getVisibility());
    }

    @Test
    public void pastTheDeadlineTheCardStaysShut() {
        TaskDetailsActivity task = openHomework(taskCentre(true), "hw_3003").get();
        RecyclerView pages = task.findViewById(R.id.task_details_bottom_recyclerview);
        for (int i = 0; i < 3; i++) {
            swipe(pages);
        }
        assertEquals("该试题已过答题时间", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(task));
    }
}
