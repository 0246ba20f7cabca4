/*
 * Shows a full-width banner, 70 dp high, near the top of a parent view. Part of its fixed
 * heart-rate warning text is colored red. Tapping anywhere on the banner starts
 * SafetywarningActivity and then dismisses the banner. showPopupWindow switches between showing
 * the banner and dismissing it.
 */
package com.torbeto.parentsapp.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.SafetywarningActivity;
import com.torbeto.parentsapp.utils.DensityUtils;

public class NotificationPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    public NotificationPop(Context context) {
        super(context);
        mContext = context;
        // 获取通知布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.notification_pop, null);
        // 设置PopupWindow的布局显示(width, height)
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // DensityUtils converts 70 dp to pixels, so the banner has the same physical height on
        // screens of different density.
        this.setHeight(DensityUtils.dip2px(context, 70));
        // The listener is set on the root view, so a tap anywhere on the banner counts.
        view.setOnClickListener(this);
        TextView warningView= (TextView) view.findViewById(R.id.tv2);
        String warning="您的孩子心率过速165(次/分钟),请您及时关注";
        SpannableStringBuilder  sb=new SpannableStringBuilder(warning);
        // The red span runs from the first "1" through the ")", since the end index is exclusive
        // and +1 includes the ")". In this text that colors "165(次/分钟)".
        sb.setSpan(new ForegroundColorSpan(Color.RED), warning.indexOf("1"),warning.indexOf(")")+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        warningView.setText(sb);
        // 设置view
        this.setContentView(view);
    }

    @Override
    public void onClick(View view) {
        mContext.startActivity(new Intent(mContext,SafetywarningActivity.class));
        dismiss();
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The vertical offset is two fifths of the banner height, computed in integer math.
            // For example, 210 px gives 210*2/5 = 84 px below the top.
            this.showAtLocation(parent, Gravity.TOP, 0, this.getHeight() * 2 / 5);

        } else {
            this.dismiss();
        }
    }
}
