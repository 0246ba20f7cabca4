package com.torbeto.parentsapp.view;

/**
 * The ordering version check (masterChange): res "1" when the app must be updated first, with
 * change_msg to show; res "0" lets ordering go on, after nochange_msg if that is not empty.
 */
public class ChargeDingCan {
    private String res;
    private String change_msg;
    private String nochange_msg;

    public String getRes() {
        return res;
    }

    public String getChange_msg() {
        return change_msg;
    }

    public String getNochange_msg() {
        return nochange_msg;
    }
}
