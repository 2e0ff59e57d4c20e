package stubs;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Leelen access-control cloud, which can't be had here. It takes the posts of
 * HttpRequestLeelen ({version, clientId, timestamp, nonce, signature, signatureVersion, data}) and
 * HttpReqLeele's flat upload body (the same signed fields beside fileName, suffix and data),
 * acts on them by the method (the path's last part), answers {result, message, requestId, data}
 * with result "1" for success, and prints a line for each.
 * Cards and files are kept in memory; households come from households.json.
 */
public class LeelenCloud {
    /** Cards on devices, under deviceNo/cardNo. */
    public static final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    /** Every request taken, as its data with the method. */
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** Uploaded files, under their names. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static HttpServer start() throws IOException {
        HttpServer server = StubServer.create(StubServer.settings.getInt("leelenPort"));
        server.createContext("/leelen/", LeelenCloud::handle);
        server.start();
        System.out.println("[Leelen] stand-in on " + server.getAddress());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = StrUtil.subAfter(path, "/", true);
        JSONObject body = JSONUtil.parseObj(StubServer.body(exchange));
        // HttpReqLeele posts the signed fields and its input side by side, with the file's Base64
        // text as data.
        JSONObject data = body.get("data") instanceof JSONObject ? body.getJSONObject("data") : body;
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject reply;
        try {
            reply = act(method, data);
        } catch (Exception e) {
            reply = fail(e.getMessage());
        }
        reply.set("requestId", IdUtil.fastSimpleUUID());
        received.add(new JSONObject(data).set("method", method));
        String shown = StrUtil.maxLength(JSONUtil.toJsonStr(data), 300);
        System.out.println(StrUtil.format("[Leelen] {} {} -> result={} message={} data={}", method, shown,
                reply.getStr("result"), reply.getStr("message"), StrUtil.maxLength(reply.getStr("data"), 120)));
        StubServer.answer(exchange, 200, reply);
    }

    static JSONObject act(String method, JSONObject data) {
        switch (method) {
            case "remoteOpenDoor":
            case "deviceReboot":
                return StrUtil.isBlank(data.getStr("deviceNo")) ? fail("deviceNo is blank") : ok("success", data.getStr("deviceNo"));
            case "cardRegister2Device": {
                String key = data.getStr("deviceNo") + "/" + data.getStr("cardNo");
                cards.put(key, data);
                return ok("success", data.getInt("cardType", 0) == 8 ? data.getStr("dynamicPassword") : data.getStr("cardNo"));
            }
            case "deleteCardInfo2Device": {
                String key = data.getStr("deviceNo") + "/" + data.getStr("cardNo");
                return null == cards.remove(key) ? fail(StrUtil.format("card {} is not on device {}", data.getStr("cardNo"), data.getStr("deviceNo")))
                        : ok("success", data.getStr("cardNo"));
            }
            case "fileUpload": {
                String name = data.getStr("fileName");
                files.put(name, Base64.decode(data.getStr("data")));
                return ok("success", name);
            }
            case "fileDownload": {
                byte[] bytes = files.get(StrUtil.nullToEmpty(data.getStr("fileName")));
                return null == bytes ? fail("no such file") : ok("success", Base64.encode(bytes));
            }
            case "getHousehold":
                return ok("success", households(data));
            default:
                return fail("unknown method " + method);
        }
    }

    static JSONObject households(JSONObject data) {
        String personId = data.getByPath("params.personId", String.class);
        JSONArray list = new JSONArray();
        for (Object household : JSONUtil.parseArray(ResourceUtil.readUtf8Str("households.json"))) {
            if (StrUtil.equals(personId, ((JSONObject) household).getByPath("personInfo.personId", String.class))) {
                list.add(household);
            }
        }
        return new JSONObject().set("pageNum", data.getInt("pageNum", 1)).set("pageSize", data.getInt("pageSize", 1))
                .set("totalPage", 1).set("totalSize", list.size()).set("list", list);
    }

    static JSONObject ok(String message, Object data) {
        return new JSONObject().set("result", "1").set("message", message).set("data", data);
    }

    static JSONObject fail(String message) {
        return new JSONObject().set("result", "0").set("message", message);
    }
}
