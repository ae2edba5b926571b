package com.drabevia.sdk.mduisdk.shouguan;

import java.security.MessageDigest;

/**
 * Helpers of the video coin-task module.
 */
public class CommonUtil {

    /** MD5 of the text as 32 lowercase hex digits; "" for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
