/*
 * Stand-in server for every host the app names (stubs/hosts points them at this machine): HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443, answering by Host header and path from the request and
 * its own small data files (stubs/server/data). Loaded by the application class loader only, never
 * by a Robolectric sandbox, so one server serves a whole JVM.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every request on ports 80 and 443 through one handler that strips the port from the Host
 * header, joins host and path into a key and hands the exchange to the registered route with the
 * longest prefix of that key; the static block fills the table before ensureStarted binds the
 * ports. A bind failure is accepted only when whatever already listens answers "/__stub" with
 * "stub-ok", and the HTTPS self test then runs once per JVM. The in-flight counter and the
 * lastDone stamp let awaitQuiet wait out answers still being sent.
 */
public final class StubServer {
    /** One answer of the server. */
    public interface Route {
        void answer(HttpExchange ex) throws Exception;
    }

    /** Routes by "host/path-prefix"; the longest matching prefix answers. */
    private static final TreeMap<String, Route> ROUTES = new TreeMap<>();
    private static boolean started;
    /** Requests being answered now, and when the last one was done. */
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static volatile long lastDone;
    /** While false, every request gets 503: the server as if it were down. */
    public static volatile boolean answering = true;

    static {
        route("localhost/config", ex -> reply(ex, 200, "application/json; charset=utf-8", data("config.json")));
        PictureRoutes.register();
        WeatherRoutes.register();
        QueryRoutes.register();
        ToolsRoutes.register();
        HomeRoutes.register();
        AccountRoutes.register();
    }

    private StubServer() {
    }

    /** Standalone: the same JVM settings as the tests (see pom.xml), then this class as main. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.err.println("StubServer serving; Ctrl-C to stop");
        Thread.currentThread().join();
    }

    public static void route(String hostAndPath, Route route) {
        ROUTES.put(hostAndPath, route);
    }

    /** A small HTML page at exactly that host and path: its title and the body made per request. */
    static void page(String hostAndPath, String title, Supplier<String> body) {
        String path = hostAndPath.substring(hostAndPath.indexOf('/'));
        route(hostAndPath, ex -> {
            if (!ex.getRequestURI().getPath().equals(path)) reply(ex, 404, "text/plain", "no page " + ex.getRequestURI().getPath());
            else reply(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body.get() + "</body></html>");
        });
    }

    public static synchronized void ensureStarted() {
        if (started) return;
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        } catch (BindException e) {
            // another JVM (a start run, a parallel build) serves already: reuse it if it is ours
            if (!isOurs()) throw new IllegalStateException("port 80/443 taken by something else", e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
        selfTest();
    }

    /**
     * One HTTPS round trip through JSSE: checks the hosts file and trust store, and runs SunJSSE's
     * static initialisers before Robolectric puts Conscrypt first in the provider list.
     */
    private static void selfTest() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://localhost/__stub").openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                if (!new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("stub-ok")) throw new IOException("not the stand-in");
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub server self test failed (hosts file / trustStore?)", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static boolean isOurs() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/__stub").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("stub-ok");
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String key = host + ex.getRequestURI().getPath();
            if (ex.getRequestURI().getPath().equals("/__stub")) {
                reply(ex, 200, "text/plain", "stub-ok");
                return;
            }
            if (!answering) {
                reply(ex, 503, "text/plain", "down");
                return;
            }
            Map.Entry<String, Route> route = ROUTES.floorEntry(key);
            while (route != null && !key.startsWith(route.getKey())) route = ROUTES.lowerEntry(route.getKey());
            if (route == null) reply(ex, 404, "text/plain", "no route for " + key);
            else route.getValue().answer(ex);
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /**
     * Waits (5 s at most) until no request has been in progress for the quiet time, so that the
     * answers the app is still reading have reached it.
     */
    public static void awaitQuiet(long quietMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (inFlight.get() > 0 || System.currentTimeMillis() - lastDone < quietMillis)) {
            Thread.sleep(20);
        }
    }

    /** The query parameters, decoded as UTF-8. */
    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return params;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A data file of the server, as text. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data"), name)), StandardCharsets.UTF_8);
    }

    /** A square PNG of the given size in one colour (0xRRGGBB). */
    public static byte[] png(int size, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, so an empty body is sent as none
        // at all.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
