/*
 * One company for a half month: its name, picture, year, month and value strings, and the packages
 * it offers. Getters only: fields start null and nothing here sets them.
 */
package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * A company and its packages of a half month (enterpriseInfo): none when it serves no menu then.
 */
public class CompanyMessageBean {
    private String enterpriseName;
    private String enterprisePic;
    private String year;
    private String month;
    private String value;
    /**
     * Null rather than empty when the data carries no package list, so callers must check for
     * both.
     */
    private List<EnterprisePackageBean> enterprisePackage;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterprisePic() {
        return enterprisePic;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getValue() {
        return value;
    }

    public List<EnterprisePackageBean> getEnterprisePackage() {
        return enterprisePackage;
    }

    /**
     * One package: id, name, a day price and a package price.
     */
    public static class EnterprisePackageBean {
        private String enterprisePackageId;
        private String enterprisePackageName;
        /**
         * Both prices are strings, so they must be parsed before any sum or comparison.
         */
        private String enterprisePackageDayPrice;
        private String enterprisePackagePrice;

        public String getEnterprisePackageId() {
            return enterprisePackageId;
        }

        public String getEnterprisePackageName() {
            return enterprisePackageName;
        }

        public String getEnterprisePackageDayPrice() {
            return enterprisePackageDayPrice;
        }

        public String getEnterprisePackagePrice() {
            return enterprisePackagePrice;
        }
    }
}
