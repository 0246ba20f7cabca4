package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * A homework to answer: its deadline, the number of questions and total score per question type,
 * and the question HTML (empty when the questions are answered from a list).
 */
public class HomeworkBean {
    private String deadlineTime;
    private List<CountBean> count;
    private String questionId;
    private String difficultyLevel;
    private String question;

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public List<CountBean> getCount() {
        return count;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getQuestion() {
        return question;
    }

    /** One question type: "2" single choice, "4" multiple choice, "1" true/false, "6" composite. */
    public static class CountBean {
        private String typeId;
        private String count;
        private String zongfen;

        public String getTypeId() {
            return typeId;
        }

        public String getCount() {
            return count;
        }

        public String getZongfen() {
            return zongfen;
        }
    }
}
