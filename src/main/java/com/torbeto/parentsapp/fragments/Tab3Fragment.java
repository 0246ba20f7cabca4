/*
 * Shows a grid of six tiles and starts a different screen for each tap. onCreateView inflates the
 * layout and hides the ll_yingyangtaocan tile when the stored "who" value equals "1". findViews
 * then looks up all six tiles and registers this fragment as their click listener. onClick picks
 * the target activity by view id; the ll_msjt and ll_ysp tiles both open Notice_null_activity and
 * differ only in the title extra they pass.
 */
package com.torbeto.parentsapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.DeyuActivity;
import com.torbeto.parentsapp.activity.HeathActivity;
import com.torbeto.parentsapp.activity.Notice_null_activity;
import com.torbeto.parentsapp.activity.OrderActivity;
import com.torbeto.parentsapp.activity.WebView_jcys_activity;
import com.torbeto.parentsapp.utils.SPUtils;

public class Tab3Fragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.tab3_fragment, null);
        //获取一个保存值
        if (SPUtils.get(getActivity(), "who", "0").equals("1")) {
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_yingyangtaocan);
            // INVISIBLE keeps the tile's space in the layout, so the other tiles stay in place.
            ll.setVisibility(View.INVISIBLE);
        }
        // findViews looks up ll_yingyangtaocan again and registers the listener on it whether or
        // not it was hidden above.
        findViews(view);

        return view;
    }

    private void findViews(View view) {
        LinearLayout ll_yingyangtaocan = (LinearLayout) view.findViewById(R.id.ll_yingyangtaocan);
        LinearLayout ll_deyuhuodong = (LinearLayout) view.findViewById(R.id.ll_deyuhuodong);
        LinearLayout ll_tzjk = (LinearLayout) view.findViewById(R.id.ll_tzjk);
        LinearLayout ll_msjt = (LinearLayout) view.findViewById(R.id.ll_msjt);
        LinearLayout ll_jcyy = (LinearLayout) view.findViewById(R.id.ll_jcyy);
        LinearLayout ll_ysp = (LinearLayout) view.findViewById(R.id.ll_ysp);
        ll_ysp.setOnClickListener(this);
        ll_jcyy.setOnClickListener(this);
        ll_msjt.setOnClickListener(this);
        ll_tzjk.setOnClickListener(this);
        ll_yingyangtaocan.setOnClickListener(this);
        ll_deyuhuodong.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // An id with no case here does nothing; in this file only the six tiles registered in
        // findViews use this listener.
        switch (v.getId()) {
            case R.id.ll_tzjk:
                Intent tzjk = new Intent(getContext(), HeathActivity.class);
                startActivity(tzjk);
                break;
            case R.id.ll_msjt:
                Intent msjt = new Intent(getContext(), Notice_null_activity.class);
                msjt.putExtra("title", "名师讲堂");
                startActivity(msjt);
                break;
            case R.id.ll_ysp:
                Intent ysp = new Intent(getContext(), Notice_null_activity.class);
                ysp.putExtra("title", "云视频");
                startActivity(ysp);
                break;
            case R.id.ll_jcyy:
                Intent jcyy = new Intent(getContext(), WebView_jcys_activity.class);
                startActivity(jcyy);
                break;
            case R.id.ll_deyuhuodong:
                Intent in = new Intent(getContext(), DeyuActivity.class);
                startActivity(in);
                break;
            case R.id.ll_yingyangtaocan:
                Intent intent = new Intent(getContext(), OrderActivity.class);
                startActivity(intent);
                break;

        }


    }
}
