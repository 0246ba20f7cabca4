/*
 * Builds a menu popup whose entries open web pages, using URLs read from preferences. A Search
 * entry is always active. An Upload entry is wired only when the "parentsRole" preference is true.
 * Otherwise that entry is hidden and its container is shrunk to 40 dp. Every click goes through
 * onClick. Each branch, including a tap on the popup's root layout, ends with dismissPop.
 */
package com.torbeto.parentsapp.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.WebView1Activity;
import com.torbeto.parentsapp.activity.WebView2Activity;
import com.torbeto.parentsapp.base.PopBasewindow;
import com.torbeto.parentsapp.utils.DensityUtils;
import com.torbeto.parentsapp.utils.SPUtils;

public class PopMenuWindow extends PopBasewindow implements View.OnClickListener{
    LinearLayout popMenuSearch;
    LinearLayout popMenuUpload;
    RelativeLayout popMenu;

    public PopMenuWindow(Context context) {
        super(context);
        // The constructor calls initView itself to inflate the layout and attach the click
        // listeners.
        initView();
    }

    @Override
    public View initView() {
        View v = mInflater.inflate(R.layout.pop_menu_layout,null);
        popMenuSearch = (LinearLayout) v.findViewById(R.id.pop_menu_search);
        popMenuUpload = (LinearLayout) v.findViewById(R.id.pop_menu_upload);
        popMenu = (RelativeLayout) v.findViewById(R.id.pop_menu);
        initEvent(v);
        return v;
    }

    private void initEvent(View v) {
        popMenuSearch.setOnClickListener(this);
        // The preference defaults to false, so a user with no stored role is treated as not the
        // main parent.
        boolean mainParent= (boolean) SPUtils.get(App.getInstances(),"parentsRole",false);
        if(mainParent){//主家长
            popMenuUpload.setOnClickListener(this);
        }else{
            // For users who are not the main parent, Upload is hidden and the ll container is set
            // to 40 dp, which leaves room for the Search row alone.
            popMenuUpload.setVisibility(View.GONE);
            LinearLayout ll= (LinearLayout) v.findViewById(R.id.ll);
            ll.getLayoutParams().height= DensityUtils.dip2px(mContext,40);
        }
        // A tap on the root layout, outside both entries, reaches the pop_menu case and only
        // dismisses.
        popMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pop_menu_search:
                // The "userResSearch" URL defaults to an empty string. It is passed as "url",
                // along with "t" set to "search".
                String userResSearch= (String) SPUtils.get(App.getInstances(),"userResSearch","");
                Intent i=new Intent(mContext,WebView1Activity.class);
                i.putExtra("url",userResSearch);
                i.putExtra("t","search");
                mContext.startActivity(i);
                dismissPop();
                break;
            case R.id.pop_menu_upload:
                // The "upload_url" preference is passed to WebView2Activity under a different key,
                // "webUrl".
                String url= (String) SPUtils.get(App.getInstances(),"upload_url","");
                Intent in=new Intent(mContext,WebView2Activity.class);
                in.putExtra("webUrl",url);
                mContext.startActivity(in);
                dismissPop();
                break;
            case R.id.pop_menu:
                dismissPop();
                break;
        }
    }
}
