/*
 * Holds the ordering home answer: a banner picture, two phone numbers, and one entry per company
 * with its id, name, picture, description and phone. Every field is a string read through a
 * getter, and no field has a setter.
 */
package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * The ordering home (homePage): the banner, the two phone numbers and the companies.
 */
public class shouye_bean_message {
    private String bannerPic;
    private String phone;
    private String phoneTwo;
    /**
     * Null when the answer omits the list, so test it before iterating.
     */
    private List<EnterpriseListBean> enterpriseList;

    public String getBannerPic() {
        return bannerPic;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneTwo() {
        return phoneTwo;
    }

    public List<EnterpriseListBean> getEnterpriseList() {
        return enterpriseList;
    }

    public static class EnterpriseListBean {
        private String enterpriseId;
        private String enterpriseName;
        private String enterprisePic;
        private String enterpriseDescibe;
        private String enterprisePhone;

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getEnterprisePic() {
            return enterprisePic;
        }

        public String getEnterpriseDescibe() {
            return enterpriseDescibe;
        }

        public String getEnterprisePhone() {
            return enterprisePhone;
        }
    }
}
