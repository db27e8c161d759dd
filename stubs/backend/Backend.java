/*
 * Stand-in for the app's three servers (the book API, the ad/config/pay API and the tj report API),
 * with the update apk and the images the books name, for runs and tests on this machine. It serves
 * every call of engine/api from stubs/backend/data.json and stubs/backend/update.apk (paths relative
 * to the project root), and the web pages data.json holds under "pages" (the middle tab's h5 page
 * and the about, contact and VIP privilege pages). Orders are created and recorded but never paid;
 * reports are recorded.
 *
 * Base URLs: book http://127.0.0.1:PORT/book/, ad http://127.0.0.1:PORT/ad/, tj http://127.0.0.1:PORT/tj/.
 * Run: java -cp <gson.jar>:<classes> backend.Backend [port]   (default 8090, binds 127.0.0.1 only)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Backend {

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, JsonObject> books = new LinkedHashMap<>();
    private final byte[] apk;
    private final String apkMd5;
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private boolean log;
    private volatile boolean down;

    private Backend() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("books")) {
            books.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        apk = Files.readAllBytes(Paths.get("stubs/backend/update.apk"));
        apkMd5 = md5(apk);
    }

    /** Starts a server on 127.0.0.1 at port, or at a free port when port is 0. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While down, every call answers 503, as a server that cannot be reached. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** What the tj endpoints received, oldest first: route, openkey, theday, device_id. */
    public List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /**
     * The orders created, oldest first: id, method (alipay or wechat), vip_type, money,
     * last_watch_novel_name, device_id, prepayid and sign (WeChat) and status, which stays "unpaid".
     */
    public List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        backend.log = true;
        System.out.println("backend on " + backend.base());
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            Map<String, String> p = params(ex);
            if (down) {
                send(ex, 503, "text/plain; charset=utf-8", "down".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else if (path.equals("/download/update.apk")) {
                download(ex);
            } else if (data.getAsJsonObject("pages").has(path.substring(1))) {
                send(ex, 200, "text/html; charset=utf-8",
                        data.getAsJsonObject("pages").get(path.substring(1)).getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/book/")) {
                json(ex, novelService(p.getOrDefault("service", ""), p));
            } else if (path.equals("/book/index.php")) {
                json(ex, chapterService(p.getOrDefault("s", ""), p, ex));
            } else if (path.equals("/ad/api/config")) {
                json(ex, result(200, "ok", config(ex)));
            } else if (path.equals("/ad/api/user")) {
                json(ex, result(200, "ok", user(ex)));
            } else if (path.equals("/ad/api/pay/getAliOrder") || path.equals("/ad/api/pay/getWxOrder")) {
                json(ex, order(path.endsWith("WxOrder"), p, ex));
            } else if (path.equals("/tj/index.php")) {
                json(ex, report(p, ex));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        gson.toJson(result(404, "no such endpoint: " + path, null)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- the book API: ?service=JpV124.* ----

    /**
     * The same service answers as NovelResponse (ret) and as BaseResult (code, msg): NovelList is
     * read both ways, so every answer here carries both.
     */
    private JsonObject novelService(String service, Map<String, String> p) {
        int page = Math.max(1, num(p, "page", 1));
        int size = Math.max(1, num(p, "size", 20));
        switch (service) {
            case "JpV124.Novel.Index":
                return both(200, "ok", mall(data.getAsJsonObject("index")));
            case "JpV124.Novel.VipIndex":
                return both(200, "ok", mall(data.getAsJsonObject("vip_index")));
            case "JpV124.Novel.PositionNovelList": {
                JsonArray ids = data.getAsJsonObject("positions").getAsJsonArray(p.getOrDefault("position_id", ""));
                if (ids == null) return both(404, "no such position", null);
                return both(200, "ok", bookList(paged(byIds(ids), page, size)));
            }
            case "JpV124.Novel.NovelList": {
                String type = p.getOrDefault("type_id", "");
                String process = p.getOrDefault("process", "");
                boolean vipType = type.equals(data.get("vip_type_id").getAsString());
                return both(200, "ok", bookList(paged(filter(b ->
                        (vipType ? b.get("vip").getAsInt() == 1 : b.get("category").getAsString().equals(type))
                                && (process.isEmpty() || b.get("process").getAsString().equals(process))), page, size)));
            }
            case "JpV124.Novel.Ranking": {
                int date = num(p, "date", -1);
                if (date < 0 || date > 2) return both(400, "date must be 0 (week), 1 (month) or 2 (total)", null);
                List<JsonObject> ranked = new ArrayList<>(books.values());
                ranked.sort(Comparator.comparingInt((JsonObject b) -> b.getAsJsonArray("reads").get(date).getAsInt()).reversed());
                return both(200, "ok", bookList(ranked.subList(0, Math.min(ranked.size(), data.get("ranking_size").getAsInt()))));
            }
            case "JpV124.Novel.Search": {
                String keyword = p.getOrDefault("keyword", "").trim();
                boolean byTag = "2".equals(p.get("type"));
                List<JsonObject> found = keyword.isEmpty() ? new ArrayList<>() : filter(b -> byTag
                        ? strings(b.getAsJsonArray("tags")).stream().anyMatch(t -> t.contains(keyword))
                        : b.get("name").getAsString().contains(keyword) || b.get("author").getAsString().contains(keyword));
                return both(200, "ok", bookList(paged(found, page, size)));
            }
            case "JpV124.Novel.FirstBookshelf":
                return both(200, "ok", bookList(byIds(data.getAsJsonArray("first_shelf"))));
            case "JpV124.Novel.NovelInfo": {
                JsonObject book = books.get(p.getOrDefault("id", ""));
                if (book == null) return both(404, "no such book", null);
                String category = book.get("category").getAsString();
                List<JsonObject> others = filter(b -> b != book);
                others.sort(Comparator.comparing((JsonObject b) -> !b.get("category").getAsString().equals(category))
                        .thenComparing(Comparator.comparingInt((JsonObject b) -> b.getAsJsonArray("reads").get(2).getAsInt()).reversed()));
                JsonObject info = new JsonObject();
                info.add("info", bookInfo(book));
                info.add("recommend", bookList(others.subList(0, Math.min(6, others.size()))));
                return both(200, "ok", info);
            }
            case "JpV124.Chapter.ChapterList": {
                JsonObject book = books.get(p.getOrDefault("novel_id", ""));
                return book == null ? both(404, "no such book", null) : both(200, "ok", chapterList(book));
            }
            default:
                return both(400, "unknown service: " + service, null);
        }
    }

    /** A store index: banner books, the categories and each group with the first books of its position. */
    private JsonObject mall(JsonObject index) {
        JsonObject mall = new JsonObject();
        mall.add("banner", bookList(byIds(index.getAsJsonArray("banner"))));
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("icon", base() + "img/type" + type.get("id").getAsString() + ".png");
            types.add(type);
        }
        mall.add("type", types);
        JsonArray groups = new JsonArray();
        for (JsonElement e : index.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            int count = group.remove("count").getAsInt();
            List<JsonObject> list = byIds(data.getAsJsonObject("positions").getAsJsonArray(group.get("position_id").getAsString()));
            group.add("data", bookList(list.subList(0, Math.min(count, list.size()))));
            groups.add(group);
        }
        mall.add("groups", groups);
        return mall;
    }

    private JsonObject bookInfo(JsonObject b) {
        String id = b.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", b.get("name").getAsString());
        o.addProperty("author", b.get("author").getAsString());
        o.addProperty("cover", base() + "img/cover" + id + ".png");
        o.addProperty("description", b.get("description").getAsString());
        o.addProperty("type", b.get("vip").getAsInt() == 1 ? "VIP"
                : b.get("process").getAsInt() == 2 ? "完结" : categoryName(b.get("category").getAsString()));
        o.addProperty("vip", b.get("vip").getAsString());
        o.addProperty("update", b.get("update").getAsString());
        int words = 0;
        JsonArray catalog = new JsonArray();
        for (JsonElement c : b.getAsJsonArray("chapters")) {
            words += c.getAsJsonObject().get("content").getAsString().replace("\n", "").length();
            if (catalog.size() < 3) catalog.add(c.getAsJsonObject().get("title").getAsString());
        }
        o.addProperty("words", words + "字");
        o.add("tags", b.getAsJsonArray("tags").deepCopy());
        o.add("catalog_set", catalog);
        o.addProperty("rec_img", base() + "img/banner" + id + ".png");
        return o;
    }

    private String categoryName(String id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    // ---- the book API: index.php?s=chapter.* ----

    private JsonObject chapterService(String s, Map<String, String> p, HttpExchange ex) {
        if (s.equals("chapter.chapterlist")) {
            JsonObject book = books.get(p.getOrDefault("novel_id", ""));
            return book == null ? result(404, "no such book", null) : result(200, "ok", chapterList(book));
        }
        if (!s.equals("chapter.chapterinfo")) return result(400, "unknown route: " + s, null);
        int id = num(p, "id", 0);
        JsonObject book = books.get(String.valueOf(id / 1000));
        int n = id % 1000;
        if (book == null || n < 1 || n > book.getAsJsonArray("chapters").size()) return result(404, "no such chapter", null);
        if (vipChapter(book, n) && !(num(p, "isvip", 0) == 1 && user(ex).get("is_vip").getAsInt() == 1)) {
            return result(403, "本章为VIP章节，开通VIP后即可阅读", null);
        }
        return result(200, "ok", chapterInfo(book, n, true));
    }

    private JsonArray chapterList(JsonObject book) {
        JsonArray list = new JsonArray();
        for (int n = 1; n <= book.getAsJsonArray("chapters").size(); n++) list.add(chapterInfo(book, n, false));
        return list;
    }

    /** Chapter n (1-based) of a book; its id is the book id * 1000 + n. */
    private JsonObject chapterInfo(JsonObject book, int n, boolean withContent) {
        JsonObject chapter = book.getAsJsonArray("chapters").get(n - 1).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("chapter_id", book.get("id").getAsInt() * 1000 + n);
        o.addProperty("chapter_name", chapter.get("title").getAsString());
        o.addProperty("is_vip", vipChapter(book, n) ? 1 : 0);
        if (withContent) o.addProperty("content", chapter.get("content").getAsString());
        return o;
    }

    /** A VIP book's chapters after its free ones are VIP chapters. */
    private boolean vipChapter(JsonObject book, int n) {
        return book.get("vip").getAsInt() == 1 && book.has("free") && n > book.get("free").getAsInt();
    }

    // ---- the ad API: config, user, orders ----

    private JsonObject config(HttpExchange ex) {
        JsonObject version = data.getAsJsonObject("app_version").deepCopy();
        version.addProperty("download_url", base() + "download/update.apk");
        version.addProperty("app_size", apk.length < 1024 * 1024 ? String.format(Locale.ROOT, "%.1fKB", apk.length / 1024.0)
                : String.format(Locale.ROOT, "%.1fMB", apk.length / 1024.0 / 1024.0));
        version.addProperty("app_md5", apkMd5);
        JsonObject tab = new JsonObject();
        tab.addProperty("h5_url", base() + data.getAsJsonObject("middle_tab_web").get("h5_url").getAsString());
        JsonObject config = new JsonObject();
        config.add("app_version", version);
        config.add("vip_info", user(ex));
        config.add("pay_setting", data.get("pay_setting").deepCopy());
        config.add("vip_list", data.get("vip_list").deepCopy());
        config.add("ad_control", data.get("ad_control").deepCopy());
        config.add("middle_tab_web", tab);
        return config;
    }

    /** The data file's user, on the device that asks. */
    private JsonObject user(HttpExchange ex) {
        JsonObject user = data.getAsJsonObject("user").deepCopy();
        user.addProperty("avatar", base() + user.get("avatar").getAsString());
        user.addProperty("device_id", deviceId(ex));
        return user;
    }

    private JsonObject order(boolean wechat, Map<String, String> p, HttpExchange ex) {
        String vipType = p.getOrDefault("vip_type", "");
        String money = p.getOrDefault("money", "");
        JsonObject plan = null;
        for (JsonElement e : data.getAsJsonArray("vip_list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(vipType)) plan = e.getAsJsonObject();
        }
        if (plan == null) return result(400, "没有这个会员套餐", null);
        if (!money.equals(plan.get("money").getAsString()) && !money.equals(plan.get("preferential_money").getAsString())) {
            return result(400, "订单金额与套餐不符", null);
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("id", String.format("%s%d%04d", wechat ? "W" : "A", System.currentTimeMillis(), orderCount.incrementAndGet()));
        order.put("method", wechat ? "wechat" : "alipay");
        order.put("vip_type", vipType);
        order.put("money", money);
        order.put("last_watch_novel_name", p.getOrDefault("last_watch_novel_name", ""));
        order.put("device_id", deviceId(ex));
        order.put("status", "unpaid");
        String subject = plan.get("name").getAsString() + "（" + plan.get("day").getAsString() + "天）";
        if (!wechat) {
            orders.add(order);
            // The order string here carries only out_trade_no, total_amount, subject and body,
            // with no app_id, biz_content or sign, unlike the signed order string that Alipay's
            // app payment expects; it suits only a PayTask that ignores its argument, as the
            // PayTask in this project does.
            return result(200, "ok", new JsonPrimitive("out_trade_no=" + order.get("id")
                    + "&total_amount=" + money + "&subject=" + enc(subject) + "&body=" + enc(order.get("last_watch_novel_name"))));
        }
        JsonObject wx = data.getAsJsonObject("wx");
        JsonObject info = new JsonObject();
        info.addProperty("appid", wx.get("appid").getAsString());
        info.addProperty("partnerid", wx.get("partnerid").getAsString());
        // The prepay id is built locally from the order id, whereas in a real WeChat Pay app
        // payment the merchant server gets it from WeChat's unified order API, so WeChat knows no
        // such id. The sign below follows WeChat's v2 rule: fields in name order, the key
        // appended, then MD5 in upper case.
        info.addProperty("prepayid", "wx" + order.get("id"));
        info.addProperty("noncestr", hex(16));
        info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("sign", md5(("appid=" + info.get("appid").getAsString() + "&noncestr=" + info.get("noncestr").getAsString()
                + "&package=Sign=WXPay&partnerid=" + info.get("partnerid").getAsString() + "&prepayid="
                + info.get("prepayid").getAsString() + "&timestamp=" + info.get("timestamp").getAsString()
                + "&key=" + wx.get("key").getAsString()).getBytes(StandardCharsets.UTF_8)).toUpperCase());
        order.put("prepayid", info.get("prepayid").getAsString());
        order.put("sign", info.get("sign").getAsString());
        orders.add(order);
        return result(200, "ok", info);
    }

    // ---- the tj API ----

    private JsonObject report(Map<String, String> p, HttpExchange ex) {
        String route = p.getOrDefault("r", "");
        if (!route.equals("api/useradd") && !route.equals("api/appdown")) return result(400, "unknown route: " + route, null);
        if (!p.containsKey("openkey") || !p.containsKey("theday")) return result(400, "openkey and theday are required", null);
        Map<String, String> report = new LinkedHashMap<>();
        report.put("route", route);
        report.put("openkey", p.get("openkey"));
        report.put("theday", p.get("theday"));
        report.put("device_id", deviceId(ex));
        reports.add(report);
        return result(200, "ok", new JsonPrimitive("received"));
    }

    // ---- files ----

    /** The update apk, whole or the byte range asked for. */
    private void download(HttpExchange ex) throws IOException {
        int from = 0;
        int to = apk.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        if (partial) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        byte[] body = new byte[to - from + 1];
        System.arraycopy(apk, from, body, 0, body.length);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, partial ? 206 : 200, "application/vnd.android.package-archive", body);
    }

    /** A plain picture in a colour of its name: banners are wide, everything else a cover's shape. */
    private byte[] image(String name) throws IOException {
        boolean banner = name.startsWith("banner");
        BufferedImage img = new BufferedImage(banner ? 352 : 120, banner ? 140 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject both(int code, String msg, JsonElement data) {
        JsonObject o = result(code, msg, data);
        o.addProperty("ret", code);
        return o;
    }

    private List<JsonObject> filter(Predicate<JsonObject> test) {
        return books.values().stream().filter(test).collect(Collectors.toList());
    }

    private List<JsonObject> byIds(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : strings(ids)) {
            if (books.containsKey(id)) list.add(books.get(id));
        }
        return list;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsString());
        return list;
    }

    private static <T> List<T> paged(List<T> list, int page, int size) {
        long from = (long) (page - 1) * size;
        if (from >= list.size()) return Collections.emptyList();
        return list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private JsonArray bookList(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject b : list) array.add(bookInfo(b));
        return array;
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String deviceId(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("deviceId");
        return id == null ? "" : id;
    }

    /** Query parameters, and the fields of a form-encoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
            }
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
