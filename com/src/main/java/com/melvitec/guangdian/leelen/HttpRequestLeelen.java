/*
 * Posts signed JSON commands to Leelen endpoints. post2Leelen and postEx build the same envelope:
 * the last URL path segment as method, a 10-digit random nonce and the current milliseconds. They
 * also add a signature from getHMACSHA1 over those values and the space-stripped data JSON, with
 * credentials read from LeelenConfig on every call. post2Leelen flattens the reply into an
 * HttpRes, and postEx binds it to HttpResEx. Both return null on a blank URL, a non-JSON reply or
 * a request exception.
 */
package com.melvitec.guangdian.leelen;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.leelen.ThirdUtil;
import com.melvitec.guangdian.leelen.httpReq.entity.HttpRes;
import com.melvitec.guangdian.leelen.httpReq.entity.HttpResEx;
import com.melvitec.guangdian.leelen.httpReq.service.LeelenConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestLeelen {

    static final Log log = LogFactory.get();

    public static HttpRes httpPost2Leelen(String url, JSONObject dataObject) {
        return httpPost2Leelen(url, dataObject, 10000);
    }

    public static HttpRes httpPost2Leelen(String url, JSONObject dataObject, int timeout) {
        return post2Leelen(url, dataObject, timeout);
    }

    private static String getMethod(String url) {
        // String.split drops trailing empty pieces, so .../addDevice/ and .../addDevice both give
        // addDevice.
        return url.split("/")[url.split("/").length - 1];
    }

    private static HttpRes post2Leelen(String url, JSONObject dataObject, int timeout) {

        if (StrUtil.isBlank(url)) {
            log.info("下发指令的 Leelen 设备接口地址不能为空。");
            return null;
        }
        // Timeouts below 5000 ms are raised to 5000, e.g. 3000 becomes 5000 while 10000 stays.
        timeout = (timeout <5000) ? 5000:timeout;
        String method = getMethod(url);

        // Reached when the last segment is only whitespace, such as a URL made of a space and a
        // slash.
        if (StrUtil.isBlank(method)) {
            log.info("下发指令的 Leelen 设备接口地址无法解析出指令method参数。{}", url);
            return null;
        }

        String nonce = RandomUtil.randomNumbers(10);
        Long timestamp = System.currentTimeMillis();



        LeelenConfig leelenConfig = new LeelenConfig();
        String clientId = leelenConfig.leelenAppKey();
        String version = leelenConfig.leelenVersion();
        String appSecret = leelenConfig.leelenAppSecret();

        // Every space is stripped from the serialized data before signing; a null object signs no
        // data part.
        String dataJson = (dataObject != null) ? StrUtil.replace(JSONUtil.toJsonStr(dataObject), " ", "") : "";

        String signature = getHMACSHA1(clientId, method, String.valueOf(timestamp), nonce, dataJson, appSecret);

        Map<String, Object> formMap = new HashMap<>();
        formMap.put("version", version);
        formMap.put("clientId", clientId);
        // Sent as a number, the same millisecond value that was signed as text.
        formMap.put("timestamp", timestamp);
        formMap.put("nonce", nonce);
        formMap.put("signature", signature);
        formMap.put("signatureVersion", version);
        // An empty JSONObject serializes to {} and still adds data; only a null object leaves it
        // out.
        if (StrUtil.isNotBlank(dataJson)) {
            formMap.put("data", dataObject);
        }

        String postJson = JSONUtil.toJsonStr(formMap);
        try {

            HttpResponse response = HttpRequest.post(url)
                    .contentType("application/json")
                    .body(postJson)
                    .timeout(timeout)
                    .execute();

            String html = response.body();

            // Calls to the file upload and download endpoints are not written to the debug log.
            if (!(url.contains("third/common/fileUpload") || url.contains("third/common/fileDownload"))) {
                log.debug("请求接口:{}，参数:{}，返回结果{}", url, JSONUtil.toJsonPrettyStr(postJson), JSONUtil.toJsonPrettyStr(html));
            }
            // Only a JSON body yields an HttpRes; its data field is turned into a string even when
            // the reply holds an object.
            if (JSONUtil.isJson(html)) {
                Map htmlMap = JSONUtil.toBean(html, HashMap.class, true);
                return new HttpRes()
                        .setMessage(MapUtil.getStr(htmlMap, "message"))
                        .setRequestId(MapUtil.getStr(htmlMap, "requestId"))
                        .setResult(MapUtil.getStr(htmlMap, "result"))
                        .setData(MapUtil.getStr(htmlMap, "data"));
            } else {
                log.info("数据提交Leelen接口[{}]出现异常: {}", url, html);
            }
        } catch (Exception e) {
            log.error(e);
        }
        return null;
    }

    private static <T> HttpResEx<T> postEx(String url, JSONObject dataObject, int timeout) {
        // Unlike post2Leelen there is no 5000 ms floor; negative values become 0, and other values
        // pass through unchanged.
        if (timeout < 0) timeout = 0;

        if (StrUtil.isBlank(url)) {
            log.info("下发指令的 Leelen 设备接口地址不能为空。");
            return null;
        }

        String method = getMethod(url);
        if (StrUtil.isBlank(method)) {
            log.info("下发指令的 Leelen 设备接口地址无法解析出指令method参数。{}", url);
            return null;
        }

        Long timestamp = System.currentTimeMillis();
        String nonce = RandomUtil.randomNumbers(10);


        LeelenConfig leelenConfig = new LeelenConfig();
        String clientId = leelenConfig.leelenAppKey();
        String version = leelenConfig.leelenVersion();
        String appSecret = leelenConfig.leelenAppSecret();

        String dataJson = (dataObject != null) ? StrUtil.replace(JSONUtil.toJsonStr(dataObject), " ", "") : "";

        String signature = getHMACSHA1(clientId, method, String.valueOf(timestamp), nonce, dataJson, appSecret);

        Map<String, Object> formMap = new HashMap<>();
        formMap.put("version", version);
        formMap.put("clientId", clientId);
        formMap.put("timestamp", timestamp);
        formMap.put("nonce", nonce);
        formMap.put("signature", signature);
        formMap.put("signatureVersion", version);

        if (StrUtil.isNotBlank(dataJson)) {
            formMap.put("data", dataObject);
        }
        String html = null;

        try {
            HttpResponse response =
                    HttpRequest.post(url)
                            .contentType("application/json")
                            .body(JSONUtil.toJsonStr(formMap))
                            .timeout(timeout)
                            .execute();
            // A failed request leaves html null; the debug line still logs it, and the method then
            // returns null.
            if (response != null) {
                html = response.body();
            }
        } catch (Exception e) {
            log.error(e);
        }
        log.debug("请求接口:{}，参数:{}，返回结果{}", url, JSONUtil.toJsonPrettyStr(formMap), JSONUtil.toJsonPrettyStr(html));
        if (StrUtil.isNotBlank(html) && JSONUtil.isJson(html)) {
           // The true flag makes conversion skip values that fail to convert instead of throwing.
           return JSONUtil.toBean(html, new TypeReference<HttpResEx<T>>(){}, true);
        } else {
            log.info("数据提交Leelen接口[{}]出现异常: {}", url, html);
        }
        return null;
    }

    /**
     * Unlike the signer in HttpReqLeele, this one signs the timestamp exactly as given and takes
     * the secret as an argument instead of reading config. The message uses UTF-8 bytes and the
     * secret uses the platform default charset. The string from ThirdUtil is Base64-encoded from
     * its UTF-8 bytes, and any exception yields an empty string.
     */
    public static String getHMACSHA1(String appKey, String method, String timestamp, String nonce, String data, String appSecret) {
        String sign = "";
        try {
            String str = "clientId=" + appKey + "&method=" + method + "&timestamp=" + timestamp + "&nonce=" + nonce;

            if (StrUtil.isNotEmpty(data)) {
                str += "&data=" + data;
            }
            String signature = ThirdUtil.hmacSha1(str.getBytes(StandardCharsets.UTF_8), appSecret.getBytes());
            sign = Base64.encode(signature, StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("签名体 Error={}", e);
        }
        return sign;
    }
}
