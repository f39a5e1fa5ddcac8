// Part of the replacement server: a stand-in for the app's back end (api, passport, security, file hosts),
// which can't be had. HTTPS on loopback with a self-signed certificate that this JVM is made to trust.
// Routes are added per part in their own classes (see README-routes.txt); state is kept in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StubServer {

    /** Answers one request: a JSONObject (or JSON text) for the app's requests, byte[] for a file or a page (Reply.page). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A part's set of endpoints; register() adds them with path() and service(). */
    public interface Routes {
        void register(StubServer server);
    }

    public final Accounts accounts = new Accounts();
    /** Files by name: uploads land here and /File/*DownLoad.do?fileName= serves them. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every request handled, as its path or, for Control.do, its servicecode. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Handler> paths = new HashMap<>();
    private final Map<String, Handler> services = new HashMap<>();
    private final Map<Class<?>, Routes> parts = new LinkedHashMap<>();
    private HttpsServer https;
    /** Plain HTTP on a second port: the phone module's IM file host is an http:// address. */
    private HttpServer http;
    private ExecutorService executor;

    public StubServer() {
        // Each part adds its Routes class here.
        install(new VersionRoutes());
        install(new AccountRoutes());
        install(new MessageRoutes());
        install(new DoctorRoutes());
        install(new CenterRoutes());
        install(new ClinicRoutes());
        install(new ImRoutes());
        install(new RecordRoutes());
        install(new OrgRoutes());
    }

    private void install(Routes r) {
        parts.put(r.getClass(), r);
        r.register(this);
    }

    /** The routes object of a part, to read or seed its state: server.routes(AccountRoutes.class). */
    public <T extends Routes> T routes(Class<T> type) {
        return type.cast(parts.get(type));
    }

    /** Adds an endpoint by URL path without leading slash ("api-web/doctor/simpleInfoV2"); "x/*" matches a prefix. */
    public void path(String path, Handler h) {
        if (paths.put(normalize(path), h) != null) {
            System.err.println("stubserver: two routes for " + path + "; the later one answers");
        }
    }

    /** Adds a Control.do service by the servicecode in pa ("IXxxService_method"), for any *Client/Control.do. */
    public void service(String servicecode, Handler h) {
        if (services.put(servicecode, h) != null) {
            System.err.println("stubserver: two routes for " + servicecode + "; the later one answers");
        }
    }

    public StubServer start(int port) throws Exception {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(executor);
        https.createContext("/", this::exchange);
        https.start();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public int port() {
        return https.getAddress().getPort();
    }

    /** The plain-HTTP port (the IM file host). */
    public int filePort() {
        return http.getAddress().getPort();
    }

    /** The server's address as the app's host settings write it: "127.0.0.1:<port>/". */
    public String hostPort() {
        return "127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
            http.stop(0);
            executor.shutdownNow();
            https = null;
        }
    }

    /**
     * One host serves all the app's hosts, laid out as the app's own single-host test environment is
     * (IP_PORT ".../xhplant/", USER_PORT ".../passport/", USER_SECURITY_PORT ".../security/", AUTH_IP_PORT
     * ".../auth/"): those prefixes are dropped, doubled slashes made single, so routes read
     * "DoctorClient/Control.do", "m/login", "api-web/...".
     */
    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/").replaceFirst("^/", "").replaceFirst("^(xhplant|passport|security|auth)/", "");
    }

    private void exchange(HttpExchange ex) {
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            Req req = new Req(this, ex.getRequestMethod(), normalize(ex.getRequestURI().getPath()), headers);
            parseForm(req, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(req, body, type);
            } else if (type.startsWith("application/octet-stream")) {
                req.files.put("body", body);
            } else if (body.length > 0) {
                parseForm(req, new String(body, StandardCharsets.UTF_8));
            }
            Object reply = dispatch(req);
            if (reply == null) {
                System.err.println("stubserver: no route for " + ex.getRequestMethod() + " " + ex.getRequestURI()
                        + (req.path.endsWith("Control.do") ? " servicecode=" + req.paJson().optString("servicecode") : ""));
                send(ex, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                boolean page = new String((byte[]) reply, 0, Math.min(6, ((byte[]) reply).length), StandardCharsets.UTF_8).equals("<html>");
                send(ex, 200, page ? "text/html;charset=UTF-8" : "application/octet-stream", (byte[]) reply);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client is gone
            }
        }
    }

    private Object dispatch(Req req) throws Exception {
        Handler h;
        if (req.path.endsWith("Control.do")) {
            String code = req.paJson().optString("servicecode");
            calls.add(code);
            h = services.get(code);
        } else {
            calls.add(req.path);
            h = findPath(req.path);
        }
        if (h == null && req.path.startsWith("File/") && req.path.endsWith("DownLoad.do")) {
            return files.get(req.get("fileName"));
        }
        if (h == null) {
            return null;
        }
        if (!Crypto.validSignature(req)) {
            return bothTexts(Reply.fail("300000", "签名错误"));
        }
        Object gate = routes(VersionRoutes.class).gate(req);
        if (gate != null) {
            return bothTexts((JSONObject) gate);
        }
        try {
            return h.handle(req);
        } catch (Req.TokenException e) {
            return bothTexts(Reply.fail(e.code, "登录已失效，请重新登录"));
        }
    }

    /** Answers the server gives before any route carry their text under both names: Control.do reads "message". */
    private static JSONObject bothTexts(JSONObject reply) throws Exception {
        return reply.put("message", reply.optString("msg"));
    }

    private Handler findPath(String path) {
        if (paths.containsKey(path)) {
            return paths.get(path);
        }
        String best = null;
        for (String key : paths.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : paths.get(best);
    }

    static void parseForm(Req req, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            req.form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: file parts go to req.files, text parts to req.form. */
    static void parseMultipart(Req req, byte[] body, String type) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                req.files.put(name, content);
                req.fileNames.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                req.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reply shapes: api-web/passport/security answer "000000" with "msg"; Control.do and IP_PORT paths "200" with "message". */
    public static final class Reply {
        private Reply() {
        }

        /** A web page that the app's web views load (served as text/html). */
        public static byte[] page(String title, String body) {
            return ("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                    + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }

        public static JSONObject ok(Object data) {
            return json("000000", "msg", "成功", data);
        }

        public static JSONObject ok200(Object data) {
            return json("200", "message", "成功", data);
        }

        public static JSONObject fail(String code, String msg) {
            return json(code, "msg", msg, new JSONObject());
        }

        /** A Control.do / mypatient failure: the code and the text in "message". */
        public static JSONObject fail200(String code, String message) {
            return json(code, "message", message, new JSONObject());
        }

        private static JSONObject json(String code, String textKey, String text, Object data) {
            try {
                JSONObject o = new JSONObject();
                o.put("code", code);
                o.put(textKey, text);
                o.put("data", data == null ? new JSONObject() : data);
                return o;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
