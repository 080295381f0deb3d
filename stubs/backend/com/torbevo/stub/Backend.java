// A stand-in for the event backend, which can't be had: it answers the app's API paths from a JSON data file.
package com.torbevo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    private static final String[][] SECTIONS = {{"/menus.php", "menu_version"}, {"/exhibitors.php", "exhibitors_version"},
            {"/sponsors.php", "sponsors_version"}, {"/livefeed.php", "livefeed_version"}, {"/schedule.php", "schedule_version"},
            {"/speakers.php", "speaker_version"}, {"/tracks.php", "track_version"}, {"/maps.php", "map_version"},
            {"/logistics.php", "logistics_version"}, {"/ads.php", "ads_version"}, {"/surveys.php", "surveys_version"},
            {"/alertcount.php", null}, {"/messagecount.php", null}, {"/attendeelocation.php", null}, {"/resources.php", null}};

    interface Route {
        void answer(HttpExchange ex, Map<String, String> p) throws IOException;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println("Backend stand-in on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JsonObject d = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        JsonObject v = d.getAsJsonObject("versions");
        JsonArray attendees = d.getAsJsonArray("attendees"), splash = d.getAsJsonArray("splash");
        JsonArray notes = new JsonArray(), registrations = new JsonArray();
        Map<String, Route> routes = new HashMap<>();
        for (String[] s : SECTIONS) {
            routes.put(s[0], (ex, p) -> send(ex, 200, list(v, s[1], d.get(s[0].substring(1, s[0].indexOf('.'))))));
        }
        routes.put("/attendees.php", (ex, p) -> {
            int size = d.get("page_size").getAsInt(), page = Integer.parseInt(p.getOrDefault("page_no", "1"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, attendees.size()); i++) {
                rows.add(attendees.get(i));
            }
            JsonObject o = list(v, "attendee_version", rows);
            o.addProperty("showmore", page * size < attendees.size() ? 1 : 0);
            send(ex, 200, o);
        });
        routes.put("/eventdetails.php", (ex, p) -> {
            JsonArray event = new JsonArray();
            event.add(d.get("event"));
            send(ex, 200, list(v, "event_version", event));
        });
        routes.put("/getversions.php", (ex, p) -> send(ex, 200, obj("data", v)));
        routes.put("/getlanguage.php", (ex, p) -> send(ex, 200, list(v, "language_version", d.getAsJsonObject("locales").get(p.get("locale")))));
        routes.put("/search.php", (ex, p) -> send(ex, 200, filter(d.getAsJsonArray("events"),
                e -> str(e, "eventName").toLowerCase().contains(p.getOrDefault("keyword", "").toLowerCase()))));
        routes.put("/myschedule.php", (ex, p) -> send(ex, 200, obj("sessionList", orEmpty(d.getAsJsonObject("likes").get(p.get("device_id"))))));
        routes.put("/login.php", (ex, p) -> {
            JsonElement code = d.getAsJsonObject("logins").get(p.get("email_address"));
            if (code != null && code.getAsString().equals(p.get("confirmation_code"))) {
                send(ex, 200, obj("data", filter(attendees, a -> str(a, "email").equals(p.get("email_address")))));
            } else {
                send(ex, 401, obj("description", "Invalid email address or confirmation code"));
            }
        });
        routes.put("/managealerts.php", (ex, p) -> {
            registrations.add(new Gson().toJsonTree(p));
            send(ex, 200, obj("status", "success"));
        });
        routes.put("/meeting.php", (ex, p) -> {
            JsonElement meetings = d.getAsJsonObject("meetings").get(p.get("event_id"));
            send(ex, 200, meetings == null || meetings.getAsJsonArray().isEmpty() ? new JsonObject() : obj("data", meetings));
        });
        routes.put("/friends.php", (ex, p) -> send(ex, 200, list(v, null, d.getAsJsonObject("friends").get(p.get("attendee_id")))));
        routes.put("/bestmatch.php", (ex, p) -> {
            JsonArray me = filter(attendees, a -> str(a, "attendeeId").equals(p.get("attendee_id")));
            if (me.isEmpty()) {
                send(ex, 404, obj("description", "Unknown attendee " + p.get("attendee_id")));
                return;
            }
            Set<String> mine = categories(me.get(0));
            send(ex, 200, list(v, null, filter(attendees,
                    a -> !str(a, "attendeeId").equals(p.get("attendee_id")) && !Collections.disjoint(mine, categories(a)))));
        });
        routes.put("/syncnotes.php", (ex, p) -> {
            for (JsonElement note : JsonParser.parseString(p.get("notes")).getAsJsonArray()) {
                note.getAsJsonObject().addProperty("device_id", p.get("device_id"));
                notes.add(note);
            }
            send(ex, 200, obj("status", "success"));
        });
        routes.put("/notes.php", (ex, p) -> send(ex, 200, list(v, null, filter(notes, n -> str(n, "device_id").equals(p.get("device_id"))))));
        routes.put("/sessionnotes.php", (ex, p) -> send(ex, 200, list(v, null,
                filter(notes, n -> str(n, "device_id").equals(p.get("device_id")) && str(n, "noteType").equals("session")))));
        routes.put("/graphics.php", (ex, p) -> {
            JsonArray paths = new JsonArray();
            for (int i = 1; i <= splash.size(); i++) {
                paths.add("/splash/" + i + ".png");
            }
            send(ex, 200, list(v, "graphics_version", paths));
        });
        routes.put("/splash/", (ex, p) -> {
            int i = Integer.parseInt("0" + ex.getRequestURI().getPath().replaceAll("\\D", "")) - 1;
            if (i < 0 || i >= splash.size()) {
                send(ex, 404, obj("description", "No image " + ex.getRequestURI().getPath()));
                return;
            }
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(splash.get(i).getAsString()));
            g.fillRect(0, 0, 360, 640);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        });

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        routes.forEach((path, route) -> server.createContext(path, ex -> {
            try {
                route.answer(ex, params(ex));
            } catch (RuntimeException e) {
                send(ex, 500, obj("description", e.toString()));
            } finally {
                ex.close();
            }
        }));
        server.start();
        return server;
    }

    /**
     * The query parameters plus the posted ones (a JSON object, or form-urlencoded).
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        String form = (query == null ? "" : query) + (type.contains("urlencoded") ? "&" + body : "");
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
        if (type.contains("json")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        }
        return p;
    }

    private static JsonObject list(JsonObject versions, String versionName, JsonElement data) {
        JsonObject o = obj("data", orEmpty(data));
        if (versionName != null) {
            o.add("version", versions.get(versionName));
        }
        return o;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, new Gson().toJsonTree(value));
        return o;
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonArray() : e;
    }

    private static JsonArray filter(JsonArray from, Predicate<JsonElement> keep) {
        JsonArray out = new JsonArray();
        from.forEach(e -> {
            if (keep.test(e)) {
                out.add(e);
            }
        });
        return out;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Set<String> categories(JsonElement attendee) {
        return Arrays.stream(str(attendee, "category").toLowerCase().split("~")).filter(c -> !c.isBlank()).collect(Collectors.toSet());
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
