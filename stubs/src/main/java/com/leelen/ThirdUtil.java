package com.leelen;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Leelen SDK's ThirdUtil, which no registry serves: only the call that
 * HttpRequestLeelen makes. hmacSha1 gives the HMAC-SHA1 of data under key as lower-case hex text.
 */
public class ThirdUtil {

    public static String hmacSha1(byte[] data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
