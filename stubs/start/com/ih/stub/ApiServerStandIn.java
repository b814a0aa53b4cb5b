/*
 * Stand-in for the ticketing API servers the com.ih.impl library talks to and this project can't
 * have: the gateway (Urls.GATEWAY, called by dotted method name), the movie server at
 * 203.0.113.10:8080 (/xjmovie/yppt/<page>.do) and the train query host
 * (queryRemanentTicketAction.do?method=...). It listens on 127.0.0.1 and is reached as the JVM's
 * HTTP proxy (useAsProxy()), so the addresses in the code stay as written and none is contacted.
 * Each answer is built from the request: {"code":0,"server":...,"name":<method or page>,
 * "params":{<decoded parameters>}}. The gateway and the movie server recompute "sign" (MD5 hex of
 * the sorted raw "key=value" pairs, less "sign" and the gateway's "method") and answer 403 when
 * it is missing or wrong; an unknown host or page gets 404.
 */
package com.ih.stub;

import com.ih.impl.constants.Urls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class ApiServerStandIn {

    private static final URI GATEWAY = URI.create(Urls.GATEWAY);
    static final String MOVIE_HOST = "203.0.113.10";
    static final String TRAIN_QUERY_HOST = "dynamic.12306.cn";

    private final HttpServer server;

    public ApiServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy setting at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Stops the server, and the JVM's plain-http requests go direct again. */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String raw = "POST".equals(ex.getRequestMethod()) ? readBody(ex.getRequestBody()) : uri.getRawQuery();
        TreeMap<String,String> params = new TreeMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath();
        String serverName;
        String name;
        boolean signed = true;
        if (host.equals(GATEWAY.getHost()) && path.equals(GATEWAY.getPath()) && params.containsKey("method")) {
            serverName = "gateway";
            name = params.remove("method");
        } else if (host.equals(MOVIE_HOST) && uri.getPort() == 8080 && path.startsWith("/xjmovie/yppt/") && path.endsWith(".do")) {
            serverName = "movie";
            name = path.substring("/xjmovie/yppt/".length(), path.length() - ".do".length());
        } else if (host.equals(TRAIN_QUERY_HOST) && path.endsWith("/queryRemanentTicketAction.do") && params.containsKey("method")) {
            serverName = "train-query";
            name = params.get("method");
            signed = false;
        } else {
            reply(ex, 404, "no such server or page: " + uri);
            return;
        }
        if (signed && !signOk(params)) {
            reply(ex, 403, "bad sign");
            return;
        }
        params.remove("sign");
        JSONObject decoded = new JSONObject();
        JSONObject answer = new JSONObject();
        try {
            for (Map.Entry<String,String> e : params.entrySet()) {
                decoded.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
            }
            answer.put("code", 0).put("server", serverName).put("name", name).put("params", decoded);
        } catch (Exception e) {
            reply(ex, 400, e.toString());
            return;
        }
        reply(ex, 200, answer.toString());
    }

    private static boolean signOk(TreeMap<String,String> params) {
        String sign = params.get("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> e : params.entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equals(sign);
        } catch (Exception e) {
            return false;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
