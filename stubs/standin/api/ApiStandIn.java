/*
 * Stand-in for the app's HTTP API servers (account, game, feedback hosts and the others the code
 * names): a loopback server on the JDK's com.sun.net.httpserver, bound to stub.ip:80 (system
 * property, default 127.0.0.1). The test hosts file maps the hosts to that address.
 *
 * Each area answers its paths in its own class standin.api.<Area>Routes implementing Routes
 * (Infra, Im, Login, Shell, Socket, Game, Chatui, Social, Rank, Image); those present are loaded
 * at start; a path registered with a trailing "/" answers every file in that folder. A route
 * gets the parsed request and the shared Store and returns the "data" of the answer
 * {"errno":0,"errmsg":"","data":...}; it throws ApiError for an errno answer, or returns a Raw
 * for a body of its own. Any call whose T cookie names an expired session gets the
 * QT-Expire header (Store.expire).
 */
package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiStandIn implements HttpHandler {

    public interface Route {
        Object handle(Request request, Store store) throws Exception;
    }

    public interface Routes {
        void register(ApiStandIn api);

        /** Puts this area's rows into a fresh store. */
        void seed(Store store);
    }

    public static class ApiError extends Exception {
        public final int errno;

        public ApiError(int errno, String errmsg) {
            super(errmsg);
            this.errno = errno;
        }
    }

    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        /** query and form (urlencoded or multipart text) fields */
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        public final Map<String, List<String>> headers;

        Request(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            host = ex.getRequestHeaders().getFirst("Host");
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";\\s*")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }

        public String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new ApiError(1001, "缺少参数 " + name);
            return value;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attribute(head, "name");
                if (name == null) continue;
                if (attribute(head, "filename") != null) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String name) {
            int at = head.indexOf(" " + name + "=\"");
            if (at < 0) at = head.indexOf(";" + name + "=\"");
            if (at < 0) return null;
            int start = at + name.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    private static final String SERVER_KEY = "standin.api.server";
    private static final String OWNER_KEY = "standin.api.owner";
    private static final String[] AREAS = {"Infra", "Im", "Login", "Shell", "Socket", "Game", "Chatui", "Social", "Rank", "Image"};
    private static ApiStandIn instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Routes> areas = new ArrayList<>();
    private volatile Store store;
    private volatile int failStatus;

    public static String address() {
        return System.getProperty("stub.ip", "127.0.0.1");
    }

    /**
     * Starts the server once per JVM. The HttpServer is kept in the system properties, so another
     * class loader (another Robolectric sandbox) takes it over with its own routes, and gives it
     * back when a test of this one starts again.
     */
    public static synchronized ApiStandIn start() throws IOException {
        if (instance == null) {
            instance = new ApiStandIn();
            for (String area : AREAS) {
                try {
                    Routes routes = (Routes) Class.forName("standin.api." + area + "Routes").newInstance();
                    instance.areas.add(routes);
                    routes.register(instance);
                } catch (ClassNotFoundException e) {
                    // that area answers no paths yet
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
            instance.reset();
        }
        HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(address(), 80), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.getProperties().put(SERVER_KEY, server);
        } else if (System.getProperties().get(OWNER_KEY) != instance) {
            server.removeContext("/");
        } else {
            return instance;
        }
        server.createContext("/", instance);
        System.getProperties().put(OWNER_KEY, instance);
        return instance;
    }

    public void register(String path, Route route) {
        if (routes.putIfAbsent(path, route) != null) throw new IllegalStateException("path answered twice: " + path);
    }

    /** A fresh store holding every area's seed rows; answers succeed again. */
    public synchronized Store reset() {
        Store fresh = new Store();
        for (Routes area : areas) area.seed(fresh);
        store = fresh;
        failStatus = 0;
        return fresh;
    }

    public Store store() {
        return store;
    }

    /** Every answer gets this HTTP status (a server fault) until reset; 0 answers normally. */
    public void failWith(int status) {
        failStatus = status;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Request request = new Request(ex, body);
            Store store = this.store;
            String token = request.cookies.get("T");
            if (token != null && store.isExpired(token)) {
                ex.getResponseHeaders().add("QT-Expire", URLEncoder.encode("登录已过期，请重新登录", "UTF-8"));
            }
            int status = failStatus;
            if (status != 0) {
                send(ex, status, "text/plain", "stand-in fault".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(request.path);
            if (route == null) route = routes.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
            JSONObject answer = new JSONObject();
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                Object data;
                synchronized (store) {
                    data = route.handle(request, store);
                }
                if (data instanceof Raw) {
                    send(ex, 200, ((Raw) data).contentType, ((Raw) data).body);
                    return;
                }
                answer.put("errno", 0).put("errmsg", "").put("data", data == null ? JSONObject.NULL : data);
            } catch (ApiError e) {
                answer.put("errno", e.errno).put("errmsg", e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
