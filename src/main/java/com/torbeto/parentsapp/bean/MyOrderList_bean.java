/*
 * Holds one order-list answer: a status, the header lines about the parent, student and school,
 * and the orders themselves. The outer class and OrderListBean both implement Serializable, so the
 * whole answer can be passed as one extra; the list object held in orderList must also be
 * serializable for that to work.
 */
package com.torbeto.parentsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * My orders (myOrderList, searchMyOrderList): the parent, student and school lines and the orders.
 * status 0 means no orders.
 */
public class MyOrderList_bean implements Serializable {
    /**
     * An int, so an answer without a status reads as 0, which the class comment gives as no
     * orders.
     */
    private int status;
    private String parentsName;
    private String parentsPhone;
    private String stuName;
    private String substage;
    private String classNo;
    private String schoolName;
    private String district;
    /**
     * May be null when the answer omits it, so test it before iterating.
     */
    private List<OrderListBean> orderList;

    public int getStatus() {
        return status;
    }

    public String getParentsName() {
        return parentsName;
    }

    public String getParentsPhone() {
        return parentsPhone;
    }

    public String getStuName() {
        return stuName;
    }

    public String getSubstage() {
        return substage;
    }

    public String getClassNo() {
        return classNo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDistrict() {
        return district;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * An order: state 1 paid online, 2 paid by the teacher, 3 cancelled and being refunded, 4
     * refunded; method 1 teacher, 2 student, 3 parent; isCanCancel 0 hides the cancel button.
     */
    public static class OrderListBean implements Serializable {
        private String orderSn;
        /**
         * state, isCanCancel and method are ints and are compared with ==, while the other fields
         * are strings compared with equals; for example, state 3 is the cancelled order whose
         * refund is still pending.
         */
        private int state;
        private String id;
        private String year;
        private String month;
        /**
         * year, month and value describe the ordered period as three strings, kept exactly as
         * received.
         */
        private String value;
        private String orderTime;
        private String price;
        private int isCanCancel;
        private int method;

        public String getOrderSn() {
            return orderSn;
        }

        public int getState() {
            return state;
        }

        public String getId() {
            return id;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getValue() {
            return value;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPrice() {
            return price;
        }

        public int getIsCanCancel() {
            return isCanCancel;
        }

        public int getMethod() {
            return method;
        }
    }
}
