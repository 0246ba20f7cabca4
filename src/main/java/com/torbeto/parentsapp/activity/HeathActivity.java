/*
 * Shows the health screen through BaseActivity: setLayout supplies the layout, and initActivity
 * sets the title, hides the menu icon and lets a three-button radio group control the waite image.
 * The first button hides the image and the other two show it. The fields are filled by
 * HeathActivity_ViewBinding, which also routes back-view clicks to onClick.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.base.BaseActivity;

public class HeathActivity extends BaseActivity {


    @BindView(R.id.myordermenu)
    ImageView mMyordermenu;
    @BindView(R.id.rg_health)
    RadioGroup mRgHealth;
    @BindView(R.id.text_top)
    TextView mTextTop;
    @BindView(R.id.waite)
    ImageView waite;


    @Override
    protected int setLayout() {
        return R.layout.activity_heath;
    }

    @Override
    protected void initActivity() {
        //设置标题
        mTextTop.setText("体质健康");
        mMyordermenu.setVisibility(View.GONE);
        // Set before the initial check so that check runs it.
        mRgHealth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_yjk:
                        // Each case changes visibility only from the one opposite state, so an
                        // INVISIBLE image stays INVISIBLE in every case.
                        if (waite.getVisibility() == View.VISIBLE){
                            waite.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.rb_ytz:
                        if (waite.getVisibility() == View.GONE){
                            waite.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rb_ytj:
                        if (waite.getVisibility() == View.GONE){
                            waite.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
        // RadioGroup.check fires the listener above, so the rb_yjk case hides waite when the
        // screen starts.
        mRgHealth.check(R.id.rb_yjk);
    }

    @OnClick(R.id.backtoMainApp)
    public void onClick(View view) {
        finish();
    }
}
