package com.melvitec.guangdian;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.melvitec.guangdian.leelen.HttpRequestLeelen;
import com.melvitec.guangdian.leelen.httpReq.service.LeelenConfig;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.Predicate;

import net.ixrevan.xhgd.config.BaseConfig;
import stubs.GdPlatform;
import stubs.LeelenCloud;

/**
 * Starts the two stand-ins and the program (LeelenServer.main) once for all tests, sends what
 * Leelen and GD send, and waits for what the stand-ins took.
 */
public class TestProgram {
    public static final String URL = "http://127.0.0.1:18080/gdleelen";
    static boolean started = false;
    public static HttpServer gdServer;

    public static synchronized void start() throws Exception {
        if (!started) {
            LeelenCloud.start();
            gdServer = GdPlatform.start();
            LeelenServer.main(new String[0]);
            started = true;
        }
    }

    /** Posts a Leelen push with data to the program, signed now, and answers its reply. */
    public static JSONObject push(String path, Object data) {
        return post(path, signed(path, data, System.currentTimeMillis()));
    }

    /** A Leelen push body with data, signed at timestamp as Leelen signs it. */
    public static Dict signed(String path, Object data, long timestamp) {
        String nonce = IdUtil.fastSimpleUUID();
        String sign = HttpRequestLeelen.getHMACSHA1("leelen", StrUtil.subAfter(path, "/", true), String.valueOf(timestamp), nonce,
                StrUtil.replace(JSONUtil.toJsonStr(data), " ", ""), new LeelenConfig().localAppSecret());
        return Dict.create().set("version", "1.0").set("clientId", "leelen").set("timestamp", String.valueOf(timestamp))
                .set("nonce", nonce).set("signature", sign).set("signatureVersion", "1.0").set("data", data);
    }

    public static JSONObject post(String path, Dict body) {
        return JSONUtil.parseObj(HttpUtil.post(URL + path, JSONUtil.toJsonStr(body)));
    }

    /** Hands a command to the GD stand-in, which publishes it to the queue. */
    public static void command(String code, String requestId, Object data, String expiredAt) {
        HttpUtil.post("http://127.0.0.1:18081/command", JSONUtil.toJsonStr(Dict.create().set("type", "command")
                .set("code", code).set("requestId", requestId).set("region", "4401").set("expiredAt", expiredAt).set("data", data)));
    }

    /** The GD serial of a Leelen device. */
    public static String serial(String deviceNo) {
        return StrUtil.format("{}-{}_{}", BaseConfig.clientKey, BaseConfig.district, deviceNo);
    }

    /** The GD messages with the code for the device serial. */
    public static List<JSONObject> gd(String code, String serial) {
        return GdPlatform.received.stream().filter(m -> code.equals(m.getStr("code")) && serial.equals(m.getStr("device"))).toList();
    }

    /** Waits up to 30 s for the ack GD took for a command. */
    public static JSONObject ack(String requestId) {
        return waitFor(GdPlatform.received, m -> "ack".equals(m.getStr("type")) && requestId.equals(m.getStr("sourceId")));
    }

    public static JSONObject waitFor(List<JSONObject> taken, Predicate<JSONObject> match) {
        for (int i = 0; i < 300; i++) {
            JSONObject found = taken.stream().filter(match).findFirst().orElse(null);
            if (null != found) {
                return found;
            }
            ThreadUtil.sleep(100);
        }
        return null;
    }

    /** What Leelen took for the method and device. */
    public static List<JSONObject> leelen(String method, String deviceNo) {
        return LeelenCloud.received.stream().filter(m -> method.equals(m.getStr("method")) && deviceNo.equals(m.getStr("deviceNo"))).toList();
    }
}
