/*
 * Shows a list of DeyuBase records with one row each: a task title, and a line that joins the
 * school name, sub stages and class number. Tapping a row opens WebView1Activity with a "url"
 * extra built from that row's task id. The URL prefix depends on the stored "who" preference. The
 * list is kept as the given reference and not copied, so the caller owns it and must notify the
 * adapter after changing it.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.WebView1Activity;
import com.torbeto.parentsapp.bean.DeyuBase;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;

import java.util.List;

/**
 * 说明:云资源分享的adapter
 */
public class CloudShareAdapter extends RecyclerView.Adapter<CloudShareAdapter.ViewHolder> {

    private Context mContext;
    private List<DeyuBase> mList;

    /**
     * The raw List is stored as given; a null list is allowed and yields zero rows through
     * getItemCount.
     */
    public CloudShareAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }


    @Override
    public CloudShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cloudshare, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The first row hides its spacer so the list starts without a gap; every later row shows
        // it to separate it from the row above.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.title.setText(mList.get(position).getTaskTitle());
        // The three fields are joined with no separator, so school "A", stage "B" and class "3"
        // display as "AB3".
        holder.school_class.setText(mList.get(position).getSchoolName() + mList.get(position).getSubStages() + mList.get(position).getClassNo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task id is read when the row is tapped, using the position captured when the
                // row was bound.
                String taskId = mList.get(position).getTaskId();
                Intent intent = new Intent(mContext, WebView1Activity.class);
                // "1" marks a student user
                if (SPUtils.get(mContext, "who", "").equals("1")) {
                    intent.putExtra("url", "http://cloud.example/Morality/StuAppMorality/showResultPage/taskId/" + taskId);
                } else {
                    // Any "who" value other than "1", including the empty default, opens
                    // Constants.TEACHER followed directly by the task id.
                    intent.putExtra("url", Constants.TEACHER + taskId);
                }


                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView school_class;
        Space divider;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_cs_title);
            school_class = (TextView) itemView.findViewById(R.id.school_class);
            divider = (Space) itemView.findViewById(R.id.divider);
        }
    }
}
