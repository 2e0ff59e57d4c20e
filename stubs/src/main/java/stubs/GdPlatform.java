package stubs;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.core.net.multipart.MultipartFormData;
import cn.hutool.core.net.multipart.UploadFile;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the GD data platform, which can't be had here. It takes the signed posts under
 * /gd (checking the sign header: HMAC-SHA1 under SECRET of "url|sentAt||body", upper-case hex),
 * answers {code, status, message, requestId, sourceId}, looks names up in persons.json for
 * person_info, keeps images posted to /img/upload and serves them under /img/, and publishes
 * the command JSON posted to /command to the RabbitMQ queue, with the headers sentAt and
 * expiredAt. It prints a line for each request.
 */
public class GdPlatform {
    static final String AT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    /** Every accepted message, as posted, with its url and its sentAt and expiredAt headers. */
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();
    static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    static Channel channel;

    public static HttpServer start() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(StubServer.settings.getStr("mqHost"));
        factory.setPort(StubServer.settings.getInt("mqPort"));
        factory.setUsername(StubServer.settings.getStr("mqUser"));
        factory.setPassword(StubServer.settings.getStr("mqPwd"));
        channel = factory.newConnection().createChannel();
        channel.queueDeclare(StubServer.settings.getStr("mqQueue"), true, false, false, null);

        HttpServer server = StubServer.create(StubServer.settings.getInt("gdPort"));
        server.createContext("/gd/", GdPlatform::data);
        server.createContext("/img/", GdPlatform::image);
        server.createContext("/command", GdPlatform::command);
        server.start();
        System.out.println("[GD] stand-in on " + server.getAddress());
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    static void data(HttpExchange exchange) throws IOException {
        String url = StrUtil.removePrefix(exchange.getRequestURI().getPath(), "/gd");
        String body = StubServer.body(exchange);
        String sentAt = exchange.getRequestHeaders().getFirst("sentAt");
        String req = StrUtil.format("{}|{}|{}|{}", url, StrUtil.nullToEmpty(sentAt), "", body);
        String sign = new HMac(HmacAlgorithm.HmacSHA1, StubServer.settings.getStr("SECRET").getBytes(StandardCharsets.UTF_8))
                .digestHex(req, StandardCharsets.UTF_8).toUpperCase();
        JSONObject message = JSONUtil.parseObj(body);
        JSONObject reply = new JSONObject().set("requestId", message.getStr("requestId")).set("sourceId", message.getStr("sourceId"));
        if (!StrUtil.equals(sign, exchange.getRequestHeaders().getFirst("sign"))) {
            reply.set("code", 401).set("status", 401).set("message", "bad sign");
        } else {
            reply.set("code", 200).set("status", 200).set("message", "success");
            if ("person_info".equals(message.getStr("code"))) {
                reply.set("data", persons(message.getByPath("data.idCode", String.class)));
            }
            received.add(message.set("url", url).set("headers", new JSONObject().set("sentAt", sentAt)
                    .set("expiredAt", exchange.getRequestHeaders().getFirst("expiredAt"))));
        }
        System.out.println(StrUtil.format("[GD] {} {} -> {} {}", url, StrUtil.maxLength(body, 600), reply.getInt("code"), reply.getStr("message")));
        StubServer.answer(exchange, reply.getInt("code"), reply);
    }

    static JSONArray persons(String idCode) {
        JSONArray found = new JSONArray();
        for (Object person : JSONUtil.parseArray(ResourceUtil.readUtf8Str("persons.json"))) {
            if (StrUtil.equals(idCode, ((JSONObject) person).getStr("idCode"))) {
                found.add(new JSONObject().set("name", ((JSONObject) person).getStr("name")).set("idType", ((JSONObject) person).getStr("idType")));
            }
        }
        return found;
    }

    static void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/img/upload".equals(path)) {
            MultipartFormData form = new MultipartFormData();
            form.parseRequestStream(exchange.getRequestBody(), StandardCharsets.UTF_8);
            UploadFile file = form.getFile("file");
            if (null == file || !file.isUploaded()) {
                StubServer.answer(exchange, 400, new JSONObject().set("code", 400).set("status", 400).set("message", "no file"));
                return;
            }
            String name = IdUtil.fastSimpleUUID() + "_" + file.getFileName();
            images.put(name, IoUtil.readBytes(file.getFileInputStream()));
            String url = StubServer.settings.getStr("imgDownload") + name;
            System.out.println(StrUtil.format("[GD] image {} ({} bytes, ttl {}) -> {}", file.getFileName(), file.size(), form.getParam("ttl"), url));
            StubServer.answer(exchange, 200, new JSONObject().set("code", 200).set("status", 200).set("message", "success")
                    .set("data", new JSONObject().set("url", url)));
        } else {
            byte[] bytes = images.get(StrUtil.removePrefix(path, "/img/"));
            System.out.println(StrUtil.format("[GD] image {} -> {}", path, null == bytes ? 404 : 200));
            if (null == bytes) {
                StubServer.answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.answer(exchange, 200, "image/jpeg", bytes);
            }
        }
    }

    /**
     * Publishes a command JSON. expiredAt is the command's own, or five minutes from now.
     */
    static void command(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        JSONObject command = JSONUtil.parseObj(body);
        String expiredAt = StrUtil.emptyToDefault(command.getStr("expiredAt"), DateUtil.format(DateUtil.offsetMinute(DateUtil.date(), 5), AT_FORMAT));
        Map<String, Object> headers = Map.of("sentAt", DateUtil.format(DateUtil.date(), AT_FORMAT), "expiredAt", expiredAt);
        channel.basicPublish("", StubServer.settings.getStr("mqQueue"),
                new AMQP.BasicProperties.Builder().contentType("application/json").headers(headers).build(),
                body.getBytes(StandardCharsets.UTF_8));
        System.out.println(StrUtil.format("[GD] command {} {} published", command.getStr("code"), command.getStr("requestId")));
        StubServer.answer(exchange, 200, new JSONObject().set("code", 200).set("status", 200).set("message", "published"));
    }
}
