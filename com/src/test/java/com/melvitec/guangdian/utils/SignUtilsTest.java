/*
 * Recomputes SignUtils signatures with its own HMAC-SHA1 under key 456, Base64-encoded, both for
 * the text that main prints and for the Dict from getDict.
 */
package com.melvitec.guangdian.utils;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;
import org.junit.jupiter.api.Test;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SignUtilsTest {

    static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("456".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void mainSignsItsOwnText() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // main prints to System.out, so its output is caught in a buffer, and the stream is
        // restored in finally even if main throws.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            SignUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        List<String> lines = StrUtil.split(buf.toString(StandardCharsets.UTF_8).trim(), '\n', true, true);
        // The signed text follows the full-width colon on the first line; the signature is the
        // last line.
        String text = StrUtil.subAfter(lines.get(0), "：", false);
        // The fields are clientId, method, a 13-digit millisecond timestamp and a 36-character
        // UUID nonce, each followed by &, including the last.
        assertTrue(text.matches("clientId=123&method=openDoor666&timestamp=\\d{13}&nonce=[0-9a-f-]{36}&"), text);
        assertEquals(hmac(text), lines.get(lines.size() - 1));
    }

    @Test
    void getDictSignsItsOwnNonceAndTimestamp() throws Exception {
        long before = System.currentTimeMillis();
        Dict dict = SignUtils.getDict("cardRegister");
        long ts = Long.parseLong(dict.getStr("timestamp"));
        assertTrue(ts >= before && ts <= System.currentTimeMillis());
        assertEquals(hmac(StrUtil.format("clientId=123&method=cardRegister&timestamp={}&nonce={}&",
                ts, dict.getStr("nonce"))), dict.getStr("signature"));
        assertEquals("123", dict.getStr("clientId"));
        // A second call draws a new nonce.
        assertNotEquals(dict.getStr("nonce"), SignUtils.getDict("cardRegister").getStr("nonce"));
    }
}
