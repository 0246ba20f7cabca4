package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * 云活动列表: the same answer as the 德育 task list; its rows are the 德育 rows, so the task-list
 * adapter shows them.
 */
public class ActListBean {

    private List<TaskListBean> taskList;

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class TaskListBean extends DeyuJoinBean.TaskListBean {
    }
}
