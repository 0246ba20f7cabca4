package com.torbeto.parentsapp.utils;

import android.app.Activity;

import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The date picker that the search screens open. */
public class Util {
    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /** Shows a picker of the type, starting at today; the picked date comes back in the format. */
    public static void alertTimerPicker(Activity activity, TimePickerView.Type type, final String format,
                                        final TimerPickerCallBack callBack) {
        TimePickerView picker = new TimePickerView(activity, type);
        picker.setTime(new Date());
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.CHINA).format(date));
            }
        });
        picker.show();
    }
}
