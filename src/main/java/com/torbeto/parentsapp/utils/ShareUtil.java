package com.torbeto.parentsapp.utils;

import android.content.Intent;

import com.torbeto.parentsapp.activity.App;

/** Shares a link through the apps that the device offers for sending text. */
public class ShareUtil {
    public static void Share(String url, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, (text + " " + url).trim());
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstances().startActivity(chooser);
    }
}
