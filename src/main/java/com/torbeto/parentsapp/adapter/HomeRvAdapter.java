/*
 * Supplies a RecyclerView with cells that pair an image resource and a label taken from two
 * parallel arrays at the same index. Each cell is a fifth of the display width, which is measured
 * once in the constructor. A click callback set through setOnItemEventClick is attached while
 * binding and receives the cell's layout position.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;

public class HomeRvAdapter extends RecyclerView.Adapter<HomeRvAdapter.ViewHolder> {
    private int[] images;
    private String[] text;
    private Context context;
    /**
     * Default display width in pixels. It is read once in the constructor, so a later change in
     * display size does not update it.
     */
    private final int width;

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_item_home;
        TextView tv_item_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_item_home = (ImageView) itemView.findViewById(R.id.iv_item_home);
            tv_item_home = (TextView) itemView.findViewById(R.id.tv_item_home);
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnItemEventClick {
        void ontemEventClick(int position);
    }

    /**
     * 点击事件成员
     */
    private OnItemEventClick onItemEventClick;

    /**
     * 设置item点击事件
     */
    public void setOnItemEventClick(OnItemEventClick onItemEventClick) {
        this.onItemEventClick = onItemEventClick;
    }

    public HomeRvAdapter(Context context, int[] images, String[] text) {
        this.context = context;
        this.images = images;
        this.text = text;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, null, false);

        // Each cell is width / 5 wide. For example, a 1080-pixel display gives 216-pixel cells, so
        // five fit across the row.
        view.setLayoutParams(new ViewGroup.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener is attached only when a callback is already set at bind time. Rows bound
        // before setOnItemEventClick get no click handling until they are bound again.
        if (onItemEventClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemEventClick != null) {
                        // Reads the holder's layout position at click time instead of the position
                        // captured at bind time, so it stays correct after rows move.
                        onItemEventClick.ontemEventClick(holder.getLayoutPosition());
                    }
                }
            });
        }
        // The text array must be at least as long as images, because the item count comes from
        // images alone.
        holder.iv_item_home.setImageResource(images[position]);
        holder.tv_item_home.setText(text[position]);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.length;
    }

}
