package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * Today's meals of the companies (enterpriseDailyMenu): status "0" when there are none.
 */
public class FristPagePhotoBean {
    private String status;
    private List<DetailListBean> detailList;

    public String getStatus() {
        return status;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    /** A meal: its picture, company, package, main dish, whether it changed, and its id. */
    public static class DetailListBean extends OrderLogBean {
    }
}
