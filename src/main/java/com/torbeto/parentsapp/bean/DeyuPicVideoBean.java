package com.torbeto.parentsapp.bean;

/**
 * 图片或视频: a picture or video of a task's submission: category "Pic" or "Video", the file's path
 * or address, and the marker (the time it was added) that tells a new file from a kept one.
 */
public class DeyuPicVideoBean {
    public String category;
    public String path;
    public String currentTime;

    public DeyuPicVideoBean(String category, String path, String currentTime) {
        this.category = category;
        this.path = path;
        this.currentTime = currentTime;
    }

    @Override
    public String toString() {
        return "DeyuPicVideoBean{category=" + category + ", path=" + path + ", currentTime=" + currentTime + "}";
    }
}
