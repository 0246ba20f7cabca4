/*
 * Carries the ordering-period answer: the same parent, student and school lines as the order list,
 * the period as year, month and value, and the days that have no order yet. Both it and its day
 * class are Serializable, so the whole answer can travel between screens as one object.
 */
package com.torbeto.parentsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ordering period (isOrderTime): the parent, student and school lines, the period, and the
 * days of it that have no order yet.
 */
public class OrderDate implements Serializable {
    private String parentsName;
    private String parentsPhone;
    private String stuName;
    private String substage;
    private String classNo;
    private String schoolName;
    private String district;
    private String year;
    private String month;
    private String value;
    /**
     * Each entry is one day without an order, given as a date string and a weekday string; the
     * list is null when the answer omits it.
     */
    private List<NoOrderListBean> noOrderList;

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

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getValue() {
        return value;
    }

    public List<NoOrderListBean> getNoOrderList() {
        return noOrderList;
    }

    public static class NoOrderListBean implements Serializable {
        private String date;
        private String day;

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }
    }
}
