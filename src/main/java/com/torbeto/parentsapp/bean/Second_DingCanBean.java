/*
 * Holds the make-up list: a message to show and one entry per day of the make-up period. The
 * state, package, company, dish and price of each day have setters, so a screen can change a day
 * in place, for example setting state to "2" once the day is chosen for make-up. date, day and
 * operate have no setters and stay as received, and both classes are Serializable.
 */
package com.torbeto.parentsapp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The make-up list (additional, status 2): the make-up period's days, each with operate ("0" past,
 * "1" open) and state ("0" not ordered, "1" ordered, "2" make-up chosen, "3" unsubscribe pending).
 */
public class Second_DingCanBean implements Serializable {
    private String showmsg;
    private List<ArrListEntity> arrList;

    public String getShowmsg() {
        return showmsg;
    }

    public List<ArrListEntity> getArrList() {
        return arrList;
    }

    public static class ArrListEntity implements Serializable {
        private String date;
        private String day;
        /**
         * operate has no setter, so whether a day is past or open stays as the server sent it,
         * even after state is changed.
         */
        private String operate;
        private String state;
        /**
         * Mapped from the "package" key, which Java cannot use as a field name.
         */
        @SerializedName("package")
        private String packageX;
        private String enterprise;
        private String main;
        private String price;

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }

        public String getOperate() {
            return operate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getEnterprise() {
            return enterprise;
        }

        public void setEnterprise(String enterprise) {
            this.enterprise = enterprise;
        }

        public String getMain() {
            return main;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
