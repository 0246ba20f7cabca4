package com.torbeto.parentsapp.bean;

/**
 * The ordering notice (needToKnow): the address of its page.
 */
public class needtoknowBean {
    private String content;

    public String getContent() {
        return content;
    }
}
