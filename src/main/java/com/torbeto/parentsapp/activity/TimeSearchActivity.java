/*
 * Lets the user pick a year and month with a time picker and a half of the month from a popup,
 * then returns them to the caller. Search finishes with result code 12 and the picks in the extras
 * dateyear, datemonth and dateday, but only when all three are set; back finishes with the same
 * code and empty strings. The half-month choice is read from SPUtils when the popup closes, and
 * the window is dimmed while the popup is open.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.pop.MonthPickPopwindow;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.Util;
import com.lvfq.pickerview.TimePickerView;

public class TimeSearchActivity extends Activity implements View.OnClickListener {

	private EditText ed_kaishi_timesearch;
	private String year = "";
	private String month = "";
	/**
	 * Holds the half-of-month label, not a day number; set when the popup closes.
	 */
	private String day = "";
	EditText ed_kaishi2_timesearch;
	LinearLayout currentlayout_2;
	MonthPickPopwindow mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timesearch);
		mp = new MonthPickPopwindow(this);
		
		currentlayout_2 = (LinearLayout) findViewById(R.id.currentlayout_2);

		RelativeLayout search_r1_timesearch = (RelativeLayout) findViewById(R.id.search_r1_timesearch);
		search_r1_timesearch.setOnClickListener(TimeSearchActivity.this);

		RelativeLayout search_r1_timesearch_2 = (RelativeLayout) findViewById(R.id.search_r1_timesearch_2);
		search_r1_timesearch_2.setOnClickListener(TimeSearchActivity.this);

		ImageView search_timesearch = (ImageView) findViewById(R.id.search_timesearch);
		search_timesearch.setOnClickListener(TimeSearchActivity.this);

		LinearLayout backtoCompanyrecipe = (LinearLayout) findViewById(R.id.backtoCompanyrecipe);
		backtoCompanyrecipe.setOnClickListener(TimeSearchActivity.this);

		ed_kaishi_timesearch = (EditText) findViewById(R.id.ed_kaishi_timesearch);
		ed_kaishi2_timesearch = (EditText) findViewById(R.id.ed_kaishi2_timesearch);
		// Taken from the field's initial text, so search stays refused until the popup has been
		// dismissed or the field starts filled.
		day = ed_kaishi2_timesearch.getText().toString();

	}

	public void initdatepicker() {
		ed_kaishi_timesearch.setText(year + "年" + month + "月");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_r1_timesearch:

			String format = "yyyy-MM";
			Util.alertTimerPicker(TimeSearchActivity.this,
					TimePickerView.Type.YEAR_MONTH, format,
					new Util.TimerPickerCallBack() {

						@Override
						public void onTimeSelect(String Date) {
							// The picker's yyyy-MM result is split on "-" into the year and month
							// strings, which are then written to the first field.
							String[] datesplit = Date.split("-");
							year = datesplit[0];
							month = datesplit[1];
							initdatepicker();
						}
					});
			break;

		case R.id.search_r1_timesearch_2:

			mp.showPopupWindow(currentlayout_2);
			setpopupdismiss(mp);

			// dim the window while the popup is shown
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.7f;
			getWindow().setAttributes(lp);

			break;

		case R.id.backtoCompanyrecipe:
			// The launching intent is reused as the result, so its original extras go back with
			// the three date keys.
			Intent intent2 = getIntent();
			intent2.putExtra("dateyear", "");
			intent2.putExtra("datemonth", "");
			intent2.putExtra("dateday", "");
			TimeSearchActivity.this.setResult(12, intent2);
			finish();
			break;

		case R.id.search_timesearch:

			if (year.equals("") || month.equals("") || day.equals("")) {
				Toast.makeText(TimeSearchActivity.this, "请先选择日期", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = getIntent();
				intent.putExtra("dateyear", year);
				intent.putExtra("datemonth", month);
				intent.putExtra("dateday", day);
				TimeSearchActivity.this.setResult(12, intent);
				finish();
			}

		}

	}
	
	private void setpopupdismiss(PopupWindow ppwindow) {

		ppwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// Any stored value other than the second-half label counts as first half, as does
				// a missing key; the key is removed afterwards so the next popup starts from that
				// default.
				String updownmonth = (String) SPUtils.get(getBaseContext(),
						"updownmonth", "上半月");

				if (updownmonth.equals("下半月")) {
					day = "下半月";
					ed_kaishi2_timesearch.setText("下半月");
				} else {
					day = "上半月";
					ed_kaishi2_timesearch.setText("上半月");
				}

				SPUtils.remove(getBaseContext(), "updownmonth");

				// Restores the full opacity set when the popup opened.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);

			}
		});
	}

}
