/*
 * Tests the screen that shows a graded homework, reached through the task centre's bridge with a
 * homework id. result() calls the bridge, starts the screen from the intent the task centre fires,
 * and waits until loading ends before any view is read. The first test checks the score, the time,
 * the per-question marks, the answer pictures and their viewer, the paper fold-out and both back
 * paths. The second replaces the server's answer with one whose body lists no question types. The
 * third takes the server down and checks the error toast and the empty screen.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnswerCardResultActivityTest extends HomeworkTest {

    /**
     * Prefix that every picture address handed to the big image viewer must start with; the tests
     * compare full addresses, so the paths the screen builds must resolve against it.
     */
    private static final String SERVER = "http://203.0.113.10:8888/MdjStudent/upload/";

    /** Opens the graded result of a homework through the task centre's bridge. */
    private static AnswerCardResultActivity result(WebView2Activity taskCentre, String hid) {
        // The bridge call is what makes the task centre start the result screen, so it must come
        // before nextStarted takes that intent.
        WebView2ActivityTest.bridge(taskCentre).toHomeworkApproved(hid);
        AnswerCardResultActivity result = start(AnswerCardResultActivity.class, nextStarted(taskCentre));
        // The result arrives asynchronously; reading views before the loading view is GONE would
        // see empty text.
        waitFor("the result", () -> result.findViewById(R.id.loading).getVisibility() == View.GONE);
        // A short further run so the lists built from the answer are laid out before any cell is
        // looked up.
        run(100);
        return result;
    }

    private static View cell(RecyclerView grid, int position) {
        // RecyclerView returns null for a position that is not laid out, so callers only ask for
        // positions already on screen; otherwise this fails with a NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int background(View cell, int id) {
        // Compares the drawable resource the background was inflated from, through Robolectric's
        // shadow, so right and wrong marks are told apart by resource id rather than by pixels.
        return shadowOf(cell.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void gradedResultShowsScoreMarksAndPictures() {
        AnswerCardResultActivity result = result(taskCentre(true), "hw_3003");
        View screen = result.getWindow().getDecorView();
        assertEquals("10", text(screen, R.id.answerresult_total_tv));
        assertEquals("6分40秒", text(screen, R.id.answerresult_tiem_tv));
        RecyclerView marks = result.findViewById(R.id.answerresult_objective_rv);
        // The marks list mixes headers and cells: position 0 is the single-choice header, 1 and 2
        // are its cells, 3 is the judge header, 4 its cell, and 5 the composite header.
        assertEquals("单选题", text(cell(marks, 0), R.id.answercardresult_item_header_type));
        assertEquals("5分)", text(cell(marks, 0), R.id.answercardresult_item_header_score));
        assertEquals(R.drawable.stutaskdetial_single_item_shape_right, background(cell(marks, 1), R.id.answercardview_single_item_tv));
        assertEquals(R.drawable.stutaskdetial_single_item_shape_wrong, background(cell(marks, 2), R.id.answercardview_single_item_tv));
        assertEquals("判断题", text(cell(marks, 3), R.id.answercardresult_item_header_type));
        assertEquals(R.drawable.stutaskdetial_mix_item_shape_right, background(cell(marks, 4), R.id.answercardview_judge_item_tv));
        assertEquals("综合题", text(cell(marks, 5), R.id.answercardresult_item_header_type));

        // The answer pictures, graded; tapping one shows it in the big image viewer.
        GridView answers = result.findViewById(R.id.answerresult_objective_gv);
        assertEquals(2, answers.getAdapter().getCount());
        // The grading overlay on the second answer picture is shown.
        assertEquals(View.VISIBLE, answers.getChildAt(1).findViewById(R.id.select_img_pagai).getVisibility());
        tap(answers, 1);
        Intent big = nextStarted(result);
        assertEquals(Arrays.asList(SERVER + "answer/hw_3003/stu_2001/0/page1.png", SERVER + "answer/hw_3003/stu_2001/1/page2.png"),
                big.getStringArrayListExtra("readfileList"));
        // The index equals the tapped position, so the viewer opens on the second of the two
        // pictures, which its counter below shows as 2/2.
        assertEquals(1, big.getIntExtra("postion", -1));
        BigImagDeatilActivty viewer = start(BigImagDeatilActivty.class, big);
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.bigimag_deatil_TextView));
        ViewPager pager = viewer.findViewById(R.id.bigimag_deatil_ViewPager);
        // The viewer loads pictures asynchronously; the test waits until the pager's last child
        // has a drawable.
        waitFor("the answer picture", () -> ((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable() != null);

        // The paper and its answers unfold; the paper's second picture opens there too.
        click(result, R.id.task_answer_rl);
        // Tapping the fold row swaps its label and shows the answer section; the second tap below
        // hides it again.
        assertEquals("收起试卷及答案解析", text(screen, R.id.task_answer_tv));
        assertEquals(View.VISIBLE, result.findViewById(R.id.task_answer_ll).getVisibility());
        run(100);
        RecyclerView paper = result.findViewById(R.id.task_ques_rv);
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.task_answer_rv)).getAdapter().getItemCount());
        // Cell 1 of the paper list is its second picture, so the viewer gets both paper pictures
        // with index 1.
        cell(paper, 1).performClick();
        big = nextStarted(result);
        assertEquals(Arrays.asList(SERVER + "paper_1.png", SERVER + "paper_2.png"), big.getStringArrayListExtra("readfileList"));
        assertEquals(1, big.getIntExtra("postion", -1));
        click(result, R.id.task_answer_rl);
        assertEquals(View.GONE, result.findViewById(R.id.task_answer_ll).getVisibility());

        // Back, by the button or the key, leads to the task centre with the screens above it cleared.
        run(100);
        click(result, R.id.head_back_ll);
        Intent back = nextStarted(result);
        result.onBackPressed();
        // Both intents' flags are ANDed together, so this passes only if the button and the back
        // key each set FLAG_ACTIVITY_CLEAR_TOP; one missing flag makes the result 0.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & nextStarted(result).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting the task centre from the back intent shows it lands on the task centre's title.
        WebView2Activity taskCentre = start(WebView2Activity.class, back);
        assertEquals("任务中心", text(taskCentre.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aResultWithoutTypeBodiesShowsOnlyThePapersPictures() {
        // A graded result whose body lists no question types, with text before the paper's picture.
        Map<String, Object> body = Map.of("question", "<p>阅读下文<br/></p><img src=\"/MdjStudent/upload/paper_1.png\"/>", "analysis", "");
        // The server's answer for this path is replaced with one type entry holding a single item
        // whose body has a question with text ahead of an img tag, and no type bodies.
        server.fail("/MdjStudent/student/homework/APPZHshowHomework.do", standin.Response.json(Map.of("head",
                Map.of("allFen", "0", "datiTime", "1分", "state", 1), "listType", List.of(Map.of("listHc", List.of(Map.of("body", body)))))));
        AnswerCardResultActivity result = result(taskCentre(true), "hw_3003");
        assertEquals("0", text(result.getWindow().getDecorView(), R.id.answerresult_total_tv));
        click(result, R.id.task_answer_rl);
        run(100);
        cell(result.findViewById(R.id.task_ques_rv), 0).performClick();
        // Only the img source is kept, and it resolves against the upload prefix, giving a list of
        // exactly one picture.
        assertEquals(Arrays.asList(SERVER + "paper_1.png"), nextStarted(result).getStringArrayListExtra("readfileList"));
    }

    @Test
    public void withoutTheServerTheResultSaysSo() {
        WebView2Activity taskCentre = taskCentre(false);
        // Taken down before the screen opens, so its only fetch fails: the error toast shows, the
        // fold row stays hidden and the total stays empty.
        server.setDown(true);
        AnswerCardResultActivity result = result(taskCentre, "hw_3003");
        assertEquals("服务器繁忙,请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, result.findViewById(R.id.task_answer_rl).getVisibility());
        assertTrue(text(result.getWindow().getDecorView(), R.id.answerresult_total_tv).isEmpty());
    }
}
