package com.torbeto.parentsapp.bean;

/**
 * The days a teacher ordered for the student (teaOrder), in the shape of an order's days.
 */
public class BdteacherdaidingBean extends Order_xiangqing_bean {
}
