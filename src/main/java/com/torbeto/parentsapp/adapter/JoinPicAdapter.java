/*
 * Shows picture and video thumbnails for the join page through BaseQuickAdapter, loading each one
 * with Glide with disk and memory caching off. Tapping a thumbnail rebuilds a list of picture-only
 * paths from the shared picUrls list. It then opens the large-image viewer at the tapped item's
 * index within that list, starting it for a result from the hosting JoinActivity. Delete and play
 * buttons are routed to the base adapter's child-click handling. The context passed in must be a
 * JoinActivity, because the click handler casts it.
 */
package com.torbeto.parentsapp.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.JoinActivity;
import com.torbeto.parentsapp.activity.BigImagDeatilActivty;
import com.torbeto.parentsapp.bean.DeyuPicVideoBean;
import com.torbeto.parentsapp.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 加入页面图片适配器
 */

public class JoinPicAdapter extends BaseQuickAdapter<DeyuPicVideoBean> {

    /**
     * Kept so it can be cast to JoinActivity when a picture is tapped.
     */
    Context mcontext;
    ArrayList<String> urls = new ArrayList<>();
    /**
     * The same list handed to the base adapter, so an index here matches an adapter position.
     */
    ArrayList<DeyuPicVideoBean> picUrls = new ArrayList<>();
    private int videoPosition;
    /**
     * Fade-in animator: the view starts fully transparent and its alpha is animated to 1 over 2000
     * ms.
     */
    ViewPropertyAnimation.Animator animationObject = new ViewPropertyAnimation.Animator() {
        @Override
        public void animate(View view) {
            // fade in the whole view
            view.setAlpha(0f);

            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(2000);
            fadeAnim.start();
        }
    };

    /**
     * 构造函数
     * @param context
     * @param picUrls
     */
    public JoinPicAdapter(Context context, ArrayList<DeyuPicVideoBean> picUrls) {
        super(R.layout.item_join_pic, picUrls);
        mcontext = context;
        this.picUrls=picUrls;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeyuPicVideoBean item) {
        //加载view
        showView(helper, item);

        //删除和播放点击事件
        helper.setOnClickListener(R.id.iv_join_del, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_join_play, new OnItemChildClickListener());
    }

    /**
     * 加载view
     *
     * @param helper
     * @param bean
     */
    private void showView(final BaseViewHolder helper, DeyuPicVideoBean bean) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_join_pic);
        //位置为2的图片需要设置padding
        if (helper.getAdapterPosition() == 2) {
            int dptopx10 = DensityUtils.dip2px(mContext, 10);
            int dptopx16 = DensityUtils.dip2px(mContext, 16);
            int dptopx7 = DensityUtils.dip2px(mContext, 7);
            // Padding is left 16dp, top and bottom 10dp, right 7dp.
            helper.itemView.setPadding(dptopx16, dptopx10, dptopx7, dptopx10);
        }

        // Compared as the exact string "Video"; category must be non-null here.
        if (bean.category.equals("Video")) {
            helper.getView(R.id.iv_join_play).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_join_play).setVisibility(View.GONE);
        }
        // With both caches off, every bind loads the image from its path again.
        Glide.with(mContext)
                .load(bean.path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.picplaceholder)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理路径
                urls.clear();
                videoPosition = picUrls.size();
                // urls is rebuilt on every click and holds non-video paths only. videoPosition
                // keeps the index of the video, or the item count when there is none.
                for (int i = 0; i < picUrls.size(); i++) {
                    if (picUrls.get(i).category.equals("Video")) {
                        videoPosition = i;
                    } else {
                        urls.add(picUrls.get(i).path);
                    }
                }
                if (helper.getAdapterPosition() == videoPosition) {
                    return; // the video plays through its play button; the viewer shows pictures only
                }
                JoinActivity joinActivity = (JoinActivity) mcontext;
                Intent intent = new Intent(joinActivity, BigImagDeatilActivty.class);
                intent.putStringArrayListExtra("readfileList", urls);
                int adapterPosition = helper.getAdapterPosition();
                // Skips over the video slot. Example: picUrls is [pic, video, pic, pic], so
                // videoPosition is 1 and urls holds 3 paths. Tapping position 3 sends 2, which is
                // that path's index in urls, and tapping position 0 sends 0. When there is no
                // video, videoPosition equals the item count and no position is shifted.
                if(adapterPosition > videoPosition){
                    intent.putExtra("postion", adapterPosition - 1);
                }else {
                    intent.putExtra("postion", adapterPosition);
                }
                // Request code 666 identifies this viewer's result when it returns to
                // JoinActivity.
                joinActivity.startActivityForResult(intent,666);
            }
        });
    }

}
