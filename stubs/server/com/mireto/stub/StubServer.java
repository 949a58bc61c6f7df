package com.mireto.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the app's backend, which can't be had. A small HTTP server on localhost that serves
 * the paths of ApiService and the raw paths given to RetrofitRequest that the app's jobs call, keeps
 * real state in memory (StubState, seeded from stubs/server/seed.json) and answers in the shape the
 * client parses: {"resultCode":0,"msg":"...","obj":...}.
 *
 * HttpDataLoader sends `token` and `value` = Base64(DES/ECB/PKCS5Padding("k1===v1&&&k2===v2...")),
 * keyed by token + the suffix of HttpDataLoader.encryptParams; they are decoded here the same way.
 * RetrofitRequest sends plain query/form parameters and the token as a header or parameter.
 *
 * Start: {@code StubServer.start(port)} (0 = any free port), or main with the port (default 8686).
 */
public class StubServer {

    /** A handler answers one path: it returns the `obj` of the reply or throws {@link Biz}. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: the reply carries this resultCode and msg. */
    public static class Biz extends RuntimeException {
        final int code;

        public Biz(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its path, its (decoded) parameters and the user its token names. */
    public static class Req {
        public final String path;
        public final Map<String, String> p;
        public final String token;
        final StubState st;

        Req(String path, Map<String, String> p, String token, StubState st) {
            this.path = path;
            this.p = p;
            this.token = token;
            this.st = st;
        }

        public String s(String k, String def) {
            String v = p.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? def : v;
        }

        public int i(String k, int def) { return (int) d(k, def); }

        public double d(String k, double def) {
            try {
                return Double.parseDouble(s(k, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The token's user; a missing or unknown token is the client's 10086 (token abnormal). A banned
         * user (status 1) gets 18801, on which the app shows the message and exits; a user under review
         * (status 2) gets 18802, a long toast.
         */
        public StubState.User user() {
            StubState.User u = st.userByToken(token);
            if (u == null) throw new Biz(10086, "登录已失效，请重新登录");
            if (u.status == 1) throw new Biz(18801, "账号异常，已被限制使用");
            if (u.status == 2) throw new Biz(18802, "账号正在审核中，暂时无法操作");
            return u;
        }

        public StubState.User userOrNull() { return st.userByToken(token); }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final StubState state;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        state = StubState.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        StubRoutes.register(this, state);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            s.state.setBaseUrl(s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public StubState state() { return state; }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        StubServer s = start(port);
        System.out.println("Stand-in backend listening on " + s.baseUrl() + " (Ctrl+C stops it)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").trim();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/page/")) {
                com.google.gson.JsonElement page = state.seed.getAsJsonObject("pages").get(path.substring("/page/".length()));
                byte[] html = page == null ? null : state.url(page.getAsString()).getBytes(StandardCharsets.UTF_8);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html);
                return;
            }
            if (path.startsWith("/download/")) {
                byte[] file = state.downloadFile(path.substring("/download/".length()));
                send(ex, file == null ? 404 : 200, "application/vnd.android.package-archive", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(body).getAsJsonObject().entrySet())
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                parseForm(body, params);
            }
            String token = params.get("token");
            if (token == null || token.isEmpty()) token = ex.getRequestHeaders().getFirst("token");
            if (params.containsKey("value")) {
                try {
                    params.putAll(decodeValue(params.get("value"), token == null ? "" : token, state.desKeySuffix));
                } catch (Exception e) {
                    throw new Biz(-1, "参数解密失败: " + e);
                }
                if (token == null || token.isEmpty()) token = params.get("token");
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "application/json", json(-404, "no such path: " + path, null));
                return;
            }
            Object obj;
            synchronized (state) {
                obj = h.handle(new Req(path, params, token, state));
            }
            send(ex, 200, "application/json", json(0, "success", obj));
        } catch (Biz b) {
            send(ex, 200, "application/json", json(b.code, b.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(-500, String.valueOf(e), null));
        }
    }

    private static byte[] json(int code, String msg, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("msg", msg);
        m.put("obj", obj);
        return GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json".equals(type) ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An 8x8 grey PNG, served for every image URL of the seed data. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4cekOVsQwtCQAhVudgb3ZhuYAAAAASUVORK5CYII=");

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    // ---------------------------------------------------------------- the parameter encoding

    private static javax.crypto.SecretKey desKey(String key) throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
    }

    /** What HttpDataLoader.encryptParams does: DES/ECB/PKCS5 of the joined pairs, Base64. */
    public static String encodeValue(Map<String, ?> params, String token, String suffix) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (b.length() > 0) b.append("&&&");
            b.append(e.getKey()).append("===").append(e.getValue());
        }
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, desKey(token + suffix));
        return Base64.getEncoder().encodeToString(c.doFinal(b.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The reverse: the `value` parameter back into its key/value pairs. */
    public static Map<String, String> decodeValue(String value, String token, String suffix) throws Exception {
        // A '+' that came through as a space, line breaks of a wrapped Base64, the URL-safe alphabet.
        String b64 = value.replace(' ', '+').replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, desKey(token + suffix));
        String plain = new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : plain.split("&&&")) {
            int eq = pair.indexOf("===");
            if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 3));
        }
        return out;
    }
}
