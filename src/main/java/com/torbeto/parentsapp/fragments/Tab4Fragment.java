/*
 * Shows the profile page: a header line built from stored names and four rows that each open
 * another screen. onCreateView inflates the layout, and findViews sets the header text and
 * registers this fragment as the listener for the mall, setting, feedback and about rows. onClick
 * maps each row id to its activity; the mall row opens Notice_null_activity with a title extra.
 */
package com.torbeto.parentsapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.AboutActivity;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.FeedbackActivity;
import com.torbeto.parentsapp.activity.Notice_null_activity;
import com.torbeto.parentsapp.activity.SettingActivity;
import com.torbeto.parentsapp.utils.SPUtils;

public class Tab4Fragment extends Fragment implements View.OnClickListener {
    /**
     * Header text view, set only once in findViews from stored values.
     */
    private TextView tv_me_geren;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to a parent (null root, attachToRoot false); the fragment
        // framework adds the returned view to the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab4_fragment, null, false);
        findViews(view);

        return view;
    }

    private void findViews(View view) {
        tv_me_geren = (TextView) view.findViewById(R.id.tv_me_geren);
        RelativeLayout
                rl_me_mall = (RelativeLayout) view.findViewById(R.id.rl_me_mall),
                rl_me_setting = (RelativeLayout) view.findViewById(R.id.rl_me_setting),
                rl_me_feedback = (RelativeLayout) view.findViewById(R.id.rl_me_feedback),
                rl_me_about = (RelativeLayout) view.findViewById(R.id.rl_me_about);
        // A "type" value of "0" shows the student name, the literal 的家长: and the parent name, so
        // stuName A and parentName B show as A的家长:B. Any other value, including the "" default
        // when the key is absent, shows only the student name.
        if(SPUtils.get(getActivity(),"type","").equals("0")){
            tv_me_geren.setText(SPUtils.get(App.getInstances(), "stuName", "").toString() + "的家长:" + SPUtils.get(App.getInstances(), "parentName", "").toString());
        }else{
            tv_me_geren.setText(SPUtils.get(App.getInstances(), "stuName", "").toString());
        }
        rl_me_mall.setOnClickListener(this);
        rl_me_setting.setOnClickListener(this);
        rl_me_feedback.setOnClickListener(this);
        rl_me_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_me_mall:
                Intent sc = new Intent(getContext(), Notice_null_activity.class);
                sc.putExtra("title", "商城");
                startActivity(sc);
                break;
            case R.id.rl_me_setting:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.rl_me_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
        }
    }
}
