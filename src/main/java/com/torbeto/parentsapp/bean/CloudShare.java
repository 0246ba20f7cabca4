/*
 * Holds shared cloud content split into five separate lists, one per category field, each with its
 * own getter and setter. Every category element type is an empty subclass of DeyuBase, so all
 * share DeyuBase's members while staying distinct types per list.
 */
package com.torbeto.parentsapp.bean;

import java.util.List;

/**
 * 云分享实体类
 */
public class CloudShare {

    private List<SmjyBean> smjy;
    private List<XgycBean> xgyc;
    /**
     * 法律法规
     */
    private List<FlfgBean> flfg;
    private List<SxpdBean> sxpd;
    /**
     * 其他
     */
    private List<QtBean> qt;

    public List<SmjyBean> getSmjy() {
        return smjy;
    }

    public void setSmjy(List<SmjyBean> smjy) {
        this.smjy = smjy;
    }

    public List<XgycBean> getXgyc() {
        return xgyc;
    }

    public void setXgyc(List<XgycBean> xgyc) {
        this.xgyc = xgyc;
    }

    public List<FlfgBean> getFlfg() {
        return flfg;
    }

    public void setFlfg(List<FlfgBean> flfg) {
        this.flfg = flfg;
    }

    public List<SxpdBean> getSxpd() {
        return sxpd;
    }

    public void setSxpd(List<SxpdBean> sxpd) {
        this.sxpd = sxpd;
    }

    public List<QtBean> getQt() {
        return qt;
    }

    public void setQt(List<QtBean> qt) {
        this.qt = qt;
    }

    /**
     * These bodies are empty: each type adds nothing beyond DeyuBase and only marks which category
     * list it belongs in.
     */
    public static class SmjyBean extends DeyuBase{}
    public static class XgycBean extends DeyuBase{}
    public static class FlfgBean extends DeyuBase{}
    public static class SxpdBean extends DeyuBase{}
    public static class QtBean extends DeyuBase{}

}
