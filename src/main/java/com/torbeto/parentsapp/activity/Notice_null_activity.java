/*
 * Shows a placeholder notice screen whose header text is the starting intent's "title" string
 * extra; its back row simply finishes the activity and returns to the previous screen.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;

public class Notice_null_activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_null);
		LinearLayout back = (LinearLayout) findViewById(R.id.backtoMainApp);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.text_top);
		title.setText(getIntent().getStringExtra("title"));
	}
}
