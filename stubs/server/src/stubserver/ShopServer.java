// Stand-in for the shop's server, which cannot be had here: a JDK-only HTTPS server that answers the
// app's `POST /Pub` form posts (func, data, sign, token, from, mobile, version) from state kept in
// memory and seeded from a data file; it also serves tiny generated PNGs under /img/ and a product
// page under /paper/. The sign is not checked (the app's secret is a placeholder). SMS codes are
// printed to stdout instead of being sent.
// Run: java -cp <classes> stubserver.ShopServer <port, default 443> <keystore.p12> <password> <seed.json>
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class ShopServer implements HttpHandler {
    static final String IMG = "https://shop.example/img/";

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static Fail fail(String msg) { return new Fail("0", msg); }

    final Map<String, Object> db;
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    final Random random = new SecureRandom();
    int seq = 1000;
    Map<String, Object> d; // data of the current request
    String token, msg;

    public static void main(String[] a) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 443;
        String ks = a.length > 1 ? a[1] : "shop.p12", pw = a.length > 2 ? a[2] : "changeit";
        String seed = a.length > 3 ? a[3] : "seed.json";
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { store.load(in, pw.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new ShopServer((Map<String, Object>) Json.parse(Files.readString(Path.of(seed)))));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("ready");
    }

    ShopServer(Map<String, Object> db) {
        this.db = db;
        for (Map<String, Object> u : list("users")) if (!s(u, "token").isEmpty()) tokens.put(s(u, "token"), s(u, "id"));
        for (Map<String, Object> p : list("products"))
            if (!p.containsKey("spec")) p.put("spec", new ArrayList<>(List.of(map("spec_id", s(p, "id") + "1"))));
    }

    // ---- HTTP ----

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] body;
        int status = 200;
        if (path.equals("/Pub") && ex.getRequestMethod().equals("POST")) {
            body = pub(form(new String(ex.getRequestBody().readAllBytes(), UTF_8))).getBytes(UTF_8);
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            body = png(path);
            type = "image/png";
        } else if (path.startsWith("/paper/")) {
            body = paper(path.substring(7).replace(".html", "")).getBytes(UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = "not found".getBytes(UTF_8);
            status = 404;
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            f.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
        return f;
    }

    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    synchronized String paper(String id) {
        Map<String, Object> p = find(list("products"), "id", id);
        return p == null ? "<html><body>商品不存在</body></html>"
                : "<html><body><h1>" + s(p, "title") + "</h1><p>￥" + s(p, "price") + "</p></body></html>";
    }

    synchronized String pub(Map<String, String> f) {
        Map<String, Object> r = new LinkedHashMap<>();
        try {
            String data = f.getOrDefault("data", "").trim();
            d = data.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(data);
            token = f.getOrDefault("token", "");
            msg = "操作成功";
            Object out = call(f.getOrDefault("func", ""));
            r.put("code", "1");
            r.put("msg", msg);
            r.put("data", out);
        } catch (Fail e) {
            r.put("code", e.code);
            r.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.put("code", "0");
            r.put("msg", "参数错误");
        }
        return Json.write(r);
    }

    Object call(String func) {
        return switch (func) {
            case "login" -> login();
            case "register" -> register();
            case "send_validate_code" -> sendCode();
            case "validate_code" -> { checkCode(); msg = "验证成功"; yield map(); }
            case "forgot_password" -> forgotPassword();
            case "get_update_info" -> db.get("update");
            case "user_get_customer_info" -> customerInfo();
            case "update_nickname" -> updateNickname();
            case "update_password" -> updatePassword();
            case "suggestion" -> suggestion();
            case "img_token" -> "up-" + UUID.randomUUID().toString().replace("-", "");
            case "category_list" -> list("categories").stream().map(c -> map("id", s(c, "id"), "name", s(c, "name"), "image", s(c, "image"))).collect(Collectors.toList());
            case "prolist_url" -> proList();
            case "home_recommend" -> homeRecommend();
            case "search" -> search();
            case "pro_detail" -> detail();
            case "pro_comment_list" -> page(comments(product(s(d, "id"))));
            case "pro_collection" -> collection();
            case "shopping_car" -> shoppingCar();
            case "add_to_shopping_car" -> addCart();
            case "update_shoppingcar" -> updateCart();
            case "delete_shopping_car" -> deleteCart();
            case "address_list" -> mine("addresses", user()).stream().map(this::addressView).collect(Collectors.toList());
            case "address_manager" -> addressManager();
            case "delete_address" -> deleteAddress();
            case "order_list" -> orderList();
            case "cancel_order" -> cancelOrder();
            case "sure_to_get_goods" -> moveOrder("2", "3", "确认收货成功");
            case "cancel_refund_order" -> moveOrder("9", null, "已取消换货申请");
            case "cancel_tui_huo_order" -> moveOrder("11", null, "已取消退货申请");
            case "comment_url" -> comment();
            case "join_apply" -> joinApply();
            case "get_join_apply" -> reversed(mine("join_applies", user()));
            default -> throw fail("未知接口：" + func);
        };
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    static String s(Map<String, Object> m, String k, String def) {
        String v = s(m, k);
        return v.isEmpty() ? def : v;
    }

    static int intOf(String v, int def) {
        try { return (int) Double.parseDouble(v); } catch (RuntimeException e) { return def; }
    }

    static double num(String v) {
        try { return Double.parseDouble(v); } catch (RuntimeException e) { return 0; }
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
        for (Map<String, Object> m : l) if (s(m, k).equals(v)) return m;
        return null;
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    String next() { return String.valueOf(++seq); }

    Map<String, Object> user() {
        String id = tokens.get(token);
        Map<String, Object> u = id == null ? null : find(list("users"), "id", id);
        if (u == null) throw new Fail("-1", "请先登录");
        return u;
    }

    List<Map<String, Object>> mine(String name, Map<String, Object> u) {
        return list(name).stream().filter(m -> s(m, "user_id").equals(s(u, "id"))).collect(Collectors.toList());
    }

    List<Object> page(List<?> l) {
        int p = Math.max(1, intOf(s(d, "page"), 1)), n = intOf(s(d, "limit"), 10);
        if (n <= 0) n = 10;
        int from = Math.min(l.size(), (p - 1) * n);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    void require(String fail, String... keys) {
        for (String k : keys) if (s(d, k).trim().isEmpty()) throw fail(fail);
    }

    // ---- account ----

    Object login() {
        Map<String, Object> u = find(list("users"), "mobile", s(d, "mobile"));
        if (u == null) throw fail("该手机号未注册");
        if (!s(u, "password").equals(s(d, "password"))) throw fail("账号或密码错误");
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "id"));
        msg = "登录成功";
        return map("token", t, "nickname", s(u, "nickname"), "head_image", s(u, "head_image"),
                "integral", s(u, "integral"), "mobile", s(u, "service_mobile"));
    }

    Object register() {
        String m = s(d, "mobile");
        if (!m.matches("1\\d{10}")) throw fail("手机号码格式有误");
        require("密码不能为空", "password");
        if (find(list("users"), "mobile", m) != null) throw fail("该手机号已注册");
        list("users").add(map("id", next(), "mobile", m, "password", s(d, "password"),
                "nickname", s(d, "nickname", "用户" + m.substring(7)), "integral", "0",
                "head_image", s(d, "headimgurl", IMG + "head.png"), "openid", s(d, "openid")));
        msg = "注册成功";
        return map();
    }

    Object sendCode() {
        String m = s(d, "mobile");
        if (!m.matches("1\\d{10}")) throw fail("手机号码格式有误");
        boolean known = find(list("users"), "mobile", m) != null;
        if ("1".equals(s(d, "type")) && known) throw fail("该手机号已注册");
        if ("2".equals(s(d, "type")) && !known) throw fail("该手机号未注册");
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(m, c);
        System.out.println("SMS " + m + " code " + c);
        String outbox = System.getProperty("stub.sms"); // the sent messages, for whoever reads the phone
        if (outbox != null) {
            try {
                Files.writeString(Path.of(outbox), "SMS " + m + " code " + c + "\n", UTF_8,
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        msg = "发送验证码成功";
        return map();
    }

    void checkCode() {
        String c = codes.get(s(d, "mobile"));
        if (c == null || !c.equals(s(d, "code"))) throw fail("验证码错误");
    }

    Object forgotPassword() {
        Map<String, Object> u = find(list("users"), "mobile", s(d, "mobile"));
        if (u == null) throw fail("该手机号未注册");
        checkCode();
        require("密码不能为空", "password");
        u.put("password", s(d, "password"));
        codes.remove(s(d, "mobile"));
        msg = "密码修改成功";
        return map();
    }

    Object customerInfo() {
        Map<String, Object> u = user();
        int[] n = new int[4];
        for (Map<String, Object> o : mine("orders", u)) {
            switch (s(o, "customer_status")) {
                case "0" -> n[0]++;
                case "1" -> n[1]++;
                case "2" -> n[2]++;
                case "9", "11" -> n[3]++;
                default -> { }
            }
        }
        return map("token", token, "nickname", s(u, "nickname"), "head_image", s(u, "head_image"),
                "integral", s(u, "integral"), "mobile", s(u, "service_mobile"),
                "customer_status_0", "" + n[0], "customer_status_1", "" + n[1],
                "customer_status_2", "" + n[2], "customer_status_9", "" + n[3]);
    }

    Object updateNickname() {
        Map<String, Object> u = user();
        require("昵称不能为空", "nickname");
        u.put("nickname", s(d, "nickname").trim());
        msg = "修改成功";
        return map("nickname", s(u, "nickname"));
    }

    Object updatePassword() {
        Map<String, Object> u = user();
        if (!s(u, "password").equals(s(d, "old_password"))) throw fail("原密码错误");
        require("新密码不能为空", "password");
        u.put("password", s(d, "password"));
        msg = "密码修改成功，请重新登录";
        return map();
    }

    Object suggestion() {
        require("反馈内容不能为空", "content");
        list("suggestions").add(map("id", next(), "user_id", tokens.getOrDefault(token, ""), "content", s(d, "content")));
        msg = "感谢您的反馈";
        return map();
    }

    // ---- products ----

    Map<String, Object> product(String id) {
        Map<String, Object> p = find(list("products"), "id", id);
        if (p == null) throw fail("商品不存在");
        return p;
    }

    List<Object> images(Map<String, Object> p) {
        Object l = p.get("images");
        return l == null ? List.of(IMG + "p" + s(p, "id") + ".png") : (List<Object>) l;
    }

    List<Object> comments(Map<String, Object> p) {
        return reversed(list("comments")).stream().filter(c -> s(c, "goods_id").equals(s(p, "id")))
                .map(this::commentView).collect(Collectors.toList());
    }

    Map<String, Object> commentView(Map<String, Object> c) {
        Map<String, Object> u = find(list("users"), "id", s(c, "user_id"));
        return map("id", s(c, "id"), "goods_id", s(c, "goods_id"), "content", s(c, "content"),
                "head_image", s(u, "head_image"), "nickname", s(u, "nickname"), "star", s(c, "star"),
                "image", Json.write(c.getOrDefault("image", List.of())));
    }

    Map<String, Object> group(Map<String, Object> p) {
        return map("id", s(p, "id"), "warehouse_id", s(p, "warehouse_id", "1"), "title", s(p, "title"),
                "image", images(p).get(0), "price", s(p, "price"), "original_price", s(p, "original_price"),
                "sales_num", s(p, "sales_num"), "comment_num", "" + comments(p).size());
    }

    Object proList() {
        String cat = s(d, "classify_id"), key = s(d, "order_key");
        if (!cat.isEmpty() && find(list("categories"), "id", cat) == null) throw fail("分类不存在");
        Comparator<Map<String, Object>> by = switch (key) {
            case "sales" -> Comparator.comparingDouble(p -> -num(s(p, "sales_num")));
            case "price" -> Comparator.comparingDouble(p -> num(s(p, "price")));
            case "new" -> Comparator.comparingDouble(p -> -num(s(p, "id")));
            case "comment" -> Comparator.comparingInt(p -> -comments(p).size());
            default -> Comparator.comparingDouble(p -> num(s(p, "id")));
        };
        if ("desc".equals(s(d, "order_value")) && key.equals("price")) by = by.reversed();
        return page(list("products").stream().filter(p -> cat.isEmpty() || s(p, "cat").equals(cat))
                .sorted(by).map(this::group).collect(Collectors.toList()));
    }

    Object homeRecommend() {
        List<Map<String, Object>> bySales = list("products").stream()
                .sorted(Comparator.comparingDouble(p -> -num(s(p, "sales_num")))).collect(Collectors.toList());
        List<Map<String, Object>> h = bySales.subList(0, Math.min(5, bySales.size()));
        return map("h_list", h.stream().map(this::group).collect(Collectors.toList()),
                "v_list", list("products").stream().filter(p -> !h.contains(p)).map(this::group).collect(Collectors.toList()));
    }

    Object search() {
        String k = s(d, "keyword").trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) throw fail("请输入搜索内容");
        return page(list("products").stream().filter(p -> s(p, "title").toLowerCase(Locale.ROOT).contains(k)
                        || s(find(list("categories"), "id", s(p, "cat")), "name").contains(k))
                .map(this::group).collect(Collectors.toList()));
    }

    Object detail() {
        Map<String, Object> p = product(s(d, "id"));
        String uid = tokens.getOrDefault(token, "-");
        List<Object> names = (List<Object>) p.getOrDefault("spec_names", List.of());
        List<Map<String, Object>> specs = (List<Map<String, Object>>) p.get("spec");
        Map<String, Object> show = map();
        for (int i = 0; i < names.size(); i++) {
            String t = "type_" + i;
            show.put(t, map("name", names.get(i), "list", specs.stream().map(sp -> s(sp, t)).distinct().collect(Collectors.toList())));
        }
        Predicate<Map<String, Object>> own = m -> s(m, "user_id").equals(uid);
        boolean collected = list("collections").stream().anyMatch(c -> own.test(c) && s(c, "goods_id").equals(s(p, "id")));
        List<Object> comments = comments(p);
        return map("id", s(p, "id"), "title", s(p, "title"), "brand_id", s(p, "brand_id", "0"),
                "classify_id_1", s(p, "cat"), "classify_id_2", "0", "classify_id_3", "0",
                "is_group_buy", s(p, "is_group_buy", "0"), "limit_num", s(p, "limit_num", "0"), "image", images(p),
                "brand_title", s(p, "brand_title"), "brand_image", s(p, "brand_image"), "sales_num", s(p, "sales_num"),
                "paper_url", "https://shop.example/paper/" + s(p, "id") + ".html",
                "share_url", "https://shop.example/share/" + s(p, "id"), "end_date", s(p, "end_date"),
                "original_price", s(p, "original_price"), "parameter_list", p.getOrDefault("params", List.of()),
                "show", show, "price", s(p, "price"), "stock", s(p, "stock"), "count_comment", "" + comments.size(),
                "is_collection", collected ? "1" : "0",
                "shopping_cart_num", (int) list("carts").stream().filter(own).count(),
                "comment_list", comments.subList(0, Math.min(3, comments.size())),
                "recommended_list", list("products").stream().filter(o -> o != p && s(o, "cat").equals(s(p, "cat")))
                        .limit(4).map(this::group).collect(Collectors.toList()),
                "spec", specs);
    }

    Object collection() {
        Map<String, Object> u = user();
        String pid = s(product(s(d, "id")), "id");
        boolean removed = list("collections").removeIf(c -> s(c, "user_id").equals(s(u, "id")) && s(c, "goods_id").equals(pid));
        if (!removed) list("collections").add(map("user_id", s(u, "id"), "goods_id", pid));
        msg = removed ? "已取消收藏" : "收藏成功";
        return map("is_collection", removed ? "0" : "1");
    }

    // ---- cart ----

    Map<String, Object> spec(Map<String, Object> p, String specId) {
        Map<String, Object> sp = find((List<Map<String, Object>>) p.get("spec"), "spec_id", specId);
        if (sp == null) throw fail("规格不存在");
        return sp;
    }

    List<Object> specLabels(Map<String, Object> p, String specId) {
        Map<String, Object> sp = find((List<Map<String, Object>>) p.get("spec"), "spec_id", specId);
        List<Object> names = (List<Object>) p.getOrDefault("spec_names", List.of()), l = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) l.add(map("goods_spec", names.get(i), "goods_spec_child", s(sp, "type_" + i)));
        return l;
    }

    void checkNum(Map<String, Object> p, int n) {
        if (n <= 0) throw fail("数量有误");
        if ("1".equals(s(p, "is_group_buy")) && n > intOf(s(p, "limit_num"), 0))
            throw fail("团购商品只能购买" + s(p, "limit_num") + "件");
        if (n > intOf(s(p, "stock"), 0)) throw fail("库存不足");
    }

    Map<String, Object> cartView(Map<String, Object> c) {
        Map<String, Object> p = product(s(c, "goods_id"));
        return map("id", s(c, "id"), "goods_id", s(p, "id"), "spec_id", s(c, "spec_id"), "num", s(c, "num"),
                "title", s(p, "title"), "price", s(p, "price"), "stock", s(p, "stock"),
                "warehouse_id", s(p, "warehouse_id", "1"), "image", images(p).get(0),
                "total_price", money(num(s(p, "price")) * num(s(c, "num"))), "supplier_id", s(p, "supplier_id", "1"),
                "spec", specLabels(p, s(c, "spec_id")));
    }

    Map<String, Object> cartItem(Map<String, Object> u) {
        Map<String, Object> c = find(mine("carts", u), "id", s(d, "id"));
        if (c == null) throw fail("购物车商品不存在");
        return c;
    }

    Object shoppingCar() {
        Map<String, Object> u = user();
        List<Map<String, Object>> addrs = mine("addresses", u);
        Map<String, Object> a = find(addrs, "is_default", "1");
        if (a == null && !addrs.isEmpty()) a = addrs.get(0);
        return map("list", page(mine("carts", u).stream().map(this::cartView).collect(Collectors.toList())),
                "address", a == null ? map() : addressView(a), "coupon_list", List.of());
    }

    Object addCart() {
        Map<String, Object> u = user(), p = product(s(d, "goods_id"));
        String sid = s(spec(p, s(d, "spec_id")), "spec_id");
        Map<String, Object> c = null;
        for (Map<String, Object> m : mine("carts", u))
            if (s(m, "goods_id").equals(s(p, "id")) && s(m, "spec_id").equals(sid)) c = m;
        int n = intOf(s(d, "num"), 0);
        checkNum(p, n);
        checkNum(p, n + (c == null ? 0 : intOf(s(c, "num"), 0)));
        if (c == null) list("carts").add(c = map("id", next(), "user_id", s(u, "id"), "goods_id", s(p, "id"), "spec_id", sid, "num", "0"));
        c.put("num", "" + (intOf(s(c, "num"), 0) + n));
        msg = "加入成功";
        return map("id", s(c, "id"), "count", "" + mine("carts", u).size());
    }

    Object updateCart() {
        Map<String, Object> c = cartItem(user()), p = product(s(c, "goods_id"));
        if (!s(d, "spec_id").isEmpty()) c.put("spec_id", s(spec(p, s(d, "spec_id")), "spec_id"));
        checkNum(p, intOf(s(d, "num"), 0));
        c.put("num", "" + intOf(s(d, "num"), 0));
        return cartView(c);
    }

    Object deleteCart() {
        Map<String, Object> u = user();
        list("carts").remove(cartItem(u));
        msg = "删除成功";
        return map("count", "" + mine("carts", u).size());
    }

    // ---- addresses ----

    Map<String, Object> addressView(Map<String, Object> a) {
        return map("id", s(a, "id"), "name", s(a, "name"), "mobile", s(a, "mobile"), "region", s(a, "region"),
                "address", s(a, "address"), "is_default", s(a, "is_default", "0"));
    }

    Object addressManager() {
        Map<String, Object> u = user(), a;
        require("请填写完整的地址信息", "name", "mobile", "region", "address");
        List<Map<String, Object>> own = mine("addresses", u);
        if ("1".equals(s(d, "type")) || s(d, "id").isEmpty()) {
            list("addresses").add(a = map("id", next(), "user_id", s(u, "id")));
            msg = "添加成功";
        } else {
            a = find(own, "id", s(d, "id"));
            if (a == null) throw fail("地址不存在");
            msg = "修改成功";
        }
        for (String k : new String[]{"name", "mobile", "region", "address"}) a.put(k, s(d, k).trim());
        boolean def = "1".equals(s(d, "is_default")) || own.isEmpty();
        if (def) for (Map<String, Object> o : own) o.put("is_default", "0");
        a.put("is_default", def ? "1" : s(a, "is_default", "0"));
        return addressView(a);
    }

    Object deleteAddress() {
        Map<String, Object> u = user(), a = find(mine("addresses", u), "id", s(d, "id"));
        if (a == null) throw fail("地址不存在");
        list("addresses").remove(a);
        List<Map<String, Object>> own = mine("addresses", u);
        if ("1".equals(s(a, "is_default")) && !own.isEmpty()) own.get(0).put("is_default", "1");
        msg = "删除成功";
        return map();
    }

    // ---- orders ----

    Map<String, Object> orderView(Map<String, Object> o) {
        List<Object> items = new ArrayList<>();
        int count = 0;
        double total = 0;
        for (Map<String, Object> it : (List<Map<String, Object>>) o.get("items")) {
            Map<String, Object> p = product(s(it, "goods_id"));
            int n = intOf(s(it, "num"), 0);
            count += n;
            total += n * num(s(p, "price"));
            items.add(map("goods_id", s(p, "id"), "goods_warehouse_id", s(p, "warehouse_id", "1"), "goods_title", s(p, "title"),
                    "goods_price", s(p, "price"), "goods_image", images(p).get(0), "spec_id", s(it, "spec_id"),
                    "num", "" + n, "is_comment", s(it, "is_comment", "0"), "list", specLabels(p, s(it, "spec_id"))));
        }
        return map("order_number", s(o, "order_number"), "pay_number", "P" + s(o, "order_number"),
                "customer_status", s(o, "customer_status"), "count", "" + count, "total_price", money(total), "list", items);
    }

    Map<String, Object> order(Map<String, Object> u) {
        Map<String, Object> o = find(mine("orders", u), "order_number", s(d, "order_number"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    Object orderList() {
        Map<String, Object> u = user();
        String type = s(d, "type", "all");
        return page(reversed(mine("orders", u)).stream().filter(o -> {
            String st = s(o, "customer_status");
            return type.equals("all") || st.equals(type) || type.equals("exchange") && (st.equals("9") || st.equals("11"));
        }).map(this::orderView).collect(Collectors.toList()));
    }

    Object cancelOrder() {
        Map<String, Object> o = order(user());
        String st = s(o, "customer_status");
        if (!List.of("0", "3", "4", "8").contains(st)) throw fail("当前状态的订单不能取消或删除");
        list("orders").remove(o);
        msg = st.equals("0") ? "订单已取消" : "订单已删除";
        return map();
    }

    /** Moves an order of status from to status to (null: back to the status it had before). */
    Object moveOrder(String from, String to, String ok) {
        Map<String, Object> o = order(user());
        if (!s(o, "customer_status").equals(from)) throw fail("订单状态有误");
        o.put("customer_status", to != null ? to : s(o, "prev_status", "4"));
        o.remove("prev_status");
        msg = ok;
        return map("customer_status", s(o, "customer_status"));
    }

    Object comment() {
        Map<String, Object> u = user(), p = product(s(d, "goods_id"));
        require("评价内容不能为空", "content");
        List<Object> imgs = new ArrayList<>();
        Object img = d.get("image");
        try {
            if (img instanceof String && ((String) img).startsWith("[")) img = Json.parse((String) img);
        } catch (RuntimeException e) {
            img = null; // e.g. a Java array's toString
        }
        if (img instanceof List) for (Object i : (List<Object>) img) if (i != null) imgs.add(i.toString());
        String id = next();
        list("comments").add(map("id", id, "goods_id", s(p, "id"), "user_id", s(u, "id"), "star", s(d, "star", "5"),
                "content", s(d, "content").trim(), "image", imgs, "order_number", s(d, "order_number"), "spec_id", s(d, "spec_id")));
        Map<String, Object> o = find(mine("orders", u), "order_number", s(d, "order_number"));
        if (o != null) {
            boolean all = true;
            for (Map<String, Object> it : (List<Map<String, Object>>) o.get("items")) {
                if (s(it, "goods_id").equals(s(p, "id")) && (s(d, "spec_id").isEmpty() || s(it, "spec_id").equals(s(d, "spec_id"))))
                    it.put("is_comment", "1");
                all &= "1".equals(s(it, "is_comment"));
            }
            if (all && "3".equals(s(o, "customer_status"))) o.put("customer_status", "4");
        }
        msg = "评价成功";
        return map("id", id);
    }

    // ---- join apply ----

    Object joinApply() {
        Map<String, Object> u = user();
        require("请填写完整的申请信息", "name", "mobile", "region");
        Map<String, Object> a = map("id", next(), "user_id", s(u, "id"), "status", "0");
        for (String k : new String[]{"name", "age", "mobile", "region", "address", "households", "population", "recommend", "is_image", "the_image"})
            a.put(k, s(d, k));
        list("join_applies").add(a);
        msg = "提交成功";
        return map("id", s(a, "id"));
    }
}
