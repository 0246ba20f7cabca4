package com.torbeto.parentsapp.bean;

/**
 * A meal's detail (enterpriseDetailMenu): date, weekday and price besides the meal, and when it
 * changed, the dish it changed to and why.
 */
public class FristPagePhotoBigBean extends OrderLogBean {
    private String date;
    private String day;
    private String price;
    private String main1;
    private String reason;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getPrice() {
        return price;
    }

    public String getMain1() {
        return main1;
    }

    public String getReason() {
        return reason;
    }
}
