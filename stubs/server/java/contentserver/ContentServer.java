/*
 * Content server replacement: stands in for the app's content servers (the *.example hosts, and the real
 * host names still written, often in Base64, in the app's URLs), which can't be reached here.
 * One JDK HttpServer (port 80) and HttpsServer (port 443, own certificate stubs/server/server.p12) on the
 * address of the system property server.ip (default 127.0.0.1); the test and start JVMs map the host names
 * to that address (jdk.net.hosts.file = target/hosts, written at build time from stubs/server/hosts) and
 * trust the certificate (javax.net.ssl.trustStore = stubs/server/trust.p12). Every answer is computed
 * from the data files in stubs/server/data and the request's parameters; see README "Content server replacement".
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentServer {

    /** The password of server.p12 and trust.p12. */
    static final char[] PASSWORD = "changeit".toCharArray();

    private static ContentServer running;

    /** The address the server binds and the hosts file maps every name to. */
    public static String address() {
        return System.getProperty("server.ip", "127.0.0.1");
    }

    /** The folder with hosts, server.p12 and data/: system property server.dir, else stubs/server under the working directory. */
    public static File dir() {
        return new File(System.getProperty("server.dir", "stubs/server")).getAbsoluteFile();
    }

    /** Starts the server on address():80 and :443 (once; later calls return the running one). */
    public static synchronized ContentServer start() {
        if (running == null) {
            try {
                running = new ContentServer(address(), 80, 443);
            } catch (Exception e) {
                throw new IllegalStateException("content server: can't start on " + address()
                        + " (ports 80/443; another run on the same address? set -Dserver.ip=127.0.0.N)", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** The data set, for tests that compare what the app shows with what the server holds. */
    public static synchronized Data data() {
        return running != null ? running.data : new Data(new File(dir(), "data"));
    }

    /** The requests answered so far ("GET host/path?query"), oldest first. */
    public static List<String> requests() {
        ContentServer s = start();
        synchronized (s.log) {
            return new ArrayList<>(s.log);
        }
    }

    /**
     * Waits until a request whose log line ("GET host/path?query") contains part has been answered, and returns
     * that line: the app's own HTTP threads then hand the answer to its callbacks (for loopj, on the main looper,
     * which a Robolectric test then idles).
     */
    public static String awaitRequest(String part, long timeoutMillis) throws InterruptedException {
        ContentServer s = start();
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (s.log) {
            while (true) {
                for (String line : s.log) if (line.contains(part)) return line;
                long left = end - System.currentTimeMillis();
                if (left <= 0) throw new AssertionError("content server: no request for " + part + " in " + s.log);
                s.log.wait(left);
            }
        }
    }

    final Data data;
    private final Routes routes = new Routes();
    private final List<String> log = new ArrayList<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;

    private ContentServer(String ip, int httpPort, int httpsPort) throws Exception {
        data = new Data(new File(dir(), "data"));
        PlanEndpoints.register(routes, data);
        RecipeEndpoints.register(routes, data);
        StoryEndpoints.register(routes, data);
        CalorieEndpoints.register(routes, data);
        MiscEndpoints.register(routes, data);

        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(ip, httpPort), 50);
        https = HttpsServer.create(new InetSocketAddress(ip, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir(), "server.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        // the first provider's TLS: under Robolectric that is Conscrypt, and the JDK's own can't start beside it
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void close() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        Response response;
        String line = ex.getRequestMethod() + " ?";
        try {
            Request request = Request.of(ex, readAll(ex.getRequestBody()));
            line = request.method + " " + request.host + request.path
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
            response = routes.answer(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, "content server: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", response.contentType);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(response.status, head ? -1 : response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (!head) out.write(response.body);
            }
        } finally {
            synchronized (log) {
                log.add(line);
                log.notifyAll();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Host + path → endpoint; any path ending in an image extension gets the placeholder PNG. */
    static final class Routes {
        private final Map<String, Endpoint> map = new HashMap<>();
        private final Map<String, Endpoint> byPath = new HashMap<>();

        void add(String host, String path, Endpoint e) {
            map.put(host + path, e);
            byPath.putIfAbsent(path, e);
        }

        void add(List<String> hosts, String path, Endpoint e) {
            for (String h : hosts) add(h, path, e);
        }

        Response answer(Request r) throws Exception {
            Endpoint e = map.get(r.host + r.path);
            // loopj's AsyncHttpClient shares one HttpContext among its requests: one sent at the same time as a
            // request to another host can name that host. Such a path is answered by its first endpoint.
            if (e == null) e = byPath.get(r.path);
            if (e != null) return e.answer(r);
            if (r.path.matches("(?i).*\\.(png|jpe?g|webp|gif)$")) return Response.png(r.path);
            return Response.text(404, "content server: nothing at " + r.host + r.path);
        }
    }

    interface Endpoint {
        Response answer(Request r) throws Exception;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
