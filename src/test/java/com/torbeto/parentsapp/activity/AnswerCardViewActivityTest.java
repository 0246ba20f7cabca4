/*
 * Tests the path from answering a listed homework to submitting its answer card and what the
 * server stores. The first test answers each kind of question on the homework screen, adds a
 * picture through the album picker, and checks the answer timer. It then opens the card, checks
 * the answered and unanswered cells, submits it, and decodes the stored record. The second test
 * hands a card over directly through App's shared values and intent extras. It checks that blank
 * answers are sent as 0, how the time is formatted, that a repeated submit is refused, and that a
 * failed submit makes the button clickable again.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.AnswerObjectiveBean;
import com.torbeto.parentsapp.utils.SPUtils;
import com.yanzhenjie.album.AlbumFile;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnswerCardViewActivityTest extends HomeworkTest {

    /** The text colour of a cell of the answer card: white once answered, dark while not. */
    private static int cell(RecyclerView card, int position, int id) {
        // Answered and unanswered cells differ only in text colour, so the colour is what the
        // tests compare.
        return ((TextView) card.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getCurrentTextColor();
    }

    private static int seconds(TaskDetailsActivity task) {
        // Drops the first five characters, the label in front of the clock, and splits hh:mm:ss;
        // for example 00:01:05 gives 0*3600 + 1*60 + 5 = 65 seconds.
        String[] time = text(task.getWindow().getDecorView(), R.id.task_details_time).substring(5).split(":");
        return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
    }

    @Test
    public void studentCommitsTheListedHomeworkAndSubmitsTheCard() throws Exception {
        ActivityController<TaskDetailsActivity> homework = openHomework(taskCentre(true), "hw_3002");
        TaskDetailsActivity task = homework.get();
        RecyclerView rows = task.findViewById(R.id.task_details_no_recyclerview);
        // Rows are one per header or question: 0 is the first section's header, 1 to 3 its three
        // single choices, and rows 5, 7 and 9 hold the multiple choice, judge and composite
        // questions.
        assertEquals("一、", text(row(rows, 0), R.id.question_edit_item2_header_num));
        assertEquals("(3道小题, 共9分)", text(row(rows, 0), R.id.question_edit_item2_header_score));
        row(rows, 1).findViewById(R.id.question_edit_item_b).performClick();
        row(rows, 3).findViewById(R.id.question_edit_item_a).performClick();
        ViewGroup tags = row(rows, 5).findViewById(R.id.id_flowlayout);
        // Options are tapped out of order; the stored answer checked below lists them in letter
        // order.
        tags.getChildAt(2).performClick();
        tags.getChildAt(0).performClick();
        row(rows, 7).findViewById(R.id.question_edit_item_judge_true).performClick();
        GridView grid = row(rows, 9).findViewById(R.id.question_edit_item_jianda_gv);
        tap(grid, 0);
        // Pausing and stopping before the pick, then restarting and resuming, mimics leaving for
        // the album picker and coming back.
        homework.pause().stop();
        ArrayList<AlbumFile> picture = pictures(1);
        pick(task, picture);
        homework.restart().resume();
        run(100);
        // After one picked picture the grid's count is 2.
        assertEquals(2, grid.getAdapter().getCount());
        // Back from the picker, the answer time runs on at one second a second.
        int time = seconds(task);
        // Three seconds of run time must move the clock by exactly three.
        run(3000);
        assertEquals(time + 3, seconds(task));

        click(task, R.id.task_details_commit);
        Intent opened = nextStarted(task);
        assertEquals("hw_3002", opened.getStringExtra("hid"));
        AnswerCardViewActivity card = start(AnswerCardViewActivity.class, opened);
        // The card shows the same answer time that the homework screen put in the intent.
        assertEquals(opened.getStringExtra("answerTime"), text(card.getWindow().getDecorView(), R.id.answer_tiem_tv));
        RecyclerView cells = card.findViewById(R.id.answerview_objective_rv);
        run(100);
        assertEquals("单选题", text(cells.findViewHolderForAdapterPosition(0).itemView, R.id.answercardview_item_header_type));
        // Cell 1 holds the answered first single choice (white); cell 2 holds the second single
        // choice, left blank (dark).
        assertEquals(Color.WHITE, cell(cells, 1, R.id.answercardview_single_item_tv));
        assertEquals(Color.parseColor("#282A2C"), cell(cells, 2, R.id.answercardview_single_item_tv));
        assertEquals(Color.WHITE, cell(cells, 5, R.id.answercardview_mix_item_tv));
        assertEquals(Color.WHITE, cell(cells, 7, R.id.answercardview_judge_item_tv));
        assertEquals("综合题", text(cells.findViewHolderForAdapterPosition(8).itemView, R.id.answercardview_item_header_type));
        assertEquals(1, ((GridView) card.findViewById(R.id.answercardview_jieanda_item_nqgv)).getAdapter().getCount());

        click(card, R.id.answerview_submit_tv);
        Intent result = waitForStarted(card);
        assertEquals(AnswerCardResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("hw_3002", result.getStringExtra("hid"));
        JsonObject stored = submitted("hw_3002");
        assertTrue(server.last("/MdjStudent/student/homework/APPupQuestion.do").secure);
        assertEquals("stu_2001", stored.get("userId").getAsString());
        // Every answer is joined by the separator in card order; the blank second single choice is
        // sent as 0, and the composite question gets a fixed answer text.
        assertEquals("B✬0✬A✬AC✬08T✬APP主观题答案", stored.get("answer").getAsString());
        assertEquals(1, stored.get("state").getAsInt());
        // The picture goes as base64 in images[0].data; decoding it must give back the picked
        // file's bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(picture.get(0).getPath()).toPath()),
                Base64.getDecoder().decode(stored.getAsJsonArray("images").get(0).getAsJsonObject().get("data").getAsString()));
    }

    /**
     * Builds one card entry, a type label and its answers, in the shape the homework screen hands
     * over.
     */
    private static AnswerObjectiveBean answers(String type, String... answers) {
        AnswerObjectiveBean bean = new AnswerObjectiveBean();
        bean.setAnswerType(type);
        bean.setAnswerList(Arrays.asList(answers));
        return bean;
    }

    @Test
    public void unansweredQuestionsAreSentAsZeroAndACardIsTakenOnce() {
        // A card as the homework screen hands it over: a multiple choice left with nothing
        // selected, and two composite questions without pictures.
        List<AnswerObjectiveBean> card = Arrays.asList(answers("单选题", "A", "0"), answers("多选题", ""), answers("综合题", ""));
        App.put("quesList", card);
        // With this count at 2, the composite answer text is sent twice at the end, although the
        // list holds one composite entry.
        App.put("jianda", 2);
        SPUtils.put(App.getInstances(), "stuId", "stu_2001");
        Intent intent = new Intent().putExtra("hid", "hw_3001").putExtra("questionId", "q_501")
                .putExtra("difficultyLevel", "0.5").putExtra("answerTime", "01:00:09").putExtra("createtime", "2026-01-05 08:00:00");
        AnswerCardViewActivity view = start(AnswerCardViewActivity.class, intent.setClass(App.getInstances(), AnswerCardViewActivity.class));
        RecyclerView cells = view.findViewById(R.id.answerview_objective_rv);
        run(100);
        // Position 4 is the multiple-choice cell, left unanswered and so dark.
        assertEquals(Color.parseColor("#282A2C"), cell(cells, 4, R.id.answercardview_mix_item_tv));

        click(view, R.id.answerview_submit_tv);
        waitForStarted(view);
        JsonObject stored = submitted("hw_3001");
        assertEquals("A✬0✬0✬APP主观题答案✬APP主观题答案", stored.get("answer").getAsString());
        // The time 01:00:09 is sent as 1 hour 9 seconds, with the zero-minute part dropped.
        assertEquals("1时9秒", stored.get("answerTime").getAsString());
        assertEquals("2026-01-05 08:00:00", stored.get("createtime").getAsString());

        // Run a little so the first submit is fully handled before the second click.
        run(100);
        click(view, R.id.answerview_submit_tv);
        // A second submit of the same homework is refused with a toast.
        waitFor("the refusal", () -> "该测试试题已提交,不可重复提交".equals(ShadowToast.getTextOfLatestToast()));

        server.setDown(true);
        run(100);
        click(view, R.id.answerview_submit_tv);
        // With the server down, the submit fails with the busy toast.
        waitFor("the failure", () -> "服务器繁忙,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view.findViewById(R.id.loading).getVisibility());
        // After the failure the loading view is hidden and the button is clickable again, so the
        // user can retry.
        assertTrue(view.findViewById(R.id.answerview_submit_tv).isClickable());
    }
}
