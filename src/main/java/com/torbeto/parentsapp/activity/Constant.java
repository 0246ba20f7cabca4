/*
 * Request and result codes shared by activities.
 */
package com.torbeto.parentsapp.activity;

public class Constant {
    /**
     * 定义一些请求码
     */
    public static final int MyOrderMenuActivityRequestCode = 0;
    public static final int SearchActivityResultCode = 1;
}
