/*
 * Handle calls this before sending a request; encode changes the map passed in and adds the sign
 * entry to it.
 */
package com.ih.impl.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request's parameters in place: each value is URL-encoded (UTF-8, null as ""), then
 * "sign" is added, the MD5 hex of the sorted "key=value" pairs joined with '&'.
 */
public class SignatureUtil {

    public static final String SIGN = "sign";

    public static void encode(HashMap<String,String> param) {
        TreeMap<String,String> sorted = new TreeMap<>();
        for (Map.Entry<String,String> e : param.entrySet()) {
            // An existing sign entry is skipped, so it is neither encoded nor part of the digest,
            // and it is overwritten afterwards.
            if (SIGN.equals(e.getKey())) continue;
            String value = e.getValue() == null ? "" : urlEncode(e.getValue());
            // Writing through the entry changes the caller's map. setValue on an entry is allowed
            // during iteration, unlike put.
            e.setValue(value);
            sorted.put(e.getKey(), value);
        }
        StringBuilder sb = new StringBuilder();
        // TreeMap gives the keys in natural order, so the digest does not depend on HashMap order:
        // {b=2, a=1} hashes "a=1&b=2".
        for (Map.Entry<String,String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        param.put(SIGN, md5(sb.toString()));
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // The & 0xff and %02x keep each byte as two lowercase hex digits, giving 32
                // characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
