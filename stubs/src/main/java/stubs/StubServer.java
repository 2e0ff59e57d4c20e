package stubs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.setting.dialect.Props;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-ins for the Leelen cloud and the GD platform (stubs/): what the two share,
 * their settings (stubs.properties) and a plain HTTP server on 127.0.0.1.
 */
public class StubServer {
    static final Props settings = new Props("stubs.properties");

    static HttpServer create(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        return server;
    }

    static String body(HttpExchange exchange) {
        return IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
        answer(exchange, status, "application/json;charset=UTF-8", JSONUtil.toJsonStr(json).getBytes(StandardCharsets.UTF_8));
    }
}
