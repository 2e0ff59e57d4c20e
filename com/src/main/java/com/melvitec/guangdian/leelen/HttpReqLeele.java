/*
 * Signs and sends JSON requests to the Leelen platform with Hutool HTTP. httpToken parses the
 * payload into a map and signs its data entry. It merges the signing fields and the map into one
 * body and sends it as GET or POST with a 5-second timeout. It always returns an HttpRes, which is
 * empty when no response came back.
 */
package com.melvitec.guangdian.leelen;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.Method;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.httpReq.entity.HttpRes;
import com.melvitec.guangdian.leelen.httpReq.service.LeelenConfig;

import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

public class HttpReqLeele {
    static final Log log = LogFactory.get();

    public static HttpRes httpTokenPOST(String url, Object postJson) {
        return httpToken(url, JSONUtil.toJsonStr(postJson), Method.POST);
    }

    public static HttpRes httpTokenGET(String url, Object postJson) {
        return httpToken(url, JSONUtil.toJsonStr(postJson), Method.GET);
    }

    public static HttpRes httpToken(String url, Map postJson, Method httpMethod) {
        return httpToken(url, JSONUtil.toJsonStr(postJson), httpMethod);
    }

    public static HttpRes httpToken(String url, String postJson, Method httpMethod) {
        // The signed method is the last path segment, e.g. .../third/common/fileUpload gives
        // fileUpload; a URL with no slash is used whole.
        String method = url.substring(url.lastIndexOf("/") + 1);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Map dataMap = JSONUtil.toBean(postJson, Map.class);
        Map<String, String> formMap = new HashMap<>();
        // The body carries these raw milliseconds, while the signed text carries them reformatted
        // as yyyyMMddHHmmss.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString();

        // Only the data entry is signed, as its toString form; without that key nothing is
        // appended to the signed text.
        String dataJson = (dataMap.containsKey("data")) ? dataMap.get("data").toString() : "";

        LeelenConfig config = new LeelenConfig();
        String signature = getHMACSHA1(config.leelenAppKey(), timestamp, method, nonce, dataJson);
        formMap.put("version", config.leelenVersion());
        formMap.put("clientId", config.leelenAppKey());
        formMap.put("timestamp", timestamp);
        formMap.put("nonce", nonce);
        formMap.put("signature", signature);
        formMap.put("signatureVersion", config.leelenVersion());

        // Copied last, so any input key named version, clientId, timestamp, nonce, signature or
        // signatureVersion replaces the value set above.
        formMap.putAll(dataMap);
        // The request body is the signed fields with the parsed input.
        postJson = JSONUtil.toJsonStr(formMap);

        // Any request exception is logged and leaves response null, and the caller then gets an
        // empty HttpRes.
        HttpResponse response = null;
        try {

            // A method other than GET or POST sends nothing and yields an empty HttpRes.
            if (httpMethod.equals(Method.GET)) {
                // GET
                response = new HttpRequest(url).method(Method.GET).headerMap(headers, true).body(postJson).timeout(5000).execute();
            } else if (httpMethod.equals(Method.POST)) {
                // POST
                response = new HttpRequest(url).method(Method.POST).headerMap(headers, true).body(postJson).timeout(5000).execute();
            }
        } catch (Exception e) {
            log.error(e);
        }

        HttpRes result = new HttpRes();
        if (null != response) {
            // Message and result both hold the HTTP status code as text, and data holds the raw
            // body.
            result.setMessage(String.valueOf(response.getStatus())).setResult(String.valueOf(response.getStatus())).setData(response.body());
            try {
                // A body that is not JSON, or has no string requestId, leaves requestId unset;
                // those errors are swallowed.
                Map resultMap = JSONUtil.toBean(response.body(), HashMap.class, true);
                result.setRequestId((String) resultMap.get("requestId"));
            } catch (Exception e) {

            }
        }
        return result;

    }

    /**
     * The signed text is clientId=..&method=..&timestamp=yyyyMMddHHmmss&nonce=.. with &data=..
     * added only when data is not empty. The algorithm name comes from config, and the key bytes
     * use the platform default charset. On any failure it returns "".
     */
    private static String getHMACSHA1(String clientId, String timestamp, String method, String nonce, String data) {
        String sign = "";
        try {
            String signature = "clientId=" + clientId + "&method=" + method + "&timestamp="
                    + getAtTimestampFormat(timestamp) + "&nonce=" + nonce;

            if (StrUtil.isNotEmpty(data)) {
                signature += "&data=" + data;
            }

            LeelenConfig config = new LeelenConfig();
            Mac mac = Mac.getInstance(config.leelenType());
            // One config value names both the Mac algorithm and the key algorithm; an unknown name
            // makes getInstance throw, and the signature comes back empty.
            SecretKeySpec secretKey = new SecretKeySpec(config.leelenAppSecret().getBytes(), config.leelenType());
            mac.init(secretKey);
            sign = Base64.getEncoder().encodeToString(mac.doFinal(signature.getBytes()));
        } catch (Exception e) {
            log.error("签名体 Error={}", e.getMessage());
        }
        return sign;
    }

    /**
     * Lombok generates getters, chaining setters, equals, hashCode and toString for these three
     * fields.
     */
    @Data
    @NoArgsConstructor
    @Accessors(chain = true)
    static class User {
        String appId;
        String nonce;
        String signature;
    }

    /**
     * 时间格式化
     */
    public static String getAtTimestampFormat(Date date) {
        return DateUtil.format(date, AtTimestampFormat);
    }

    public static String getAtTimestampFormat(String timestamp) {
        // The timestamp must be a decimal millisecond count; anything else throws
        // NumberFormatException, which getHMACSHA1 catches, leaving the signature empty.
        DateTime time = DateUtil.date(Long.valueOf(timestamp));
        return getAtTimestampFormat(time);
    }

    /**
     * Fourteen digits from year down to second, with no separators.
     */
    public static final String AtTimestampFormat = "yyyyMMddHHmmss";
}
