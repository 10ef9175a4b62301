/*
 * Serves canned answers on loopback ports 80 and 443 from stubs/videos.json. The constructor loads
 * the app, the categories and the videos, and copies each video's category name onto it. handle
 * sends a single placeholder PNG for any /images/ path, and sends /api.php queries through answer,
 * which picks a reply by the first parameter key it recognises, in a fixed order, and wraps it
 * under HD_VIDEO; an unrecognised query gives 404. Lists come from select, which filters the
 * videos, sorts them newest-first by numeric id or by total_views, and limits their count;
 * all_videos pages ten at a time and adds the total count to each copied video. start runs at most
 * once per JVM, guarded by a system property, and the HTTPS side loads its key from
 * target/stub-keystore.p12.
 */
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the video API (api.php) that the app talks to, which can't be had here. It is not
 * the real service: a small HTTP (port 80) and HTTPS (port 443) server on this machine that works
 * out every answer from the sample data in stubs/videos.json. The JVM's hosts file (stubs/hosts)
 * points the host names in the app's URLs at it; the https certificate is made by the build.
 */
public final class StubVideoApi {

    private static final int PAGE_SIZE = 10;
    private static final int HOME_ROW_SIZE = 10;

    private final JSONObject app;
    private final JSONArray categories;
    private final List<JSONObject> videos = new ArrayList<>();
    private final byte[] placeholder;

    private StubVideoApi() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/videos.json")), StandardCharsets.UTF_8));
        app = data.getJSONObject("app");
        categories = data.getJSONArray("categories");
        Map<String, String> categoryNames = new HashMap<>();
        for (int i = 0; i < categories.length(); i++) {
            categoryNames.put(categories.getJSONObject(i).getString("cid"), categories.getJSONObject(i).getString("category_name"));
        }
        JSONArray list = data.getJSONArray("videos");
        for (int i = 0; i < list.length(); i++) {
            JSONObject video = list.getJSONObject(i);
            video.put("category_name", categoryNames.get(video.getString("cat_id")));
            videos.add(video);
        }
        placeholder = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
    }

    /**
     * Starts the server once for the whole JVM (tests run in several class loaders, so the mark is
     * a system property). The https side's SSLContext comes from SunJSSE, made before anything
     * else may put another provider first.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("videoapi.started") != null) {
            return;
        }
        StubVideoApi api = new StubVideoApi();
        HttpHandler handler = api::handle;
        InetAddress loopback = InetAddress.getLoopbackAddress();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.setProperty("videoapi.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-keystore.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        context.createSSLEngine();
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", placeholder);
            } else if (path.equals("/api.php")) {
                Object answer = answer(query(exchange.getRequestURI().getRawQuery()));
                if (answer == null) {
                    send(exchange, 404, "text/plain", "unknown query".getBytes(StandardCharsets.UTF_8));
                } else {
                    String body = new JSONObject().put("HD_VIDEO", answer).toString();
                    send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    /**
     * The HD_VIDEO value for a query, or null for one the API doesn't have.
     */
    private Object answer(Map<String, String> params) throws JSONException {
        if (params.isEmpty()) {
            return new JSONArray().put(app);
        }
        if (params.containsKey("home")) {
            return new JSONObject()
                    .put("featured_videos", select(video -> video.optBoolean("featured"), newest(), Integer.MAX_VALUE))
                    .put("most_viewed", select(video -> true, mostViewed(), HOME_ROW_SIZE))
                    .put("latest_video", select(video -> true, newest(), HOME_ROW_SIZE))
                    .put("all_video_cat", categories);
        }
        if (params.containsKey("all_videos")) {
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            JSONArray all = select(video -> true, newest(), Integer.MAX_VALUE);
            JSONArray answer = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.length(), page * PAGE_SIZE); i++) {
                answer.put(new JSONObject(all.getJSONObject(i).toString()).put("num", all.length()));
            }
            return answer;
        }
        if (params.containsKey("latest")) {
            return select(video -> true, newest(), Integer.MAX_VALUE);
        }
        if (params.containsKey("most_viewed")) {
            return select(video -> true, mostViewed(), Integer.MAX_VALUE);
        }
        if (params.containsKey("cat_list")) {
            return categories;
        }
        if (params.containsKey("cat_id")) {
            String category = params.get("cat_id");
            return select(video -> video.optString("cat_id").equals(category), newest(), Integer.MAX_VALUE);
        }
        if (params.containsKey("video_id")) {
            JSONArray answer = new JSONArray();
            for (JSONObject video : videos) {
                if (video.getString("id").equals(params.get("video_id"))) {
                    JSONArray related = select(other -> other.optString("cat_id").equals(video.optString("cat_id"))
                            && other != video, newest(), Integer.MAX_VALUE);
                    answer.put(new JSONObject(video.toString()).put("related", related));
                }
            }
            return answer;
        }
        return null;
    }

    private JSONArray select(Predicate<JSONObject> filter, Comparator<JSONObject> order, int limit) {
        JSONArray answer = new JSONArray();
        videos.stream().filter(filter).sorted(order).limit(limit).forEach(answer::put);
        return answer;
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparingInt((JSONObject video) -> Integer.parseInt(video.optString("id"))).reversed();
    }

    private static Comparator<JSONObject> mostViewed() {
        return Comparator.comparingLong((JSONObject video) -> Long.parseLong(video.optString("total_views"))).reversed();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
