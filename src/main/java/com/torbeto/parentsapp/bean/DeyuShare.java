package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * 德育分享: the share library by category: 生命教育 (smjy), 习惯养成 (xgyc), 法律法规 (flfg),
 * 思想品德 (sxpd) and 其他 (qt).
 */
public class DeyuShare {

    private List<DeyuBase> smjy;
    private List<DeyuBase> xgyc;
    private List<DeyuBase> flfg;
    private List<DeyuBase> sxpd;
    private List<DeyuBase> qt;

    public List<DeyuBase> getSmjy() {
        return smjy;
    }

    public List<DeyuBase> getXgyc() {
        return xgyc;
    }

    public List<DeyuBase> getFlfg() {
        return flfg;
    }

    public List<DeyuBase> getSxpd() {
        return sxpd;
    }

    public List<DeyuBase> getQt() {
        return qt;
    }
}
