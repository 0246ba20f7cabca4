package com.torbeto.parentsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The make-up to pay (additional, status 1): the period's text, the amount and the make-up days.
 */
public class BDtoPayBean implements Serializable {
    private String msg;
    private String price;
    private List<Order_xiangqing_bean.OrderDetailListBean> orderList;

    public String getMsg() {
        return msg;
    }

    public String getPrice() {
        return price;
    }

    public List<Order_xiangqing_bean.OrderDetailListBean> getOrderList() {
        return orderList;
    }
}
