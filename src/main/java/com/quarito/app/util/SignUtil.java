package com.quarito.app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Signs the parameters of a request with the user's keys. The values are signed as they stand in
 * the map, which is how they appear in the query string.
 */
public class SignUtil {

    /**
     * The signature over the parameters plus the access key, made with the secret key. The
     * caller's map is not changed.
     */
    public static String signkey(String accessKey, String secretKey, SortedMap<String, String> params,
                                 String type) {
        SortedMap<String, String> signed = new TreeMap<>(params);
        signed.put("accessKey", accessKey);
        return createSign(signed, secretKey, type);
    }

    /**
     * Digest (lower-case hex) of "k1=v1&k2=v2&...&secretKey=..." with the keys in order.
     */
    public static String createSign(SortedMap<String, String> params, String secretKey, String type) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        sb.append("secretKey=").append(secretKey);
        try {
            byte[] digest = MessageDigest.getInstance(type).digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(type, e);
        }
    }
}
