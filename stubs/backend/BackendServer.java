// Stand-in for the menu app's backend server (the host the string resources HTTP_APP_API_DOMAIN and
// HTTP_APP_API_DOMAIN_MENU name): a small HTTP server on 127.0.0.1 that answers each path the app
// calls with the JSON its parsers read, computed from the seed data (stubs/backend/seed.json), and
// keeps what the app posts (orders, comments, feedback, uploads, cards, tasks, logs) in memory so
// that later answers show it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset ISO = Charset.forName("ISO-8859-1");
    static final String DEFAULT_SEED = "stubs/backend/seed.json";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final JsonObject seed;
    private final Map<String, JsonObject> restaurants = new LinkedHashMap<String, JsonObject>();
    private final Map<Long, JsonObject> dishes = new LinkedHashMap<Long, JsonObject>();
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> comments = new ArrayList<JsonObject>();
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private final List<JsonObject> pictures = new ArrayList<JsonObject>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<Long, Set<String>> likes = new HashMap<Long, Set<String>>();
    private final List<JsonObject> cards = new ArrayList<JsonObject>();
    private final List<JsonObject> tasks = new ArrayList<JsonObject>();
    private final Set<String> invited = new HashSet<String>();
    private final Map<String, Set<Integer>> delivered = new HashMap<String, Set<Integer>>();
    private final List<JsonObject> posts = new ArrayList<JsonObject>();
    private final Random random = new Random();
    private long nextId = 100000;
    private long lastTick;

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the seed file in stubs/backend/. */
    public static BackendServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static BackendServer start(int port, String seedPath) throws IOException {
        return new BackendServer(port, seedPath);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer s = start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port());
        new CountDownLatch(1).await();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** What the app posted of one kind (feedback, errorcorrect, wifi, log, coupon, ...), oldest first. */
    public synchronized List<JsonObject> posted(String kind) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : posts) {
            if (kind.equals(s(p, "kind"))) {
                out.add(p);
            }
        }
        return out;
    }

    private BackendServer(int port, String seedPath) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(seedPath), UTF8);
        try {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonObject r : list(seed, "restaurants")) {
            restaurants.put(s(r, "id"), r);
            for (JsonObject d : list(r, "dishes")) {
                d.addProperty("restaurant", s(r, "id"));
                dishes.put(d.get("id").getAsLong(), d);
            }
        }
        for (JsonObject u : list(seed, "users")) {
            users.put(s(u, "userid"), u);
        }
        comments.addAll(list(seed, "comments"));
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    private void routes() {
        // start-up, settings, cities, templates, messages
        routes.put("/activity/operation", this::operation);
        routes.put("/recommend/recommendoptions", r -> ok("optionslist", templateOptions()));
        routes.put("/city/supportcity", this::supportCity);
        routes.put("/restaurant/template", r -> ok("latesttime", s(seed, "latesttime"), "templateinfo", seed.get("templates")));
        routes.put("/client/setting", r -> ok("closegame", s(seed.getAsJsonObject("setting"), "closegame")));
        routes.put("/start/pushconnect", r -> record("pushclick", r));
        routes.put("/usercenter/wifi/upload", r -> record("wifi", r));
        routes.put("/message/init", r -> record("pushinit", r));
        routes.put("/message/polling", r -> messages(r, "poll"));
        routes.put("/message/list", r -> messages(r, "list"));
        routes.put("/log/upload", this::logUpload);
        // restaurants
        routes.put("/restaurant/circle", this::circles);
        routes.put("/message/location", this::atLocation);
        routes.put("/restaurant/name", this::restaurantSearch);
        routes.put("/restaurant/location", this::restaurantFilter);
        routes.put("/restaurant/detail", this::restaurantDetail);
        routes.put("/restaurant/suggesting", this::restaurantSuggest);
        routes.put("/restaurant/search/feedback", r -> record("restaurantfeedback", r));
        routes.put("/ewallet/samsung/ticketid", this::ticket);
        // dishes
        routes.put("/dishes/fulldata", this::fullData);
        routes.put("/dishes/suggesting", this::dishSuggest);
        routes.put("/dishes/list", r -> dishPage(r, false));
        routes.put("/dishes/search", r -> dishPage(r, true));
        routes.put("/dishes/surrounding", this::surrounding);
        routes.put("/dishes/detailvo", this::dishDetail);
        routes.put("/dishes/errorcorrect", r -> record("errorcorrect", r));
        routes.put("/dishes/picupload", this::dishPicUpload);
        routes.put("/dishes/comment", this::comment);
        routes.put("/usercenter/dishes/ilike", this::like);
        routes.put("/recommend/randomdish", r -> record("randomdish", r));
        routes.put("/recommend/onekey", this::quickMenu);
        routes.put("/recommend/replacedishes", this::replaceDishes);
        routes.put("/recommend/changedishes", this::changeDishes);
        // orders, pictures, user centre
        routes.put("/usercenter/order/add", this::orderAdd);
        routes.put("/usercenter/order/update", this::orderUpdate);
        routes.put("/usercenter/order/delete", this::orderDelete);
        routes.put("/usercenter/order/alllist", this::orderList);
        routes.put("/usercenter/order/tips", this::orderTips);
        routes.put("/usercenter/picture/upload", this::pictureUpload);
        routes.put("/usercenter/picture/list", this::pictureList);
        routes.put("/usercenter/binduser", this::bindUser);
        routes.put("/usercenter/gourmetimage", this::personImage);
        routes.put("/usercenter/feedback", r -> record("feedback", r));
        // OCR
        routes.put("/ocr/detector", this::ocrDetector);
        routes.put("/ocr/b", this::ocrTicket);
        routes.put("/ocr/ordersave", this::ocrSave);
        routes.put("/ocr/ordersave/restaurant", this::ocrSaveRestaurant);
        routes.put("/ocr/bshare", this::ocrShare);
        // coupons and membership cards
        routes.put("/coupon/list", this::couponList);
        routes.put("/coupon/smssend", this::couponSend);
        routes.put("/coupon/detail", this::couponPage);
        routes.put("/coupon/checkcode", this::couponCheckPage);
        routes.put("/membership/dispayinfo", this::cardEntrance);
        routes.put("/membership/certification", this::certification);
        routes.put("/membership/cardlist", this::cardList);
        routes.put("/membership/card/delete", this::cardDelete);
        routes.put("/membership/latlng", r -> record("cardlocation", r));
        // UGC photo tasks
        routes.put("/usercenter/ugctask/fastget", this::taskGet);
        routes.put("/usercenter/ugctask/list", this::taskRestaurants);
        routes.put("/usercenter/ugctask/ulist", this::taskList);
        routes.put("/usercenter/ugctask/upload", this::taskSubmit);
        routes.put("/usercenter/ugctask/uploadpic", this::taskPicture);
        routes.put("/usercenter/ugctask/discard", this::taskDiscard);
        routes.put("/usercenter/ugctask/toprecord", this::taskRanking);
        routes.put("/usercenter/ugctask/framehall/detail", this::honourDetail);
        routes.put("/usercenter/ugctask/framehall/entrance", this::honourEntrance);
        routes.put("/usercenter/ugctask/guide", this::guidePage);
        routes.put("/usercenter/viewconfig", this::viewConfig);
        routes.put("/activity/main", this::activityPage);
        // the QQ and Weibo open APIs, where the string resources HTTP_QQ_API_DOMAIN and HTTP_WEIBO_API_DOMAIN
        // point the app (user info after sign-in, sharing)
        routes.put("/qq/user/get_simple_userinfo", this::qqUser);
        routes.put("/qq/t/add_t", this::qqShare);
        routes.put("/qq/t/add_pic_t", this::qqShare);
        routes.put("/weibo/2/users/show.json", this::weiboUser);
        routes.put("/weibo/2/statuses/update.json", this::weiboShare);
        routes.put("/weibo/2/statuses/upload.json", this::weiboShare);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (this) {
                Handler h = routes.get(r.path);
                out = h != null ? h.handle(r) : r.path.startsWith("/productor/") ? update(r)
                        : r.path.startsWith("/img/") ? image(r) : r.path.startsWith("/apk/") ? apk(r) : null;
            }
            if (out == null) {
                code = 404;
                body = fail(2, "no such path: " + r.path).toString().getBytes(UTF8);
            } else if (out instanceof byte[]) {
                type = r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
                body = (byte[]) out;
            } else if (out instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) out).getBytes(UTF8);
            } else {
                body = out.toString().getBytes(UTF8);
            }
        } catch (Exception e) {
            code = 500;
            body = fail(2, String.valueOf(e)).toString().getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // as a real server tells how long it keeps an idle connection: this server drops one idle
        // for 30 s, and the app's HttpExecutor closes the pooled ones past this time before reuse
        ex.getResponseHeaders().set("Keep-Alive", "timeout=20");
        if (code == 200 && type.startsWith("application/json")) {
            // the app's HTTP cache (CacheRequestListener) keeps a body under its "cachetag" and asks
            // again with If-None-Match: an unchanged answer is a 304 it reads from that cache
            CRC32 crc = new CRC32();
            crc.update(body);
            String tag = Long.toHexString(crc.getValue());
            ex.getResponseHeaders().set("cachetag", tag);
            if (tag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                code = 304;
                body = new byte[0];
            }
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
        ex.close();
    }

    /** One request: path, base URL, params from the query and the form or multipart body, files. */
    static final class Req {
        static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
        static final Pattern FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        final HttpExchange ex;
        final String path;
        final String base;
        final Map<String, String> p = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            this.path = path;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            form(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = header("Content-Type");
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                multipart(body, ct);
            } else if (body.length > 0) {
                form(new String(body, UTF8));
            }
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] b, String ct) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!m.find()) {
                return;
            }
            byte[] delim = ("--" + m.group(1).trim()).getBytes(ISO);
            byte[] crlf2 = "\r\n\r\n".getBytes(ISO);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                int headEnd = indexOf(b, crlf2, start);
                int next = indexOf(b, delim, start);
                if (headEnd < 0 || next < 0 || headEnd > next) {
                    break;
                }
                String head = new String(b, start, headEnd - start, UTF8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher n = NAME.matcher(head);
                Matcher f = FILE.matcher(head);
                if (n.find()) {
                    if (f.find()) {
                        files.put(n.group(1), data);
                        p.put(n.group(1) + ".filename", f.group(1));
                    } else {
                        p.put(n.group(1), new String(data, UTF8));
                    }
                }
                pos = next;
            }
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null || "null".equals(v.trim()) ? "" : v.trim();
        }

        /** The lat/lng pair under the two keys, swapped when sent the wrong way round; null when not given. */
        double[] loc(String latKey, String lngKey) {
            double a = d(latKey, 0), b = d(lngKey, 0);
            if (a == 0 && b == 0) {
                return null;
            }
            if (Math.abs(a) > 90 && Math.abs(b) <= 90) {
                return new double[] {b, a};
            }
            return new double[] {a, b};
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON and data helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            return;
        } else if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Collection) {
            o.add(k, arr((Collection<?>) v));
        } else {
            o.addProperty(k, v.toString());
        }
    }

    static JsonArray arr(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object v : c) {
            a.add(v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return a;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("status", 0, "statusmsg", "成功");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JsonObject fail(int status, String msg) {
        return obj("status", status, "statusmsg", msg);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double n(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (o != null && o.get(k) instanceof JsonArray) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** A JSON array posted as text; empty when the text is not one. */
    static JsonArray jarr(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<String>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** 38.0 as "38", 34.5 as "34.5". */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
    }

    static String date(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    static boolean matches(String keyword, String... fields) {
        String kw = keyword.toLowerCase(Locale.ROOT).replace(" ", "");
        if (kw.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            String g = f.toLowerCase(Locale.ROOT);
            StringBuilder initials = new StringBuilder();
            for (String w : g.trim().split("\\s+")) {
                if (!w.isEmpty()) {
                    initials.append(w.charAt(0));
                }
            }
            if (g.replace(" ", "").contains(kw) || initials.toString().startsWith(kw)) {
                return true;
            }
        }
        return false;
    }

    static double distance(double[] p, JsonObject x) {
        double la1 = Math.toRadians(p[0]), la2 = Math.toRadians(n(x, "ctlatitude"));
        double dLa = la2 - la1, dLo = Math.toRadians(n(x, "ctlongitude") - p[1]);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static String distanceText(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
    }

    /** One page of a list, 1-based pageno and pagesize as sent; writes pageno, pagesize, iflastpage. */
    static <T> List<T> page(List<T> all, Req r, JsonObject out) {
        int no = Math.max(1, r.i("pageno", 1));
        int size = r.i("pagesize", 20) > 0 ? r.i("pagesize", 20) : 20;
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        put(out, "pageno", no);
        put(out, "pagesize", size);
        put(out, "iflastpage", to >= all.size() ? 1 : 0);
        return all.subList(from, to);
    }

    private long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    /** Who asks: the posted userid, else the app's user header, else the device (imei, m). */
    static String user(Req r) {
        for (String v : new String[] {r.get("userid"), r.header("user"), r.header("imei"), r.header("m")}) {
            if (!v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return "guest";
    }

    /** Whether the asker is a signed-in user (a userid), not only a device. */
    static boolean signedIn(Req r) {
        return !r.get("userid").isEmpty() || !r.header("user").isEmpty();
    }

    private String nick(String user) {
        String nick = s(users.get(user), "nickname");
        return !nick.isEmpty() ? nick : "食客" + (user.length() > 4 ? user.substring(user.length() - 4) : user);
    }

    static String city(Req r) {
        return !r.get("city").isEmpty() ? r.get("city") : r.header("city");
    }

    private JsonObject record(String kind, Req r) {
        JsonObject p = obj("kind", kind, "user", user(r), "time", tick());
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            put(p, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            put(p, e.getKey() + ".size", e.getValue().length);
        }
        posts.add(p);
        return ok();
    }

    private static String abs(Req r, String path) {
        return path.startsWith("/") ? r.base + path : path;
    }

    private JsonObject template(String id) {
        List<JsonObject> all = list(seed, "templates");
        for (JsonObject t : all) {
            if (id.equals(s(t, "template"))) {
                return t;
            }
        }
        return all.get(0);
    }

    /** The template's secondary classes in order: {id, name}. */
    private List<String[]> classes(String templateId) {
        List<String[]> out = new ArrayList<String[]>();
        for (JsonObject top : list(template(templateId), "showclassifylist")) {
            for (JsonObject c : list(top, "secondaryclassify")) {
                out.add(new String[] {s(c, "secondaryclassifyid"), s(c, "secondaryclassifyname")});
            }
        }
        return out;
    }

    private String className(String templateId, String classId) {
        for (String[] c : classes(templateId)) {
            if (c[0].equals(classId)) {
                return c[1];
            }
        }
        return "";
    }

    private JsonArray templateOptions() {
        JsonArray a = new JsonArray();
        for (JsonObject t : list(seed, "templates")) {
            a.add(obj("template", s(t, "template"), "options", s(t, "options")));
        }
        return a;
    }

    private List<JsonObject> dishesOf(String restaurantId) {
        return list(restaurants.get(restaurantId), "dishes");
    }

    private List<JsonObject> commentsOf(long dishId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : comments) {
            if ((long) n(c, "dishid") == dishId) {
                out.add(c);
            }
        }
        Collections.sort(out, (a, b) -> Double.compare(n(b, "time"), n(a, "time")));
        return out;
    }

    /** How many of the dish the (not deleted) posted orders hold. */
    private int ordered(long dishId) {
        int count = 0;
        for (JsonObject o : orders) {
            if (!o.has("deleted")) {
                for (JsonObject d : list(obj("l", jarr(s(o, "disheslist"))), "l")) {
                    if ((long) n(d, "dishesid") == dishId) {
                        count += Math.max(1, (int) n(d, "num"));
                    }
                }
            }
        }
        return count;
    }

    private Set<String> likesOf(long dishId) {
        Set<String> set = likes.get(dishId);
        if (set == null) {
            likes.put(dishId, set = new HashSet<String>());
        }
        return set;
    }

    /** A dish as the parsers read it with full key names (DishJsonParser.parseDishBean). */
    private JsonObject dishJson(JsonObject d, Req r) {
        long id = d.get("id").getAsLong();
        JsonObject rest = restaurants.get(s(d, "restaurant"));
        String classShow = s(d, "classshow");
        String className = "";
        for (JsonObject c : list(rest, "dishclasses")) {
            if (s(c, "id").equals(s(d, "dishclassifyid"))) {
                className = s(c, "name");
            }
        }
        List<JsonObject> cs = commentsOf(id);
        List<String> recommends = new ArrayList<String>();
        if (!s(d, "recommend").isEmpty()) {
            recommends.add(s(d, "recommend"));
        }
        for (int i = 0; i < cs.size() && i < 2; i++) {
            recommends.add(s(cs.get(i), "comment"));
        }
        JsonArray pics = new JsonArray();
        pics.add(obj("id", "p" + id, "path", abs(r, "/img/dish/" + id + ".png"), "adduser", "", "addtime", ""));
        for (JsonObject p : pictures) {
            if ((long) n(p, "dishesid") == id) {
                pics.add(obj("id", s(p, "picid"), "path", abs(r, s(p, "path")), "adduser", s(p, "adduser"), "addtime", s(p, "addtime")));
            }
        }
        int liked = likesOf(id).size(), ordered = ordered(id);
        JsonObject o = obj("id", id, "dishesname", s(d, "dishesname"), "classshow", (int) n(d, "classshow"),
                "classshowname", className(s(rest, "template"), classShow), "dishclassifyid", (long) n(d, "dishclassifyid"),
                "dishclassifyname", className, "price", n(d, "price"), "unit", s(d, "unit"),
                "cookingmethod", s(d, "cookingmethod"), "pic", abs(r, "/img/dish/" + id + ".png"),
                "label", (int) n(d, "label"), "labelname", s(d, "labelname"), "labelshortname", s(d, "labelshortname"),
                "hitcount", (int) n(d, "hitcount") + ordered, "eatencount", (int) n(d, "eatencount") + ordered,
                "praisecount", (int) n(d, "praisecount") + liked, "foodmaterial", s(d, "foodmaterial"),
                "category", (int) n(d, "category"), "categoryname", s(seed.getAsJsonObject("dishcategories"), s(d, "category")),
                "pepperydegree", (int) n(d, "pepperydegree"), "classificationshow", (int) n(d, "classshow"),
                "recommend", s(d, "recommend"), "recommendlist", recommends, "classifyid", (long) n(d, "dishclassifyid"),
                "comment", cs.isEmpty() ? "" : s(cs.get(0), "comment"),
                "ilike", likesOf(id).contains(user(r)) ? "1" : "0", "likecount", liked, "piclist", pics);
        if (d.has("dishespricelist")) {
            o.add("dishespricelist", d.get("dishespricelist"));
        }
        return o;
    }

    static final String[][] SHORT = {{"id", "a"}, {"dishesname", "b"}, {"price", "c"}, {"pepperydegree", "d"},
            {"unit", "e"}, {"cookingmethod", "f"}, {"pic", "g"}, {"label", "h"}, {"labelname", "i"},
            {"labelshortname", "j"}, {"category", "k"}, {"categoryname", "l"}, {"classshow", "m"},
            {"classshowname", "n"}, {"classificationshow", "o"}, {"hitcount", "q"}, {"eatencount", "r"},
            {"praisecount", "s"}, {"foodmaterial", "t"}, {"recommend", "u"}, {"recommendlist", "v"},
            {"dishclassifyid", "w"}, {"dishclassifyname", "x"}, {"classifyid", "y"}, {"comment", "cc"},
            {"ilike", "ii"}, {"likecount", "ll"}, {"path", "b"}, {"adduser", "c"}, {"addtime", "d"},
            {"specialprice", "p"}, {"piclist", "z"}, {"dishespricelist", "pp"}};

    /** The same dish with the short keys /dishes/fulldata uses (DishJsonParser.parseDishWithPicHost). */
    static JsonObject shortKeys(JsonObject full) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : full.entrySet()) {
            String key = e.getKey();
            for (String[] m : SHORT) {
                if (m[0].equals(key)) {
                    key = m[1];
                }
            }
            JsonElement v = e.getValue();
            if (v.isJsonArray() && ("z".equals(key) || "pp".equals(key))) {
                JsonArray a = new JsonArray();
                for (JsonElement x : v.getAsJsonArray()) {
                    a.add(shortKeys(x.getAsJsonObject()));
                }
                v = a;
            }
            o.add(key, v);
        }
        return o;
    }

    /** The card row: lqstatus 1 (sign in first) for a signed-out asker, 0 (may take the card) or 2 (holds it). */
    private JsonObject entrance(JsonObject x, Req r) {
        JsonObject m = x.getAsJsonObject("membership");
        if (m == null) {
            return null;
        }
        JsonObject card = signedIn(r) ? cardOf(user(r), s(x, "id")) : null;
        return obj("status", "0", "statusmsg", "成功", "entranceshow", s(m, "favourabletitle"), "favourabletitle", s(m, "favourabletitle"),
                "favourablecontent", s(m, "favourablecontent"), "lqstatus", card != null ? "2" : signedIn(r) ? "0" : "1",
                "cardid", card != null ? s(card, "cardnumber") : null);
    }

    private List<JsonObject> couponsOf(String restaurantId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : list(seed, "coupons")) {
            if (restaurantId.equals(s(c, "restaurant"))) {
                out.add(c);
            }
        }
        return out;
    }

    private String areaName(JsonObject x) {
        for (JsonObject a : list(seed, "areas")) {
            if (s(a, "areaid").equals(s(x, "areaid"))) {
                return s(a, "areaname");
            }
        }
        return "";
    }

    private String categoryName(JsonObject x) {
        for (JsonObject c : list(seed, "categories")) {
            if (s(c, "categoryid").equals(s(x, "categoryid"))) {
                return s(c, "categoryname");
            }
        }
        return "";
    }

    private List<JsonObject> ordersOf(String user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            if (user.equals(s(o, "userid")) && !o.has("deleted")) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject order(String id) {
        for (JsonObject o : orders) {
            if (s(o, "id").equals(id) && !o.has("deleted")) {
                return o;
            }
        }
        return null;
    }

    /** A restaurant as LocationRestaurantParser.parseRestaurant reads it; distance from here when known. */
    private JsonObject restaurantJson(JsonObject x, double[] here, Req r) {
        String id = s(x, "id"), user = user(r);
        int ever = 0;
        for (JsonObject o : ordersOf(user)) {
            if (id.equals(s(o, "restaurantid"))) {
                ever++;
            }
        }
        JsonObject o = obj("id", id, "ctname", s(x, "ctname"), "firstletter", (s(x, "pinyin") + s(x, "ctname")).substring(0, 1).toUpperCase(Locale.ROOT),
                "categoryname", categoryName(x), "ctaddress", s(x, "ctaddress"), "heatdegree", s(x, "heatdegree"),
                "phone", s(x, "phone"), "price", s(x, "price"), "template", s(x, "template"),
                "dishesnum", dishesOf(id).size(), "havedrink", (int) n(x, "havedrink"), "havefood", (int) n(x, "havefood"),
                "evertag", ever, "recommendbtn", s(x, "recommendbtn"), "taskstatus", (int) n(x, "taskstatus"),
                "recommenddishes", s(x, "recommenddishes").isEmpty() ? null : s(x, "recommenddishes"),
                "ctlatitude", n(x, "ctlatitude"), "ctlongitude", n(x, "ctlongitude"),
                "distance", here != null ? distanceText(distance(here, x)) : null);
        JsonObject card = entrance(x, r);
        put(o, "cardentrance", card != null ? card.toString() : "0");
        List<JsonObject> cs = couponsOf(id);
        if (!cs.isEmpty()) {
            JsonObject c = cs.get(0);
            put(o, "couponintro", obj("couponid", s(c, "couponid"), "num", cs.size(), "intro", s(c, "title"),
                    "checkbtn", s(c, "checkbtn"), "sendbtn", s(c, "sendbtn")).toString());
        }
        return o;
    }

    /** A restaurant list reply (LocationRestaurantParser), one page of the given restaurants. */
    private JsonObject restaurantPage(List<JsonObject> found, double[] here, Req r, String emptyMsg) {
        JsonObject out = found.isEmpty() ? fail(1, emptyMsg) : ok();
        put(out, "alertmsg", found.isEmpty() ? emptyMsg : null);
        put(out, "curlat", here != null ? String.valueOf(here[0]) : r.get("curlat"));
        put(out, "curlng", here != null ? String.valueOf(here[1]) : r.get("curlng"));
        JsonArray list = new JsonArray();
        Set<String> letters = new LinkedHashSet<String>();
        for (JsonObject x : page(found, r, out)) {
            JsonObject o = restaurantJson(x, here, r);
            letters.add(s(o, "firstletter"));
            list.add(o);
        }
        put(out, "restaurantinfolist", list);
        put(out, "firstletterlist", letters);
        return out;
    }

    private List<JsonObject> inCity(String city) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject x : restaurants.values()) {
            if (city.isEmpty() || city.equals(s(x, "city"))) {
                out.add(x);
            }
        }
        return out;
    }

    private void byDistance(List<JsonObject> list, double[] here) {
        if (here != null) {
            Collections.sort(list, Comparator.comparingDouble(x -> distance(here, x)));
        }
    }

    // ---------------------------------------------------------------- start-up, cities, messages, update

    private Object operation(Req r) {
        String city = city(r);
        List<JsonObject> here = inCity(city);
        JsonArray list = new JsonArray();
        for (JsonObject b : list(seed, "homebuttons")) {
            String c = s(b, "city");
            if (c.isEmpty() || c.equals(city) || (c.startsWith("!") && !c.substring(1).equals(city))) {
                list.add(obj("icon", "", "icon_title", s(b, "icon_title"), "icon_content", s(b, "icon_content"),
                        "alert", s(b, "icon_content"), "action", obj("msgtype", (int) n(b, "msgtype"), "t", s(b, "icon_title"),
                        "x", n(b, "msgtype") == 22 && !here.isEmpty() ? obj("rid", s(here.get(0), "id"), "cid", city) : null)));
            }
        }
        return ok("activitylist", list);
    }

    private Object supportCity(Req r) {
        // The hot cities come first as a group of their own and again under their letter.
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        groups.put("热门城市", new JsonArray());
        for (JsonObject c : list(seed, "cities")) {
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                groups.get("热门城市").add(obj("id", s(c, "id"), "city", s(c, "city"), "count", inCity(s(c, "id")).size(), "displaytag", s(c, "displaytag")));
            }
            JsonArray g = groups.get(s(c, "cityclassify"));
            if (g == null) {
                groups.put(s(c, "cityclassify"), g = new JsonArray());
            }
            g.add(obj("id", s(c, "id"), "city", s(c, "city"), "count", inCity(s(c, "id")).size(), "displaytag", s(c, "displaytag")));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            out.add(obj("cityclassify", g.getKey(), "citylist", g.getValue()));
        }
        return ok("supportcity", out, "latesttime", s(seed, "latesttime"));
    }

    /** Messages of the asker's city not yet handed to this user on this channel (poll or list). */
    private Object messages(Req r, String channel) {
        String key = channel + ":" + user(r), city = city(r);
        Set<Integer> seen = delivered.get(key);
        if (seen == null) {
            delivered.put(key, seen = new HashSet<Integer>());
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : list(seed, "messages")) {
            int id = (int) n(m, "msgid");
            if ((s(m, "city").isEmpty() || s(m, "city").equals(city)) && seen.add(id)) {
                out.add(obj("msgid", id, "title", s(m, "title"), "content", s(m, "content"),
                        "displaytime", s(m, "displaytime"), "messagetype", (int) n(m, "messagetype")));
            }
        }
        return out.size() == 0 ? fail(1, "暂无新消息") : ok("msglist", out);
    }

    private Object logUpload(Req r) {
        record("log", r);
        JsonObject p = posts.get(posts.size() - 1);
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            put(p, e.getKey(), new String(e.getValue(), UTF8));
            System.out.println("   (backend stand-in: action log received, " + e.getKey() + ", " + e.getValue().length + " bytes)");
        }
        return ok();
    }

    static boolean newer(String latest, String mine) {
        String[] a = latest.split("\\."), b = mine.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0, y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GET /productor/{appcode}/{product}/{secret}: the update when the app's version header is older. */
    private Object update(Req r) {
        JsonObject u = seed.getAsJsonObject("update");
        if (!newer(s(u, "versionnumber"), r.header("version"))) {
            return fail(1, "当前版本已经是最新版本");
        }
        return ok("path", abs(r, s(u, "path")), "versionnumber", s(u, "versionnumber"), "forceupdate", s(u, "forceupdate"),
                "title", s(u, "title"), "prompt", s(u, "prompt"));
    }

    /** /img/upload/{name}: bytes the app uploaded; any other /img/ path: a small PNG coloured from its path. */
    private Object image(Req r) throws IOException {
        if (r.path.startsWith("/img/upload/")) {
            return uploads.get(r.path.substring("/img/upload/".length()));
        }
        int w = 64, h = 64, c = r.path.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (128 + ((c >> (8 * ((x - 1) % 3))) & 0x7f));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat);
        z.write(raw);
        z.close();
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /** /apk/{name}: the update package, a zip naming the offered version. */
    private Object apk(Req r) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(s(seed.getAsJsonObject("update"), "versionnumber").getBytes(UTF8));
        zip.close();
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(ISO);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- restaurants

    private Object circles(Req r) {
        String city = city(r);
        JsonArray areas = new JsonArray();
        for (JsonObject a : list(seed, "areas")) {
            if (city.isEmpty() || city.equals(s(a, "city"))) {
                areas.add(obj("areaid", s(a, "areaid"), "areaname", s(a, "areaname"), "circlelist", a.get("circlelist")));
            }
        }
        Set<String> used = new HashSet<String>();
        for (JsonObject x : inCity(city)) {
            used.add(s(x, "categoryid"));
        }
        JsonArray types = new JsonArray();
        for (JsonObject c : list(seed, "categories")) {
            if (used.isEmpty() || used.contains(s(c, "categoryid"))) {
                types.add(c);
            }
        }
        JsonObject a = seed.getAsJsonObject("activity");
        return ok("arealist", areas, "cttypelist", types, "activity", obj("type", s(a, "type"), "title", s(a, "title"),
                "homeinfo", s(a, "homeinfo"), "inviteurl", abs(r, "/activity/main")));
    }

    /** Restaurants within 500 m of the point: "where am I eating". */
    private Object atLocation(Req r) {
        double[] here = r.loc("curlat", "curlng");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject x : inCity(r.get("city"))) {
            if (here != null && distance(here, x) <= 500) {
                found.add(x);
            }
        }
        byDistance(found, here);
        return restaurantPage(found.size() > 5 ? found.subList(0, 5) : found, here, r, "附近没有找到餐厅");
    }

    private Object restaurantSearch(Req r) {
        double[] here = r.loc("curlat", "curlng");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject x : inCity(r.get("city"))) {
            if (matches(r.get("keyword"), s(x, "ctname"), s(x, "pinyin"), categoryName(x), s(x, "ctaddress"))) {
                found.add(x);
            }
        }
        byDistance(found, here);
        return restaurantPage(found, here, r, "没有找到相关餐厅");
    }

    /** Filtered list: distance range (m), business circle or area ("all" = whole city), category, sort. */
    private Object restaurantFilter(Req r) {
        double[] here = r.loc("curlat", "curlng");
        double range = r.d("curdistancerange", 0);
        String circle = r.get("circleid"), type = r.get("cantingtype"), sort = r.get("sorttype");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject x : inCity(r.get("city"))) {
            boolean inRange = range <= 0 || here == null || distance(here, x) <= range;
            boolean inCircle = circle.isEmpty() || "all".equals(circle) || circle.equals(s(x, "circleid")) || circle.equals(s(x, "areaid"));
            if (inRange && inCircle && (type.isEmpty() || type.equals(s(x, "categoryid")))) {
                found.add(x);
            }
        }
        if ("1".equals(sort)) {
            byDistance(found, here);
        } else if ("2".equals(sort)) {
            Collections.sort(found, (a, b) -> Double.compare(n(b, "heatdegree"), n(a, "heatdegree")));
        } else if ("5".equals(sort) || "4".equals(sort)) {
            int dir = "5".equals(sort) ? 1 : -1;
            Collections.sort(found, (a, b) -> dir * Double.compare(n(a, "price"), n(b, "price")));
        } else if ("city".equals(r.get("ref"))) {
            Collections.sort(found, (a, b) -> s(a, "pinyin").compareTo(s(b, "pinyin")));
        } else {
            byDistance(found, here);
            Collections.sort(found, (a, b) -> Double.compare(n(b, "heatdegree"), n(a, "heatdegree")));
        }
        return restaurantPage(found, here, r, range > 0 ? "附近" + num(range / 1000) + "公里内没有餐厅" : "没有符合条件的餐厅");
    }

    private Object restaurantDetail(Req r) {
        JsonObject x = restaurants.get(r.get("restaurant"));
        return x == null ? fail(1, "餐厅不存在") : ok("restaurantinfo", restaurantJson(x, r.loc("curlat", "curlng"), r));
    }

    private Object restaurantSuggest(Req r) {
        List<String> names = new ArrayList<String>();
        for (JsonObject x : inCity(r.get("city"))) {
            if (!r.get("keyword").isEmpty() && matches(r.get("keyword"), s(x, "ctname"), s(x, "pinyin")) && names.size() < 10) {
                names.add(s(x, "ctname"));
            }
        }
        return ok("restaurantnamelist", names);
    }

    private Object ticket(Req r) {
        if (!restaurants.containsKey(r.get("restaurant"))) {
            return fail(1, "餐厅不存在");
        }
        String id = "TK" + r.get("restaurant") + "-" + (++nextId);
        record("ticket", r);
        posts.get(posts.size() - 1).addProperty("ticketid", id);
        return ok("ticketid", id);
    }

    // ---------------------------------------------------------------- dishes

    /** The whole menu with short keys and the chooser's tabs: 0 推荐, 2 分类 (by dish class and by course), 7 热门. */
    private Object fullData(Req r) {
        JsonObject x = restaurants.get(r.get("restaurant"));
        List<JsonObject> ds = dishesOf(r.get("restaurant"));
        if (x == null || ds.isEmpty()) {
            return obj("f", "1", "g", "该餐厅暂无菜单");
        }
        JsonArray all = new JsonArray(), ids = new JsonArray(), recommended = new JsonArray();
        List<JsonObject> hot = new ArrayList<JsonObject>(ds);
        Collections.sort(hot, (a, b) -> Double.compare(n(b, "hitcount"), n(a, "hitcount")));
        for (JsonObject d : ds) {
            all.add(shortKeys(dishJson(d, r)));
            ids.add(d.get("id"));
            if (n(d, "label") > 0) {
                recommended.add(d.get("id"));
            }
        }
        JsonArray hotIds = new JsonArray(), byClass = new JsonArray(), byCourse = new JsonArray();
        for (JsonObject d : hot) {
            hotIds.add(d.get("id"));
        }
        for (JsonObject c : list(x, "dishclasses")) {
            JsonArray in = new JsonArray();
            for (JsonObject d : ds) {
                if (s(d, "dishclassifyid").equals(s(c, "id"))) {
                    in.add(d.get("id"));
                }
            }
            byClass.add(obj("b", (long) n(c, "id"), "c", s(c, "name"), "e", in));
        }
        for (String[] c : classes(s(x, "template"))) {
            JsonArray in = new JsonArray();
            for (JsonObject d : ds) {
                if (s(d, "classshow").equals(c[0])) {
                    in.add(d.get("id"));
                }
            }
            if (in.size() > 0) {
                byCourse.add(obj("b", Long.parseLong(c[0]), "c", c[1], "e", in));
            }
        }
        JsonArray tabs = new JsonArray();
        tabs.add(obj("a", "0", "b", "推荐", "e", recommended));
        tabs.add(obj("a", "2", "b", "分类", "e", ids, "d", arr(Arrays.asList(obj("b", "1", "c", "按类别", "d", byClass, "e", ids),
                obj("b", "2", "c", "按菜式", "d", byCourse, "e", ids)))));
        tabs.add(obj("a", "7", "b", "热门", "e", hotIds, "d", arr(Arrays.asList(obj("b", "1", "c", "最热", "e", hotIds)))));
        return obj("f", "0", "g", "成功", "c", tabs, "d", s(x, "phone"), "h", 0, "i", "", "b", all);
    }

    private List<JsonObject> dishesIn(Req r) {
        return !r.get("restaurant").isEmpty() ? dishesOf(r.get("restaurant")) : new ArrayList<JsonObject>(dishes.values());
    }

    private Object dishSuggest(Req r) {
        List<String> names = new ArrayList<String>();
        for (JsonObject d : dishesIn(r)) {
            if (!r.get("keyword").isEmpty() && matches(r.get("keyword"), s(d, "dishesname"), s(d, "pinyin")) && names.size() < 10) {
                names.add(s(d, "dishesname"));
            }
        }
        return ok("dishesnamelist", names);
    }

    /** /dishes/list (by classification: top class of the template, or dish class) and /dishes/search (by keyword), paged. */
    private Object dishPage(Req r, boolean search) {
        String cls = r.get("classification");
        // a classification is a top class of the template (showclassifyid): the dishes of its courses
        List<String> courses = new ArrayList<String>();
        for (JsonObject top : list(template(r.get("template")), "showclassifylist")) {
            if (cls.equals(s(top, "showclassifyid"))) {
                for (JsonObject c : list(top, "secondaryclassify")) {
                    courses.add(s(c, "secondaryclassifyid"));
                }
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject d : dishesIn(r)) {
            boolean hit = search ? matches(r.get("keyword"), s(d, "dishesname"), s(d, "pinyin"), s(d, "foodmaterial"))
                    : cls.isEmpty() || courses.contains(s(d, "classshow")) || cls.equals(s(d, "dishclassifyid"));
            if (hit) {
                found.add(d);
            }
        }
        JsonObject out = found.isEmpty() ? fail(1, search ? "没有找到相关菜品" : "暂无菜品") : ok();
        JsonArray list = new JsonArray();
        for (JsonObject d : page(found, r, out)) {
            list.add(dishJson(d, r));
        }
        put(out, "dishesinfolist", list);
        put(out, "dishesnum", found.size());
        return out;
    }

    /** Radar: the dishes of restaurants, nearest first; the labelled or commented ones before the others. */
    private Object surrounding(Req r) {
        double[] here = r.loc("curlat", "curlng");
        List<JsonObject> rs = new ArrayList<JsonObject>(restaurants.values());
        byDistance(rs, here);
        List<JsonObject[]> found = new ArrayList<JsonObject[]>(), others = new ArrayList<JsonObject[]>();
        for (JsonObject x : rs) {
            for (JsonObject d : dishesOf(s(x, "id"))) {
                boolean featured = n(d, "label") > 0 || !commentsOf(d.get("id").getAsLong()).isEmpty();
                (featured ? found : others).add(new JsonObject[] {x, d});
            }
        }
        found.addAll(others);
        JsonObject out = found.isEmpty() ? fail(1, "附近暂无美食") : ok();
        JsonArray list = new JsonArray();
        for (JsonObject[] xd : page(found, r, out)) {
            long id = xd[1].get("id").getAsLong();
            List<JsonObject> cs = commentsOf(id);
            list.add(obj("id", s(xd[0], "id"), "ctname", s(xd[0], "ctname"), "dishesid", String.valueOf(id),
                    "dishesname", s(xd[1], "dishesname"), "distance", here != null ? distanceText(distance(here, xd[0])) : "",
                    "comment", cs.isEmpty() ? s(xd[1], "recommend") : s(cs.get(0), "comment"), "pic", abs(r, "/img/dish/" + id + ".png")));
        }
        put(out, "surroundfoodlist", list);
        return out;
    }

    /** The detail fields DishDetailParser and OcrDetectorParser read. */
    private JsonObject detail(JsonObject d, Req r) {
        long id = d.get("id").getAsLong();
        JsonObject full = dishJson(d, r);
        JsonObject x = restaurants.get(s(d, "restaurant"));
        List<JsonObject> cs = commentsOf(id);
        double rank = 0;
        for (JsonObject c : cs) {
            rank += n(c, "evaluaterank") / cs.size();
        }
        String[] mats = s(d, "foodmaterial").split(",", 2);
        int hits = (int) n(full, "hitcount"), star = Math.min(5, 1 + hits / 100);
        String[] tastes = {"不辣", "微辣", "中辣", "特辣"};
        return ok("restaurantid", s(d, "restaurant"), "dishesid", id, "dishesname", s(d, "dishesname"),
                "classshow", s(full, "classshow"), "classshowname", s(full, "classshowname"),
                "classificationshow", s(full, "classshow"), "category", (int) n(d, "category"),
                "categoryname", s(full, "categoryname"), "cityid", (int) n(x, "city"), "price", n(d, "price"),
                "unit", s(d, "unit"), "dishesrank", Math.round(rank), "hitcount", hits, "praisecount", full.get("praisecount"),
                "dishclassifyid", (long) n(d, "dishclassifyid"), "mainmaterial", mats[0],
                "auxiliarymaterial", mats.length > 1 ? mats[1] : "", "taste", tastes[Math.min(3, (int) n(d, "pepperydegree"))],
                "heat", String.valueOf(hits), "heatdesc", "已有" + hits + "人点过", "heatdescicon", abs(r, "/img/heat/" + star + ".png"),
                "heatstar", star, "discription", s(d, "recommend"), "label", s(d, "labelname"));
    }

    private Object dishDetail(Req r) {
        JsonObject d = dishes.get((long) r.d("dishesid", -1));
        if (d == null) {
            return fail(1, "菜品不存在");
        }
        JsonObject out = detail(d, r);
        JsonArray cs = new JsonArray();
        for (JsonObject c : page(commentsOf(d.get("id").getAsLong()), r, new JsonObject())) {
            cs.add(obj("comment", s(c, "comment"), "nickname", nick(s(c, "user"))).toString());
        }
        put(out, "commentvos", cs);
        return out;
    }

    private Object dishPicUpload(Req r) {
        byte[] img = r.files.get("dishimg");
        if (img == null || img.length == 0 || !dishes.containsKey((long) r.d("dishid", -1))) {
            return fail(1, "上传失败");
        }
        addPicture(r, img, r.get("dishid"), "", "dish");
        return ok();
    }

    private JsonObject addPicture(Req r, byte[] img, String dishId, String orderId, String kind) {
        long id = tick();
        String name = id + ".jpg";
        uploads.put(name, img);
        JsonObject p = obj("picid", String.valueOf(id), "picname", name, "path", "/img/upload/" + name, "dishesid", dishId,
                "orderid", orderId, "userid", user(r), "adduser", nick(user(r)), "addtime", date(id, "yyyy-MM-dd HH:mm:ss"), "kind", kind);
        pictures.add(p);
        return p;
    }

    /** A comment on a dish of an order: kept for the dish's detail, and written into the order's dish list. */
    private Object comment(Req r) {
        long dishId = (long) r.d("dishid", -1);
        if (!dishes.containsKey(dishId)) {
            for (JsonObject d : dishesOf(r.get("restaurantid"))) {
                if (s(d, "dishesname").equals(r.get("dishesname"))) {
                    dishId = d.get("id").getAsLong();
                }
            }
        }
        if (!r.get("comment").isEmpty()) {
            comments.add(obj("dishid", dishId, "restaurant", r.get("restaurantid"), "user", user(r), "comment", r.get("comment"),
                    "evaluaterank", r.i("evaluaterank", 0), "orderid", r.get("orderid"), "time", tick()));
        }
        JsonObject o = order(r.get("orderid"));
        if (o != null) {
            JsonArray ds = jarr(s(o, "disheslist"));
            for (JsonElement e : ds) {
                JsonObject d = e.getAsJsonObject();
                if ((long) n(d, "dishesid") == dishId || s(d, "dishesname").equals(r.get("dishesname"))) {
                    d.addProperty("comment", r.get("comment"));
                    d.addProperty("evaluaterank", r.i("evaluaterank", 0));
                }
            }
            o.addProperty("disheslist", ds.toString());
            o.addProperty("clientupdatetime", tick());
        }
        return ok();
    }

    /** type 1 likes the dish for this user, any other type takes the like back. */
    private Object like(Req r) {
        long id = (long) r.d("dishesid", -1);
        if (!dishes.containsKey(id)) {
            return fail(1, "菜品不存在");
        }
        if ("1".equals(r.get("type"))) {
            likesOf(id).add(user(r));
        } else {
            likesOf(id).remove(user(r));
        }
        return ok("likecount", likesOf(id).size());
    }

    // ---------------------------------------------------------------- quick menu

    private JsonObject classify(String template, String[] cls, List<JsonObject> chosen, Req r) {
        JsonArray ds = new JsonArray();
        for (JsonObject d : chosen) {
            ds.add(dishJson(d, r));
        }
        return obj("clientshowid", cls[0], "clientshowname", cls[1], "secondaryclassifyid", cls[0],
                "secondaryclassifyname", cls[1], "cttemplateid", parseInt(template), "classificationshow", cls[0],
                "dishescount", chosen.size(), "dishesinfos", ds);
    }

    private double score(JsonObject d) {
        return n(d, "hitcount") + n(d, "eatencount") + 50 * n(d, "label") + 10 * (ordered(d.get("id").getAsLong()) + likesOf(d.get("id").getAsLong()).size());
    }

    /** One-key menu: per course a count from the party size, the best-scored dishes within the per-head budget. */
    private Object quickMenu(Req r) {
        JsonObject x = restaurants.get(r.get("restaurantid"));
        List<JsonObject> ds = new ArrayList<JsonObject>(dishesOf(r.get("restaurantid")));
        if (x == null || ds.isEmpty()) {
            return fail(1, "该餐厅暂无菜单");
        }
        int people = Math.max(1, r.i("peoplenum", 2));
        double budget = r.d("price", 0) > 0 ? r.d("price", 0) * people * 1.2 : Double.MAX_VALUE, spent = 0;
        Map<String, Integer> want = new HashMap<String, Integer>();
        want.put("1", Math.max(1, people - 1));
        want.put("2", people >= 3 ? 1 + people / 6 : 0);
        want.put("3", people >= 2 ? 1 : 0);
        want.put("4", 1);
        want.put("6", people >= 4 ? 1 : 0);
        Collections.sort(ds, (a, b) -> Double.compare(score(b), score(a)));
        JsonArray out = new JsonArray();
        String template = s(x, "template");
        for (String[] c : classes(template)) {
            List<JsonObject> chosen = new ArrayList<JsonObject>();
            for (JsonObject d : ds) {
                Integer w = want.get(c[0]);
                if (s(d, "classshow").equals(c[0]) && w != null && chosen.size() < w && (chosen.isEmpty() || spent + n(d, "price") <= budget)) {
                    chosen.add(d);
                    spent += n(d, "price");
                }
            }
            if (!chosen.isEmpty()) {
                out.add(classify(template, c, chosen, r));
            }
        }
        return ok("classifyvos", out);
    }

    /** One other dish of the posted dish's course (dishid) that is not on the menu yet (dishids): it replaces that dish, or fills a slot added beside it. */
    private Object replaceDishes(Req r) {
        JsonObject x = restaurants.get(r.get("restaurantid"));
        if (x == null) {
            return fail(1, "餐厅不存在");
        }
        List<String> ids = ids(r.get("dishids"));
        JsonObject at = dishes.get((long) parseInt(r.get("dishid")));
        String course = at != null ? s(at, "classshow") : r.get("classificationshow");
        List<JsonObject> pool = new ArrayList<JsonObject>();
        for (JsonObject d : dishesOf(s(x, "id"))) {
            if (s(d, "classshow").equals(course) && !ids.contains(s(d, "id"))) {
                pool.add(d);
            }
        }
        if (pool.isEmpty()) {
            return fail(1, "暂无可推荐的菜品");
        }
        JsonArray out = new JsonArray();
        out.add(classify(s(x, "template"), new String[] {course, className(s(x, "template"), course)},
                Collections.singletonList(pool.get(random.nextInt(pool.size()))), r));
        return ok("classifyvos", out);
    }

    /** Refills each posted course (classifyvos with dishescount) with other dishes than the kept ones (disheslist). */
    private Object changeDishes(Req r) {
        JsonObject x = restaurants.get(r.get("restaurantid"));
        if (x == null) {
            return fail(1, "餐厅不存在");
        }
        List<String> kept = ids(r.get("disheslist"));
        JsonArray out = new JsonArray();
        for (JsonObject c : list(obj("l", jarr(r.get("classifyvos"))), "l")) {
            List<JsonObject> pool = new ArrayList<JsonObject>();
            for (JsonObject d : dishesOf(s(x, "id"))) {
                if (s(d, "classshow").equals(s(c, "secondaryclassifyid")) && !kept.contains(s(d, "id"))) {
                    pool.add(d);
                }
            }
            Collections.shuffle(pool, random);
            List<JsonObject> chosen = pool.subList(0, Math.max(0, Math.min(pool.size(), (int) n(c, "dishescount"))));
            JsonObject o = classify(s(x, "template"), new String[] {s(c, "secondaryclassifyid"), s(c, "secondaryclassifyname")}, chosen, r);
            put(o, "clientshowid", s(c, "clientshowid"));
            put(o, "clientshowname", s(c, "clientshowname"));
            out.add(o);
        }
        return ok("classifyvos", out);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject newOrder(Req r, String user, String source) {
        long now = tick();
        JsonObject o = obj("id", ++nextId, "userid", user, "mobileid", r.header("imei"), "source", source,
                "clientaddtime", now, "clientupdatetime", now, "peoplenum", 2, "purpose", 1, "disheslist", "[]", "delstatus", 0);
        if ("ticket".equals(source)) {
            // a receipt order is its own ticket record (what comments on its dishes name as tirecordid)
            o.addProperty("tirecoredId", o.get("id").getAsLong());
        }
        orders.add(o);
        return o;
    }

    /** Fills the order's fields from the posted form (add and update share them). */
    private void fillOrder(JsonObject o, Req r) {
        put(o, "cityid", parseInt(r.get("city")));
        put(o, "restaurantid", r.get("restaurant"));
        put(o, "restaurantname", r.get("restaurantname"));
        put(o, "peoplenum", r.i("peoplenum", 1));
        put(o, "purpose", r.i("purpose", 1));
        put(o, "consumerprice", r.d("consumerprice", 0));
        put(o, "averageprice", r.d("averageprice", 0));
        put(o, "consumerdishestype", r.get("consumerdishestype"));
        put(o, "template", r.get("template"));
        put(o, "disheslist", jarr(r.get("disheslist")).toString());
        put(o, "clientupdatetime", tick());
    }

    private Object orderAdd(Req r) {
        String user = user(r);
        for (JsonObject o : ordersOf(user)) {
            if (!r.get("localorderid").isEmpty() && r.get("localorderid").equals(s(o, "localorderid"))) {
                return ok("orderid", o.get("id"), "clientaddtime", o.get("clientaddtime"));
            }
        }
        JsonObject o = newOrder(r, user, "client");
        fillOrder(o, r);
        put(o, "localorderid", r.get("localorderid"));
        put(o, "recommend_btn", r.get("showrecommendbtn"));
        if (r.d("clientaddtime", 0) > 0) {
            put(o, "clientaddtime", (long) r.d("clientaddtime", 0));
        }
        return ok("orderid", o.get("id"), "clientaddtime", o.get("clientaddtime"));
    }

    private Object orderUpdate(Req r) {
        JsonObject o = order(r.get("orderid"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        fillOrder(o, r);
        return ok();
    }

    private Object orderDelete(Req r) {
        String user = user(r);
        for (String id : ids(r.get("orderid"))) {
            JsonObject o = order(id);
            if (o != null && user.equals(s(o, "userid"))) {
                o.addProperty("deleted", tick());
            }
        }
        return ok();
    }

    /** The user's orders after maxorderid, oldest first. */
    private Object orderList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject o : ordersOf(user(r))) {
            if (n(o, "id") > r.d("maxorderid", 0)) {
                list.add(o);
            }
        }
        return list.size() == 0 ? fail(1, "暂无新订单") : ok("orderlist", list);
    }

    /** Tips on the ordered dishes: meat/vegetable balance, amount for the party, what the materials do, season. */
    private Object orderTips(Req r) {
        JsonObject x = restaurants.get(!r.get("restaurant").isEmpty() ? r.get("restaurant") : r.get("template"));
        int people = Math.max(1, r.i("peoplenum", 1)), meat = 0, veg = 0;
        double avg = r.d("avgprice", 0);
        List<String> names = new ArrayList<String>();
        Map<String, List<String>> byMaterial = new LinkedHashMap<String, List<String>>();
        for (JsonObject posted : list(obj("l", jarr(r.get("disheslist"))), "l")) {
            JsonObject d = dishes.containsKey((long) n(posted, "id")) ? dishes.get((long) n(posted, "id")) : posted;
            for (JsonObject c : dishesOf(s(x, "id"))) {
                // the tips screen sends name, course and materials only: the restaurant's dish of that name
                d = d == posted && s(c, "dishesname").equals(s(posted, "dishesname")) ? c : d;
            }
            names.add(s(d, "dishesname"));
            if ((int) n(d, "category") == 1) {
                meat++;
            } else {
                veg++;
            }
            for (String m : s(d, "foodmaterial").split(",")) {
                if (!m.trim().isEmpty()) {
                    if (!byMaterial.containsKey(m.trim())) {
                        byMaterial.put(m.trim(), new ArrayList<String>());
                    }
                    byMaterial.get(m.trim()).add(s(d, "dishesname"));
                }
            }
        }
        if (names.isEmpty()) {
            return fail(1, "还没有点菜");
        }
        JsonObject materials = seed.getAsJsonObject("materials");
        JsonArray functions = new JsonArray();
        for (Map.Entry<String, List<String>> e : byMaterial.entrySet()) {
            if (materials.has(e.getKey())) {
                functions.add(obj("name", e.getKey(), "function", s(materials, e.getKey()), "dishesname", String.join(",", e.getValue())));
            }
        }
        List<String> missing = new ArrayList<String>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("suggestmaterials").entrySet()) {
            if (Collections.disjoint(ids(e.getValue().getAsString()), byMaterial.keySet())) {
                missing.add(e.getKey());
            }
        }
        String amount = names.size() < people ? "菜量偏少，建议再加" + (people - names.size()) + "道菜"
                : names.size() > people + 2 ? "菜量偏多，小心吃不完" : "菜量适中";
        double price = n(x, "price");
        String value = price <= 0 ? "" : avg <= price ? "，人均" + num(avg) + "元，性价比不错" : "，人均" + num(avg) + "元，高于本店人均" + num(price) + "元";
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1, seasonIndex = 0;
        List<JsonObject> seasons = list(seed, "seasons");
        for (int i = 0; i < seasons.size(); i++) {
            if (seasons.get(i).get("months").toString().matches(".*\\b" + month + "\\b.*")) {
                seasonIndex = i;
            }
        }
        JsonObject season = seasons.get(seasonIndex);
        JsonObject tips = obj("yesfoodmaterial", String.join(",", byMaterial.keySet()), "fdfunctionlist", functions.toString(),
                "nofoodmaterial", String.join(",", missing));
        return ok("hunsuicon", meat > 0 && veg > 0 ? 3 : meat > 0 ? 1 : 2, "seasonicon", seasonIndex + 1,
                "season", s(season, "season"), "seasondate", s(season, "seasondate"), "valuation", amount + value,
                "sharecontent", String.format(s(seed.getAsJsonObject("share"), "ordertips"), s(x, "ctname"), String.join("、", names), num(avg)),
                "tipscontent", tips.toString());
    }

    private Object pictureUpload(Req r) {
        byte[] img = r.files.get("img1");
        if (img == null || img.length == 0) {
            return fail(1, "没有收到图片");
        }
        JsonObject p = addPicture(r, img, r.get("dishesid1"), r.get("order"), "order");
        return ok("picinfolist", arr(Arrays.asList(obj("picid", s(p, "picid"), "picname", s(p, "picname"),
                "dishesid", s(p, "dishesid"), "orderid", s(p, "orderid")))));
    }

    /** The user's order photos after maxpicid. */
    private Object pictureList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : pictures) {
            if ("order".equals(s(p, "kind")) && user(r).equals(s(p, "userid")) && n(p, "picid") > r.d("maxpicid", 0)) {
                list.add(obj("picid", s(p, "picid"), "picname", s(p, "picname"), "dishesid", s(p, "dishesid"), "orderid", s(p, "orderid")));
            }
        }
        return list.size() == 0 ? fail(1, "暂无新图片") : ok("picinfolist", list);
    }

    // ---------------------------------------------------------------- user centre

    /** Sign-in binding: the same account and type get the same user id; a new one gets a new id. */
    private Object bindUser(Req r) {
        JsonObject u = null;
        for (JsonObject x : users.values()) {
            if (s(x, "account").equals(r.get("account")) && s(x, "accounttype").equals(r.get("accounttype"))) {
                u = x;
            }
        }
        if (u == null) {
            u = obj("userid", String.valueOf(++nextId), "account", r.get("account"), "accounttype", r.get("accounttype"));
            users.put(s(u, "userid"), u);
        }
        for (String k : new String[] {"nickname", "gender", "profileurl", "locate"}) {
            if (!r.get(k).isEmpty()) {
                u.addProperty(k, r.get(k));
            }
        }
        return ok("userid", s(u, "userid"));
    }

    // ---------------------------------------------------------------- QQ and Weibo open APIs

    /** The profile of that platform's account (account type 1 Weibo, 2 QQ): the user who signed in with it, else a new
     *  account's, named after the account; null for no account. */
    private JsonObject oauthUser(String type, String account) {
        for (JsonObject u : users.values()) {
            if (!account.isEmpty() && account.equals(s(u, "account")) && type.equals(s(u, "accounttype"))) {
                return u;
            }
        }
        return account.isEmpty() ? null : obj("nickname", ("1".equals(type) ? "微博用户" : "QQ用户") + account.substring(Math.max(0, account.length() - 4)));
    }

    /** Weibo users/show: the account's screen name, gender and picture; an error for no token or no uid. */
    private Object weiboUser(Req r) {
        // Only an empty access_token is refused here. The real Weibo open API also checks that the
        // token is valid and unexpired.
        if (r.get("access_token").isEmpty()) {
            return obj("error_code", 21301, "error", "auth faild!");
        }
        JsonObject u = oauthUser("1", r.get("uid"));
        if (u == null) {
            return obj("error_code", 20003, "error", "User does not exists!");
        }
        return obj("id", r.get("uid"), "screen_name", s(u, "nickname"), "gender", s(u, "gender").isEmpty() ? "n" : s(u, "gender"),
                "profile_image_url", abs(r, "/img/avatar/" + r.get("uid") + ".png"));
    }

    /** A Weibo post (text, or text and picture): kept as "weibo" and answered with its id and text. */
    private Object weiboShare(Req r) {
        if (r.get("access_token").isEmpty()) {
            return obj("error_code", 21301, "error", "auth faild!");
        }
        record("weibo", r);
        return obj("id", s(posts.get(posts.size() - 1), "time"), "text", r.get("status"));
    }

    /** QQ get_simple_userinfo: ret 0 with the account's nickname and picture; an error for no token or no openid. */
    private Object qqUser(Req r) {
        // Only an empty access_token is refused here. The real QQ open API also checks the token
        // against the app and the openid.
        if (r.get("access_token").isEmpty()) {
            return obj("ret", 100016, "msg", "access token check failed");
        }
        JsonObject u = oauthUser("2", r.get("openid"));
        if (u == null) {
            return obj("ret", 1002, "msg", "user not found");
        }
        return obj("ret", 0, "msg", "", "nickname", s(u, "nickname"), "figureurl_qq_2", abs(r, "/img/avatar/" + r.get("openid") + ".png"));
    }

    /** A QQ weibo post (add_t, add_pic_t): kept as "qq" and answered ret 0 with its id. */
    private Object qqShare(Req r) {
        if (r.get("access_token").isEmpty()) {
            return obj("ret", 100016, "msg", "access token check failed");
        }
        record("qq", r);
        return obj("ret", 0, "msg", "ok", "data", obj("id", s(posts.get(posts.size() - 1), "time")));
    }

    /** The user's eating portrait from their orders: price level, taste, meat/vegetable balance. */
    private Object personImage(Req r) {
        String user = user(r);
        List<JsonObject> mine = ordersOf(user);
        if (mine.isEmpty()) {
            return fail(1, "暂无点菜记录");
        }
        double avg = 0, pepper = 0;
        int meat = 0, veg = 0, known = 0;
        Map<String, Integer> visits = new HashMap<String, Integer>();
        String favourite = "";
        for (JsonObject o : mine) {
            avg += n(o, "averageprice") / mine.size();
            String name = s(o, "restaurantname");
            visits.put(name, visits.containsKey(name) ? visits.get(name) + 1 : 1);
            if (favourite.isEmpty() || visits.get(name) > visits.get(favourite)) {
                favourite = name;
            }
            for (JsonObject p : list(obj("l", jarr(s(o, "disheslist"))), "l")) {
                JsonObject d = dishes.get((long) n(p, "dishesid"));
                if (d != null) {
                    known++;
                    pepper += n(d, "pepperydegree");
                    if ((int) n(d, "category") == 1) {
                        meat++;
                    } else {
                        veg++;
                    }
                }
            }
        }
        pepper = known == 0 ? 0 : pepper / known;
        int priceStatus = avg < 50 ? 1 : avg < 100 ? 2 : 3;
        String price = "人均消费" + num(avg) + "元，" + new String[] {"精打细算的实惠派", "讲究品质的品味派", "追求体验的享受派"}[priceStatus - 1];
        String taste = pepper >= 1.5 ? "无辣不欢，偏爱重口味" : pepper >= 0.5 ? "微辣即可，口味适中" : "口味清淡，偏爱原汁原味";
        int nutritionStatus = known == 0 ? 0 : meat > 2 * veg ? 1 : veg > 2 * meat ? 2 : 3;
        String nutrition = new String[] {"还没有足够的菜品记录", "荤菜偏多，注意多吃蔬菜", "素食为主，注意补充蛋白质", "荤素搭配均衡"}[nutritionStatus];
        String share = s(seed.getAsJsonObject("share"), "personimage");
        return ok("summarizestatus", "1", "summarize", nick(user) + "共记录点菜" + mine.size() + "次，最常去" + favourite,
                "pricestatus", priceStatus, "priceimage", price, "priceshare", String.format(share, price),
                "tastestatus", 1, "taste", taste, "tasteshare", String.format(share, taste),
                "nutritionstatus", nutritionStatus, "nutrition", nutrition, "nutritionshare", String.format(share, nutrition));
    }

    // ---------------------------------------------------------------- OCR

    private JsonObject pickDish(List<JsonObject> pool, byte[] img, int offset) {
        return pool.get(Math.floorMod(Arrays.hashCode(img) + offset, pool.size()));
    }

    /** Dish recognition: the stand-in has no OCR, so the image's hash picks one dish of the restaurant (or any). */
    private Object ocrDetector(Req r) {
        byte[] img = r.files.get("ocrimg");
        List<JsonObject> pool = dishesOf(r.get("restaurantid")).isEmpty() ? new ArrayList<JsonObject>(dishes.values()) : dishesOf(r.get("restaurantid"));
        if (img == null || img.length == 0 || pool.isEmpty()) {
            return fail(1, "没有识别出菜品");
        }
        JsonObject d = pickDish(pool, img, 0);
        JsonObject out = detail(d, r);
        JsonArray cs = new JsonArray();
        for (JsonObject c : commentsOf(d.get("id").getAsLong())) {
            cs.add(obj("comment", s(c, "comment")));
        }
        put(out, "commentvos", cs);
        return out;
    }

    static JsonObject dishParams(JsonObject d, int num, String comment, int rank) {
        long id = d.get("id").getAsLong();
        return obj("dishesid", id, "dishesname", s(d, "dishesname"), "price", n(d, "price"), "num", num, "unit", s(d, "unit"),
                "cookingmethod", s(d, "cookingmethod"), "classificationshow", s(d, "classshow"), "labelname", s(d, "labelname"),
                "tidishesid", id, "comment", comment, "evaluaterank", rank);
    }

    /** A receipt's course summary as the app writes one for its orders: the count and name of each course, in course order. */
    private String courses(JsonArray list, String template) {
        Map<Integer, Integer> counts = new java.util.TreeMap<Integer, Integer>();
        for (JsonElement d : list) {
            if (d.getAsJsonObject().has("classificationshow")) {
                counts.merge(parseInt(s(d.getAsJsonObject(), "classificationshow")), 1, Integer::sum);
            }
        }
        StringBuilder summary = new StringBuilder();
        for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
            summary.append(c.getValue()).append(className(template, String.valueOf(c.getKey())));
        }
        return summary.toString();
    }

    private void priceOrder(JsonObject o) {
        double total = 0;
        for (JsonObject d : list(obj("l", jarr(s(o, "disheslist"))), "l")) {
            total += n(d, "price") * Math.max(1, n(d, "num"));
        }
        put(o, "consumerprice", total);
        put(o, "averageprice", Math.round(total / Math.max(1, n(o, "peoplenum")) * 10) / 10.0);
    }

    /** Receipt recognition: the image's hash picks a restaurant and a few of its dishes; the order is kept (source ticket). */
    private Object ocrTicket(Req r) {
        byte[] img = r.files.get("ocrimg");
        List<JsonObject> rs = new ArrayList<JsonObject>();
        for (JsonObject x : restaurants.values()) {
            if (!dishesOf(s(x, "id")).isEmpty()) {
                rs.add(x);
            }
        }
        if (img == null || img.length == 0 || rs.isEmpty()) {
            return fail(1, "没有识别出小票");
        }
        JsonObject x = pickDish(rs, img, 0);
        List<JsonObject> ds = dishesOf(s(x, "id"));
        JsonArray list = new JsonArray();
        for (int i = 0, k = Math.min(ds.size(), 2 + Math.floorMod(Arrays.hashCode(img), 3)); i < k; i++) {
            list.add(dishParams(ds.get(Math.floorMod(Arrays.hashCode(img) + i, ds.size())), 1, "", 0));
        }
        JsonObject o = newOrder(r, user(r), "ticket");
        put(o, "cityid", parseInt(s(x, "city")));
        put(o, "restaurantid", s(x, "id"));
        put(o, "restaurantname", s(x, "ctname"));
        put(o, "template", s(x, "template"));
        put(o, "consumerdishestype", courses(list, s(x, "template")));
        put(o, "disheslist", list.toString());
        priceOrder(o);
        JsonObject out = ok("orderid", o.get("id"));
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** The edited receipt order: restaurant, date, dishes (matched by name) with comments and ranks. */
    private Object ocrSave(Req r) {
        JsonObject o = order(r.get("orderid"));
        if (o == null) {
            o = newOrder(r, user(r), "ticket");
        }
        JsonObject x = restaurants.get(r.get("restaurantid"));
        put(o, "restaurantid", r.get("restaurantid"));
        put(o, "restaurantname", r.get("restaurantname"));
        try {
            // the app sends the date as milliseconds (EditDishesActivity.parseTime); a written date is read too
            put(o, "clientaddtime", r.d("orderdate", 0) > 0 ? (long) r.d("orderdate", 0)
                    : new SimpleDateFormat("yyyy-M-d H:m:s", Locale.CHINA).parse(r.get("orderdate")).getTime());
        } catch (java.text.ParseException e) {
            // an unreadable date keeps the order's time
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : list(obj("l", jarr(r.get("disheslist"))), "l")) {
            JsonObject d = null;
            for (JsonObject c : dishesOf(r.get("restaurantid"))) {
                if (s(c, "dishesname").equals(s(p, "dishesname")) || s(c, "id").equals(s(p, "tidishesid"))) {
                    d = c;
                }
            }
            JsonObject item = d != null ? dishParams(d, 1, s(p, "comment"), (int) n(p, "evaluaterank"))
                    : obj("dishesid", (long) n(p, "tidishesid"), "dishesname", s(p, "dishesname"), "num", 1,
                            "comment", s(p, "comment"), "evaluaterank", (int) n(p, "evaluaterank"));
            list.add(item);
            if (d != null && !s(p, "comment").isEmpty()) {
                comments.add(obj("dishid", d.get("id"), "restaurant", s(x, "id"), "user", user(r), "comment", s(p, "comment"),
                        "evaluaterank", (int) n(p, "evaluaterank"), "orderid", s(o, "id"), "time", tick()));
            }
        }
        put(o, "disheslist", list.toString());
        put(o, "consumerdishestype", courses(list, s(x, "template")));
        put(o, "cityid", parseInt(s(x, "city")));
        put(o, "template", s(x, "template"));
        put(o, "clientupdatetime", tick());
        priceOrder(o);
        return ok("orderid", o.get("id"));
    }

    private Object ocrSaveRestaurant(Req r) {
        JsonObject o = order(r.get("orderid"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        put(o, "restaurantid", r.get("restaurantid"));
        put(o, "restaurantname", r.get("restaurantname"));
        put(o, "clientupdatetime", tick());
        return ok();
    }

    /** Share texts for one order (orderid), or for all the orders of the user whose id is sent there. */
    private Object ocrShare(Req r) {
        List<JsonObject> os = new ArrayList<JsonObject>();
        if (order(r.get("orderid")) != null) {
            os.add(order(r.get("orderid")));
        } else {
            os.addAll(ordersOf(r.get("orderid")));
        }
        List<String> texts = new ArrayList<String>();
        String pattern = s(seed.getAsJsonObject("share"), "order");
        for (JsonObject o : os) {
            List<String> names = new ArrayList<String>();
            for (JsonObject d : list(obj("l", jarr(s(o, "disheslist"))), "l")) {
                names.add(s(d, "dishesname"));
                if (!s(d, "comment").isEmpty()) {
                    texts.add(s(d, "dishesname") + "：" + s(d, "comment"));
                }
            }
            if (!names.isEmpty()) {
                texts.add(0, String.format(pattern, s(o, "restaurantname"), String.join("、", names), "人均" + num(n(o, "averageprice")) + "元"));
            }
        }
        return texts.isEmpty() ? fail(1, "暂无可分享的内容") : ok("sharelist", texts);
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject coupon(String id) {
        for (JsonObject c : list(seed, "coupons")) {
            if (s(c, "couponid").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Object couponList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : couponsOf(r.get("restaurant"))) {
            int sent = 0;
            for (JsonObject p : posted("coupon")) {
                sent += s(p, "couponid").equals(s(c, "couponid")) ? 1 : 0;
            }
            list.add(obj("couponid", s(c, "couponid"), "title", s(c, "title"), "thumbnail", abs(r, "/img/coupon/" + s(c, "couponid") + ".png"),
                    "hits", String.valueOf((int) n(c, "hits") + sent), "checkbtn", s(c, "checkbtn"), "sendbtn", s(c, "sendbtn")));
        }
        return list.size() == 0 ? fail(1, "该餐厅暂无优惠") : ok("list", list);
    }

    private Object couponSend(Req r) {
        if (coupon(r.get("couponid")) == null) {
            return fail(2, "优惠券不存在");
        }
        if (!r.get("mobile").matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号码");
        }
        record("coupon", r);
        return ok("statusmsg", "优惠券已发送至" + r.get("mobile"));
    }

    static String html(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (String p : paragraphs) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Object couponPage(Req r) {
        JsonObject c = coupon(r.get("couponid"));
        if (c == null) {
            return html("优惠券不存在");
        }
        return html(s(c, "title"), s(restaurants.get(s(c, "restaurant")), "ctname"), s(c, "content"), "有效期：" + s(c, "validity"));
    }

    /** The verification code the user shows: derived from the coupon and the user. */
    private Object couponCheckPage(Req r) {
        JsonObject c = coupon(r.get("couponid"));
        if (c == null) {
            return html("优惠券不存在");
        }
        String code = String.format(Locale.US, "%06d", Math.floorMod((s(c, "couponid") + "/" + user(r)).hashCode(), 1000000));
        return html(s(c, "title"), "验证码：" + code, "请向服务员出示此验证码");
    }

    // ---------------------------------------------------------------- membership cards

    private JsonObject cardOf(String user, String restaurantId) {
        for (JsonObject c : cards) {
            if (user.equals(s(c, "user")) && restaurantId.equals(s(c, "restaurant")) && "0".equals(s(c, "delstatus"))) {
                return c;
            }
        }
        return null;
    }

    private Object cardEntrance(Req r) {
        JsonObject x = restaurants.get(r.get("restaurant"));
        if (x == null) {
            return fail(1, "餐厅不存在");
        }
        JsonObject e = entrance(x, r);
        return e != null ? e : obj("status", "0", "statusmsg", "成功", "entranceshow", "0", "lqstatus", "1");
    }

    /** Issues this user's card of the restaurant (status 0), or gives the one held (status 1). */
    private Object certification(Req r) {
        String user = user(r);
        JsonObject x = restaurants.get(r.get("restaurant"));
        if (x == null || !x.has("membership")) {
            return fail(2, "该餐厅暂未开通会员卡");
        }
        JsonObject card = cardOf(user, s(x, "id"));
        JsonObject m = x.getAsJsonObject("membership");
        if (card != null) {
            return obj("status", "1", "statusmsg", "您已领取过该餐厅的会员卡", "cardinfo", card.toString(), "entranceshow", s(m, "favourabletitle"));
        }
        long now = tick();
        card = obj("restaurant", s(x, "id"), "restaurantname", s(x, "ctname"), "averageprice", s(x, "price"), "area", areaName(x),
                "categoryname", categoryName(x), "date", String.valueOf(now),
                "username", !r.get("mobile").isEmpty() ? r.get("mobile") : nick(user), "cardnumber", "VIP" + s(x, "id") + (++nextId),
                "favourablecontent", s(m, "favourablecontent"), "branchstore", s(x, "branchstore"), "delstatus", "0",
                "discountinfo", s(m, "discountinfo"), "user", user, "mobile", r.get("mobile"), "updated", now);
        cards.add(card);
        return obj("status", "0", "statusmsg", "领取成功", "cardinfo", card.toString(), "entranceshow", s(m, "favourabletitle"));
    }

    /** The user's cards changed after latesttime; deleted ones (delstatus 1) only to a client that synced before. */
    private Object cardList(Req r) {
        String user = user(r);
        double since = r.d("latesttime", 0);
        long latest = (long) since;
        JsonArray list = new JsonArray();
        for (JsonObject c : cards) {
            if (user.equals(s(c, "user"))) {
                if (n(c, "updated") > since && (since > 0 || "0".equals(s(c, "delstatus")))) {
                    list.add(c.toString());
                }
                latest = Math.max(latest, (long) n(c, "updated"));
            }
        }
        return obj("status", "0", "statusmsg", "成功", "cardinfolist", list, "latestdate", String.valueOf(latest));
    }

    private Object cardDelete(Req r) {
        List<String> numbers = ids(r.get("cardid"));
        for (JsonObject c : cards) {
            if (user(r).equals(s(c, "user")) && numbers.contains(s(c, "cardnumber"))) {
                c.addProperty("delstatus", "1");
                c.addProperty("updated", tick());
            }
        }
        return obj("status", "0", "statusmsg", "删除成功");
    }

    // ---------------------------------------------------------------- UGC photo tasks

    private JsonObject task(String id) {
        for (JsonObject t : tasks) {
            if (s(t, "taskid").equals(id) && "0".equals(s(t, "delstatus"))) {
                return t;
            }
        }
        return null;
    }

    private void touch(JsonObject t, int state) {
        t.addProperty("taskstatus", state);
        t.addProperty("updated", tick());
    }

    /** Takes the restaurant's task (type 1 correction, 2 menu expansion) for the user, due in the seed's hours. */
    private Object taskGet(Req r) {
        String user = user(r);
        JsonObject x = restaurants.get(r.get("restaurant"));
        if (x == null || n(x, "taskstatus") == 0) {
            return fail(1, "该餐厅暂无任务");
        }
        for (JsonObject t : tasks) {
            if (user.equals(s(t, "user")) && s(x, "id").equals(s(t, "restaurant")) && "0".equals(s(t, "delstatus"))
                    && n(t, "taskstatus") == 3 && n(t, "expiredtime") > System.currentTimeMillis()) {
                return fail(1, "您已领取过该餐厅的任务");
            }
        }
        JsonObject ugc = seed.getAsJsonObject("ugc");
        long now = tick();
        JsonObject t = obj("taskid", "T" + (++nextId), "user", user, "restaurant", s(x, "id"), "restaurantname", s(x, "ctname"),
                "addtime", now, "expiredtime", now + (long) (n(ugc, "expirehours") * 3600000), "num", 0, "delstatus", "0",
                "tasktype", (int) n(x, "taskstatus"));
        touch(t, 3);
        tasks.add(t);
        return ok("taskid", s(t, "taskid"), "addtime", now, "expiredtime", t.get("expiredtime"), "tasktitle", s(ugc, "tasktitle"));
    }

    /** Restaurants with a photo task, nearest first. */
    private Object taskRestaurants(Req r) {
        double[] here = r.loc("curlat", "curlng");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject x : inCity(r.get("city"))) {
            if (n(x, "taskstatus") > 0) {
                found.add(x);
            }
        }
        byDistance(found, here);
        return restaurantPage(found, here, r, "附近暂无拍菜单任务");
    }

    /** The user's tasks changed after latestdate (expired ones turn state 5); those in taskid were discarded on the phone. */
    private Object taskList(Req r) {
        String user = user(r);
        for (String id : ids(r.get("taskid"))) {
            JsonObject t = task(id);
            if (t != null && user.equals(s(t, "user"))) {
                t.addProperty("delstatus", "1");
                touch(t, -1);
            }
        }
        double since = r.d("latestdate", 0);
        long latest = (long) since;
        JsonArray list = new JsonArray();
        for (JsonObject t : tasks) {
            if (!user.equals(s(t, "user"))) {
                continue;
            }
            if (n(t, "taskstatus") == 3 && n(t, "expiredtime") < System.currentTimeMillis()) {
                touch(t, 5);
            }
            if (n(t, "updated") > since) {
                list.add(obj("taskid", s(t, "taskid"), "restaurantname", s(t, "restaurantname"), "taskstatus", (int) n(t, "taskstatus"),
                        "addtime", (long) n(t, "addtime"), "expiredtime", (long) n(t, "expiredtime"), "num", (int) n(t, "num"),
                        "delstatus", (int) n(t, "delstatus"), "tasktype", (int) n(t, "tasktype")));
                latest = Math.max(latest, (long) n(t, "updated"));
            }
        }
        return ok("usertasklist", list, "latestdate", String.valueOf(latest), "mytasktitle", s(seed.getAsJsonObject("ugc"), "mytasktitle"));
    }

    /** Submits a taken task: it goes to review (state 4); an invitation code marks the user invited. */
    private Object taskSubmit(Req r) {
        JsonObject t = task(r.get("taskid"));
        if (t == null) {
            return fail(1, "任务不存在");
        }
        if (n(t, "taskstatus") != 3) {
            return fail(1, "任务已提交或已失效");
        }
        for (String k : new String[] {"lat", "lng", "tucaoinfo", "mobile", "zfbaccount", "reward", "invitationcode"}) {
            put(t, k, r.get(k));
        }
        put(t, "num", Math.max((int) n(t, "num"), r.i("picnum", 0)));
        if (!r.get("invitationcode").isEmpty()) {
            invited.add(user(r));
        }
        touch(t, 4);
        return ok();
    }

    private Object taskPicture(Req r) {
        JsonObject t = task(r.get("taskid"));
        byte[] img = r.files.get("pic");
        if (t == null || img == null || img.length == 0) {
            return fail(1, "上传失败");
        }
        addPicture(r, img, "", "", "task").addProperty("taskid", s(t, "taskid"));
        t.addProperty("num", (int) n(t, "num") + 1);
        t.addProperty("updated", tick());
        return ok();
    }

    private Object taskDiscard(Req r) {
        for (String id : ids(r.get("taskid"))) {
            JsonObject t = task(id);
            if (t != null) {
                t.addProperty("delstatus", "1");
                touch(t, -1);
            }
        }
        return ok();
    }

    /** Ranking: the seed's counts plus the photos of submitted tasks, per nickname. */
    private Object taskRanking(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject e : list(seed.getAsJsonObject("ugc"), "ranking")) {
            counts.put(s(e, "nickname"), (int) n(e, "num"));
        }
        for (JsonObject t : tasks) {
            if (n(t, "taskstatus") == 4 || n(t, "taskstatus") == 1) {
                String nick = nick(s(t, "user"));
                counts.put(nick, (counts.containsKey(nick) ? counts.get(nick) : 0) + Math.max(1, (int) n(t, "num")));
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        Collections.sort(sorted, (a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : sorted) {
            list.add(obj("nickname", e.getKey(), "num", e.getValue()));
        }
        return ok("topinfolist", list);
    }

    /** Who photographed the restaurant's menu: submitted tasks, newest first, then the seed's. */
    private List<JsonObject> contributors(String restaurantId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JsonObject t = tasks.get(i);
            if (restaurantId.equals(s(t, "restaurant")) && (n(t, "taskstatus") == 4 || n(t, "taskstatus") == 1)) {
                out.add(obj("nickname", nick(s(t, "user")), "date", date((long) n(t, "updated"), "yyyy-MM-dd"),
                        "note", "上传了" + (int) n(t, "num") + "张菜单照片"));
            }
        }
        for (JsonObject c : list(seed.getAsJsonObject("ugc"), "contributors")) {
            if (restaurantId.equals(s(c, "restaurant"))) {
                out.add(obj("nickname", s(c, "nickname"), "date", s(c, "date"), "note", s(c, "note")));
            }
        }
        return out;
    }

    private Object honourDetail(Req r) {
        List<JsonObject> cs = contributors(r.get("restaurant"));
        return cs.isEmpty() ? fail(1, "暂无贡献者") : ok("newcontributor", cs.get(0), "othercontributor", cs.subList(1, cs.size()));
    }

    private Object honourEntrance(Req r) {
        List<JsonObject> cs = contributors(r.get("restaurant"));
        return cs.isEmpty() ? fail(1, "暂无贡献者") : ok("displayinfo", s(cs.get(0), "nickname"));
    }

    /** state 0; available 0 until the user has used an invitation code. */
    private Object viewConfig(Req r) {
        return obj("state", 0, "statusmsg", "成功", "available", invited.contains(user(r)) ? 1 : 0);
    }

    private Object guidePage(Req r) {
        JsonObject ugc = seed.getAsJsonObject("ugc");
        String text = s(ugc.getAsJsonObject("guides"), r.get("type"));
        return html(s(ugc, "tasktitle"), text.isEmpty() ? "暂无说明" : text);
    }

    private Object activityPage(Req r) {
        JsonObject a = seed.getAsJsonObject("activity");
        return html(s(a, "title"), s(a, "homeinfo"), s(a, "content"));
    }
}
