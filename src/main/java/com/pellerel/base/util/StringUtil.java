package com.pellerel.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: the MD5 hash used for request signatures and names made from the time.
 */
public class StringUtil {

    /**
     * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned and %02x keeps the leading zero, e.g. byte 10
                // gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A name made from the current time, e.g. "20170825143005".
     */
    public static String getTimeName() {
        // Second precision: two calls within the same second give the same name.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
