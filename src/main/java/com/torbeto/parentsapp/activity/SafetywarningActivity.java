/*
 * Shows a fixed heart-rate warning message in which the rate and its unit are drawn in red, and
 * closes when the back view is tapped.
 */
package com.torbeto.parentsapp.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.base.BaseActivity;

public class SafetywarningActivity extends BaseActivity {

    @BindView(R.id.text_top)
    TextView textTop;
    @BindView(R.id.myordermenu)
    ImageView myordermenu;
    @BindView(R.id.safe)
    TextView mSafe;

    @Override
    protected int setLayout() {
        return R.layout.activity_safetywarning;
    }

    @Override
    protected void initActivity() {
        textTop.setText("安全预警");
        // The menu icon in the shared title bar has no use here, so it is hidden.
        myordermenu.setVisibility(View.GONE);
        String str = "您的孩子心率过速165(次/分钟),请您及时关注";

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        // The span runs from the first "1", where "165" starts, to one past ")", so "165(次/分钟)"
        // turns red. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end red as well.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("1"), str.indexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSafe.setText(stringBuilder);
    }

    @OnClick(R.id.backtoMainApp)
    public void onViewClicked() {
        finish();
    }
}
