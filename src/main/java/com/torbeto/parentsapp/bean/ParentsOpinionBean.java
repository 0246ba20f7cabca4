package com.torbeto.parentsapp.bean;

/**
 * The opinion box's answer (parentsBox): status 1 when the opinion is kept.
 */
public class ParentsOpinionBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
