/*
 * Holds one meal. FristPagePhotoBean.DetailListBean and FristPagePhotoBigBean both extend this
 * class, so a field added here appears in all three parsed answers.
 */
package com.torbeto.parentsapp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Today's meal of the logged-in child (enterpriseDailyInfoMenu): status "0" when none is ordered.
 */
public class OrderLogBean {
    private String status;
    private String picture;
    private String enterprise;
    /**
     * The JSON key is "package", which is a Java keyword, so Gson maps it onto packageX through
     * this annotation; without it the field would stay null.
     */
    @SerializedName("package")
    private String packageX;
    private String main;
    private String isChange;
    private String packageId;

    public String getStatus() {
        return status;
    }

    public String getPicture() {
        return picture;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getMain() {
        return main;
    }

    public String getIsChange() {
        return isChange;
    }

    public String getPackageId() {
        return packageId;
    }
}
