// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The HTTP side: one JDK server on 127.0.0.1 whose handlers are looked up by path. Paths are
 * compared with repeated and trailing slashes dropped, since the app joins "/dm/" with "/x/".
 * Query and form-encoded fields become params; a handler returns a JsonNode (sent as JSON) or a Reply.
 */
public final class Http {
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    public record Reply(int status, String type, byte[] body) {
    }

    public static final class Request {
        public final String method, path;
        public final Headers headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange x, String path) throws IOException {
            method = x.getRequestMethod();
            this.path = path;
            headers = x.getRequestHeaders();
            body = x.getRequestBody().readAllBytes();
            parse(x.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String form) {
            if (form == null || form.isEmpty())
                return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The field's value, "" if absent. */
        public String param(String name) {
            return params.getOrDefault(name, "");
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        /** The body as JSON (for the calls that post JSON). */
        public JsonNode json() throws IOException {
            return State.JSON.readTree(body);
        }

        /** "http://host:port" as the client reached the server. */
        public String base() {
            return "http://" + header("Host");
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /** Serves one path, e.g. "/dm/userHandler/login/". */
    public void route(String path, Handler h) {
        routes.put(normalize(path), h);
    }

    /** Serves every path under a prefix, e.g. "/web/". */
    public void prefix(String prefix, Handler h) {
        prefixes.put(normalize(prefix) + "/", h);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public void start(String host, int port, Object lock) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", x -> {
            String path = normalize(x.getRequestURI().getPath());
            Reply reply;
            try {
                Handler h = routes.get(path);
                if (h == null)
                    for (Map.Entry<String, Handler> e : prefixes.entrySet())
                        if (path.startsWith(e.getKey()))
                            h = e.getValue();
                Object out;
                if (h == null)
                    out = Api.fail("404", "no such endpoint: " + path);
                else {
                    Request r = new Request(x, path);
                    synchronized (lock) {
                        out = h.handle(r);
                    }
                }
                reply = out instanceof Reply rp ? rp
                        : new Reply(h == null ? 404 : 200, "application/json;charset=UTF-8",
                                State.JSON.writeValueAsBytes((JsonNode) out));
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + reply.status());
            x.getResponseHeaders().set("Content-Type", reply.type());
            x.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(reply.body());
            }
        });
        server.start();
    }
}
