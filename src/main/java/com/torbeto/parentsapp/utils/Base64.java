package com.torbeto.parentsapp.utils;

/**
 * Base64 text of bytes, on one line, as the ordering server takes its token and order lists.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
