/*
 * Tests the attendance screen: a month calendar grid above a list of the chosen day's records.
 * text() and day() first wait until the grid is laid out; day() then scans the grid's cells for
 * the one showing a given number. The first test checks today's highlight and that a later day
 * can't be selected. It also checks that moving past the current month is blocked and that a day
 * can be picked in the previous month. The second test checks the first two day rows' times,
 * actions and colours.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class AttendanceActivityTest extends StandInTest {
    private AttendanceActivity attendance;

    private String text(int id) {
        // Waiting until the grid asks for no layout makes sure its cells exist before any view is
        // read.
        waitFor("the layout", () -> !attendance.findViewById(R.id.rv_attendance).isLayoutRequested());
        return ((TextView) attendance.findViewById(id)).getText().toString();
    }

    /** The cell of the day in the month grid. */
    private TextView day(int day) {
        waitFor("the layout", () -> !attendance.findViewById(R.id.rv_attendance).isLayoutRequested());
        RecyclerView grid = (RecyclerView) attendance.findViewById(R.id.rv_attendance);
        // The first cell whose text equals the number is returned; a day that is not on screen
        // fails the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.tv);
            if (cell.getText().toString().equals(String.valueOf(day))) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static String month(Calendar calendar) {
        // Calendar months are zero-based, so 1 is added; March has MONTH 2 and shows as 3.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    @Test
    public void calendarShowsTodayMovesByMonthAndSelectsPastDays() {
        attendance = Robolectric.buildActivity(AttendanceActivity.class, new Intent()).setup().get();
        Calendar today = Calendar.getInstance();
        assertEquals("出勤情况", text(R.id.text_top));
        View list = attendance.findViewById(R.id.rv_attendance_day);
        // The day list is as wide as the grid's parent.
        assertEquals(list.getWidth(), ((View) attendance.findViewById(R.id.rv_attendance).getParent()).getWidth());
        assertEquals(month(today), text(R.id.tv_date));
        assertEquals(Color.parseColor("#fca800"), day(today.get(Calendar.DAY_OF_MONTH)).getCurrentTextColor());
        // Skipped on the month's last day, when no later day exists; tapping tomorrow leaves it
        // without a selection background.
        if (today.get(Calendar.DAY_OF_MONTH) < today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            ((View) day(today.get(Calendar.DAY_OF_MONTH) + 1).getParent()).performClick();
            assertNull(day(today.get(Calendar.DAY_OF_MONTH) + 1).getBackground());
        }

        // From the current month, next leaves the label unchanged, so later months can't be shown.
        attendance.findViewById(R.id.iv_next).performClick();
        assertEquals(month(today), text(R.id.tv_date));

        attendance.findViewById(R.id.iv_pre).performClick();
        // Cloned so today stays unchanged; adding -1 month also rolls the year back in January.
        Calendar last = (Calendar) today.clone();
        last.add(Calendar.MONTH, -1);
        assertEquals(month(last), text(R.id.tv_date));
        ((View) day(28).getParent()).performClick();
        assertEquals(Color.WHITE, day(28).getCurrentTextColor());
        assertNotNull(day(28).getBackground());
        // Only the tapped day turns white.
        assertNotEquals(Color.WHITE, day(27).getCurrentTextColor());

        attendance.findViewById(R.id.iv_next).performClick();
        assertEquals(month(today), text(R.id.tv_date));
    }

    @Test
    public void dayRowsShowTheirTimesAndActions() {
        attendance = Robolectric.buildActivity(AttendanceActivity.class, new Intent()).setup().get();
        RecyclerView rows = (RecyclerView) attendance.findViewById(R.id.rv_attendance_day);
        waitFor("the rows", () -> rows.getChildCount() > 2);
        // Rows are read from index 1; the first and second day records are children 1 and 2.
        View first = rows.getChildAt(1), second = rows.getChildAt(2);
        assertEquals("07:46:38 进校", ((TextView) first.findViewById(R.id.time)).getText() + " "
                + ((TextView) first.findViewById(R.id.action)).getText());
        assertEquals("08:46:38 迟到", ((TextView) second.findViewById(R.id.time)).getText() + " "
                + ((TextView) second.findViewById(R.id.action)).getText());
        // The two actions are drawn in different colours.
        assertEquals(Color.parseColor("#ff4846"), ((TextView) first.findViewById(R.id.action)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) second.findViewById(R.id.action)).getCurrentTextColor());
    }
}
