// Stand-in for the app's backend (not served here): one HTTP server on 127.0.0.1 answering every path the app's Retrofit services call.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's base URLs keep their paths when the host is replaced by {@link #url()}, so requests
 * arrive as /palettes, /v1/products, /api/v3/sessions/login, /v2/users/me, /app/tendencias.json.
 * The /v1 prefix (products and stores service) is dropped before routing.
 */
public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final AuthRoutes auth;
    private final CatalogRoutes catalog;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(url());
        auth = new AuthRoutes(store);
        catalog = new CatalogRoutes(store);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the given port; 0 picks any free one. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (store) {
                Request r = new Request(exchange, store);
                reply = r.is("GET", "images/*") ? Reply.bytes("image/png", Media.png(r.seg(1)))
                        : r.is("GET", "docs/*") ? Reply.bytes("application/pdf", Media.pdf(r.seg(1).replace(".pdf", "")))
                        : auth.handle(r);
                if (reply == null) reply = catalog.handle(r);
            }
            if (reply == null) reply = Reply.error(404, Reply.NOT_FOUND, "Recurso não encontrado.");
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
            reply = Reply.error(400, Reply.INVALID_FIELD, "Requisição inválida.");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, Reply.SERVER_ERROR, "Erro inesperado no servidor.");
        }
        reply.send(exchange);
    }

    /** One request: method, path segments (without /v1), query values, JSON body and the signed-in user. */
    static final class Request {
        final String method;
        final String[] path;
        final Map<String, List<String>> query = new HashMap<>();
        final JsonObject body;
        final String token;
        final JsonObject user;

        Request(HttpExchange exchange, Store store) throws IOException {
            method = exchange.getRequestMethod();
            List<String> segments = new ArrayList<>();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) segments.add(decode(s.replace("+", "%2B")));
            if (!segments.isEmpty() && segments.get(0).equals("v1")) segments.remove(0);
            path = segments.toArray(new String[0]);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq)).replace("[]", "");
                if (!query.containsKey(key)) query.put(key, new ArrayList<String>());
                query.get(key).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            user = store.userByToken(token);
        }

        /** Method and path match; a "*" pattern segment matches any one segment. */
        boolean is(String method, String pattern) {
            String[] parts = pattern.split("/");
            if (!this.method.equals(method) || parts.length != path.length) return false;
            for (int i = 0; i < parts.length; i++) if (!parts[i].equals("*") && !parts[i].equals(path[i])) return false;
            return true;
        }

        String seg(int i) {
            return path[i];
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
        }

        int intQ(String name, int fallback) {
            return q(name) == null ? fallback : Integer.parseInt(q(name));
        }

        Double doubleQ(String name) {
            return q(name) == null ? null : Double.valueOf(q(name));
        }

        /** Every value of a repeated key (family=1&family=2), commas also splitting. */
        List<Integer> ints(String name) {
            List<Integer> out = new ArrayList<>();
            if (query.containsKey(name)) for (String v : query.get(name)) for (String part : v.split(",")) if (!part.trim().isEmpty()) out.add(Integer.valueOf(part.trim()));
            return out;
        }

        /** A string field of the JSON body, or null. */
        String str(String field) {
            return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : null;
        }

        private static String decode(String s) throws UnsupportedEncodingException {
            return URLDecoder.decode(s, "UTF-8");
        }
    }

    /** One reply: status, content type and body bytes (none for 204). */
    static final class Reply {
        static final int INVALID_CREDENTIALS = 1001, NO_SESSION = 1002, UNCONFIRMED = 1010;
        static final int INVALID_FIELD = 2001, ALREADY_REGISTERED = 2002, WRONG_CODE = 3001, WRONG_PASSWORD = 3002;
        static final int FORBIDDEN = 4030, NOT_FOUND = 4040, SERVER_ERROR = 5000;
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        final int status;
        final String type;
        final byte[] body;

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        /** DataResponse: the payload under "data". */
        static Reply data(int status, JsonElement payload) {
            JsonObject out = new JsonObject();
            out.add("data", payload);
            return json(status, out);
        }

        /** DataResponseList: one page of items under "data", paging under "meta". */
        static Reply page(List<? extends JsonElement> items, int page, int perPage) {
            page = Math.max(1, page);
            perPage = Math.max(1, perPage);
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) data.add(items.get(i));
            JsonObject meta = new JsonObject();
            meta.addProperty("current_page", page);
            meta.addProperty("total_pages", Math.max(1, (items.size() + perPage - 1) / perPage));
            meta.addProperty("total_results", items.size());
            meta.addProperty("per_page", perPage);
            JsonObject out = new JsonObject();
            out.add("data", data);
            out.add("meta", meta);
            return json(200, out);
        }

        static Reply empty() {
            return new Reply(204, null, null);
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        /** The error body ErrorBody reads: {"errors":[{"code":..,"message":..}]}. */
        static Reply error(int status, int code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject out = new JsonObject();
            out.add("errors", errors);
            return json(status, out);
        }

        static Reply unauthorized() {
            return error(401, NO_SESSION, "Sessão expirada. Entre novamente.");
        }

        void send(HttpExchange exchange) throws IOException {
            if (body == null) {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
