package com.torbeto.parentsapp.utils;

import java.util.Calendar;

/** Today's date, and a month laid out in weeks for a calendar grid. */
public class DateUtil {
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month of today, 1 to 12. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The month (1 to 12) as six weeks of seven days, Sunday first; 0 is a cell outside the month. */
    public static int[][] getDayOfMonthFormat(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int first = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[][] weeks = new int[6][7];
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            weeks[cell / 7][cell % 7] = day;
        }
        return weeks;
    }
}
