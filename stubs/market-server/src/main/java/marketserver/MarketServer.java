// Stand-in for the market's server (the real one can't be had): a small HTTP server on 127.0.0.1
// that answers the app's API (network/ApiService), the login/logout URLs, the statistics collector
// (log/pageLog.htm, log/eventLog.htm), the catalogue's pictures and web pages, and each app's
// download_url with Range support. Start: MarketServer.start(port) in-process, or
// `java -cp <classes>:<resources>:<jackson jars> marketserver.MarketServer PORT`.
package marketserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketServer {

    // What the server was sent, kept for tests to read.
    static final List<String> PAGE_LOGS = Collections.synchronizedList(new ArrayList<>());
    static final List<String> EVENT_LOGS = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, String>> SUGGESTIONS = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, String> HW_TOKENS = new ConcurrentHashMap<>();
    // Token expiry: tokens issued at or below this serial are answered with 401, as are requests
    // without a token the server issued.
    static final AtomicLong TOKEN_SERIAL = new AtomicLong();
    static volatile long tokensExpiredAt;

    private static final Pattern APP_FILE = Pattern.compile("download/app/(\\d+)\\.apk");
    private static final Pattern MARKET_FILE = Pattern.compile("download/market/(\\d+)\\.apk");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Market market;
    private final String baseUrl;
    private volatile long bytesPerSecond;

    private MarketServer(HttpServer http) throws IOException {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.market = new Market(baseUrl);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "market-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with a fresh catalogue state. */
    public static MarketServer start(int port) throws IOException {
        MarketServer server = new MarketServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Limits download speed (bytes per second, 0 = unlimited), so a download can be paused midway. */
    public MarketServer throttle(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
        return this;
    }

    public static List<String> pageLogs() {
        return new ArrayList<>(PAGE_LOGS);
    }

    public static List<String> eventLogs() {
        return new ArrayList<>(EVENT_LOGS);
    }

    public static List<Map<String, String>> suggestions() {
        return new ArrayList<>(SUGGESTIONS);
    }

    public static Map<String, String> hwTokens() {
        return new LinkedHashMap<>(HW_TOKENS);
    }

    /** Stands in for token expiry: API requests carrying a token issued before this call get 401. */
    public static void expireTokens() {
        tokensExpiredAt = TOKEN_SERIAL.get();
    }

    public static void main(String[] args) throws IOException {
        MarketServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Market server stand-in listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String token = ex.getRequestHeaders().getFirst("token");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            Matcher m;
            if (path.equals("log/pageLog.htm") || path.equals("log/eventLog.htm")) {
                (path.startsWith("log/page") ? PAGE_LOGS : EVENT_LOGS).add(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
            } else if ((m = APP_FILE.matcher(path)).matches() && market.app(Long.parseLong(m.group(1))) != null) {
                JsonNode app = market.app(Long.parseLong(m.group(1)));
                sendFile(ex, app.get("id").asLong(), app.get("size").asLong(), app.get("pkg").asText() + "-" + app.get("version_name").asText() + ".apk");
            } else if ((m = MARKET_FILE.matcher(path)).matches() && Integer.parseInt(m.group(1)) == market.cat.get("market").get("ver_code").asInt()) {
                sendFile(ex, Long.parseLong(m.group(1)), market.cat.get("market").get("size").asLong(), "app_market_" + m.group(1) + "_.apk");
            } else if (path.startsWith("img/") && !path.contains("..")) {
                try (InputStream in = MarketServer.class.getResourceAsStream("/marketserver/" + path)) {
                    if (in == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, "image/png", in.readAllBytes());
                }
            } else if (path.startsWith("web/") && path.endsWith(".html")) {
                String page = market.page(path.substring(4, path.length() - 5));
                if (page == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (!path.startsWith("game/token/") && market.expired(token)) {
                // The API past the token API, login and logout asks for a token this server issued.
                send(ex, 401, "application/json; charset=utf-8", "{\"sys_msg\":\"token expired\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                // The device is the one of the header's token, the token checked above; the query's
                // token keeps whatever the app held when it built the parameters.
                if (token != null) q.put("token", token);
                JsonNode answer;
                try {
                    answer = market.answer(path, q, new String(body, StandardCharsets.UTF_8));
                } catch (Market.ApiError e) {
                    send(ex, e.status, "application/json; charset=utf-8", market.bytes(e.body));
                    return;
                }
                if (answer == null) send(ex, 404, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", market.bytes(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Serves a file of `size` bytes (Market.fileByte), whole or the asked Range (206 + Content-Range). */
    private void sendFile(HttpExchange ex, long seed, long size, String name) throws IOException {
        long from = 0, to = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + market.md5.computeIfAbsent(seed, s -> Market.md5(s, size)) + "\"");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        long length = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream os = ex.getResponseBody()) {
            byte[] buf = new byte[16384];
            for (long pos = from; pos <= to; ) {
                int n = (int) Math.min(buf.length, to - pos + 1);
                for (int i = 0; i < n; i++) buf[i] = Market.fileByte(seed, pos + i);
                os.write(buf, 0, n);
                pos += n;
                long rate = bytesPerSecond;
                if (rate > 0) {
                    try {
                        Thread.sleep(n * 1000L / rate);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        } catch (IOException ignored) {
            // the client paused or went away
        }
    }
}
