/*
 * Lists a package's menu day by day, each with its date, weekday, dish and picture as strings. The
 * outer class name starts with a lower-case letter, and the inner class has the same name
 * capitalised, so outside this file the inner class is written
 * enterprisePackageListBean.EnterprisePackageListBean.
 */
package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * A package's menu of the half month (enterpriseMenu): each day's date, weekday, dish and picture.
 */
public class enterprisePackageListBean {
    private List<EnterprisePackageListBean> enterprisePackageList;

    public List<EnterprisePackageListBean> getEnterprisePackageList() {
        return enterprisePackageList;
    }

    public static class EnterprisePackageListBean {
        private String date;
        private String day;
        private String main;
        private String picture;

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }

        public String getMain() {
            return main;
        }

        public String getPicture() {
            return picture;
        }
    }
}
