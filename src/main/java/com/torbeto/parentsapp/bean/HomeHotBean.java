/*
 * Holds the parsed hot-resource list in nested levels: result, then list, then one entry per
 * resource, with each entry's counts in a further statistic object. Every field is private and has
 * only a getter, so nothing in this code fills or changes the values.
 */
package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * The hot-resource list (hotResURL): each resource with its subject path "学段//年级//学科", upload
 * time, author, size, type (objId) and its browse and collect counts.
 */
public class HomeHotBean {
    /**
     * Left null when the answer has no result object, so a caller must check it before calling
     * getResult().getList().
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            /**
             * One string rather than three fields: splitting "a//b//c" on "//" gives the stage,
             * grade and subject in that order.
             */
            private String subjNames;
            private String createDate;
            private String createUser;
            private String mr3;
            private String objId;
            private StatisticBean statistic;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSubjNames() {
                return subjNames;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreateUser() {
                return createUser;
            }

            public String getMr3() {
                return mr3;
            }

            public String getObjId() {
                return objId;
            }

            public StatisticBean getStatistic() {
                return statistic;
            }

            public static class StatisticBean {
                /**
                 * The counts arrive as strings, not numbers, so a caller must parse them before
                 * comparing or adding; a missing count stays null.
                 */
                private String browse;
                private String collect;

                public String getBrowse() {
                    return browse;
                }

                public String getCollect() {
                    return collect;
                }
            }
        }
    }
}
