/*
 * Holds the batch-order answer: the period as year, month and value, then one entry per company
 * with that company's packages. Each package carries enAble, the only field here with a setter, so
 * callers can change it after parsing while everything else stays as received.
 */
package com.torbeto.parentsapp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The batch order (batchOrder): the period and each company's packages for all of it.
 */
public class PiLiang {
    private String year;
    private String month;
    private String value;
    private List<EnterpriseOrderListBean> enterpriseOrderList;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getValue() {
        return value;
    }

    public List<EnterpriseOrderListBean> getEnterpriseOrderList() {
        return enterpriseOrderList;
    }

    public static class EnterpriseOrderListBean implements Serializable {
        private String enterpriseName;
        private List<OrderListBean> orderList;

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /** A package: its id for orderDetailById, "1" (A) or "2" (B), and the price a day. */
        public static class OrderListBean implements Serializable {
            private String orderId;
            /**
             * The "package" key is a Java keyword, so Gson maps it onto packageX.
             */
            @SerializedName("package")
            private String packageX;
            private String price;
            /**
             * A boolean, so it reads false when the JSON has no enAble key; setEnAble changes it
             * in place on the parsed object.
             */
            private boolean enAble;

            public String getOrderId() {
                return orderId;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getPrice() {
                return price;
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
