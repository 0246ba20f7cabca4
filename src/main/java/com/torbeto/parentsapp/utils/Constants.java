/*
 * Holds app-wide values: request codes, HTTP endpoints for login, the StuOrder and Enterprise
 * order services and the Morality pages, the WeChat app id, and a few mutable statics that carry
 * login and ordering state between screens. Fields without final can be overwritten by any code,
 * and every reader in the process sees the last value stored.
 */
package com.torbeto.parentsapp.utils;

public class Constants {
    public static final int M_VIDEO_REQUEST_CODE = 1;
    /**
     * Ends in '?', so callers concatenate the query string straight onto it; Login_url and ORDER
     * end the same way.
     */
    public static String Login_url_mdj = "http://203.0.113.10:8888/MdjParents/loginController/login.do?";
    public static String Login_url = "http://203.0.113.20:9069/MdjParents/loginController/login.do?";
    public static String Login_url_dingcan = "http://yun.eduportal.example/Api/UserInfo/login/clientId/YOUR_CLIENT_ID/clientSecret/YOUR_CLIENT_SECRET";
    public static String Canyuhd = "http://yun.eduportal.example/Morality/AppMorality/commentParents";

    public static final String CDeyuActiveCommentCommitURL = "http://yun.eduportal.example/Morality/AppMorality/upload";

    public static final String DeyuActiveCommentURL = "http://yun.eduportal.example/Morality/AppMorality/comment";

    public static final String DeyuActiveCheckTaskURL = "http://yun.eduportal.example/Morality/AppMorality/addComment";

    /**
     * Ends in '/', so a path segment is concatenated onto it; TEACHER, XIANGQING and ORDER_DETAIL
     * also end in '/'.
     */
    public static String AFTER_LOGIN = "http://order.eduportal.example/Api/StuOrder/isOrderTime/";
    public static String DAY_ORDER_BASE = "http://order.eduportal.example/Api/StuOrder/singleOrder";
    public static String PL_ORDER = "http://order.eduportal.example/Api/StuOrder/batchOrder";

    public static String HUODONG = "http://yun.eduportal.example/Morality/AppMorality/commentParents";

    public static String TEACHER = "http://yun.eduportal.example/Morality/AppMorality/showResultPage/taskId/";

    public static String XIANGQING = "http://yun.eduportal.example/Morality/AppMorality/showDetails/taskId/";

    public static String WeChat_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Starts empty and is not final, so it serves as a shared slot for a token written at runtime;
     * nothing here fills it in.
     */
    public static String TOKEN = "";
    /**
     * Boxed Boolean initialised to false; it is mutable, so code that reads it sees whatever was
     * last assigned.
     */
    public static Boolean Login_dingcan = false;

    public static String ORDER_DETAIL = "http://order.eduportal.example/Api/StuOrder/orderDetailById/";

    public static String COMPANY_TAOCANMENU = "http://order.eduportal.example/Api/Enterprise/enterpriseMenu";

    public static String ENTERPRISEINFO = "http://order.eduportal.example/Api/Enterprise/enterpriseInfo";

    public static String DEYU_SHARE="http://yun.eduportal.example/Morality/AppMorality/showShareAreaForAndroid";

    public static String DC_HOME = "http://order.eduportal.example/Api/Enterprise/homePage";
    public static String ORDER = "https://order.eduportal.example/Api/StuOrder/isOrderTime?";
    public static String CANCLEORDER = "http://order.eduportal.example/Api/StuOrder/cancelOrder";
    /**
     * Both start at -1 and are plain mutable statics, so their values live only for the lifetime
     * of the process.
     */
    public static int isAlreadyOrder = -1;
    public static int isInTime = -1;

}
