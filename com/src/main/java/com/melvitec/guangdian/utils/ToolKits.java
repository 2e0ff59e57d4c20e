/*
 * Reverses the byte order of a hex string by copying two-character pairs from its end. For an odd
 * length the last pair copied is a single character, so "ABC" gives "BCA", and an empty string
 * gives "".
 */
package com.melvitec.guangdian.utils;

/**
 * 工具
 */
public class ToolKits {
    /**
     * 按字节倒序十六进制卡号："A1B2C3D4" 得到 "D4C3B2A1"
     */
    public static String reverseHex(String hex) {
        StringBuilder reversed = new StringBuilder();
        for (int end = hex.length(); end > 0; end -= 2) {
            reversed.append(hex, Math.max(0, end - 2), end);
        }
        return reversed.toString();
    }
}
