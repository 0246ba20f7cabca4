package com.torbeto.parentsapp.bean;

/**
 * The ordering status of the logged-in child (isOrderTime): status 1 when the token is known,
 * whether the period is already ordered and open, and the parent, student and school lines.
 */
public class Shouye_bean_ {
    private int status;
    private int isAlreadyOrder;
    private int isInTime;
    private String parentsName;
    private String parentsPhone;
    private String stuName;
    private String substage;
    private String classNo;
    private String schoolName;
    private String district;

    public int getStatus() {
        return status;
    }

    public int getIsAlreadyOrder() {
        return isAlreadyOrder;
    }

    public int getIsInTime() {
        return isInTime;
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
}
