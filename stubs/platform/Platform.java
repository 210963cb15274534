// Stand-in for the tracking platform's HTTP API: the real one is a server that commands the GPS trackers and cannot be had.
// One small HTTP server on loopback; its state lives in memory, seeded from seed.json (accounts, devices and what the
// trackers reported). Each API of HttpHandle has one handler that answers {status, msg, data} from that state.
// Each picture its data names is served as one placeholder picture (blank.png, a plain grey square).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Platform {

    /** One API of the platform. */
    public interface Api {
        JsonObject handle(Request request);
    }

    /** The form fields (and uploaded files) of one call. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final JsonObject state;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer server;
    private volatile long lastCall = System.currentTimeMillis();

    private Platform(int port) throws Exception {
        try (InputStream seed = Platform.class.getResourceAsStream("seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        UserApis.register(this);
        DeviceApis.register(this);
        AboutApis.register(this);
        InsuranceApis.register(this);
        CustomerApis.register(this);
        SettingsApis.register(this);
        TerminalApis.register(this);
        AccountApis.register(this);
        ManagementApis.register(this);
        TrackApis.register(this);
        StolenApis.register(this);
        MainApis.register(this);
        try (InputStream blank = Platform.class.getResourceAsStream("blank.png")) {
            holdPictures(state, blank.readAllBytes());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the platform on loopback; port 0 takes a free one. */
    public static Platform start(int port) throws Exception {
        return new Platform(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Milliseconds since the platform was last called. */
    public long quietFor() {
        return System.currentTimeMillis() - lastCall;
    }

    public void stop() {
        server.stop(0);
    }

    public void add(String name, Api api) {
        apis.put(name, api);
    }

    private synchronized void serve(HttpExchange exchange) throws java.io.IOException {
        lastCall = System.currentTimeMillis();
        String name = exchange.getRequestURI().getPath().substring(1);
        if (uploads.containsKey(name)) {
            byte[] file = uploads.get(name);
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Api api = apis.get(name);
        byte[] answer;
        int code = 200;
        try {
            Request request = parse(exchange);
            answer = (api == null ? error("no such api: " + name) : api.handle(request)).toString()
                    .getBytes(StandardCharsets.UTF_8);
            if (api == null) {
                code = 404;
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        lastCall = System.currentTimeMillis();
    }

    private static Request parse(HttpExchange exchange) throws java.io.IOException {
        Request request = new Request();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        byte[] body = bytes.toByteArray();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : text.split(boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String field = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    request.files.put(field, value);
                } else {
                    request.params.put(field, new String(value, StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return request;
    }

    // ---- helpers for the handlers ----

    public static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("msg", "成功");
        answer.add("data", data);
        return answer;
    }

    public static JsonObject error(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The same answer with its "status" named "code", as some of the platform's APIs answer. */
    public static JsonObject coded(JsonObject answer) {
        answer.add("code", answer.remove("status"));
        return answer;
    }

    public static JsonObject codedOk(JsonElement data) {
        return coded(ok(data));
    }

    public static JsonObject codedError(String msg) {
        return coded(error(msg));
    }

    /** Why a handler found no device of the caller: the login is gone, or there is no such device (notFound). */
    public JsonObject noDevice(Request request, String notFound) {
        return error(user(request) == null ? "登录已失效,请重新登录" : notFound);
    }

    /**
     * The records (in the order given) of the page asked for by "page" and "pagesize", pages counted from firstPage;
     * null if those are not numbers.
     */
    public static JsonArray page(Request r, java.util.List<JsonObject> records, int firstPage) {
        int page;
        int size;
        try {
            page = Integer.parseInt(r.get("page")) - firstPage;
            size = Integer.parseInt(r.get("pagesize"));
        } catch (NumberFormatException e) {
            return null;
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(page, 0) * size; i < records.size() && i < (Math.max(page, 0) + 1) * size; i++) {
            data.add(records.get(i));
        }
        return data;
    }

    /** The records of one kind in the state ("users", "devices", ...). */
    public JsonArray list(String kind) {
        if (!state.has(kind)) {
            state.add(kind, new JsonArray());
        }
        return state.getAsJsonArray(kind);
    }

    /** Keeps an uploaded file; the answer is the address it is served at. */
    public String upload(String fileName, byte[] content) {
        uploads.put("upload/" + fileName, content);
        return url() + "upload/" + fileName;
    }

    /** Holds the picture under each picture name ("x.jpg", "x.png") that the data gives, as if it had been uploaded. */
    private void holdPictures(JsonElement data, byte[] picture) {
        if (data.isJsonPrimitive() && data.getAsString().matches("[\\w.-]+\\.(jpg|png)")) {
            uploads.put("upload/" + data.getAsString(), picture);
        } else if (data.isJsonArray()) {
            data.getAsJsonArray().forEach(element -> holdPictures(element, picture));
        } else if (data.isJsonObject()) {
            data.getAsJsonObject().entrySet().forEach(field -> holdPictures(field.getValue(), picture));
        }
    }

    /** Adds the records of an area's own seed file (its top-level kinds) to the state. */
    public void seed(String resource) {
        try (InputStream in = Platform.class.getResourceAsStream(resource)) {
            JsonObject more = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : more.entrySet()) {
                list(kind.getKey()).addAll(kind.getValue().getAsJsonArray());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The devices bound to the account with that phone. */
    public java.util.List<JsonObject> devicesOf(String mobile) {
        java.util.List<JsonObject> devices = new java.util.ArrayList<>();
        for (JsonElement element : list("devices")) {
            if (Platform.str(element.getAsJsonObject(), "owner").equals(mobile)) {
                devices.add(element.getAsJsonObject());
            }
        }
        return devices;
    }

    /** The first record of a kind whose field has the value, or null. */
    public JsonObject find(String kind, String field, String value) {
        for (JsonElement element : list(kind)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** The account a token was handed to at login, or null. */
    public JsonObject user(Request request) {
        String token = request.get("tokenid");
        return token.isEmpty() ? null : find("users", "tokenid", token);
    }

    public static String str(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }
}
