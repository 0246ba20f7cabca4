/*
 * Shows a loading popup made of an animated GIF, loaded with Glide, and an optional caption. A
 * static factory keeps the newest instance so that other code can look it up. showPopupWindow
 * waits until the host Activity's window has a token. It does this by reposting itself on a static
 * Handler every 2 ms, and then it either shows the popup or dismisses it. dismissPop clears the
 * static reference only when that reference is the instance being dismissed, so an older window
 * being closed does not clear a newer one.
 */
package com.torbeto.parentsapp.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.base.PopBasewindow;

public class PopLodingWindow extends PopBasewindow {

    /**
     * This is the most recent instance from getInstance. It becomes null when that instance is
     * dismissed through dismissPop.
     */
    private static PopLodingWindow mPopLodingWindow;
    private static Activity mActivity;
    ImageView mlodingIv;
    TextView mlodingTv;
    private static Handler mHandler = new Handler();

    public static PopLodingWindow getmPopLodingWindow() {
        return mPopLodingWindow;
    }

    /**
     * Each call builds a new window and overwrites both static fields. A window created earlier is
     * not dismissed here.
     */
    public static PopLodingWindow getInstance(Activity context) {
        mActivity = context;
        mPopLodingWindow = new PopLodingWindow(mActivity);
        return mPopLodingWindow;
    }

    private PopLodingWindow(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        mView = mInflater.inflate(R.layout.loding_layout,null);
        mlodingIv = (ImageView) mView.findViewById(R.id.loding_ImageView);
        mlodingTv = (TextView) mView.findViewById(R.id.loading_TextView);
        Glide.with(mContext).load(R.drawable.loading).into(mlodingIv);
        return mView;
    }

    /**
     * Both caption setters return this, so calls can be chained, for example
     * getInstance(a).setVisibleDec("…").showPop().
     */
    public PopLodingWindow setVisibleDec(String dec) {
        mlodingTv.setText(dec);
        mlodingTv.setVisibility(View.VISIBLE);
        return this;
    }
    public PopLodingWindow setGoneDec() {
        mlodingTv.setVisibility(View.GONE);
        return this;
    }
    public void showPop() {
        /*窗口token未就绪时每隔2毫秒重试一次*/

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The decor view has no window token until the Activity's window is attached.
                // Until it does, the runnable posts itself again with a 2 ms delay.
                if (mActivity.getWindow().getDecorView().getWindowToken()!=null) {
                    // Removes any queued copies of this runnable so that only one attempt acts
                    // once the token exists.
                    mHandler.removeCallbacks(this);

                    // showPop acts as a toggle: a second call while showing dismisses the popup
                    // and resets isShowing.
                    if (!isShowing) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // The showAsDropDown overload that takes a gravity exists only from
                            // KitKat on. Older levels use the plain overload.
                            showAsDropDown(mView, Gravity.CENTER, 0, 0);
                        } else {
                            showAsDropDown(mView);
                        }
                        isShowing = true;
                    } else {
                        dismissPop();
                        isShowing = false;
                    }
                }
                else mHandler.postDelayed(this,2);
            }
        };
        mHandler.post(r);
    }

    @Override
    public void dismissPop() {
        dismiss();
        if (mPopLodingWindow==this) {
            mPopLodingWindow=null;
        }
    }
}
