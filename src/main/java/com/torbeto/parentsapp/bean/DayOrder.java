/*
 * The data for one day: a list of companies, each with the packages it offers that day. Only the
 * innermost package class has setters and implements Serializable; the two outer classes have
 * getters only.
 */
package com.torbeto.parentsapp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One day's choice (singleOrder): each company with its packages for the day.
 */
public class DayOrder {
    /**
     * Null when the data has no such list.
     */
    private List<DayEnterpriseOrderListBean> dayEnterpriseOrderList;

    public List<DayEnterpriseOrderListBean> getDayEnterpriseOrderList() {
        return dayEnterpriseOrderList;
    }

    public static class DayEnterpriseOrderListBean {
        private String enterpriseName;
        private List<OrderListBean> orderList;

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /** A package for the day: "1" is package A, "2" package B; enAble marks the one picked. */
        public static class OrderListBean implements Serializable {
            /**
             * Gson maps the JSON key "package" onto packageX, because package is a reserved word
             * in Java and cannot name a field.
             */
            @SerializedName("package")
            private String packageX;
            private String price;
            private String main;
            /**
             * A primitive, so it is false unless the data or setEnAble sets it.
             */
            private boolean enAble;

            public String getPackageX() {
                return packageX;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getMain() {
                return main;
            }

            public void setMain(String main) {
                this.main = main;
            }

            public boolean isEnAble() {
                return enAble;
            }

            public void setEnAble(boolean enAble) {
                this.enAble = enAble;
            }
        }
    }
}
