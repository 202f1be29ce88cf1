// Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
// keeps its data in memory, loaded from seed.json at start. Each endpoint reads the form fields
// and the query string and answers {"state":…, "result":…} from the stored data.
// A verification code stands in for the SMS gateway: it is kept in the caller's session and
// printed on the console.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

public class StubServer {
    public static final int DEFAULT_PORT = 8085;
    static final String API = "/hg/";
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}");

    final JsonObject data;
    private final Path uploads = Files.createTempDirectory("stubserver-uploads");
    final MemberRoutes members = new MemberRoutes(this);
    /** This server's own address, e.g. http://127.0.0.1:8085/, for the page links it hands out. */
    String base;
    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    private final Map<String, BiFunction<Map<String, String>, Map<String, String>, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    public StubServer(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        members.register();
        new ArticleRoutes(this).register();
        new FriendRoutes(this).register();
        new PurchaseRoutes(this).register();
        new VideoRoutes(this).register();
        new SearchRoutes(this).register();
        new CommunityRoutes(this).register();
        new HomeRoutes(this).register();
        new ProfileRoutes(this).register();
    }

    public static void main(String[] args) throws IOException {
        Path seed = Paths.get(args.length > 0 ? args[0] : "stubs/server/seed.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new StubServer(seed).start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + API);
    }

    public void start(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint: the handler gets the request fields and the caller's session. */
    void route(String path, BiFunction<Map<String, String>, Map<String, String>, Object> handler) {
        routes.put(API + path, handler);
    }

    /** Adds a web page outside the API root: the handler returns its HTML. */
    void page(String path, BiFunction<Map<String, String>, Map<String, String>, Object> handler) {
        routes.put("/" + path, handler);
    }

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The items of a stored array whose fields have the given values. */
    public List<JsonObject> where(String name, String... keyValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= o.has(keyValues[i]) && o.get(keyValues[i]).getAsString().equals(keyValues[i + 1]);
            }
            if (match) {
                found.add(o);
            }
        }
        return found;
    }

    /** Appends an item to a stored array under the next free id. */
    JsonObject insert(String name, String idKey, JsonObject item) {
        long id = 0;
        for (JsonElement e : array(name)) {
            id = Math.max(id, e.getAsJsonObject().get(idKey).getAsLong());
        }
        item.addProperty(idKey, id + 1);
        array(name).add(item);
        return item;
    }

    /** One page of a list, from the 1-based page field and the count field. */
    static JsonArray page(List<JsonObject> items, String page, String count) {
        int size = count == null ? 20 : Integer.parseInt(count);
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** Adds to a member's viewing history: type 0 a video, 1 a page. */
    void view(String mid, JsonElement aid, int type) {
        if (members.member("mid", mid) != null) {
            JsonObject o = new JsonObject();
            o.addProperty("mid", Long.parseLong(mid));
            o.add("aid", aid);
            o.addProperty("type", type);
            o.addProperty("time", now());
            insert("views", "id", o);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The last verification code sent to a phone, as printed on the console. */
    public String lastCode(String phone) {
        for (Map<String, String> session : sessions.values()) {
            if (phone.equals(session.get("codePhone"))) {
                return session.get("code");
            }
        }
        return null;
    }

    String newCode(Map<String, String> session, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        session.put("codePhone", phone);
        session.put("code", code);
        System.out.println("verification code for " + phone + ": " + code);
        return code;
    }

    static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    static JsonObject reply(int state, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.add("result", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result == null ? "" : result));
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            BiFunction<Map<String, String>, Map<String, String>, Object> handler = routes.get(path);
            Path file = uploads.resolve(path.substring(path.lastIndexOf('/') + 1));
            if (handler == null && path.startsWith(API + "uploads/") && Files.isRegularFile(file)) {
                send(ex, 200, "image/" + path.substring(path.lastIndexOf('.') + 1), Files.readAllBytes(file));
                return;
            }
            if (handler == null) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            Map<String, String> fields = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            Object result;
            synchronized (data) {
                result = handler.apply(fields, session(ex));
            }
            send(ex, 200, result instanceof String ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8", result.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Map<String, String> session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals("JSESSIONID") && kv.length == 2 && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        String id = UUID.randomUUID().toString();
        Map<String, String> session = new ConcurrentHashMap<>();
        sessions.put(id, session);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        return session;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Fields of a multipart upload; each file is kept under uploads and its field holds the path. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> into) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                Path saved = uploads.resolve(UUID.randomUUID() + "-" + file);
                Files.write(saved, content.getBytes(StandardCharsets.ISO_8859_1));
                into.put(name, "uploads/" + saved.getFileName());
            } else {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A kept upload, by the path a field of its post holds; the API root also serves it at that path. */
    public byte[] upload(String path) throws IOException {
        return Files.readAllBytes(uploads.resolve(path.substring("uploads/".length())));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
