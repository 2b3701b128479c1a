// Stand-in for the provider's server, for tries and tests; not part of the app.
// Serves the paths and JSON of the app's Retrofit interface (repository.ApiService) on 127.0.0.1,
// from the demo data in stubs/server/data.json, plus generated media (WAV streams, PNG images).
// Activation always refuses (HTTP 401): nothing here grants a device key.
package server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int)} (0 = a free port), read {@link #baseUrl()}, end with {@link #stop()}.
 * Requests to {@code api/} (but activation) need the header {@code X-Device-Mac} of a device in the
 * data: unknown or missing 401, status "expired" 402, "blocked" 403. Unknown ids give 404.
 */
public final class ServerStandIn {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final String[] KINDS = {"live", "movies", "series"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Object> devices;
    private final Set<String> media = new HashSet<>();
    private final String base;

    private ServerStandIn(int port, Path data) throws IOException {
        Map<String, Object> root = map(JSON.fromJson(Files.readString(data)));
        devices = map(root.get("devices"));
        collectMedia(devices);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "server-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ServerStandIn start(int port) throws IOException { return start(port, Paths.get(DEFAULT_DATA)); }

    public static ServerStandIn start(int port, Path data) throws IOException { return new ServerStandIn(port, data); }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return base; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        ServerStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Server stand-in at " + server.baseUrl() + " (Ctrl-C stops it)");
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { server.stop(); done.countDown(); }));
        done.await();
    }

    // ---- HTTP ----

    private static final class Reply extends Exception {
        final int code;
        Reply(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            List<String> p = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) p.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            try {
                if (p.size() >= 2 && p.get(0).equals("api")) {
                    send(ex, 200, "application/json", json(api(ex, p.subList(1, p.size()), q)));
                } else if (p.size() >= 2 && (p.get(0).equals("media") || p.get(0).equals("img"))) {
                    media(ex, p);
                } else {
                    throw new Reply(404, "not found");
                }
            } catch (Reply r) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("ok", false);
                body.put("error", r.getMessage());
                send(ex, r.code, "application/json", json(body));
            } catch (RuntimeException e) {
                send(ex, 500, "application/json", json(Map.of("ok", false, "error", String.valueOf(e))));
            }
        } finally {
            ex.close();
        }
    }

    private Object api(HttpExchange ex, List<String> p, Map<String, String> q) throws Reply {
        String method = ex.getRequestMethod();
        if (p.get(0).equals("activate")) throw new Reply(401, "activation refused: this stand-in grants no device key");
        Map<String, Object> device = device(ex.getRequestHeaders().getFirst("X-Device-Mac"));
        if (!method.equals("GET")) throw new Reply(405, "method not allowed");
        Map<String, Object> out = new LinkedHashMap<>();
        switch (p.get(0) + "/" + p.size()) {
            case "mirrors/1" -> out.put("hosts", List.of(base));
            case "playlists/1" -> {
                List<Object> lists = new ArrayList<>();
                for (Object o : list(device.get("playlists"))) {
                    Map<String, Object> pl = pick(map(o), "id", "name", "source_type", "url", "xtream_host", "xtream_username", "expires_at");
                    Object days = map(o).get("expires_in_days");
                    if (days != null) pl.put("expires_at", TIME.format(ZonedDateTime.now().plusDays(((Number) days).longValue()).truncatedTo(ChronoUnit.SECONDS)));
                    lists.add(pl);
                }
                out.put("ok", true);
                out.put("playlists", lists);
            }
            case "playlists/3" -> {
                String kind = kindKey(p.get(2));
                List<Object> items = new ArrayList<>();
                for (Object o : list(playlist(device, p.get(1)).get(kind))) items.add(item(map(o), kind));
                out.put("ok", true);
                out.put("items", items);
            }
            case "playlists/5" -> {
                String kind = kindKey(p.get(2));
                Map<String, Object> it = find(list(playlist(device, p.get(1)).get(kind)), p.get(3), false);
                if (kind.equals("live") || it == null) throw new Reply(404, "unknown " + kind + " item " + p.get(3));
                if (p.get(4).equals("info")) return info(it, kind);
                if (!p.get(4).equals("episodes") || !kind.equals("series")) throw new Reply(404, "not found");
                out.put("episodes", it.getOrDefault("episodes", Map.of()));
            }
            case "epg/2" -> {
                long limit = number(q.getOrDefault("limit", "20"), "limit");
                Map<String, Object> ch = channel(device, p.get(1));
                if (ch.get("epg") == null && ch.get("tvgId") != null) ch = channel(device, (String) ch.get("tvgId"));
                ZonedDateTime now = ZonedDateTime.now(), hour = now.truncatedTo(ChronoUnit.HOURS);
                List<Object> programmes = new ArrayList<>();
                for (Object o : list(ch.get("epg"))) {
                    Map<String, Object> e = map(o);
                    ZonedDateTime start = hour.plusMinutes(((Number) e.get("at")).longValue());
                    ZonedDateTime stop = start.plusMinutes(((Number) e.get("min")).longValue());
                    if (!stop.isAfter(now) || programmes.size() >= limit) continue;
                    Map<String, Object> pr = new LinkedHashMap<>();
                    pr.put("start_at", TIME.format(start));
                    pr.put("stop_at", TIME.format(stop));
                    pr.putAll(pick(e, "title", "description", "category"));
                    programmes.add(pr);
                }
                out.put("ok", true);
                out.put("channel_id", p.get(1));
                out.put("programmes", programmes);
            }
            case "stream/2" -> {
                if (q.containsKey("start")) number(q.get("start"), "start");
                Map<String, Object> ch = channel(device, p.get(1));
                out.put("url", ch.get("url"));
                out.put("url_alt", ch.get("url_alt"));
            }
            case "timeshift/2" -> {
                Map<String, Object> ch = channel(device, p.get(1));
                if (!Boolean.TRUE.equals(ch.get("tv_archive"))) throw new Reply(404, "channel " + p.get(1) + " has no archive");
                long start = number(q.get("start"), "start"), now = System.currentTimeMillis() / 1000;
                if (start > now || start < now - 7 * 86400) throw new Reply(404, "no archive at " + start + " (last 7 days only)");
                out.put("url", "{base}media/archive/" + ch.get("id") + "/" + start + ".wav");
                out.put("url_alt", null);
            }
            default -> throw new Reply(404, "not found");
        }
        return out;
    }

    private Map<String, Object> device(String mac) throws Reply {
        Map<String, Object> d = mac == null ? null : map(devices.get(mac.trim().toUpperCase()));
        if (d == null) throw new Reply(401, "device not activated");
        if ("expired".equals(d.get("status"))) throw new Reply(402, "subscription expired");
        if ("blocked".equals(d.get("status"))) throw new Reply(403, "device blocked");
        return d;
    }

    private static Map<String, Object> playlist(Map<String, Object> device, String id) throws Reply {
        for (Object o : list(device.get("playlists")))
            if (id.matches("\\d{1,18}") && ((Number) map(o).get("id")).longValue() == Long.parseLong(id)) return map(o);
        throw new Reply(404, "unknown playlist " + id);
    }

    private static String kindKey(String path) throws Reply {
        for (String k : KINDS) if (k.equals(path)) return k;
        throw new Reply(404, "unknown kind " + path);
    }

    /** A live channel of any of the device's playlists: by id first, then by tvgId. */
    private static Map<String, Object> channel(Map<String, Object> device, String id) throws Reply {
        List<Object> all = new ArrayList<>();
        for (Object o : list(device.get("playlists"))) all.addAll(list(map(o).get("live")));
        Map<String, Object> ch = find(all, id, false);
        if (ch == null) ch = find(all, id, true);
        if (ch == null) throw new Reply(404, "unknown channel " + id);
        return ch;
    }

    /** By tvgId: the first such channel with an EPG, else the first. */
    private static Map<String, Object> find(List<Object> items, String id, boolean byTvg) {
        Map<String, Object> first = null;
        for (Object o : items) {
            Map<String, Object> it = map(o);
            if (!id.equals(it.get(byTvg ? "tvgId" : "id"))) continue;
            if (!byTvg || it.get("epg") != null) return it;
            if (first == null) first = it;
        }
        return first;
    }

    private static Map<String, Object> item(Map<String, Object> it, String kind) {
        Map<String, Object> out = pick(it, "id", "name", "logo", "group", "tvgId", "url", "url_alt");
        out.put("kind", kind.equals("movies") ? "movie" : kind);
        out.put("tv_archive", Boolean.TRUE.equals(it.get("tv_archive")));
        out.put("adult", Boolean.TRUE.equals(it.get("adult")));
        out.putAll(pick(it, "plot", "rating", "year", "releaseDate", "added", "cast"));
        return out;
    }

    /** Xtream-like info: the item's own fields under "info" with its extra "info" keys, plus movie_data or seasons. */
    private static Map<String, Object> info(Map<String, Object> it, String kind) {
        Map<String, Object> info = pick(it, "name", "plot", "cast", "rating", "year");
        if (it.get("releaseDate") != null) info.put("releasedate", it.get("releaseDate"));
        if (it.get("logo") != null) info.put(kind.equals("movies") ? "movie_image" : "cover", it.get("logo"));
        if (it.get("info") != null) info.putAll(map(it.get("info")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("info", info);
        if (kind.equals("movies")) {
            Map<String, Object> data = pick(it, "name", "added");
            data.put("stream_id", it.get("id"));
            String url = String.valueOf(it.get("url"));
            data.put("container_extension", url.substring(url.lastIndexOf('.') + 1));
            out.put("movie_data", data);
        } else {
            List<Object> seasons = new ArrayList<>();
            Map<String, Object> eps = it.get("episodes") == null ? Map.of() : map(it.get("episodes"));
            eps.forEach((season, episodes) -> {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("season_number", season);
                s.put("episode_count", list(episodes).size());
                seasons.add(s);
            });
            out.put("seasons", seasons);
        }
        return out;
    }

    // ---- media: WAV for stream paths, PNG for image paths, only for ids named in the data ----

    private void collectMedia(Object node) {
        if (node instanceof Map<?, ?> m) m.values().forEach(this::collectMedia);
        else if (node instanceof List<?> l) l.forEach(this::collectMedia);
        else if (node instanceof String s && s.startsWith("{base}")) media.add(stripExt(s.substring(6)));
    }

    private static String stripExt(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    private void media(HttpExchange ex, List<String> p) throws IOException, Reply {
        String key = stripExt(String.join("/", p));
        boolean archive = p.get(0).equals("media") && p.size() == 4 && p.get(1).equals("archive") && p.get(3).matches("\\d+(\\.\\w+)?");
        if (archive) {
            boolean ok = false;
            for (Object d : devices.values())
                for (Object pl : list(map(d).get("playlists")))
                    for (Object ch : list(map(pl).get("live")))
                        ok |= p.get(2).equals(map(ch).get("id")) && Boolean.TRUE.equals(map(ch).get("tv_archive"));
            if (!ok) throw new Reply(404, "unknown media " + key);
        } else if (!media.contains(key)) {
            throw new Reply(404, "unknown media " + key);
        }
        if (p.get(0).equals("img")) send(ex, 200, "image/png", png(new Color(key.hashCode() & 0xFFFFFF)));
        else send(ex, 200, "audio/wav", wav(220 + Math.floorMod(key.hashCode(), 440)));
    }

    /** One second of a sine tone, 8 kHz mono PCM 16-bit. */
    static byte[] wav(int hz) {
        int rate = 8000, n = rate;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return b.array();
    }

    static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    private String json(Object value) { return JSON.serializeNulls().toJson(clean(value)); }

    /** Copies for output: "{base}" becomes the base URL, whole numbers lose their ".0". */
    private Object clean(Object v) {
        if (v instanceof Map<?, ?> m) { Map<String, Object> o = new LinkedHashMap<>(); m.forEach((k, x) -> o.put((String) k, clean(x))); return o; }
        if (v instanceof List<?> l) { List<Object> o = new ArrayList<>(); l.forEach(x -> o.add(clean(x))); return o; }
        if (v instanceof String s) return s.replace("{base}", base);
        if (v instanceof Double d && d == Math.rint(d)) return d.longValue();
        return v;
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] b ? b : ((String) body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static long number(String s, String name) throws Reply {
        try {
            long v = Long.parseLong(s == null ? "" : s.trim());
            if (v < 0) throw new NumberFormatException();
            return v;
        } catch (NumberFormatException e) {
            throw new Reply(400, "bad or missing " + name);
        }
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) if (from.get(k) != null) out.put(k, from.get(k));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) { return o == null ? List.of() : (List<Object>) (List<?>) o; }
}
