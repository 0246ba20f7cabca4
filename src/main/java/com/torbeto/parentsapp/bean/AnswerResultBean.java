/*
 * Shape of a graded homework as the data arrives. head holds the overall result; listType nests
 * down through listHc and body to typeBodys, each a question type with its questions. There are no
 * setters: every field starts null, or 0 for state, and nothing here changes it.
 */
package com.torbeto.parentsapp.bean;

import java.util.List;

/** A graded homework: score and time, and per question type whether each answer was right. */
public class AnswerResultBean {
    /**
     * Overall result: allFen, datiTime and an integer state.
     */
    private HeadBean head;
    /**
     * Example path to the first answer:
     * getListType().get(0).getListHc().get(0).getBody().getTypeBodys().get(0).getQuestions().get(0).
     * Each list on the way is null when the data lacked it, so each step needs checking.
     */
    private List<ListTypeBean> listType;

    public HeadBean getHead() {
        return head;
    }

    public List<ListTypeBean> getListType() {
        return listType;
    }

    public static class HeadBean {
        private String allFen;
        private String datiTime;
        private int state;

        public String getAllFen() {
            return allFen;
        }

        public String getDatiTime() {
            return datiTime;
        }

        public int getState() {
            return state;
        }
    }

    public static class ListTypeBean {
        private List<ListHcBean> listHc;

        public List<ListHcBean> getListHc() {
            return listHc;
        }

        public static class ListHcBean {
            private BodyBean body;

            public BodyBean getBody() {
                return body;
            }

            /**
             * The question text and its analysis, and the question types with their answers.
             */
            public static class BodyBean {
                private List<TypeBodysBean> typeBodys;
                private String question;
                private String analysis;

                public List<TypeBodysBean> getTypeBodys() {
                    return typeBodys;
                }

                public String getQuestion() {
                    return question;
                }

                public String getAnalysis() {
                    return analysis;
                }

                /**
                 * One question type: its id, typeName, fenshu and the questions under it.
                 */
                public static class TypeBodysBean {
                    private String typeId;
                    private String typeName;
                    private String fenshu;
                    private List<QuestionsBean> questions;

                    public String getTypeId() {
                        return typeId;
                    }

                    public String getTypeName() {
                        return typeName;
                    }

                    public String getFenshu() {
                        return fenshu;
                    }

                    public List<QuestionsBean> getQuestions() {
                        return questions;
                    }

                    /** One question: sys "n" when it was answered wrong, and the answer given. */
                    public static class QuestionsBean {
                        /**
                         * Kept as a string, so readers compare it with "n" rather than reading a
                         * flag.
                         */
                        private String sys;
                        private String answer;

                        public String getSys() {
                            return sys;
                        }

                        public String getAnswer() {
                            return answer;
                        }
                    }
                }
            }
        }
    }
}
