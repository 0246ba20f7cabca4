package com.torbeto.parentsapp.bean;

/**
 * The order-type popup (choosePage): whether ordering and make-up ordering are open now, and
 * the texts of the two periods.
 */
public class ChoicePupBean {
    private int isInTime;
    private int isInBDTime;
    private String msg;
    private String BDmsg;

    public int getIsInTime() {
        return isInTime;
    }

    public int getIsInBDTime() {
        return isInBDTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getBDmsg() {
        return BDmsg;
    }
}
