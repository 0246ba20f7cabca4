/*
 * Lists an order's days, with the package, company, dish and price of each day. Only the day class
 * is Serializable, so a single day can be passed as a Serializable extra but the outer object
 * cannot.
 */
package com.torbeto.parentsapp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An order's days (queryOrderDetail).
 */
public class Order_xiangqing_bean {
    private List<OrderDetailListBean> orderDetailList;

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public static class OrderDetailListBean implements Serializable {
        private String date;
        private String day;
        /**
         * Gson reads the "package" key into packageX, because package cannot be used as a field
         * name.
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

        public String getPackageX() {
            return packageX;
        }

        public String getEnterprise() {
            return enterprise;
        }

        public String getMain() {
            return main;
        }

        public String getPrice() {
            return price;
        }
    }
}
