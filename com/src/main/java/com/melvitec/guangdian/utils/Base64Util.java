/*
 * Encodes bytes as standard Base64 text, with padding and without line breaks.
 */
package com.melvitec.guangdian.utils;

import java.util.Base64;

/**
 * Base64 工具
 */
public class Base64Util {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
