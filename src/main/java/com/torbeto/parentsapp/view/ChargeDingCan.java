package com.torbeto.parentsapp.view;

/**
 * The ordering version check (masterChange): res "1" when the app must be updated first.
 */
public class ChargeDingCan {
    private String res;

    public String getRes() {
        return res;
    }
}
