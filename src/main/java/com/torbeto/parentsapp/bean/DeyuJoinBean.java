package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * 德育活动列表: the tasks of the student, each with its state (进行中, 已完成, 已评价 or 已结束).
 */
public class DeyuJoinBean {

    private List<TaskListBean> taskList;

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class TaskListBean {
        private String taskId;
        private String taskTitle;
        private String status;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public String getStatus() {
            return status;
        }
    }
}
