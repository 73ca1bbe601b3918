/*
 * Stand-in for the company's LIS backend, which can't be had here: a small working HTTP server on
 * loopback that answers the app's requests from data seeded out of stubs/seed.json and kept in memory.
 * It issues bearer tokens at sign-in and refuses every other request whose token it did not issue.
 * Each module (purchase, Z-form, HR) adds its endpoints in a class of its own beside this one.
 */
package lisstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static final int PORT = 18080;
    public static final String DENIED = "Authorization has been denied for this request.";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request: its path, query, body and the signed-in user (null where no token is needed). */
    public static class Call {
        public String path;
        public Map<String, String> query = new HashMap<>();
        public String body = "";
        public JsonObject user;
        public HttpExchange exchange;

        public String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** A reply: its status, content type and text. */
    public static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] data;

        public static Reply json(Object value) {
            Reply r = new Reply();
            r.data = (value instanceof JsonElement ? value.toString() : GSON.toJson(value)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply text(String text) {
            Reply r = new Reply();
            r.type = "text/plain; charset=utf-8";
            r.data = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply message(String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return json(o);
        }

        public Reply status(int status) {
            this.status = status;
            return this;
        }

        public Reply type(String type) {
            this.type = type;
            return this;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    public final JsonObject data;
    private final HttpServer server;
    private final Map<String, Handler> open = new LinkedHashMap<>();
    private final Map<String, Handler> secured = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The push device ids sent by the app, by EmpLoginPk. */
    public final Map<String, String> deviceIds = new ConcurrentHashMap<>();
    public final PurchaseApi purchase = new PurchaseApi(this);

    public StubServer(int port, Path seed) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        open.put("/token", this::token);
        open.put("/api/Account/ForgotPassword", this::forgotPassword);
        secured.put("/api/Account/ChangePassword", this::changePassword);
        secured.put("/api/Account/UpdateFCMToken", this::updateFcmToken);
        purchase.register(open, secured);
        new ZformApi(this).register(open, secured);
        new HrApi(this).register(open, secured);
    }

    /** Starts a server on PORT with the seed data of stubs/seed.json. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(PORT, Paths.get("stubs", "seed.json"));
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("LIS stub backend on http://127.0.0.1:" + PORT + "/");
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public JsonObject userByName(String username) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("Username").getAsString().equalsIgnoreCase(username)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose HR id is given, or null. */
    public JsonObject userByHrId(String hrId) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!hrId.isEmpty() && u.get("LHRFKNO").getAsString().equals(hrId)) {
                return u;
            }
        }
        return null;
    }

    /** The objects of a JSON array. */
    static java.util.List<JsonObject> objects(JsonArray array) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A reply holding one object {key: value} in an array under listKey. */
    static Reply one(String listKey, String key, String value) {
        JsonObject item = new JsonObject();
        item.addProperty(key, value);
        JsonArray list = new JsonArray();
        list.add(item);
        if (listKey == null) {
            return Reply.json(list);
        }
        JsonObject out = new JsonObject();
        out.add(listKey, list);
        return Reply.json(out);
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null) {
            return m;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** The handler of the path; a key that ends with "/" serves every path under it. */
    private static Handler find(Map<String, Handler> handlers, String path) {
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            if (e.getKey().equals(path) || (e.getKey().endsWith("/") && path.startsWith(e.getKey()))) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The address at which this server serves the path. */
    public String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    static String today() {
        return java.time.LocalDate.now().toString();
    }

    static String now() {
        return java.time.LocalTime.now().withNano(0).toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            Call call = new Call();
            call.exchange = ex;
            call.path = ex.getRequestURI().getPath();
            call.query = form(ex.getRequestURI().getRawQuery());
            call.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Handler h = find(open, call.path);
            if (h == null && (h = find(secured, call.path)) != null) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String name = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                if (name == null) {
                    h = c -> Reply.message(DENIED).status(401);
                } else {
                    call.user = userByName(name);
                }
            }
            if (h == null) {
                reply = Reply.message("No HTTP resource was found that matches the request URI.").status(404);
            } else {
                synchronized (this) {
                    reply = h.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.message("An error has occurred: " + e).status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.data);
        }
    }

    private Reply token(Call call) {
        Map<String, String> f = form(call.body);
        JsonObject u = userByName(f.getOrDefault("username", ""));
        if (!"password".equals(f.get("grant_type")) || u == null || !str(u, "password").equals(f.get("password"))) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "invalid_grant");
            o.addProperty("error_description", "The user name or password is incorrect.");
            return Reply.json(o).status(400);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "Username"));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", "86399");
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        o.addProperty(".issued", now.format(java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME));
        o.addProperty(".expires", now.plusDays(1).format(java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME));
        o.addProperty("LastLogin", u.has("LastLogin") ? str(u, "LastLogin") : "");
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("password")) {
                o.add(e.getKey(), e.getValue());
            }
        }
        u.addProperty("LastLogin", now.toString());
        return Reply.json(o);
    }

    private Reply forgotPassword(Call call) {
        JsonObject u = userByName(call.q("Username").trim());
        if (u == null) {
            return Reply.text("User " + call.q("Username").trim() + " is not registered.");
        }
        if ("2".equals(call.q("flag"))) {
            return Reply.text("Your password has been sent by SMS to " + str(u, "ContactNo") + ".");
        }
        return Reply.text("Your password has been sent by e-mail to " + str(u, "Email") + ".");
    }

    private Reply changePassword(Call call) {
        JsonObject b = call.json();
        JsonObject u = userByName(b.get("username").getAsString());
        if (u == null || u != call.user) {
            return Reply.message("User not found.").status(400);
        }
        if (!str(u, "password").equals(b.get("oldPassword").getAsString())) {
            return Reply.message("The old password is incorrect.").status(400);
        }
        if (!b.get("newPassword").getAsString().equals(b.get("confirmPassword").getAsString())) {
            return Reply.message("The new password and its confirmation do not match.").status(400);
        }
        u.addProperty("password", b.get("newPassword").getAsString());
        return Reply.message("Your password has been changed.");
    }

    private Reply updateFcmToken(Call call) {
        deviceIds.put(call.q("EmpLoginPk"), call.q("AndroidDeviceID"));
        return Reply.message("Device id updated.");
    }
}
