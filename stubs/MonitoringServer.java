package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the monitoring server the app talks to (the real one cannot be had). JDK only.
 * It holds users, accounts, table rows and terms from its data file (server-data.json), checks login
 * credentials, filters and sorts searches by their `filter` and `sort` parameters, and stores and acknowledges the alarm, position,
 * upload and user requests it receives. Paths: see utils.ServiceUrls in the app.
 * By hand: java stubs/MonitoringServer.java [port] [data file]  (defaults 8080, stubs/server-data.json).
 */
public final class MonitoringServer {
    private final HttpServer server;
    private final Map<String, Object> data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();

    public MonitoringServer(int port, Path dataFile) throws IOException {
        data = asMap(Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server-data.json");
        MonitoringServer stub = new MonitoringServer(port, file);
        stub.start();
        System.out.println("Monitoring server stand-in on http://127.0.0.1:" + stub.getPort() + " with " + file);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** What was received of one kind: alarms, positions (after the query they came with), uploads, users, credentials. */
    public List<String> received(String kind) {
        return received.getOrDefault(kind, Collections.emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String lower = path.toLowerCase(Locale.ROOT);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String method = exchange.getRequestMethod();
        System.out.println(method + " " + exchange.getRequestURI());
        int status = 200;
        Object answer;
        try {
            if (lower.equals("/rest/login")) {
                answer = login(asMap(Json.parse(new String(body, StandardCharsets.UTF_8))));
            } else if (lower.equals("/rest/terms")) {
                answer = Json.object("text", data.get("terms"));
            } else if (lower.startsWith("/handler/smartpanicsalarmhandler")) {
                answer = store("alarms", new String(body, StandardCharsets.UTF_8));
            } else if (lower.startsWith("/rest/p_posicionessp")) {
                answer = store("positions", exchange.getRequestURI().getRawQuery() + " " + new String(body, StandardCharsets.UTF_8));
            } else if (lower.startsWith("/rest/upload/new")) {
                answer = store("uploads", exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.length);
            } else if (lower.startsWith("/rest/usuario/")) {
                answer = store("users", path.substring("/rest/usuario/".length()) + " "
                        + new String(body, StandardCharsets.UTF_8));
            } else if (lower.equals("/rest/credentials")) {
                answer = store("credentials", new String(body, StandardCharsets.UTF_8));
            } else if (!authorized(exchange, query)) {
                status = 401;
                answer = Json.object("success", false, "message", "not logged in");
            } else {
                String table = path.substring(path.lastIndexOf('/') + 1);
                List<Object> rows = asList(asMap(data.get("tables")).get(table));
                if (rows == null) {
                    status = 404;
                    answer = Json.object("success", false, "message", "unknown " + path);
                } else {
                    List<Object> found = search(rows, query);
                    answer = Json.object("success", true, "total", found.size(), "rows", found);
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = Json.object("success", false, "message", String.valueOf(e.getMessage()));
        }
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * Known user and password, or a user's name and phone as its account holds them (the terms screen logs in
     * with those): a new token, the account and the settings; otherwise no account.
     */
    private Object login(Map<String, Object> credentials) {
        for (Object item : asList(data.get("users"))) {
            Map<String, Object> user = asMap(item);
            Map<String, Object> info = asMap(user.get("accountInfo"));
            if (user.get("user").equals(credentials.get("user")) && user.get("password").equals(credentials.get("password"))
                    || info.get("userName").equals(credentials.get("user")) && info.get("userPhone").equals(credentials.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return Json.object("token", token, "accountInfo", user.get("accountInfo"), "settings", user.get("settings"));
            }
        }
        return Json.object("accountInfo", null);
    }

    private Object store(String kind, String what) {
        List<String> list = received.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
        list.add(what);
        return Json.object("success", true, "id", list.size());
    }

    private boolean authorized(HttpExchange exchange, Map<String, String> query) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : query.get("token");
        return token != null && tokens.contains(token);
    }

    /**
     * Rows matching every clause of `filter` ([{"property":…,"value":…}]): "p" equal, "p:NOT" / "p:NOTININT"
     * not among the comma-separated values; ordered by `sort` ([{"property":…,"direction":"ASC"|"DESC"}]); then
     * `start` and `limit`.
     */
    private static List<Object> search(List<Object> rows, Map<String, String> query) {
        List<Object> clauses = query.containsKey("filter") ? asList(Json.parse(query.get("filter"))) : List.of();
        List<Object> found = new ArrayList<>();
        for (Object row : rows) {
            boolean keep = true;
            for (Object clause : clauses) {
                Map<String, Object> c = asMap(clause);
                String[] property = String.valueOf(c.get("property")).replaceFirst("^_", "").split(":");
                Object value = asMap(row).get(property[0]);
                String cell = value == null ? null : Json.text(value);
                List<String> values = Arrays.asList(Json.text(c.get("value")).split(","));
                boolean negate = property.length > 1 && property[1].startsWith("NOT");
                keep &= negate ? !values.contains(cell) : values.contains(cell);
            }
            if (keep) found.add(row);
        }
        Comparator<Object> order = (a, b) -> 0;
        for (Object clause : query.containsKey("sort") ? asList(Json.parse(query.get("sort"))) : List.of()) {
            Map<String, Object> c = asMap(clause);
            Comparator<Object> by = Comparator.comparing(row -> Json.text(asMap(row).get(c.get("property"))));
            order = order.thenComparing("DESC".equals(c.get("direction")) ? by.reversed() : by);
        }
        found.sort(order);
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        return found.subList(Math.min(start, found.size()), (int) Math.min(found.size(), (long) start + limit));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object value) {
        return (List<Object>) value;
    }

    /** A small JSON reader and writer: objects as Map, arrays as List, numbers as Long or Double. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skip();
            if (json.at != text.length()) throw new IllegalArgumentException("JSON: trailing text at " + json.at);
            return value;
        }

        static Map<String, Object> object(Object... keyValues) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
            return map;
        }

        /** A value as the text it is compared by: strings as they are, numbers without a ".0". */
        static String text(Object value) {
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
            return String.valueOf(value);
        }

        static String write(Object value) {
            if (value == null) return "null";
            if (value instanceof String) {
                StringBuilder out = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                return out.append('"').toString();
            }
            if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (out.length() > 1) out.append(',');
                    out.append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return out.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object item : (List<?>) value) {
                    if (out.length() > 1) out.append(',');
                    out.append(write(item));
                }
                return out.append(']').toString();
            }
            return String.valueOf(value);
        }

        private void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        private Object value() {
            skip();
            if (at >= text.length()) throw new IllegalArgumentException("JSON: unexpected end");
            char c = text.charAt(at);
            if (c == '{') {
                at++;
                Map<String, Object> map = new LinkedHashMap<>();
                skip();
                if (text.charAt(at) == '}') { at++; return map; }
                do {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                } while (text.charAt(at++) == ',');
                if (text.charAt(at - 1) != '}') throw new IllegalArgumentException("JSON: '}' expected at " + at);
                return map;
            }
            if (c == '[') {
                at++;
                List<Object> list = new ArrayList<>();
                skip();
                if (text.charAt(at) == ']') { at++; return list; }
                do {
                    list.add(value());
                    skip();
                } while (text.charAt(at++) == ',');
                if (text.charAt(at - 1) != ']') throw new IllegalArgumentException("JSON: ']' expected at " + at);
                return list;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) at++;
            if (start == at) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + at);
            String number = text.substring(start, at);
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (text.charAt(at) != '"') {
                char c = text.charAt(at++);
                if (c == '\\') {
                    char e = text.charAt(at++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            at++;
            return out.toString();
        }

        private void expect(char c) {
            if (at >= text.length() || text.charAt(at) != c) throw new IllegalArgumentException("JSON: '" + c + "' expected at " + at);
            at++;
        }
    }
}
