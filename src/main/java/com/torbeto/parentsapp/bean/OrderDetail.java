/*
 * Lists the days of one package, each with date, weekday, main dish and price as strings. Unlike
 * the other day lists, neither class here is Serializable, so this answer cannot go into a
 * Serializable extra.
 */
package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * A package's days (orderDetailById): date, weekday, main dish and price of each.
 */
public class OrderDetail {
    private List<OrderDetailListBean> orderDetailList;

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public static class OrderDetailListBean {
        private String date;
        private String day;
        private String main;
        private String price;

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }

        public String getMain() {
            return main;
        }

        public String getPrice() {
            return price;
        }
    }
}
