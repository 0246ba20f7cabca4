/*
 * Feeds a RecyclerView with photo tiles for the first page, each a third of the screen wide with a
 * square image. The constructor reads the display width once, onCreateViewHolder sizes every tile
 * from it, and onBindViewHolder fills the image through Glide and the text from the detail bean at
 * that position. Tapping a tile opens FirstPageActivity with that item's package id. The list is
 * supplied through setDetailList, and it must be set before the RecyclerView asks for items.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.FirstPageActivity;
import com.torbeto.parentsapp.bean.FristPagePhotoBean;

import java.util.List;

public class FirstPagePhotoAdapter extends RecyclerView.Adapter<FirstPagePhotoAdapter.ViewHolder> {

    private Context context;
    /**
     * Display width in pixels, taken once at construction, so later rotation or resizing does not
     * change tile sizes.
     */
    private final int width;
    List<FristPagePhotoBean.DetailListBean> detailList;

    public FirstPagePhotoAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    public List<FristPagePhotoBean.DetailListBean> getDetailList() {
        return detailList;
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView, so a refresh has to be
     * triggered after changing the list.
     */
    public void setDetailList(List<FristPagePhotoBean.DetailListBean> detailList) {
        this.detailList = detailList;
    }

    @Override
    public FirstPagePhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //引用 item_firstpage_photo 布局
        View view = View.inflate(context, R.layout.item_firstpage_photo,null);
        ViewHolder viewHolder = null;
        //每项宽度为屏幕宽度的三分之一
        view.setLayoutParams(new ViewGroup.LayoutParams(width/3,ViewGroup.LayoutParams.WRAP_CONTENT));
        viewHolder = new ViewHolder(view);
        //找控件
        ImageView iv = (ImageView) view.findViewById(R.id.iv_firstpage);
        // The image is made square at the tile width, so every tile image is the same size
        // whatever the picture's own proportions.
        iv.setLayoutParams(new LinearLayout.LayoutParams(width/3,width/3));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FirstPagePhotoAdapter.ViewHolder holder, final int position) {
        Glide.with(context).load(detailList.get(position).getPicture()).into(holder.iv);
        holder.tv_todaymeal_1.setText(""+detailList.get(position).getEnterprise());
        holder.tv_todaymeal_4.setText("("+detailList.get(position).getPackageX()+")");
        holder.tv_todaymeal_2.setText(""+detailList.get(position).getMain());
        // Code "0" hides the third label and "1" shows it; any other value leaves the visibility a
        // recycled holder already had.
        if (detailList.get(position).getIsChange().equals("0")){
            holder.tv_todaymeal_3.setVisibility(View.GONE);
        }else if (detailList.get(position).getIsChange().equals("1")){
            holder.tv_todaymeal_3.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The package id is made into a string with an empty-string prefix, so
                // FirstPageActivity receives it as a String extra even if the getter returns a
                // number.
                intent.putExtra("package_id",""+detailList.get(position).getPackageId());
                intent.setClass(context,FirstPageActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Calls size on detailList directly, so setDetailList must have been given a non-null list
        // before the RecyclerView first lays out.
        return detailList.size();
    }

    /**
     * Looks up the tile's views once, at creation, so each bind only sets their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView iv;
        private final TextView tv_todaymeal_1;
        private final TextView tv_todaymeal_2;
        private final TextView tv_todaymeal_3;
        private final TextView tv_todaymeal_4;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_todaymeal_1 = (TextView) itemView.findViewById(R.id.tv_todaymeal_1);
            tv_todaymeal_2 = (TextView) itemView.findViewById(R.id.tv_todaymeal_2);
            tv_todaymeal_3 = (TextView) itemView.findViewById(R.id.tv_todaymeal_3);
            tv_todaymeal_4 = (TextView) itemView.findViewById(R.id.tv_todaymeal_4);
            iv = (ImageView) itemView.findViewById(R.id.iv_firstpage);
        }
    }
}
