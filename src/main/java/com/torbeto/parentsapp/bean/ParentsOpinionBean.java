package com.torbeto.parentsapp.bean;

/**
 * The opinion box's answer (parentsBox); the screen reads none of it.
 */
public class ParentsOpinionBean {
}
