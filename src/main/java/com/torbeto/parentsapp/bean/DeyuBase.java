package com.torbeto.parentsapp.bean;

/**
 * 德育分享条目: one shared task of the share library, with the school and class that shared it.
 */
public class DeyuBase {

    private String taskId;
    private String taskTitle;
    private String schoolName;
    private String subStages;
    private String classNo;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSubStages() {
        return subStages;
    }

    public String getClassNo() {
        return classNo;
    }
}
