package com.torbeto.parentsapp.bean;

import java.util.List;

/** The answers of one question type on the answer card, one entry per question. */
public class AnswerObjectiveBean {
    private String answerType;
    private List<String> answerList;

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }
}
