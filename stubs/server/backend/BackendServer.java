// Stand-in for the app's backend (test code, not part of the app): HTTP on 127.0.0.1:80 and :999, HTTPS on :443.
// HTTPS uses stubs/server/keystore.p12 (PKCS12, password "backend"): a self-signed certificate for every host in
// stubs/hosts; the app's JVM trusts it through -Djavax.net.ssl.trustStore=stubs/server/keystore.p12.
// Start: javac -d /tmp/backend -cp <gson-2.10.1.jar> stubs/server/backend/*.java
//        && java -cp /tmp/backend:<gson-2.10.1.jar> backend.BackendServer   (from the project root)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer extends Store {
    static final String DIR = System.getProperty("backend.dir", "stubs/server");
    static final char[] PASSWORD = "backend".toCharArray();
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOYt+MCVsQwtCQArWOJgbJee6kAAAAASUVORK5CYII=");

    /** Starts the server once per JVM; later calls (from any class loader) only attach to its state. */
    public static synchronized void ensureStarted() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (attach() != null) return;
            Map<String, Object> state = new HashMap<>();
            state.put("seq", new long[]{0});
            try {
                seed(state);
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                });
                for (HttpServer s : bind()) {
                    s.createContext("/", BackendServer::handle);
                    s.setExecutor(pool);
                    s.start();
                }
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            db = state;
            props.put(KEY, state);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("Backend stand-in listening on 127.0.0.1:80, :999 (http) and :443 (https)");
        new CountDownLatch(1).await();
    }

    /** The last SMS code fdx issued for phone, or null. */
    @SuppressWarnings("unchecked")
    public static String lastCode(String phone) {
        Map<String, Object> s = attach();
        if (s == null) return null;
        synchronized (s) {
            Object codes = s.get("codes");
            return codes == null ? null : ((Map<String, String>) codes).get(phone);
        }
    }

    /** The payment provider's notification: order / top-up / registration-card payment orderno is paid. */
    public static void payNotify(String orderno) {
        Map<String, Object> s = attach();
        if (s == null) throw new IllegalStateException("backend stand-in not started");
        synchronized (s) {
            if (!Api.notifyPaid(orderno)) throw new IllegalArgumentException("no unpaid payment " + orderno);
        }
    }

    /** A server fault: the next call to name (a UserApi name in lower case, else the path) answers HTTP 500 with a JSON object. */
    @SuppressWarnings("unchecked")
    public static void failNext(String name) {
        Map<String, Object> s = attach();
        synchronized (s) {
            ((Set<String>) s.computeIfAbsent("fail", k -> new HashSet<String>())).add(name);
        }
    }

    /** The scheme ("http" or "https") the last call to name came over, or null. */
    @SuppressWarnings("unchecked")
    public static String scheme(String name) {
        Map<String, Object> s = attach();
        synchronized (s) {
            return ((Map<String, String>) s.computeIfAbsent("schemes", k -> new HashMap<String, String>())).get(name);
        }
    }

    static void seed(Map<String, Object> state) throws IOException {
        try (FileReader in = new FileReader(DIR + "/seed.json", StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    Map<String, String> m = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : ((JsonObject) row).entrySet()) m.put(f.getKey(), f.getValue().getAsString());
                    rows.add(m);
                }
                state.put(table.getKey(), rows);
            }
        }
    }

    /** Binds the three ports; while another process holds them (another test run), waits up to five minutes. */
    static List<HttpServer> bind() throws Exception {
        Instant deadline = Instant.now().plusSeconds(300);
        while (true) {
            List<HttpServer> made = new ArrayList<>();
            try {
                made.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
                made.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 999), 0));
                HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                made.add(s);
                return made;
            } catch (BindException e) {
                for (HttpServer s : made) s.stop(0);
                if (Instant.now().isAfter(deadline)) throw e;
                System.out.println("backend: ports 80/999/443 are held by another process, waiting");
                Thread.sleep(1000);
            }
        }
    }

    static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (FileInputStream in = new FileInputStream(DIR + "/keystore.p12")) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx;
        try {
            // Robolectric puts Conscrypt first among the JVM's providers, after which the JDK's own TLS fails
            // to initialise (unhandled ECFieldF2m): where Conscrypt is on the class path, serve TLS with it.
            ctx = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null));
        } catch (ClassNotFoundException e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    @SuppressWarnings("unchecked")
    static void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = (ex.getRequestURI().getRawAuthority() == null ? "" : "/" + ex.getRequestURI().getRawAuthority()) + ex.getRequestURI().getPath();
        path = path.replaceAll("/+", "/").replaceFirst("(?i)^/index\\.php/home(/|$)", "/");
        List<String> seg = new ArrayList<>();
        for (String x : path.split("/")) if (!x.isEmpty()) seg.add(x);
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(body, p);
        boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
        String type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        synchronized (db) {
            String name = seg.size() >= 2 && seg.get(0).equalsIgnoreCase("UserApi") ? seg.get(1).toLowerCase() : String.join("/", seg);
            ((Map<String, String>) db.computeIfAbsent("schemes", k -> new HashMap<String, String>())).put(name, ex instanceof HttpsExchange ? "https" : "http");
            try {
                if (((Set<String>) db.computeIfAbsent("fail", k -> new HashSet<String>())).remove(name)) {
                    status = 500;
                    throw new RuntimeException("failNext(" + name + ")");
                }
                Function<Map<String, String>, J> api = null;
                if (seg.isEmpty() && post) api = Api.API.get("bank");
                else if (seg.size() >= 2 && seg.get(0).equalsIgnoreCase("UserApi")) {
                    api = Api.API.getOrDefault(seg.get(1).toLowerCase(), q -> r("0", "接口不存在"));
                    for (int i = 2; i + 1 < seg.size(); i += 2) p.put(seg.get(i), seg.get(i + 1));
                }
                String page = api == null ? Pages.page(seg, p) : null;
                if (api != null) out = new Gson().toJson(api.apply(p)).getBytes(StandardCharsets.UTF_8);
                else if (page != null) {
                    out = page.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (post) out = new Gson().toJson(r("0", "接口不存在")).getBytes(StandardCharsets.UTF_8);
                else {
                    out = PNG;
                    type = "image/png";
                }
            } catch (RuntimeException e) {
                if (status == 200) e.printStackTrace();
                out = new Gson().toJson(r("0", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
