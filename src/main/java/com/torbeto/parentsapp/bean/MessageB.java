package com.torbeto.parentsapp.bean;

import java.util.List;

/** The message list: status "200" when it holds the messages. */
public class MessageB {
    public String status;
    public List<MsglistBean> msglist;

    public static class MsglistBean {
        public String msTitle;
    }
}
