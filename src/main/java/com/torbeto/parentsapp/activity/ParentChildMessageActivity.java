/*
 * The parent–child message screen sets its title and hides the menu icon in initActivity, and
 * takes its layout from setLayout. Both of these are overrides of BaseActivity. Its views are
 * ButterKnife-bound fields, and one click handler serves the back and send buttons.
 */
package com.torbeto.parentsapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.base.BaseActivity;

public class ParentChildMessageActivity extends BaseActivity {


    @BindView(R.id.text_top)
    TextView textTop;
    @BindView(R.id.myordermenu)
    ImageView myordermenu;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.et_msg)
    EditText etMsg;

    @Override
    protected int setLayout() {
        return R.layout.activity_parentchildmessage;
    }

    @Override
    protected void initActivity() {
        textTop.setText("亲子留言");
        myordermenu.setVisibility(View.GONE);

    }

    /**
     * ButterKnife routes both ids to this one method, which tells them apart by view id. The back
     * id closes the screen.
     */
    @OnClick({R.id.backtoMainApp, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backtoMainApp:
                finish();
                break;
            case R.id.tv_send:
                //获取输入框的数据
                String msg = etMsg.getText().toString();
                if (!TextUtils.isDigitsOnly(msg)) {

                }

                break;
        }
    }
}
