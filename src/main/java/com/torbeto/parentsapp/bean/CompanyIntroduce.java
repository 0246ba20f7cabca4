package com.torbeto.parentsapp.bean;

/**
 * A company's introduction (enterpriseSummary): the address of its page.
 */
public class CompanyIntroduce {
    private String enterpriseInfo;

    public String getEnterpriseInfo() {
        return enterpriseInfo;
    }
}
