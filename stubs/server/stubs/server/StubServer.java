// Stand-in for the hotel TV backend: the REST API the app calls through NetworkService (old API under
// /api/, new API under /api/new/), the media its links point at (/media/), the public address lookup
// (/stub/ip), and the socket.io server that pushes forced logouts. It answers from the data files in
// stubs/data (System property "itvks.stub.data"); bookings, logs and explore registrations are kept in
// memory and read back under /stub/. Activation is always refused: the licence check stays in force.
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> TYPES = Map.of("m3u8", "application/vnd.apple.mpegurl",
            "ts", "video/mp2t", "mp4", "video/mp4", "png", "image/png", "jpg", "image/jpeg");

    private static final List<JsonObject> bookings = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> logs = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> registrations = new CopyOnWriteArrayList<>();

    private static HttpServer http;
    private static SocketIOServer socket;
    private static Thread udp;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        try {
            start(port);
        } catch (Exception e) {
            // The socket.io server's threads would keep a failed start alive.
            e.printStackTrace();
            System.exit(1);
        }
        System.out.println("Stand-in server: REST and media on port " + port + ", socket.io on port " + (port + 1) + ", the hotel channel over UDP to port " + (port + 2)
                + ", data from " + dataDir().toAbsolutePath());
    }

    public static synchronized void start(int port) throws IOException {
        bookings.clear();
        logs.clear();
        registrations.clear();
        Configuration config = new Configuration();
        config.setPort(port + 1);
        config.getSocketConfig().setReuseAddress(true);
        socket = new SocketIOServer(config);
        socket.start();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", StubServer::handle);
        // A player's slow read must not hold up the app's other requests.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        udp = new Thread(() -> sendUdp(port + 2));
        udp.setDaemon(true);
        udp.start();
    }

    public static synchronized void stop() {
        http.stop(0);
        socket.stop();
        udp.interrupt();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                Path media = dataDir().resolve("media").toAbsolutePath().normalize();
                Path file = media.resolve(path.substring("/media/".length())).normalize();
                if (!file.startsWith(media) || !Files.isRegularFile(file)) {
                    throw new Refusal(404, "No such media");
                }
                String name = file.getFileName().toString();
                exchange.getResponseHeaders().set("Content-Type",
                        TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"));
                send(exchange, 200, Files.readAllBytes(file));
                return;
            }
            if (path.equals("/stub/ip")) {
                // The public address lookup: the caller's address as plain text.
                exchange.getResponseHeaders().set("Content-Type", "text/plain");
                send(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress()
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(params(body));
            }
            JsonElement answer = route(exchange.getRequestMethod() + " " + path, params, body);
            String host = exchange.getRequestHeaders().getFirst("Host");
            sendJson(exchange, 200, absolute(answer, "http://" + (host != null ? host
                    : "localhost:" + http.getAddress().getPort()) + "/"));
        } catch (Refusal e) {
            sendJson(exchange, e.code, error(e.getMessage()));
        } catch (RuntimeException | IOException e) {
            sendJson(exchange, 500, error(String.valueOf(e)));
        }
    }

    private static JsonElement route(String request, Map<String, String> params, String body) throws IOException {
        switch (request) {
            case "POST /api/v2/active":
            case "POST /api/active":
                throw new Refusal(403, "This device is not activated");
            case "GET /api/box/info": {
                JsonObject box = read("box.json").getAsJsonObject();
                return data("box", box.get("box"), "branch", box.get("branch"));
            }
            case "GET /api/types":
                return data("types", read("box.json").getAsJsonObject().get("types"));
            case "GET /api/app/update": {
                JsonElement app = read("box.json").getAsJsonObject().get("app");
                return data("app", app != null ? app : JsonNull.INSTANCE);
            }
            case "GET /api/files":
                return data("files", read("home.json").getAsJsonObject().get("files"));
            case "GET /api/weather":
                return weather(params.getOrDefault("q", ""));
            case "GET /api/guides": {
                JsonObject guides = read("home.json").getAsJsonObject().getAsJsonObject("guides");
                String language = params.getOrDefault("language", "");
                return data(guides.get(guides.has(language) ? language : "en"));
            }
            case "GET /api/channels": {
                JsonArray channels = read("channels.json").getAsJsonObject().getAsJsonArray("chanels");
                channels.forEach(channel -> channel.getAsJsonObject().remove("schedule"));
                return data("chanels", channels);
            }
            case "GET /api/broadcasts":
                return data("broads", broadcasts(params.getOrDefault("channel_id", ""), params.getOrDefault("date", "")));
            case "POST /api/logs":
                logs.add(JsonParser.parseString(body).getAsJsonObject());
                return new JsonArray();
            case "GET /api/categories": {
                JsonArray categories = new JsonArray();
                for (JsonElement category : read("movies.json").getAsJsonObject().getAsJsonArray("categorites")) {
                    if (category.getAsJsonObject().get("type").getAsString().equals(params.getOrDefault("type", "movie"))) {
                        categories.add(category);
                    }
                }
                return data("categorites", categories);
            }
            case "GET /api/movies":
                return data("movies", movies(params));
            case "GET /api/new/hotels":
                return data(read("hotels.json"));
            case "GET /api/new/services":
                return data("cates", read("services.json"));
            case "POST /api/new/services/booking":
                return data(booking(params));
            case "GET /api/new/explores":
                return data(read("explores.json"));
            case "POST /api/new/explores/register":
                return data(registration(params));
            case "GET /stub/bookings":
                return list(bookings);
            case "GET /stub/logs":
                return list(logs);
            case "GET /stub/registrations":
                return list(registrations);
            case "POST /stub/logout": {
                JsonObject devices = JsonParser.parseString(body).getAsJsonObject();
                socket.getBroadcastOperations().sendEvent("message", devices.toString());
                return data(devices);
            }
            default:
                throw new Refusal(404, "Not found: " + request);
        }
    }

    private static JsonObject weather(String q) throws IOException {
        JsonArray cities = read("home.json").getAsJsonObject().getAsJsonArray("weather");
        for (JsonElement city : cities) {
            if (q.isEmpty() || city.getAsJsonObject().get("address").getAsString().equalsIgnoreCase(q)) {
                return city.getAsJsonObject();
            }
        }
        throw new Refusal(404, "No weather for " + q);
    }

    // The day's programmes of one channel, built from its daily schedule; empty outside the days kept.
    private static JsonArray broadcasts(String channelId, String date) throws IOException {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "The date must be yyyy-MM-dd");
        }
        JsonObject data = read("channels.json").getAsJsonObject();
        JsonObject channel = find(data.getAsJsonArray("chanels"), "id", channelId, "No such channel");
        JsonArray broads = new JsonArray();
        LocalDate today = LocalDate.now();
        if (day.isBefore(today.minusDays(data.get("days_back").getAsInt()))
                || day.isAfter(today.plusDays(data.get("days_ahead").getAsInt()))) {
            return broads;
        }
        JsonArray streams = channel.getAsJsonArray("streams");
        JsonArray links = new JsonArray();
        streams.forEach(stream -> links.add(stream.getAsJsonObject().get("link")));
        JsonArray schedule = channel.getAsJsonArray("schedule");
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject slot = schedule.get(i).getAsJsonObject();
            LocalDateTime start = day.atTime(LocalTime.parse(slot.get("at").getAsString()));
            LocalDateTime end = i + 1 < schedule.size()
                    ? day.atTime(LocalTime.parse(schedule.get(i + 1).getAsJsonObject().get("at").getAsString()))
                    : day.plusDays(1).atStartOfDay();
            JsonArray live = new JsonArray();
            if (!now.isBefore(start) && now.isBefore(end)) {
                live.add(streams.get(0));
            }
            JsonObject broad = new JsonObject();
            broad.addProperty("id", day.toEpochDay() * 10000 + channel.get("id").getAsInt() * 100 + i);
            broad.add("program", slot.get("program"));
            broad.addProperty("start_time", start.format(TIME));
            broad.addProperty("end_time", end.format(TIME));
            if (!now.isBefore(start)) { // only a programme that has begun can be played back
                broad.add("link", links.get(0));
                broad.add("links", links);
            }
            broad.add("live", live);
            broads.add(broad);
        }
        return broads;
    }

    private static JsonObject movies(Map<String, String> params) throws IOException {
        String category = params.getOrDefault("category_id", "");
        String keyword = params.getOrDefault("keyword", "").toLowerCase();
        int page = number(params.getOrDefault("page", "1"));
        int limit = number(params.getOrDefault("limit", "150"));
        JsonArray found = new JsonArray();
        for (JsonElement movie : read("movies.json").getAsJsonObject().getAsJsonArray("movies")) {
            JsonObject m = movie.getAsJsonObject();
            if ((category.isEmpty() || m.get("category_id").getAsString().equals(category))
                    && m.get("name").getAsString().toLowerCase().contains(keyword)) {
                found.add(m);
            }
        }
        JsonArray pageOf = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(found.size(), page * limit); i++) {
            pageOf.add(found.get(i));
        }
        JsonObject movies = new JsonObject();
        movies.addProperty("current_page", page);
        movies.addProperty("per_page", limit);
        movies.addProperty("total", found.size());
        movies.add("data", pageOf);
        return movies;
    }

    /** The entry with this id among the lists under key of the groups in the data file, or a 404. */
    private static JsonObject find(String file, String key, String id, String missing) throws IOException {
        for (JsonElement group : read(file).getAsJsonArray()) {
            for (JsonElement entry : group.getAsJsonObject().getAsJsonArray(key)) {
                if (entry.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return entry.getAsJsonObject();
                }
            }
        }
        throw new Refusal(404, missing);
    }

    private static JsonObject booking(Map<String, String> params) throws IOException {
        JsonObject item = find("services.json", "services", params.get("service_id"), "No such service");
        JsonObject booking = new JsonObject();
        booking.addProperty("id", bookings.size() + 1);
        booking.add("service_id", item.get("id"));
        booking.add("service", item.get("name"));
        booking.addProperty("number", number(params.getOrDefault("number", "")));
        booking.addProperty("time", params.getOrDefault("time", ""));
        bookings.add(booking);
        return booking;
    }

    private static JsonObject registration(Map<String, String> params) throws IOException {
        JsonObject place = find("explores.json", "places", params.get("place_id"), "No such place");
        JsonObject registration = new JsonObject();
        registration.addProperty("id", registrations.size() + 1);
        registration.add("place_id", place.get("id"));
        for (String key : new String[]{"name", "phone", "address", "email"}) {
            registration.addProperty(key, params.getOrDefault(key, ""));
        }
        registrations.add(registration);
        return registration;
    }

    private static JsonObject find(JsonArray items, String key, String value, String missing) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new Refusal(404, missing);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Not a number: " + value);
        }
    }

    private static JsonObject data(Object... pairs) {
        JsonObject answer = new JsonObject();
        if (pairs.length == 1) {
            answer.add("data", (JsonElement) pairs[0]);
            return answer;
        }
        JsonObject data = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            data.add((String) pairs[i], (JsonElement) pairs[i + 1]);
        }
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject erros = new JsonObject();
        erros.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("erros", erros);
        return answer;
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    // The hotel's own channel ("udp/..." links), sent to this machine over UDP as a headend would:
    // media/hotel.ts (6 s) over and over at its own pace, 7 TS packets a datagram, its timestamps moved
    // on by 6 s each time round, so that its clock runs on as a live feed's does.
    private static void sendUdp(int port) {
        InetSocketAddress to = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        try (DatagramSocket out = new DatagramSocket()) {
            byte[] ts = Files.readAllBytes(dataDir().resolve("media").resolve("hotel.ts"));
            for (long round = 0; ; round++) {
                byte[] copy = ts.clone();
                for (int p = 0; p + 188 <= copy.length; p += 188) {
                    shiftTimestamps(copy, p, round * 6 * 90000);
                }
                for (int i = 0; i < copy.length; i += 7 * 188) {
                    out.send(new DatagramPacket(copy, i, Math.min(7 * 188, copy.length - i), to));
                    Thread.sleep(6000L * 7 * 188 / copy.length);
                }
            }
        } catch (IOException | InterruptedException e) {
            // stopped
        }
    }

    // Moves the PTS and DTS of the TS packet at p, if it starts a PES packet, on by the given 90 kHz ticks.
    private static void shiftTimestamps(byte[] ts, int p, long ticks) {
        int pes = p + 4 + ((ts[p + 3] & 0x20) != 0 ? 1 + (ts[p + 4] & 0xff) : 0);
        if ((ts[p + 1] & 0x40) == 0 || pes + 19 > p + 188 || ts[pes] != 0 || ts[pes + 1] != 0 || ts[pes + 2] != 1) {
            return;
        }
        int count = (ts[pes + 7] & 0xc0) == 0xc0 ? 2 : (ts[pes + 7] & 0x80) != 0 ? 1 : 0;
        for (int q = pes + 9; q < pes + 9 + 5 * count; q += 5) {
            long t = ((ts[q] & 0x0eL) << 29 | (ts[q + 1] & 0xffL) << 22 | (ts[q + 2] & 0xfeL) << 14
                    | (ts[q + 3] & 0xffL) << 7 | (ts[q + 4] & 0xfeL) >> 1) + ticks;
            ts[q] = (byte) (ts[q] & 0xf1 | t >> 29 & 0x0e);
            ts[q + 1] = (byte) (t >> 22);
            ts[q + 2] = (byte) (t >> 14 & 0xfe | 1);
            ts[q + 3] = (byte) (t >> 7);
            ts[q + 4] = (byte) (t << 1 & 0xfe | 1);
        }
    }

    // Links in the data are relative to this server ("media/..."), or to its UDP stream ("udp/...");
    // they leave it absolute.
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("udp/")) {
            return new JsonPrimitive("udp://127.0.0.1:" + (http.getAddress().getPort() + 2) + "/"
                    + element.getAsString().substring("udp/".length()));
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("media/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            element.getAsJsonArray().forEach(item -> array.add(absolute(item, base)));
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> object.add(e.getKey(), absolute(e.getValue(), base)));
            return object;
        }
        return element;
    }

    private static JsonElement read(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir().resolve(name))) {
            return JsonParser.parseReader(reader);
        }
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty("itvks.stub.data", "stubs/data"));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, code, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
