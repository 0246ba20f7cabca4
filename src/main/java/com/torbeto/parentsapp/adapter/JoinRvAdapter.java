/*
 * Binds task rows that show a title, a status text, a details link and an action button. The
 * button's label, color and visibility depend on the status string and on the "who" value read
 * from SPUtils. Title and details taps open WebView1Activity with a URL built from the task id.
 * Action-button taps pass the view and the bind-time position to the OnJoinItemClickListener set
 * by the host. Status is matched against four fixed strings in turn, and each string selects its
 * own color and button setup.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.WebView1Activity;
import com.torbeto.parentsapp.bean.DeyuJoinBean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;

import java.util.List;

/**
 * 任务列表适配器
 */

public class JoinRvAdapter extends RecyclerView.Adapter<JoinRvAdapter.ViewHolder> {

    /**
     * Backing list, held by reference; the host must call a notify method after changing it.
     */
    private List<DeyuJoinBean.TaskListBean> mTaskList;
    private Context mContext;

    /**
     * 构造函数
     * @param context
     * @param taskList
     */
    public JoinRvAdapter(Context context, List<DeyuJoinBean.TaskListBean> taskList) {

        mContext = context;
        mTaskList = taskList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_join_list, null, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each row reads its title, status and id from the task at this position.
        final DeyuJoinBean.TaskListBean taskListBean = mTaskList.get(position);
        String status = taskListBean.getStatus();
        final String taskId = taskListBean.getTaskId();
        holder.tv_action.setText(taskListBean.getTaskTitle());
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebView1Activity.class);
                // The title opens the comment page only when "who" is "1". Otherwise the intent is
                // built and nothing is started.
                if (SPUtils.get(mContext, "who", "").equals("1")) {
                    intent.putExtra("url", "http://yun.school.example/Morality/StuAppMorality/selectComment/taskId/" + taskId);
                    mContext.startActivity(intent);
                }

            }
        });
        // A status matching none of the four strings leaves the text color and the button state as
        // the recycled holder last had them.
        holder.tv_progress.setText(status);

        //进行中状态
        if ("进行中".equals(status)) {
            // In-progress status: blue text. The "做任务" button is shown only when "who" is "1"; for
            // anyone else it is hidden.
            holder.tv_progress.setTextColor(Color.parseColor("#24bfff"));
            if (SPUtils.get(mContext, "who", "").equals("1")) {
                holder.tv_join.setVisibility(View.VISIBLE);
                holder.tv_join.setText("做任务");
                holder.tv_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Passes the position captured at bind time, not the current adapter
                            // position.
                            listener.OnJoinItemClick(view, position);
                        }
                    }
                });
            } else {
                holder.tv_join.setVisibility(View.GONE);
            }
        }
        //已结束状态，不能再点击
        else if ("已结束".equals(status)) {
            // Ended status: grey text and the button hidden, so no action listener is set in this
            // branch.
            holder.tv_progress.setTextColor(Color.parseColor("#999999"));
            holder.tv_join.setVisibility(View.GONE);
        }
        //已评价状态
        if ("已评价".equals(status)) {
            holder.tv_progress.setTextColor(Color.parseColor("#fca800"));
            holder.tv_join.setVisibility(View.VISIBLE);
            holder.tv_join.setText("修改评价");
            if (SPUtils.get(mContext, "who", "").equals("1")) {
                holder.tv_join.setVisibility(View.GONE);
            }
            //编辑按钮点击事件
            holder.tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnJoinItemClick(view, position);
                    }

                }
            });
        }
        //已完成状态
        if ("已完成".equals(status)) {
            // Completed status: green text. The button reads "评价", or "修改已完成任务" when "who" is "1".
            holder.tv_progress.setTextColor(Color.parseColor("#43c443"));
            holder.tv_join.setVisibility(View.VISIBLE);
            holder.tv_join.setText("评价");
            if (SPUtils.get(mContext, "who", "").equals("1")) {
                holder.tv_join.setText("修改已完成任务");
            }
            holder.tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnJoinItemClick(view, position);
                    }

                }
            });
        }

        //任务查询
        if ("已结束".equals(status)) {
            // For ended tasks, the details link opens the comment page when "who" is "1" and the
            // Constants.TEACHER page otherwise. Every other status opens the Constants.XIANGQING
            // page. The task id is appended in each case.
            holder.tv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WebView1Activity.class);
                    if (SPUtils.get(mContext, "who", "").equals("1")) {
                        intent.putExtra("url", "http://yun.school.example/Morality/StuAppMorality/selectComment/taskId/" + taskId);
                    } else {
                        intent.putExtra("url", Constants.TEACHER + taskId);
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WebView1Activity.class);
                    intent.putExtra("url", Constants.XIANGQING + taskId);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTaskList == null ? 0 : mTaskList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; its four views are looked up once per
     * inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_action;
        TextView tv_progress;
        TextView tv_check;
        TextView tv_join;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_action = (TextView) itemView.findViewById(R.id.tv_join_item_action);
            tv_progress = (TextView) itemView.findViewById(R.id.tv_join_item_progress);
            tv_check = (TextView) itemView.findViewById(R.id.tv_join_item_check);
            tv_join = (TextView) itemView.findViewById(R.id.tv_join_item);
        }
    }

    /**
     * 定义接口
     */
    public interface OnJoinItemClickListener {
        void OnJoinItemClick(View view, int position);
    }

    /**
     * 定义全局变量
     */
    public OnJoinItemClickListener listener;

    /**
     * 设置监听器方法
     *
     * @param l
     */
    public void setOnJoinItemClickListener(OnJoinItemClickListener l) {
        // A null argument is ignored, so this setter cannot clear a listener that was already set.
        if (l != null) {
            listener = l;
        }
    }


}
