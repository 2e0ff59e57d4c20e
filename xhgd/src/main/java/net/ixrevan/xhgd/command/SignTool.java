/*
 * Computes the value sent in the sign header. REQ joins the relative path, send time, query and
 * body with "|" separators, and sign takes the HMAC-SHA1 of that string under the secret, returned
 * as upper-case hex.
 */
package net.ixrevan.xhgd.command;

import cn.hutool.core.util.StrUtil;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class SignTool {
    /**
     * 签名的计算方式
     */
    final static String MAC_NAME = "HmacSHA1";
  
  
    /**
     * 生成待加密签名的原`字符串`:
     * $REQ=$URL|$SentAt|$Query|$Body
     * @param url 请求路径，相对
     * @param sentAt 请求时间
     * @param queryString 请求Query参数，字符串拼接
     * @param body 请求Body json原文
     * @return
     */
    public static String REQ(String url, String sentAt, String queryString, String body) {
        // Null, empty or whitespace-only parts become empty while the separators stay, e.g. url
        // "/a", sentAt "t" and the rest blank give "/a|t||".
        if(StrUtil.isBlank(url)) {
            url = "";
        }
        if(StrUtil.isBlank(sentAt)) {
            sentAt = "";
        }
        if(StrUtil.isBlank(queryString)) {
            queryString = "";
        }
        if(StrUtil.isBlank(body)) {
            body = "";
        }
        return StrUtil.format("{}|{}|{}|{}", url, sentAt, queryString, body);
    }

    public static String sign(String req, String secret) {
        String result = null;
        try {
            // Any failure, such as a null secret or req, is swallowed and the method returns null.
            final byte[] keyBytes = secret.getBytes("UTF-8");
            final SecretKeySpec signingKey = new SecretKeySpec(keyBytes, MAC_NAME);
            final Mac mac = Mac.getInstance(MAC_NAME);
            mac.init(signingKey);

            // 计算得到Mac字节数组
            final byte[] rawHmac = mac.doFinal(req.getBytes("UTF-8"));
            // 转十六进制
            final Hex hex = new Hex();
            final byte[] hexArray = hex.encode(rawHmac);
            // HMAC-SHA1 gives 20 bytes, so a successful result is 40 upper-case hex characters.
            result = new String(hexArray, "UTF-8").toUpperCase();
        } catch (Exception ignore) {
        }
        return result;
    }
 }
