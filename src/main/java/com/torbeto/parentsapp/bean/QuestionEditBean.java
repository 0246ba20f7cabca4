/*
 * Carries the data for one question being edited, as a plain serializable holder of getters and
 * setters with no validation or derived values.
 */
package com.torbeto.parentsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 创作问题单个题数据bean类
 */

public class QuestionEditBean implements Serializable {

    private String quesType;
    private int quesSum;
    private int quesScore;

    /**
     * Holds a list of answer strings alongside the single answer string below. The two are set
     * independently, and nothing here keeps them consistent.
     */
    private List<String> answerList;
    private String answer;

    public String getAnswer(){
        return answer;
    }
    public void setAnswer(String answer){
        this.answer=answer;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public int getQuesSum() {
        return quesSum;
    }

    public void setQuesSum(int quesSum) {
        this.quesSum = quesSum;
    }

    public int getQuesScore() {
        return quesScore;
    }

    public void setQuesScore(int quesScore) {
        this.quesScore = quesScore;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }
}
