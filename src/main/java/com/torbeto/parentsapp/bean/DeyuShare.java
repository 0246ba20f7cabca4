package com.torbeto.parentsapp.bean;

/**
 * 德育分享: the share library by category, in the same form as the cloud share library.
 */
public class DeyuShare extends CloudShare {
}
