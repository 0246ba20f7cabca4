package com.torbeto.parentsapp.bean;

/**
 * 之前的评价: the earlier submission of a task. appPic1..3 and appVideo are the files' addresses,
 * or "1" for an empty slot; pic1..3 and video are the slots' markers, sent back unchanged when a
 * slot is kept; thumbnail is the video's picture.
 */
public class DeyuActiveCommentBean {
    public String appPic1;
    public String appPic2;
    public String appPic3;
    public String pic1;
    public String pic2;
    public String pic3;
    public String appVideo;
    public String video;
    public String thumbnail;
    public String appText;

    @Override
    public String toString() {
        return "DeyuActiveCommentBean{appPic1=" + appPic1 + ", appPic2=" + appPic2 + ", appPic3=" + appPic3
                + ", pic1=" + pic1 + ", pic2=" + pic2 + ", pic3=" + pic3 + ", appVideo=" + appVideo
                + ", video=" + video + ", thumbnail=" + thumbnail + ", appText=" + appText + "}";
    }
}
