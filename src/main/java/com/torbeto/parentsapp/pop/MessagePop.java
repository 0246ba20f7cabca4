/*
 * Shows a full-screen message list along the bottom of a parent view and reloads the list from the
 * server each time it opens. showPopupWindow and the close icon share the request held in
 * mMessageCall. Each opening replaces it with a new request, and closing cancels it, so a late
 * response does not arrive after the popup is gone. A successful response is parsed into MessageB.
 * The raw JSON is then cached in preferences, and the RecyclerView gets a new MessageAdapter.
 */
package com.torbeto.parentsapp.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.adapter.MessageAdapter;
import com.torbeto.parentsapp.bean.MessageB;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class MessagePop extends PopupWindow implements View.OnClickListener {
    ImageView mIvMessageClose;
    RecyclerView mRvMessage;
    /**
     * Holds only the most recent request, which is the one that showPopupWindow and onClick
     * cancel.
     */
    RequestCall mMessageCall;

    public MessagePop(Context context) {
        super(context);
        // 获取消息布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.message, null);
        // 设置PopupWindow的布局显示(width, height)
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow是否能响应点击事件
        this.setTouchable(true);
        // 设置PopupWindow是否能响应外部点击事件
        this.setOutsideTouchable(true);

        // 设置背景，才能产生点击之外消失消失的效果
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        mIvMessageClose = (ImageView) view.findViewById(R.id.iv_message_close);
        mRvMessage = (RecyclerView) view.findViewById(R.id.rv_message);
        mIvMessageClose.setClickable(true);
        // The close icon reports to this class's onClick, which cancels the request and then
        // dismisses the popup.
        mIvMessageClose.setOnClickListener(this);

        // A vertical LinearLayoutManager is set up front, so the adapter attached later in
        // onResponse can be laid out.
        mRvMessage.setLayoutManager(new LinearLayoutManager(context));

        // 设置view
        this.setContentView(view);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 将popupWindow显示在父View的底部
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // The fetch starts only after the popup is shown, so every opening triggers a fresh
            // request.
            getMessage();
        } else {
            // The pending request is cancelled before dismissing, so its callback does not fill
            // the list after the popup closes.
            if (mMessageCall != null) {
                mMessageCall.cancel();
            }
            this.dismiss();
        }
    }

    private void getMessage() {
        mMessageCall = OkHttpUtils.get()
                .url("http://203.0.113.10:8888/app/message/findList.do")
                .build();
        mMessageCall.execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged. The list keeps whatever adapter it already had, which
                // is none on the first opening.
                L.d("tag", "Exception--> " + " " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                MessageB messageB = GsonUtils.json2Bean(response, MessageB.class);
                // The status is compared as the string "200". A null bean, as from a failed parse,
                // is skipped.
                if (messageB != null && TextUtils.equals("200", messageB.status)) {
                    // The unparsed response is cached under "messageList" only when the status
                    // check passes.
                    SPUtils.put(App.getInstances(), "messageList", response);
                    if (messageB.msglist != null) {
                        // A new adapter replaces the old one on each successful load. The second
                        // argument, 0, is passed as it stands.
                        mRvMessage.setAdapter(new MessageAdapter(messageB.msglist, 0));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mMessageCall != null) {
            mMessageCall.cancel();
        }
        this.dismiss();
    }
}
