/*
 * Tests the homework details screen opened from the task centre, for a student who answers and for
 * a parent who only views. The student test answers each page of the bottom pager, adds pictures
 * to the composite question and swipes past the last page to open the answer card. It then reads
 * the stored answers from the quesList value that App.get returns. homework() makes the question
 * path answer with given question HTML and type counts, so the later tests can check recycled
 * rows, text before pictures, a homework without counted types, and one past its deadline.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.AnswerObjectiveBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class TaskDetailsActivityTest extends HomeworkTest {

    /**
     * Returns the answers stored for the type at the given index of quesList.
     */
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
        // The question picture loads in the background; the wait ends once the first pager child
        // has a drawable.
        waitFor("the question picture", () -> ((ImageView) questions.getChildAt(0)).getDrawable() != null);

        RecyclerView pages = task.findViewById(R.id.task_details_bottom_recyclerview);
        assertEquals("单选题", text(row(pages, 0), R.id.teat_answer_item_type));
        assertEquals("1/2", text(row(pages, 0), R.id.teat_answer_item_num));
        row(pages, 0).findViewById(R.id.teat_answer_item_danxuan_b).performClick();
        // Tapping B and then A leaves A, since a single choice keeps only the last tap, as
        // answers(0) shows.
        row(pages, 0).findViewById(R.id.teat_answer_item_danxuan_a).performClick();
        swipe(pages);
        row(pages, 1).findViewById(R.id.teat_answer_item_danxuan_c).performClick();
        swipe(pages);
        assertEquals("多选题", text(row(pages, 2), R.id.teat_answer_item_type));
        ViewGroup tags = row(pages, 2).findViewById(R.id.teat_answer_item_duoxuan);
        // The tags are tapped D first, then B, yet the stored answer reads BD.
        tags.getChildAt(3).performClick();
        tags.getChildAt(1).performClick();
        swipe(pages);
        row(pages, 3).findViewById(R.id.teat_answer_item_panduan_dui).performClick();
        swipe(pages);
        assertEquals("2/2", text(row(pages, 4), R.id.teat_answer_item_num));
        // The two judgement pages are stored in page order as 08T and 08F.
        row(pages, 4).findViewById(R.id.teat_answer_item_panduan_cuo).performClick();
        swipe(pages);

        // On the last page the student adds two pictures to the composite question, then swipes
        // on to open the answer card.
        View composite = row(pages, 5);
        assertEquals("综合题", text(composite, R.id.teat_answer_item_type));
        // Reaching the last page alone does not open the card.
        assertNull(nextStarted(task));
        GridView grid = composite.findViewById(R.id.teat_answer_item_zongheti);
        // Tapping the first grid cell asks for pictures; the activity is paused and stopped around
        // pick and restarted to receive them, as when another screen takes over.
        tap(grid, 0);
        homework.pause().stop();
        pick(task, pictures(2));
        homework.restart().resume();
        run(100);
        // Three cells: the two picked pictures and the cell that was tapped to add them.
        assertEquals(3, grid.getAdapter().getCount());
        swipe(pages);

        Intent card = nextStarted(task);
        assertEquals(AnswerCardViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("hw_3001", card.getStringExtra("hid"));
        assertEquals("q_501", card.getStringExtra("questionId"));
        assertEquals("0.5", card.getStringExtra("difficultyLevel"));
        // The answer time passed to the card is the timer text with its first five characters
        // dropped.
        assertEquals(text(task.getWindow().getDecorView(), R.id.task_details_time).substring(5), card.getStringExtra("answerTime"));
        assertEquals(Arrays.asList("A", "C"), answers(0));
        assertEquals(Arrays.asList("BD"), answers(1));
        assertEquals(Arrays.asList("08T", "08F"), answers(2));
        // Both picked pictures are kept under albumFiles for the card.
        assertEquals(2, ((List<?>) App.get("albumFiles", false)).size());
    }

    @Test
    public void parentSeesTheHomeworkWithoutAnswering() {
        WebView2Activity taskCentre = taskCentre(false);
        TaskDetailsActivity pictures = openHomework(taskCentre, "hw_3001").get();
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.task_details_yes_image).getVisibility());
        // For a parent the answer pager and the timer are hidden, leaving only the question
        // pictures.
        assertEquals(View.GONE, pictures.findViewById(R.id.task_details_bottom_recyclerview).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.task_details_time).getVisibility());

        TaskDetailsActivity listed = openHomework(taskCentre, "hw_3002").get();
        assertEquals(View.VISIBLE, listed.findViewById(R.id.task_details_no_image).getVisibility());
        assertEquals(View.GONE, listed.findViewById(R.id.task_details_commit).getVisibility());
        RecyclerView rows = listed.findViewById(R.id.task_details_no_recyclerview);
        // The question_edit_item_jianda_rl part of row 9 is hidden for a parent as well.
        assertEquals(View.GONE, row(rows, 9).findViewById(R.id.question_edit_item_jianda_rl).getVisibility());
    }

    /** The homework that the server describes with the question HTML and the types' counts. */
    @SafeVarargs
    private final void homework(String question, Map<String, String>... types) {
        // Replaces the normal answer of the question path, so the next homework opened shows this
        // question HTML and these type counts.
        server.fail("/MdjStudent/student/homework/slesctQuestionImg.do", standin.Response.json(Map.of("deadlineTime", "2030-12-31 23:59:59",
                "questionId", "q_509", "difficultyLevel", "0.5", "question", question, "count", Arrays.asList(types))));
    }

    @Test
    public void recycledRowsShowAndStoreTheirOwnAnswers() {
        homework("", Map.of("typeId", "2", "count", "2", "zongfen", "4"), Map.of("typeId", "1", "count", "2", "zongfen", "4"));
        TaskDetailsActivity task = openHomework(taskCentre(true), "hw_3009").get();
        RecyclerView rows = task.findViewById(R.id.task_details_no_recyclerview);
        // A row answered for the first question of a type is bound again to the second one.
        int[][] cases = {{1, R.id.question_edit_item_b}, {4, R.id.question_edit_item_judge_true}};
        for (int[] c : cases) {
            View row = row(rows, c[0]);
            row.findViewById(c[1]).performClick();
            // Binding the holder to position c[0] + 1 mimics recycling: the second question must
            // not show the first one's choice.
            rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row), c[0] + 1);
            assertFalse(((RadioButton) row.findViewById(c[1])).isChecked());
            row.findViewById(c[1]).performClick();
        }
        click(task, R.id.task_details_commit);
        // Each question kept its own answer after the rebinding: B twice, then 08T twice.
        assertEquals(Arrays.asList("B", "B"), answers(0));
        assertEquals(Arrays.asList("08T", "08T"), answers(1));
    }

    @Test
    public void textBeforeThePicturesAndHomeworksWithoutCountedTypes() {
        WebView2Activity taskCentre = taskCentre(true);
        homework("<p>看图答题<br/></p><img src=\"/MdjStudent/upload/paper_1.png\"/>", Map.of("typeId", "2", "count", "1", "zongfen", "5"));
        // The text before the picture adds no page: the pager holds one page for the one picture.
        assertEquals(1, ((ViewPager) openHomework(taskCentre, "hw_3009").get().findViewById(R.id.bigimag_deatil_ViewPager)).getAdapter().getCount());

        // With no counted types, committing starts no screen.
        homework("");
        TaskDetailsActivity task = openHomework(taskCentre, "hw_3009").get();
        click(task, R.id.task_details_commit);
        assertNull(nextStarted(task));
    }

    @Test
    public void pastTheDeadlineTheCardStaysShut() {
        TaskDetailsActivity task = openHomework(taskCentre(true), "hw_3003").get();
        RecyclerView pages = task.findViewById(R.id.task_details_bottom_recyclerview);
        // Swiping on would open the card, but past the deadline the screen only shows a toast
        // saying the answering time is over, and nothing starts.
        for (int i = 0; i < 3; i++) {
            swipe(pages);
        }
        assertEquals("该试题已过答题时间", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(task));
    }
}
