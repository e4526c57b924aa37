package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * A stand-in for the shop server, which can't be had: a small working replacement on the JDK's
 * HTTP server. It answers {@code <anything>?r=<path>} (GET or POST, form field {@code json}) from
 * its own state, loaded from one data file (stubs/server/shop.json) and kept as Gson trees that the
 * requests change in place, in the envelope {"status":{"succeed":1},"data":...}. Every path under
 * /images/ answers with one plain picture (stubs/server/picture.png).
 */
public class ShopServer {
    static final int PAGE = 6;

    private final HttpServer http;
    private final JsonObject root;
    private final Map<String, byte[]> files = new HashMap<>();
    /** The one plain picture that every path under /images/ answers with. */
    private final byte[] picture;
    private final Random random = new Random();

    /** Starts on 127.0.0.1 (port 0 = a free port) with the data file of the project root. */
    public static ShopServer start(int port) throws IOException {
        return start(port, "stubs/server/shop.json");
    }

    public static ShopServer start(int port, String dataFile) throws IOException {
        return new ShopServer(port, dataFile);
    }

    private ShopServer(int port, String dataFile) throws IOException {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : arr("presell")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("start_time", String.valueOf(now + p.get("start_days").getAsLong() * 86400));
            p.addProperty("end_time", String.valueOf(now + p.get("end_days").getAsLong() * 86400));
        }
        picture = Files.readAllBytes(Paths.get(dataFile).resolveSibling("picture.png"));
        files.put("/download/" + str(obj("version"), "file"), "stand-in update package of the shop app".getBytes(StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/index.php?r=";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state (users, sessions, sms, carts, orders, returns, ...); lock on it to read while running. */
    public JsonObject state() {
        return root;
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server at " + s.getBaseUrl());
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (root) {
            String path = ex.getRequestURI().getPath();
            if (files.containsKey(path)) {
                out = files.get(path);
                type = "application/octet-stream";
            } else if (path.startsWith("/images/")) {
                out = picture;
                type = "image/png";
            } else {
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
                form.putAll(form(new String(body.toByteArray(), StandardCharsets.UTF_8)));
                String r = form.getOrDefault("r", "").trim();
                JsonObject env = new JsonObject(), status = new JsonObject();
                env.add("status", status);
                try {
                    String json = form.getOrDefault("json", "");
                    JsonObject q = json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
                    JsonElement data = answer(r, q);
                    status.addProperty("succeed", 1);
                    env.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (Fail f) {
                    status.addProperty("succeed", 0);
                    status.addProperty("error_code", f.code);
                    status.addProperty("error_desc", f.getMessage());
                } catch (RuntimeException e) {
                    status.addProperty("succeed", 0);
                    status.addProperty("error_code", 500);
                    status.addProperty("error_desc", "服务器错误: " + e);
                }
                // Pictures in the data file are paths on this server.
                out = env.toString().replace("\"/images/", "\"http://127.0.0.1:" + getPort() + "/images/").getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    // ---------------------------------------------------------------- paths

    private JsonElement answer(String r, JsonObject q) {
        switch (r) {
            // users
            case "update": return update();
            case "sms": return sms(q);
            case "user/signup": return signup(q);
            case "user/signin": return signin(q);
            case "user/findPass/findOne": return o("uid", str(need(arr("users"), "mobile", str(q, "mobile"), "该手机号未注册"), "user_id"));
            case "user/findPass/findSecond": return findSecond(q);
            case "user/profile/editProfile": case "user/edit": return editProfile(q);
            case "user/profile/index": return profile(user(q));
            case "user/info": return profile(user(q));
            case "user/profile/realname": case "user/trueinfo": return realname(q, r.equals("user/trueinfo"));
            case "user/account": return account(q);
            case "user/index": return personal(user(q));
            case "chat": return chat(q);
            // catalog
            case "home/index": return home(q);
            case "home/location": return location(q);
            case "region": return o("regions", filter(arr("regions"), "parent_id", str(q, "parent_id")), "more", "0");
            case "category": return category(q);
            case "brand/recommend": return page(list(arr("brands")), q, 12);
            case "brand/cateBrand": return o("brands", brandsOf(cat(str(q, "cate_id"))));
            case "search/index": return arr("hot_words");
            case "search/brands": return brandsOf(cat(str(q, "cat_id")));
            case "search/goods": return searchGoods(q);
            case "goods/index": return goodsDetails(q);
            case "goods/price": return goodsPrice(q);
            case "goods/info": return goodsInfo(q);
            case "goods/commnet_count": return commentCount(q);
            case "goods/comment_info": return commentInfo(q);
            case "goods/commnet_list": return commentList(q);
            case "goods/hot_goods": return hotGoods(q);
            case "topic": return topic(need(arr("topics"), "topic_id", str(q, "id"), "专题不存在"));
            case "presale_goods/preList": return preList();
            case "presale_goods": return presell(need(arr("presell"), "topic_id", str(q, "id"), "预售活动不存在"));
            case "presale_goods/list": return presaleGoods(q);
            case "store/index": return store(q);
            case "store/getlist": return page(views(filter(arr("goods"), "user_id", str(q, "ru_id"))), q, PAGE);
            // articles
            case "article/index/category": return arr("article_cats");
            case "article/index/list": return articleList(q);
            case "article/index/detail": return articleDetail(q);
            case "article/index/extend": return articleExtend(article(q));
            case "article/index/goods": return view(goods(str(article(q), "goods_id")));
            case "article/index/like": return articleLike(q);
            case "article/index/comment": return articleComments(q);
            case "article/index/addcomment": return addArticleComment(q);
            // cart and orders
            case "cart/create": return o("rec_id", str(addToCart(user(q), str(q, "goods_id"), (int) num(str(q, "number")), spec(q), true), "rec_id"));
            case "presale_goods/buy": return presaleBuy(q);
            case "cart/index": return cart(user(q));
            case "cart/price": return cartPrice(q);
            case "cart/number": return cartNumber(q);
            case "cart/delete": return cartDelete(q);
            case "flow/index": return flowIndex(q);
            case "flow/done": return flowDone(q);
            case "order/payinfo": return payInfo(q);
            case "order/pay": return pay(q);
            case "user/order/getPaySign": return paySign(q);
            case "user/order/olist": return orderList(q);
            case "user/order/cancelOrder": return cancelOrder(q);
            case "user/order/affirmReceived": return affirmReceived(q);
            case "user/order/detail": return orderDetail(q);
            case "user/order/commentList": return commentGoods(q);
            case "user/order/comment": return o("goods_info", line(order(q), str(q, "goods_id"), "goods_id"));
            case "user/order/addCommentImg": return addImage(q, "comment_imgs", str(q, "order_id") + "/" + str(q, "goods_id"), "img_thumb");
            case "user/order/addComment": return addComment(q);
            case "user/order/refound": return refound(q);
            case "user/order/applyReturn": return applyReturn(q);
            case "user/order/imgReturn": return addImage(q, "return_imgs", str(q, "rec_id"), "pic");
            case "user/order/clearPictures": return clearPictures(q);
            case "user/order/submitReturn": return submitReturn(q);
            case "user/order/refoundCancel": return refoundCancel(q);
            case "user/order/refoundDetail": return refoundDetail(q);
            case "order/express": return express(q);
            // addresses, collections, follows
            case "user/profile/addressList": return addressList(user(q));
            case "user/profile/addAddress": return addAddress(q);
            case "user/profile/ajaxmakeaddress": return makeDefault(q);
            case "user/profile/delAddress": return delAddress(q);
            case "user/collect/addCollect": return addCollect(q);
            case "user/collect/collectList": return collectList(q);
            case "user/collect/delCollect": return o("msg", remove(user(q).getAsJsonArray("collects"), str(q, "rec_id"), "已取消收藏"));
            case "user/collect/storeList": return storeList(q);
            case "user/collect/followStore": return follow(q);
            case "user/collect/delStore": return o("msg", remove(user(q).getAsJsonArray("follows"), str(q, "rec_id"), "已取消关注"));
            // money
            case "user/profile/funsManage": return funs(user(q));
            case "user/profile/accountDetail": return page(newest(user(q).getAsJsonArray("account_log")), q, PAGE);
            case "user/profile/epinGold": return page(newest(user(q).getAsJsonArray("gold_log")), q, PAGE);
            case "user/profile/bankList": return bankList(q);
            case "user/profile/addBank": return addBank(q);
            case "user/wallet": return wallet(q);
            case "user/cash": return cash(q);
            case "user/epincard/ecard": return ecards(q);
            case "user/epincard/bindCard": return bindCard(q);
            case "user/epincard/recharge": return recharge(q);
            case "user/epincard/ecardCheck": return ecardCheck(q);
            case "user/epincard/ecardPay": return ecardPay(q);
            case "user/card": return card(q);
            default: throw new Fail(404, "未知接口: " + r);
        }
    }

    // ---------------------------------------------------------------- users

    private JsonElement update() {
        JsonObject v = obj("version");
        return o("ver", str(v, "ver"), "desc", str(v, "desc"), "isforce", str(v, "isforce"),
                "url", "http://127.0.0.1:" + getPort() + "/download/" + str(v, "file"));
    }

    private JsonElement sms(JsonObject q) {
        String mobile = str(q, "mobile");
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        JsonObject u = find(arr("users"), "mobile", mobile);
        if ("sms_find_signin".equals(str(q, "type")) && u == null) throw fail("该手机号未注册");
        if (!q.has("type") && u != null) throw fail("该手机号已注册");
        String code = String.valueOf(100000 + random.nextInt(900000));
        obj("sms").addProperty(mobile, code);
        return o("mobile", mobile, "code", code, "result", "验证码已发送");
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(str(obj("sms"), mobile))) throw fail("验证码错误");
        obj("sms").remove(mobile);
    }

    private JsonElement signup(JsonObject q) {
        String mobile = str(q, "mobile"), password = str(q, "password");
        if (find(arr("users"), "mobile", mobile) != null || find(arr("users"), "name", mobile) != null) throw fail("该手机号已注册");
        if (password.length() < 6) throw fail("密码至少6位");
        checkCode(mobile, str(q, "mobile_code"));
        JsonObject u = o("user_id", id(), "name", mobile, "password", password, "mobile", mobile, "nick_name", mobile, "email", "", "sex", "0",
                "birthday", "", "rank_name", "普通会员", "user_money", "0.00", "frozen_money", "0.00", "epin_gold", "0.00", "accrual", "0.00", "jixi_step", 0,
                "default_address", "", "addresses", new JsonArray(), "banks", new JsonArray(), "collects", new JsonArray(), "follows", new JsonArray(),
                "account_log", new JsonArray(), "gold_log", new JsonArray());
        arr("users").add(u);
        return login(u);
    }

    private JsonElement signin(JsonObject q) {
        String name = str(q, "name");
        JsonObject u = find(arr("users"), "name", name);
        if (u == null) u = find(arr("users"), "mobile", name);
        if (name.isEmpty() || u == null || !str(u, "password").equals(str(q, "password"))) throw fail("用户名或密码错误");
        return login(u);
    }

    private JsonObject login(JsonObject u) {
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        obj("sessions").addProperty(sid, str(u, "user_id"));
        return o("session", o("sid", sid, "uid", str(u, "user_id")), "user", profile(u));
    }

    /** The signed-in user of the request's session {sid, uid}; refused when the session is unknown. */
    private JsonObject user(JsonObject q) {
        JsonElement e = q.get("session");
        JsonObject s = e == null || e.isJsonNull() ? new JsonObject() : e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(e.getAsString()).getAsJsonObject();
        String uid = str(s, "uid");
        if (uid.isEmpty() || !uid.equals(str(obj("sessions"), str(s, "sid")))) throw new Fail(100, "请先登录");
        return find(arr("users"), "user_id", uid);
    }

    private JsonElement findSecond(JsonObject q) {
        JsonObject u = need(arr("users"), "user_id", str(q, "id"), "用户不存在");
        setPassword(u, str(q, "password"), str(q, "repassword"));
        return o("msg", "密码设置成功");
    }

    private void setPassword(JsonObject u, String p, String again) {
        if (p.length() < 6) throw fail("密码至少6位");
        if (!p.equals(again)) throw fail("两次输入的密码不一致");
        u.addProperty("password", p);
    }

    private JsonElement editProfile(JsonObject q) {
        JsonObject u = user(q);
        if ("password".equals(str(q, "fieldName"))) {
            if (!str(u, "password").equals(str(q, "old_password"))) throw fail("原密码错误");
            setPassword(u, str(q, "new_password"), str(q, "new_password1"));
            return text("密码修改成功");
        }
        for (String k : new String[]{"nick_name", "sex", "birthday", "email"}) {
            if (q.has(k)) u.addProperty(k, str(q, k));
        }
        return o("result", "ok");
    }

    private JsonElement profile(JsonObject u) {
        return o("id", str(u, "user_id"), "name", str(u, "name"), "user_name", str(u, "name"), "nick_name", str(u, "nick_name"), "sex", str(u, "sex"),
                "birthday", str(u, "birthday"), "mobile", str(u, "mobile"), "mobile_phone", str(u, "mobile"), "email", str(u, "email"), "rank_name", str(u, "rank_name"),
                "user_money", str(u, "user_money"), "epin_gold", str(u, "epin_gold"), "collection_num", "" + u.getAsJsonArray("collects").size());
    }

    private JsonElement realname(JsonObject q, boolean set) {
        JsonObject u = user(q);
        if (!set && "0".equals(str(q, "type"))) {
            JsonElement real = u.get("real");
            if (real == null || !real.isJsonObject()) throw new Fail(404, "尚未实名认证");
            return real;
        }
        if (str(q, "real_name").isEmpty() || str(q, "self_num").isEmpty()) throw fail("姓名和身份证号不能为空");
        if (!str(q, "mobile_code").isEmpty()) checkCode(str(q, "mobile_phone"), str(q, "mobile_code"));
        u.add("real", o("real_name", str(q, "real_name"), "self_num", str(q, "self_num"), "bank_name", str(q, "bank_name"),
                "bank_card", str(q, "bank_card"), "bank_mobile", str(q, "mobile_phone"), "review_status", "0", "review_time", now(), "review_content", "等待审核"));
        return set ? o("result", "ok") : text("提交成功");
    }

    private JsonElement account(JsonObject q) {
        JsonObject u = user(q);
        if ("check_tel".equals(str(q, "type"))) {
            JsonObject d = q.getAsJsonObject("check_tel_data");
            if (!str(u, "mobile").equals(str(d, "mobile"))) throw fail("手机号与账户不符");
            checkCode(str(d, "mobile"), str(d, "code"));
        } else {
            JsonObject d = q.getAsJsonObject("edit_tel_data");
            String mobile = str(d, "mobile");
            if (find(arr("users"), "mobile", mobile) != null) throw fail("该手机号已被使用");
            checkCode(mobile, str(d, "code"));
            u.addProperty("mobile", mobile);
        }
        return o("result", "ok");
    }

    private JsonElement personal(JsonObject u) {
        String uid = str(u, "user_id");
        Map<String, Integer> n = new HashMap<>();
        for (JsonObject ord : filter(arr("orders"), "user_id", uid)) n.merge(str(ord, "status"), 1, Integer::sum);
        int returns = 0, ecards = 0;
        for (JsonObject r : filter(arr("returns"), "user_id", uid)) if (!"cancelled".equals(str(r, "status"))) returns++;
        for (JsonObject c : filter(arr("ecards"), "owner", uid)) if ("0".equals(str(c, "is_bind"))) ecards++;
        return o("info", profile(u),
                "order", o("collect", "" + u.getAsJsonArray("collects").size(), "store", "" + u.getAsJsonArray("follows").size(),
                        "will_pay", "" + n.getOrDefault("unpaid", 0), "confirmed", "" + n.getOrDefault("shipped", 0), "not_envaluated", "" + n.getOrDefault("received", 0), "return_order", "" + returns),
                "money_info", o("balance", str(u, "user_money"), "epin_gold", str(u, "epin_gold"), "accrual", str(u, "accrual"), "ecard", "" + ecards),
                "jixi", o("jixi_time", 0.1, "jixi_step", u.has("jixi_step") ? u.get("jixi_step").getAsDouble() : 0, "now_lixi", num(str(u, "accrual"))));
    }

    private JsonElement chat(JsonObject q) {
        user(q);
        JsonObject im = obj("im").deepCopy(), st = find(arr("stores"), "ru_id", str(q, "ruid"));
        im.addProperty("kf_touid", str(st != null ? st : find(arr("stores"), "ru_id", "0"), "kf_touid"));
        return im;
    }

    // ---------------------------------------------------------------- catalog

    /** Without a page: the home page; with an empty page: the personal/cart page's part; else a page of goods of a type. */
    private JsonElement home(JsonObject q) {
        if (!q.has("page")) {
            JsonArray youXuan = new JsonArray(), topics = new JsonArray(), now = new JsonArray(), will = new JsonArray();
            for (JsonObject c : filter(arr("categories"), "parent_id", "0")) {
                if (!cat(str(c, "cat_id")).isEmpty()) youXuan.add(catView(c));
            }
            for (JsonObject t : list(arr("topics"))) topics.add(topic(t));
            for (JsonObject p : list(arr("presell"))) {
                String s = presellState(p);
                if (s.equals("now")) now.add(presell(p));
                if (s.equals("will")) will.add(presell(p));
            }
            return o("area", area(), "banner", arr("banners"), "nav", arr("nav"), "hot_brands", arr("brands"), "youXuan", youXuan,
                    "topic", topics, "presale_now", now, "presale_will", will);
        }
        if (str(q, "page").isEmpty()) {
            JsonArray articles = new JsonArray();
            for (JsonObject a : list(arr("articles"))) articles.add(o("article_id", str(a, "article_id"), "title", str(a, "title"), "add_time", str(a, "add_time")));
            return o("area", area(), "banner", arr("banners"), "article", articles, "best", views(flagged("is_best")));
        }
        return page(views(flagged("is_" + str(q, "type"))), q, PAGE);
    }

    private JsonObject area() {
        JsonObject city = find(arr("regions"), "name", "郑州");
        return o("city_info", o("region_id", str(city, "parent_id"), "region_name", str(city, "name")));
    }

    private List<JsonObject> flagged(String flag) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(arr("goods"))) if (g.has(flag)) l.add(g);
        if (l.isEmpty()) l = list(arr("goods"));
        l.sort(Comparator.comparingDouble(g -> -num(str(g, "sales_volume"))));
        return l;
    }

    private JsonElement location(JsonObject q) {
        String kw = str(q, "keywords");
        JsonArray hot = new JsonArray();
        JsonObject all = new JsonObject();
        for (JsonObject r : list(arr("regions"))) {
            String py = str(r, "pinyin");
            if (py.isEmpty() || !str(r, "name").contains(kw) && !py.startsWith(kw.toLowerCase(Locale.ROOT))) continue;
            JsonObject c = o("region_id", str(r, "id"), "region_name", str(r, "name"), "parent_id", str(r, "parent_id"), "pinyin", py);
            String letter = py.substring(0, 1).toUpperCase(Locale.ROOT);
            if (r.has("hot")) hot.add(c);
            if (!all.has(letter)) all.add(letter, new JsonObject());
            all.getAsJsonObject(letter).add(str(r, "id"), c);
        }
        JsonObject here = find(arr("regions"), "name", "郑州");
        return o("position_city", o("region_id", str(here, "id"), "region_name", str(here, "name"), "parent_id", str(here, "parent_id"), "pinyin", str(here, "pinyin")),
                "hot_city", hot, "city_list", all);
    }

    private JsonElement category(JsonObject q) {
        JsonArray out = new JsonArray();
        String type = str(q, "type");
        for (JsonObject c : list(arr("categories"))) {
            boolean lv1 = str(c, "parent_id").equals("0");
            if (type.equals("lv1") ? lv1 : type.equals("lv2") ? str(c, "parent_id").equals(str(q, "cat_id")) : !lv1 && c.has("recommend")) out.add(catView(c));
        }
        return out;
    }

    /** A category with its first goods (for its picture). */
    private JsonObject catView(JsonObject c) {
        JsonObject v = c.deepCopy(), g = first(cat(str(c, "cat_id")));
        if (g != null) v.add("goods", view(g));
        return v;
    }

    /** The goods of a category and its children (all goods for an empty id). */
    private List<JsonObject> cat(String catId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(arr("goods"))) {
            JsonObject c = find(arr("categories"), "cat_id", str(g, "cat_id"));
            if (catId.isEmpty() || str(g, "cat_id").equals(catId) || c != null && str(c, "parent_id").equals(catId)) l.add(g);
        }
        return l;
    }

    private static JsonObject first(List<JsonObject> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonArray brandsOf(List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject b : list(arr("brands"))) {
            for (JsonObject g : goods) {
                if (str(g, "brand_id").equals(str(b, "brand_id"))) {
                    out.add(o("brand_id", str(b, "brand_id"), "brand_name", str(b, "brand_name"), "brand_logo", str(b, "brand_logo"), "checked", false));
                    break;
                }
            }
        }
        return out;
    }

    private JsonElement searchGoods(JsonObject q) {
        String kw = str(q, "keyword"), intro = str(q, "intro");
        List<String> brands = new ArrayList<>();
        if (q.has("brand")) for (JsonElement e : q.getAsJsonArray("brand")) brands.add(e.getAsString());
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : cat(str(q, "cat_id"))) {
            double p = price(g);
            if (!kw.isEmpty() && !str(g, "goods_name").contains(kw)) continue;
            if (!brands.isEmpty() && !brands.contains(str(g, "brand_id"))) continue;
            if ("1".equals(str(q, "hasgoods")) && num(str(g, "goods_number")) <= 0) continue;
            if (("1".equals(str(q, "promotion")) || intro.equals("promotion")) && str(g, "promote_price").isEmpty()) continue;
            if ("1".equals(str(q, "isself")) && !str(g, "user_id").equals("0")) continue;
            if (intro.equals("best") && !g.has("is_best")) continue;
            if (!str(q, "price_min").isEmpty() && p < num(str(q, "price_min"))) continue;
            if (!str(q, "price_max").isEmpty() && p > num(str(q, "price_max"))) continue;
            l.add(g);
        }
        String sort = str(q, "sort");
        Comparator<JsonObject> by = Comparator.comparingDouble(g -> sort.equals("shop_price") ? price(g) : num(str(g, sort.isEmpty() ? "goods_id" : sort)));
        l.sort("DESC".equalsIgnoreCase(str(q, "order")) ? by.reversed() : by);
        return page(views(l), q, PAGE);
    }

    private JsonObject goods(String id) {
        return need(arr("goods"), "goods_id", id, "商品不存在");
    }

    private static double price(JsonObject g) {
        return num(str(g, str(g, "promote_price").isEmpty() ? "shop_price" : "promote_price"));
    }

    /** One goods under every key the app's list models read. */
    private JsonObject view(JsonObject g) {
        String p = money(price(g));
        JsonObject v = o("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "name", str(g, "goods_name"),
                "pic", str(g, "goods_thumb"), "thumb", str(g, "goods_thumb"), "goods_thumb", str(g, "goods_thumb"),
                "shop_price", p, "shop_pirce", p, "price", p, "promote_price", str(g, "promote_price"), "market_price", str(g, "market_price"),
                "goods_number", str(g, "goods_number"), "sales_volume", str(g, "sales_volume"), "user_id", str(g, "user_id"));
        if (g.has("presale")) v.addProperty("presale_id", str(g.getAsJsonObject("presale"), "act_id"));
        return v;
    }

    private JsonArray views(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) a.add(view(g));
        return a;
    }

    private JsonElement goodsDetails(JsonObject q) {
        JsonObject g = goods(str(q, "goods_id"));
        JsonObject b = find(arr("brands"), "brand_id", str(g, "brand_id")), st = find(arr("stores"), "ru_id", str(g, "user_id"));
        JsonObject u = find(arr("users"), "user_id", str(q, "user_id"));
        boolean collected = u != null && find(u.getAsJsonArray("collects"), "goods_id", str(g, "goods_id")) != null;
        JsonArray pics = new JsonArray(), specs = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("pictures")) pics.add(o("img_url", e.getAsString()));
        if (g.has("specs")) {
            for (JsonElement e : g.getAsJsonArray("specs")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                int i = 0;
                for (JsonElement v : s.getAsJsonArray("values")) {
                    JsonObject vo = v.getAsJsonObject();
                    vo.addProperty("format_price", "¥" + str(vo, "price"));
                    vo.addProperty("checked", i == 0 ? "1" : "0");
                    vo.addProperty("isCheck", i++ == 0);
                }
                specs.add(s);
            }
        }
        JsonObject d = o("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_number", str(g, "goods_number"),
                "goods_thumb", str(g, "goods_thumb"), "shop_price", str(g, "shop_price"), "promote_price", str(g, "promote_price"),
                "market_price", str(g, "market_price"), "sales_volume", str(g, "sales_volume"), "brand_id", str(g, "brand_id"),
                "goods_brand", str(b, "brand_name"), "brand_logo", str(b, "brand_logo"), "user_id", str(g, "user_id"),
                "rz_shopName", str(st, "shop_name"), "shop_logo", str(st, "shop_logo"), "collect_count", str(store(o("ru_id", str(st, "ru_id"))).getAsJsonObject(), "count_gaze"),
                "is_collect", collected ? "1" : "0", "isHas_attr", specs.size() > 0 ? 1 : 0, "is_xiangou", "0", "xiangou_num", "0",
                "xiangou_end_date", "0", "pictures", pics, "specification", specs,
                "extend", o("extend_id", str(g, "goods_id"), "goods_id", str(g, "goods_id"), "is_reality", "1", "is_return", "1", "is_fast", "1"));
        if (g.has("presale")) {
            JsonObject p = find(arr("presell"), "topic_id", str(g.getAsJsonObject("presale"), "topic_id"));
            d.add("presale", o("act_id", str(g.getAsJsonObject("presale"), "act_id"), "start_time", str(p, "start_time"), "end_time", str(p, "end_time"),
                    "nowtime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        return d;
    }

    /** Unit price of a goods with the chosen spec value ids ("101,302"), and the spec labels. */
    private double unitPrice(JsonObject g, String attr, StringBuilder labels) {
        double p = price(g);
        if (g.has("specs") && !attr.isEmpty()) {
            for (String id : attr.split(",")) {
                for (JsonElement s : g.getAsJsonArray("specs")) {
                    JsonObject v = find(s.getAsJsonObject().getAsJsonArray("values"), "id", id.trim());
                    if (v == null) continue;
                    p += num(str(v, "price"));
                    if (labels != null) labels.append(labels.length() > 0 ? " " : "").append(str(s.getAsJsonObject(), "name")).append(':').append(str(v, "label"));
                }
            }
        }
        return p;
    }

    private JsonElement goodsPrice(JsonObject q) {
        JsonObject g = goods(str(q, "goods_id"));
        int n = Math.max(1, (int) num(str(q, "number")));
        double p = unitPrice(g, str(q, "attr"), null), m = num(str(g, "market_price")) + p - price(g);
        return o("qty", "" + n, "attr_number", (int) num(str(g, "goods_number")), "limit_number", 0, "shop_price", money(p),
                "market_price", money(m), "marketPrice_amount", money(m * n), "result", money(p * n),
                "discount", String.format(Locale.ROOT, "%.1f", m > 0 ? p / m * 10 : 10), "attr_img", str(g, "goods_thumb"));
    }

    private JsonElement goodsInfo(JsonObject q) {
        JsonObject g = goods(str(q, "goods_id")), props = new JsonObject();
        for (Map.Entry<String, JsonElement> grp : g.getAsJsonObject("properties").entrySet()) {
            JsonObject items = new JsonObject();
            int i = 0;
            for (Map.Entry<String, JsonElement> p : grp.getValue().getAsJsonObject().entrySet()) {
                items.add(String.valueOf(i++), o("name", p.getKey(), "value", p.getValue().getAsString()));
            }
            props.add(grp.getKey(), items);
        }
        return o("desc", str(g, "desc"), "properties", props);
    }

    private List<JsonObject> comments(String goodsId, String rank) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : filter(arr("comments"), "goods_id", goodsId)) {
            double r = num(str(c, "rank"));
            if (rank.equals("4") ? r >= 4 : rank.equals("2") ? r >= 2 && r < 4 : rank.equals("1") ? r < 2
                    : !rank.equals("img") || c.getAsJsonArray("thumb").size() > 0) l.add(c);
        }
        return l;
    }

    private JsonElement commentCount(JsonObject q) {
        String id = str(q, "goods_id");
        return o("all_comment", "" + comments(id, "").size(), "good_comment", "" + comments(id, "4").size(),
                "in_comment", "" + comments(id, "2").size(), "rotten_comment", "" + comments(id, "1").size(), "img_comment", "" + comments(id, "img").size());
    }

    private JsonElement commentInfo(JsonObject q) {
        String id = str(q, "goods_id");
        int all = comments(id, "").size(), good = comments(id, "4").size(), mid = comments(id, "2").size(), bad = comments(id, "1").size();
        double stars = 0;
        for (JsonObject c : comments(id, "")) stars += num(str(c, "rank"));
        String avg = String.format(Locale.ROOT, "%.1f", all == 0 ? 5 : stars / all);
        return o("allmen", "" + all, "goodmen", "" + good, "middlemen", "" + mid, "badmen", "" + bad, "img_comment", "" + comments(id, "img").size(),
                "allReview", "100", "goodReview", pct(good, all), "middlReview", pct(mid, all), "badReview", pct(bad, all),
                "score", avg, "stars", avg, "left", "0");
    }

    private static String pct(int n, int all) {
        return all == 0 ? "100" : String.valueOf(Math.round(n * 100.0 / all));
    }

    private JsonElement commentList(JsonObject q) {
        List<JsonObject> l = comments(str(q, "goods_id"), str(q, "rank"));
        Collections.reverse(l);
        return page(l, q, PAGE);
    }

    private JsonElement hotGoods(JsonObject q) {
        List<JsonObject> l = flagged("is_hot");
        l.remove(goods(str(q, "goods_id")));
        return views(l);
    }

    /** A scene topic: its goods by group (g_data) and all together (data). */
    private JsonObject topic(JsonObject t) {
        JsonArray groups = new JsonArray(), all = new JsonArray();
        for (JsonElement grp : t.getAsJsonArray("groups")) {
            JsonArray goods = new JsonArray();
            for (JsonElement id : grp.getAsJsonObject().getAsJsonArray("goods")) goods.add(view(goods(id.getAsString())));
            groups.add(o("name", str(grp.getAsJsonObject(), "name"), "list", goods));
            all.addAll(goods);
        }
        return o("topic_id", str(t, "topic_id"), "topic_img", str(t, "topic_img"), "title", str(t, "title"), "g_data", groups, "data", all);
    }

    private static String presellState(JsonObject p) {
        long now = System.currentTimeMillis() / 1000;
        return now < Long.parseLong(str(p, "start_time")) ? "will" : now < Long.parseLong(str(p, "end_time")) ? "now" : "end";
    }

    private JsonObject presell(JsonObject p) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        return o("topic_id", str(p, "topic_id"), "topic_name", str(p, "topic_name"), "topic_ad", str(p, "topic_ad"), "topic_img", str(p, "topic_img"),
                "start_time", str(p, "start_time"), "end_time", str(p, "end_time"), "now", now, "is_end", presellState(p), "is_finish", presellState(p).equals("end") ? "1" : "0",
                "start_time_format", date(Long.parseLong(str(p, "start_time"))), "end_time_format", date(Long.parseLong(str(p, "end_time"))));
    }

    private JsonElement preList() {
        JsonObject out = o("now", new JsonArray(), "will", new JsonArray(), "end", new JsonArray());
        for (JsonObject p : list(arr("presell"))) out.getAsJsonArray(presellState(p)).add(presell(p));
        return out;
    }

    private JsonElement presaleGoods(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(arr("goods"))) {
            if (g.has("presale") && str(g.getAsJsonObject("presale"), "topic_id").equals(str(q, "id"))) l.add(g);
        }
        return page(views(l), q, PAGE);
    }

    private JsonElement store(JsonObject q) {
        JsonObject st = need(arr("stores"), "ru_id", str(q, "ru_id"), "店铺不存在");
        JsonObject u = find(arr("users"), "user_id", str(q, "user_id"));
        List<JsonObject> goods = filter(arr("goods"), "user_id", str(st, "ru_id"));
        int fresh = 0, promote = 0, gaze = 0;
        for (JsonObject g : goods) {
            if (num(str(g, "last_update")) >= 7) fresh++;
            if (!str(g, "promote_price").isEmpty()) promote++;
        }
        for (JsonObject x : list(arr("users"))) if (find(x.getAsJsonArray("follows"), "ru_id", str(st, "ru_id")) != null) gaze++;
        JsonObject d = st.deepCopy();
        d.remove("self_point");
        d.addProperty("gaze_status", u != null && find(u.getAsJsonArray("follows"), "ru_id", str(st, "ru_id")) != null ? "1" : "0");
        d.addProperty("count_gaze", "" + gaze);
        d.addProperty("count_goods", "" + goods.size());
        d.addProperty("count_goods_new", "" + fresh);
        d.addProperty("count_goods_promote", "" + promote);
        return d;
    }

    // ---------------------------------------------------------------- articles

    private JsonObject article(JsonObject q) {
        return need(arr("articles"), "article_id", str(q, "article_id"), "文章不存在");
    }

    private JsonElement articleExtend(JsonObject a) {
        return o("comment_count", "" + filter(arr("article_comments"), "article_id", str(a, "article_id")).size(),
                "likenum", str(a, "likenum"), "click", str(a, "click"));
    }

    private JsonElement articleList(JsonObject q) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(arr("articles"))) {
            if (!str(q, "cat_id").isEmpty() && !str(a, "cat_id").equals(str(q, "cat_id"))) continue;
            if (!str(a, "title").contains(str(q, "keyword"))) continue;
            JsonObject v = articleExtend(a).getAsJsonObject();
            for (String k : new String[]{"article_id", "title", "author", "add_time"}) v.addProperty(k, str(a, k));
            v.addProperty("orNotLike", false);
            out.add(v);
        }
        return page(list(out), q, PAGE);
    }

    private JsonElement articleDetail(JsonObject q) {
        JsonObject a = article(q);
        a.addProperty("click", (int) num(str(a, "click")) + 1);
        return o("article_id", str(a, "article_id"), "title", str(a, "title"), "author", str(a, "author"), "add_time", str(a, "add_time"), "content", str(a, "content"));
    }

    private JsonElement articleLike(JsonObject q) {
        JsonObject a = article(q);
        int n = (int) num(str(a, "likenum")) + ("1".equals(str(q, "islike")) ? -1 : 1);
        a.addProperty("likenum", Math.max(0, n));
        return o("likenum", str(a, "likenum"));
    }

    private JsonElement articleComments(JsonObject q) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = filter(arr("article_comments"), "article_id", str(q, "article_id"));
        for (JsonObject c : all) {
            if (!str(c, "parent_id").equals("0")) continue;
            JsonArray second = new JsonArray();
            for (JsonObject r : all) if (str(r, "parent_id").equals(str(c, "comment_id"))) second.add(o("user_name", str(r, "user_name"), "content", str(r, "content")));
            JsonObject v = c.deepCopy();
            v.addProperty("count", "" + second.size());
            v.add("second", second);
            out.add(v);
        }
        return out;
    }

    private JsonElement addArticleComment(JsonObject q) {
        JsonObject u = user(q), a = article(q);
        if (str(q, "content").trim().isEmpty()) throw fail("评论内容不能为空");
        String parent = str(q, "parent_id").isEmpty() ? "0" : str(q, "parent_id");
        arr("article_comments").add(o("comment_id", id(), "article_id", str(a, "article_id"), "parent_id", parent, "user_name", str(u, "name"),
                "content", str(q, "content"), "add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        return o("msg", "评论成功");
    }

    // ---------------------------------------------------------------- cart

    /** The chosen spec value ids of a request ("spec":["12","34"]) as "12,34". */
    private static String spec(JsonObject q) {
        StringBuilder b = new StringBuilder();
        if (q.has("spec") && q.get("spec").isJsonArray()) for (JsonElement e : q.getAsJsonArray("spec")) b.append(b.length() > 0 ? "," : "").append(e.getAsString());
        return b.toString();
    }

    /** Buy now of a presale goods: a cart line of its own, which flow/index and flow/done take by rec_id. */
    private JsonElement presaleBuy(JsonObject q) {
        JsonObject u = user(q);
        for (JsonObject g : list(arr("goods"))) {
            if (g.has("presale") && str(g.getAsJsonObject("presale"), "act_id").equals(str(q, "act_id"))) {
                JsonObject p = find(arr("presell"), "topic_id", str(g.getAsJsonObject("presale"), "topic_id"));
                if (!presellState(p).equals("now")) throw fail("预售活动未在进行中");
                return o("rec_id", str(addToCart(u, str(g, "goods_id"), (int) num(str(q, "number")), spec(q), false), "rec_id"));
            }
        }
        throw fail("预售活动不存在");
    }

    /** Adds a cart line (or, merging, more of the same goods and specs) for the user. */
    private JsonObject addToCart(JsonObject u, String goodsId, int number, String attr, boolean merge) {
        JsonObject g = goods(goodsId);
        if (number <= 0) throw fail("请选择购买数量");
        if (attr.isEmpty() && g.has("specs")) {
            for (JsonElement e : g.getAsJsonArray("specs")) attr += (attr.isEmpty() ? "" : ",") + str(list(e.getAsJsonObject().getAsJsonArray("values")).get(0), "id");
        }
        for (JsonObject c : filter(arr("carts"), "user_id", str(u, "user_id"))) {
            if (merge && str(c, "goods_id").equals(goodsId) && str(c, "attr").equals(attr)) {
                number += (int) num(str(c, "goods_number"));
                if (number > num(str(g, "goods_number"))) throw fail("库存不足");
                c.addProperty("goods_number", "" + number);
                return c;
            }
        }
        if (number > num(str(g, "goods_number"))) throw fail("库存不足");
        StringBuilder labels = new StringBuilder();
        double p = unitPrice(g, attr, labels);
        JsonObject c = o("rec_id", id(), "user_id", str(u, "user_id"), "goods_id", goodsId, "goods_name", str(g, "goods_name"), "goods_thumb", str(g, "goods_thumb"),
                "attr", attr, "goods_attr", labels.toString(), "goods_price", money(p), "goods_number", "" + number, "goodsSelect", true);
        arr("carts").add(c);
        return c;
    }

    private static double total(List<JsonObject> lines, boolean onlySelected, int[] count) {
        double sum = 0;
        for (JsonObject c : lines) {
            if (onlySelected && !c.get("goodsSelect").getAsBoolean()) continue;
            sum += num(str(c, "goods_price")) * num(str(c, "goods_number"));
            if (count != null) count[0] += (int) num(str(c, "goods_number"));
        }
        return sum;
    }

    private Map<String, List<JsonObject>> byStore(List<JsonObject> lines) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject c : lines) m.computeIfAbsent(str(goods(str(c, "goods_id")), "user_id"), k -> new ArrayList<>()).add(c);
        return m;
    }

    private JsonElement cart(JsonObject u) {
        List<JsonObject> lines = filter(arr("carts"), "user_id", str(u, "user_id"));
        JsonArray stores = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byStore(lines).entrySet()) {
            JsonArray gl = new JsonArray();
            boolean all = true;
            for (JsonObject c : e.getValue()) {
                gl.add(c);
                all &= c.get("goodsSelect").getAsBoolean();
            }
            stores.add(o("ru_id", e.getKey(), "brand_names", str(find(arr("stores"), "ru_id", e.getKey()), "shop_name"), "storeSelect", all, "goods_list", gl));
        }
        return o("goods_list", stores, "total", o("goods_price", money(total(lines, true, null))));
    }

    /** Marks the lines named in "12,13," selected and the user's other lines not. */
    private List<JsonObject> select(JsonObject u, String ids) {
        List<String> l = new ArrayList<>();
        for (String s : ids.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        List<JsonObject> lines = filter(arr("carts"), "user_id", str(u, "user_id"));
        for (JsonObject c : lines) c.addProperty("goodsSelect", l.contains(str(c, "rec_id")));
        return lines;
    }

    private JsonElement cartPrice(JsonObject q) {
        int[] n = new int[1];
        double sum = total(select(user(q), str(q, "rec_id")), true, n);
        return o("content", money(sum), "cart_number", "" + n[0]);
    }

    private JsonElement cartNumber(JsonObject q) {
        JsonObject u = user(q);
        JsonObject c = find(filter(arr("carts"), "user_id", str(u, "user_id")), "rec_id", str(q, "rec_id"));
        if (c == null) throw fail("购物车中没有该商品");
        JsonObject g = goods(str(c, "goods_id"));
        int n = (int) num(str(q, "goods_number"));
        if (n <= 0) throw fail("数量至少为1");
        if (n > num(str(g, "goods_number"))) throw fail("库存不足");
        c.addProperty("goods_number", "" + n);
        double sum = total(q.has("arr") ? select(u, str(q, "arr")) : filter(arr("carts"), "user_id", str(u, "user_id")), true, null);
        return o("max_number", str(g, "goods_number"), "goods_number", "" + n, "shop_price", str(c, "goods_price"), "count_price", money(sum));
    }

    private JsonElement cartDelete(JsonObject q) {
        JsonObject u = user(q);
        int n = 0;
        for (String id : str(q, "rec_id").split(",")) {
            JsonObject c = find(filter(arr("carts"), "user_id", str(u, "user_id")), "rec_id", id.trim());
            if (c != null && arr("carts").remove(c)) n++;
        }
        if (n == 0) throw fail("购物车中没有该商品");
        return o("msg", "删除成功");
    }

    // ---------------------------------------------------------------- orders

    private List<JsonObject> cartLines(JsonObject u, String ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject c = find(filter(arr("carts"), "user_id", str(u, "user_id")), "rec_id", id.trim());
            if (c != null) l.add(c);
        }
        if (l.isEmpty()) throw fail("购物车中没有商品");
        return l;
    }

    private JsonObject addressOf(JsonObject u, String id) {
        JsonObject a = find(u.getAsJsonArray("addresses"), "address_id", id.isEmpty() ? str(u, "default_address") : id);
        return a != null ? a : first(list(u.getAsJsonArray("addresses")));
    }

    private JsonObject addressView(JsonObject a) {
        JsonObject v = a.deepCopy();
        for (String k : new String[]{"province", "city", "district"}) v.addProperty(k + "_name", str(find(arr("regions"), "id", str(a, k)), "name"));
        return v;
    }

    private JsonElement flowIndex(JsonObject q) {
        JsonObject u = user(q);
        List<JsonObject> lines = cartLines(u, str(q, "cart_value"));
        JsonArray stores = new JsonArray(), dates = new JsonArray();
        double goodsTotal = 0, fees = 0;
        JsonObject ship = list(arr("shipping")).get(0);
        for (Map.Entry<String, List<JsonObject>> e : byStore(lines).entrySet()) {
            JsonObject st = find(arr("stores"), "ru_id", e.getKey());
            double amount = total(e.getValue(), false, null);
            goodsTotal += amount;
            fees += num(str(ship, "shipping_fee"));
            JsonArray gl = new JsonArray();
            for (JsonObject c : e.getValue()) {
                JsonObject g = goods(str(c, "goods_id")), line = c.deepCopy();
                if (g.has("presale")) {
                    long end = Long.parseLong(str(find(arr("presell"), "topic_id", str(g.getAsJsonObject("presale"), "topic_id")), "end_time"));
                    line.addProperty("shipping_start_date", date(end + 86400).substring(0, 10));
                }
                gl.add(line);
            }
            stores.add(o("ru_id", e.getKey(), "ru_name", str(st, "shop_name"), "brand_names", str(st, "shop_name"), "shipping_type", "0",
                    "tmp_shipping_id", str(ship, "shipping_id"), "shiping_fee", str(ship, "shipping_fee"), "amount", money(amount),
                    "isSelf", false, "point_id", "", "shipping_dateStr", "", "goods_list", gl, "shipping", arr("shipping"), "self_point", st.getAsJsonArray("self_point")));
        }
        for (int d = 1; d <= 3; d++) {
            JsonArray child = new JsonArray();
            for (JsonElement t : arr("ship_times")) child.add(o("name", t.getAsString()));
            dates.add(o("name", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + d * 86400000L)), "child", child));
        }
        double money = num(str(u, "user_money")), gold = num(str(u, "epin_gold"));
        JsonObject a = addressOf(u, str(q, "address_id"));
        JsonObject d = o("goods_list", stores, "shipping_date", dates, "total", o("shipping_fee", String.valueOf((int) fees), "goods_price", money(goodsTotal)),
                "total_goods_price", money(goodsTotal), "allow_use_surplus", money > 0 ? "1" : "0", "your_surplus", money(money),
                "allow_use_epin_gold", gold > 0 ? "1" : "0", "your_epin_gold", money(gold), "order_max_epin_gold", money(goodsTotal),
                "allow_use_integral", gold > 0 ? "1" : "0", "your_integral", money(gold), "order_max_integral", money(goodsTotal));
        if (a != null) d.add("consignee", addressView(a));
        return d;
    }

    private static String byRu(JsonObject q, String key, String ru) {
        if (!q.has(key) || !q.get(key).isJsonArray()) return "";
        for (JsonElement e : q.getAsJsonArray(key)) if (e.isJsonObject() && e.getAsJsonObject().has(ru)) return str(e.getAsJsonObject(), ru);
        return "";
    }

    private JsonElement flowDone(JsonObject q) {
        JsonObject u = user(q);
        List<JsonObject> lines = cartLines(u, str(q, "cart_value"));
        JsonObject addr = addressOf(u, str(q, "address_id"));
        if (addr == null) throw fail("请填写收货地址");
        double surplus = Math.max(0, num(str(q, "surplus"))), gold = Math.max(0, num(str(q, "epin_gold")));
        if (surplus > num(str(u, "user_money")) + 0.001) throw fail("余额不足");
        if (gold > num(str(u, "epin_gold")) + 0.001) throw fail("积分不足");
        for (JsonObject c : lines) {
            if (num(str(c, "goods_number")) > num(str(goods(str(c, "goods_id")), "goods_number"))) throw fail(str(c, "goods_name") + " 库存不足");
        }
        JsonArray rus = q.has("ru_id") ? q.getAsJsonArray("ru_id") : new JsonArray(), ships = q.has("shipping") ? q.getAsJsonArray("shipping") : new JsonArray();
        Map<String, List<JsonObject>> groups = byStore(lines);
        List<Object[]> plans = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            String ru = e.getKey();
            int i = 0;
            while (i < rus.size() && !rus.get(i).getAsString().equals(ru)) i++;
            JsonObject ship = i < ships.size() ? find(arr("shipping"), "shipping_id", ships.get(i).getAsString()) : null;
            if (ship == null) ship = list(arr("shipping")).get(0);
            JsonObject point = null;
            if (str(ship, "shipping_code").equals("cac")) {
                point = find(find(arr("stores"), "ru_id", ru).getAsJsonArray("self_point"), "point_id", byRu(q, "point_id", ru));
                if (point == null) throw fail("请选择自提点");
                if (byRu(q, "shipping_dateStr", ru).isEmpty()) throw fail("请选择取货时间");
            }
            String post = q.has("postscript") && i < q.getAsJsonArray("postscript").size() ? q.getAsJsonArray("postscript").get(i).getAsString() : "";
            plans.add(new Object[]{ru, e.getValue(), ship, point, post});
        }
        JsonObject pay = find(arr("payments"), "pay_code", str(q, "pay_code"));
        double due = 0, usedMoney = 0, usedGold = 0;
        JsonObject first = null;
        for (Object[] p : plans) {
            @SuppressWarnings("unchecked") List<JsonObject> ls = (List<JsonObject>) p[1];
            JsonObject ship = (JsonObject) p[2], point = (JsonObject) p[3];
            double goodsAmount = total(ls, false, null), fee = num(str(ship, "shipping_fee")), all = goodsAmount + fee;
            double g = Math.min(gold - usedGold, all), s = Math.min(surplus - usedMoney, all - g);
            usedGold += g;
            usedMoney += s;
            JsonArray og = new JsonArray();
            for (JsonObject c : ls) {
                JsonObject gd = goods(str(c, "goods_id"));
                int n = (int) num(str(c, "goods_number"));
                gd.addProperty("goods_number", (int) num(str(gd, "goods_number")) - n);
                gd.addProperty("sales_volume", (int) num(str(gd, "sales_volume")) + n);
                og.add(o("rec_id", id(), "goods_id", str(c, "goods_id"), "goods_name", str(c, "goods_name"), "goods_thumb", str(c, "goods_thumb"),
                        "goods_attr", str(c, "goods_attr"), "goods_price", str(c, "goods_price"), "goods_number", str(c, "goods_number"), "commented", false, "is_return", "1"));
                arr("carts").remove(c);
            }
            String oid = id();
            JsonObject ord = o("order_id", oid, "order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + oid, "user_id", str(u, "user_id"),
                    "ru_id", p[0], "status", "unpaid", "add_time", now(), "goods", og, "goods_amount", money(goodsAmount),
                    "shipping_id", str(ship, "shipping_id"), "shipping_name", str(ship, "shipping_name"), "shipping_fee", money(fee),
                    "surplus", money(s), "epin_gold", money(g), "order_amount", money(all - g - s), "pay_code", str(pay, "pay_code"), "pay_name", str(pay, "pay_name"),
                    "postscript", p[4], "address", addr.deepCopy());
            if (point != null) {
                ord.add("point", point);
                ord.addProperty("shipping_dateStr", byRu(q, "shipping_dateStr", (String) p[0]));
                ord.addProperty("pick_code", String.valueOf(100000 + random.nextInt(900000)));
            }
            if (all - g - s <= 0.001) paid(ord);
            due += all - g - s;
            arr("orders").add(ord);
            if (first == null) first = ord;
        }
        spend(u, "user_money", "account_log", usedMoney, "订单支付 " + str(first, "order_sn"));
        spend(u, "epin_gold", "gold_log", usedGold, "订单抵扣 " + str(first, "order_sn"));
        return o("amount", money(due), "order_id", str(first, "order_id"), "order_sn", str(first, "order_sn"), "sign", sign(str(first, "order_sn"), due));
    }

    private void spend(JsonObject u, String field, String log, double amount, String desc) {
        if (Math.abs(amount) < 0.001) return;
        u.addProperty(field, money(num(str(u, field)) - amount));
        u.getAsJsonArray(log).add(o("change_time", now(), "change_desc", desc, "amount", (amount > 0 ? "-" : "+") + money(Math.abs(amount))));
    }

    private void paid(JsonObject ord) {
        ord.addProperty("order_amount", "0.00");
        ord.addProperty("status", "shipped");
        ord.addProperty("pay_time", now());
        ord.addProperty("shipping_time", now());
        ord.addProperty("invoice_no", "SF" + str(ord, "order_sn"));
    }

    /** The payment signature a payment SDK would be given (the stand-in SDKs never complete it). */
    private JsonObject sign(String sn, double amount) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        return o("sign", md5(sn + "|" + money(amount) + "|" + ts + "|" + nonce), "partnerid", "stand-in", "prepayid", "prepay" + sn,
                "_package", "Sign=WXPay", "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
    }

    private JsonObject order(JsonObject q) {
        JsonObject u = user(q);
        JsonObject ord = find(filter(arr("orders"), "user_id", str(u, "user_id")), "order_id", str(q, "order_id"));
        if (ord == null && !str(q, "order_sn").isEmpty()) ord = find(filter(arr("orders"), "user_id", str(u, "user_id")), "order_sn", str(q, "order_sn"));
        if (ord == null) throw fail("订单不存在");
        return ord;
    }

    private JsonElement payInfo(JsonObject q) {
        JsonObject ord = order(q), u = user(q);
        if (!str(ord, "status").equals("unpaid")) throw fail("该订单无需支付");
        double due = num(str(ord, "order_amount"));
        return o("result", "ok", "order_amount", str(ord, "order_amount"), "user_money", str(u, "user_money"), "epin_gold", str(u, "epin_gold"),
                "max_epin_gold", money(Math.min(due, num(str(u, "epin_gold")))), "shipping_fee", str(ord, "shipping_fee"), "insure_fee", "",
                "payment", arr("payments"));
    }

    private JsonElement pay(JsonObject q) {
        JsonObject ord = order(q), u = user(q);
        if (!str(ord, "status").equals("unpaid")) throw fail("该订单无需支付");
        JsonObject pay = find(arr("payments"), "pay_id", str(q, "pay_id"));
        if (pay == null) throw fail("请选择支付方式");
        double due = num(str(ord, "order_amount"));
        double g = Math.min(Math.min(num(str(q, "epin_gold")), num(str(u, "epin_gold"))), due);
        double s = Math.min(Math.min(num(str(q, "surplus")), num(str(u, "user_money"))), due - Math.max(0, g));
        g = Math.max(0, g);
        s = Math.max(0, s);
        boolean own = str(pay, "pay_code").equals("balance") || str(pay, "pay_code").equals("epin_gold");
        if (own && due - g - s > 0.001) throw fail(str(pay, "pay_code").equals("balance") ? "余额不足" : "积分不足");
        spend(u, "user_money", "account_log", s, "订单支付 " + str(ord, "order_sn"));
        spend(u, "epin_gold", "gold_log", g, "订单抵扣 " + str(ord, "order_sn"));
        ord.addProperty("surplus", money(num(str(ord, "surplus")) + s));
        ord.addProperty("epin_gold", money(num(str(ord, "epin_gold")) + g));
        ord.addProperty("order_amount", money(due - g - s));
        ord.addProperty("pay_code", str(pay, "pay_code"));
        ord.addProperty("pay_name", str(pay, "pay_name"));
        if (due - g - s <= 0.001) paid(ord);
        return o("amount", str(ord, "order_amount"), "order_id", str(ord, "order_id"), "sign", sign(str(ord, "order_sn"), due - g - s));
    }

    private JsonElement paySign(JsonObject q) {
        JsonObject ord = order(q);
        if (!str(ord, "status").equals("unpaid")) throw fail("该订单无需支付");
        return sign(str(ord, "order_sn"), num(str(ord, "order_amount")));
    }

    private static final String[][] STATES = {{"unpaid", "待付款", "取消订单"}, {"shipped", "待收货", "确认收货"}, {"received", "已收货", "晒单评价"},
            {"done", "已完成", "已完成"}, {"cancelled", "已取消", "已取消"}};

    private static String[] state(JsonObject ord) {
        for (String[] s : STATES) if (s[0].equals(str(ord, "status"))) return s;
        return STATES[0];
    }

    private JsonElement orderList(JsonObject q) {
        JsonObject u = user(q);
        String type = str(q, "order_type");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ord : filter(arr("orders"), "user_id", str(u, "user_id"))) {
            if (type.isEmpty() || type.equals("1") && str(ord, "status").equals("unpaid") || type.equals("2") && str(ord, "status").equals("shipped")) l.add(0, ord);
        }
        JsonArray out = new JsonArray();
        for (JsonObject ord : l) {
            String[] s = state(ord);
            boolean after = s[0].equals("received") || s[0].equals("done");
            out.add(o("order_id", str(ord, "order_id"), "order_sn", str(ord, "order_sn"), "main_order_id", "0", "order_time", str(ord, "add_time"),
                    "order_status", s[1], "handler", s[2], "handler_return", o("url", after ? "user/order/refound" : ""),
                    "brand_names", str(find(arr("stores"), "ru_id", str(ord, "ru_id")), "shop_name"),
                    "total_fee", "<em>" + money(num(str(ord, "goods_amount")) + num(str(ord, "shipping_fee"))) + "</em>",
                    "order_goods", ord.getAsJsonArray("goods"), "order_goods_num", "" + ord.getAsJsonArray("goods").size()));
        }
        return page(list(out), q, PAGE);
    }

    private JsonElement cancelOrder(JsonObject q) {
        JsonObject ord = order(q), u = user(q);
        if (!str(ord, "status").equals("unpaid")) throw fail("该订单不能取消");
        ord.addProperty("status", "cancelled");
        spend(u, "user_money", "account_log", -num(str(ord, "surplus")), "取消订单退回 " + str(ord, "order_sn"));
        spend(u, "epin_gold", "gold_log", -num(str(ord, "epin_gold")), "取消订单退回 " + str(ord, "order_sn"));
        for (JsonElement e : ord.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject(), g = goods(str(line, "goods_id"));
            int n = (int) num(str(line, "goods_number"));
            g.addProperty("goods_number", (int) num(str(g, "goods_number")) + n);
            g.addProperty("sales_volume", (int) num(str(g, "sales_volume")) - n);
        }
        return o("msg", "订单已取消");
    }

    private JsonElement affirmReceived(JsonObject q) {
        JsonObject ord = order(q);
        if (!str(ord, "status").equals("shipped")) throw fail("该订单不能确认收货");
        ord.addProperty("status", "received");
        ord.addProperty("receive_time", now());
        return text("确认收货成功");
    }

    private JsonElement orderDetail(JsonObject q) {
        JsonObject ord = order(q);
        JsonObject a = addressView(ord.getAsJsonObject("address"));
        String[] s = state(ord);
        String shop = str(find(arr("stores"), "ru_id", str(ord, "ru_id")), "shop_name");
        double all = num(str(ord, "goods_amount")) + num(str(ord, "shipping_fee"));
        JsonObject d = o("order_id", str(ord, "order_id"), "order_sn", str(ord, "order_sn"), "consignee", str(a, "consignee"), "mobile", str(a, "mobile"),
                "detail_address", str(a, "province_name") + str(a, "city_name") + str(a, "district_name") + str(a, "address"),
                "shop_name", shop, "brand_names", shop, "formated_add_time", str(ord, "add_time"), "shipping_id", str(ord, "shipping_id"),
                "shipping_name", str(ord, "shipping_name"), "shipping_fee", str(ord, "shipping_fee"), "formated_shipping_fee", "¥" + str(ord, "shipping_fee"),
                "postscript", str(ord, "postscript"), "pay_name", str(ord, "pay_name"), "pay_code", str(ord, "pay_code"),
                "goods_amount", str(ord, "goods_amount"), "order_amount", str(ord, "order_amount"), "handler", s[2], "pick_code", str(ord, "pick_code"),
                "pay_online", s[0].equals("unpaid") ? "1" : "0", "hidden_pay_button", s[0].equals("unpaid") ? "0" : "1", "log_id", str(ord, "order_id"),
                "formated_discount", money(all - num(str(ord, "order_amount")) - num(str(ord, "surplus")) - num(str(ord, "epin_gold"))),
                "ru_id", o("ru_id", str(ord, "ru_id")));
        if (ord.has("point")) d.add("point", ord.get("point"));
        return o("order", d, "goods_list", ord.getAsJsonArray("goods"), "goods_count", "" + ord.getAsJsonArray("goods").size(),
                "package_goods_count", "0", "offline_store", ord.has("point") ? str(ord.getAsJsonObject("point"), "name") : "");
    }

    /** Goods lines of the user's received orders that wait for a comment. */
    private JsonElement commentGoods(JsonObject q) {
        JsonObject u = user(q);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ord : filter(arr("orders"), "user_id", str(u, "user_id"))) {
            if (!str(ord, "status").equals("received")) continue;
            for (JsonElement e : ord.getAsJsonArray("goods")) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("commented").getAsBoolean()) continue;
                JsonObject v = line.deepCopy();
                v.addProperty("order_id", str(ord, "order_id"));
                l.add(v);
            }
        }
        return page(l, q, PAGE);
    }

    private JsonObject line(JsonObject ord, String id, String key) {
        JsonObject line = find(ord.getAsJsonArray("goods"), key, id);
        if (line == null) throw fail("订单中没有该商品");
        return line;
    }

    private JsonElement addImage(JsonObject q, String store, String key, String field) {
        JsonObject u = user(q);
        if (store.equals("comment_imgs")) line(order(q), str(q, "goods_id"), "goods_id");
        else returnLine(u, str(q, "rec_id"));
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(str(q, "myfile"));
        } catch (IllegalArgumentException e) {
            throw fail("图片格式错误");
        }
        if (bytes.length == 0) throw fail("请选择图片");
        String path = "/upload/" + id() + ".jpg";
        files.put(path, bytes);
        if (obj(store) == null) root.add(store, new JsonObject());
        JsonObject pending = obj(store);
        String k = str(u, "user_id") + "/" + key;
        if (!pending.has(k)) pending.add(k, new JsonArray());
        String url = "http://127.0.0.1:" + getPort() + path;
        pending.getAsJsonArray(k).add(url);
        JsonArray out = new JsonArray();
        out.add(o(field, url));
        return out;
    }

    private JsonElement addComment(JsonObject q) {
        JsonObject u = user(q), ord = order(q);
        if (!str(ord, "status").equals("received")) throw fail("该订单还不能评价");
        JsonObject line = line(ord, str(q, "goods_id"), "goods_id");
        if (line.get("commented").getAsBoolean()) throw fail("已经评价过了");
        if (str(q, "content").trim().isEmpty()) throw fail("请填写评论内容");
        JsonObject pending = obj("comment_imgs");
        JsonElement imgs = pending == null ? null : pending.remove(str(u, "user_id") + "/" + str(q, "order_id") + "/" + str(q, "goods_id"));
        double rank = num(str(q, "comment_rank"));
        arr("comments").add(o("comment_id", id(), "goods_id", str(q, "goods_id"), "user_id", str(u, "user_id"), "username", str(u, "name"),
                "rank", String.valueOf((int) Math.max(1, Math.min(5, Math.round(rank == 0 ? 5 : rank)))), "content", str(q, "content"),
                "add_time", now(), "thumb", imgs == null ? new JsonArray() : imgs));
        line.addProperty("commented", true);
        boolean all = true;
        for (JsonElement e : ord.getAsJsonArray("goods")) all &= e.getAsJsonObject().get("commented").getAsBoolean();
        if (all) ord.addProperty("status", "done");
        return o("msg", "评论成功");
    }

    /** The user's order line (rec_id) of a received order, and its order. */
    private JsonObject[] returnLine(JsonObject u, String recId) {
        for (JsonObject ord : filter(arr("orders"), "user_id", str(u, "user_id"))) {
            JsonObject line = find(ord.getAsJsonArray("goods"), "rec_id", recId);
            if (line != null) {
                if (!str(ord, "status").equals("received") && !str(ord, "status").equals("done")) throw fail("收货后才能申请售后");
                return new JsonObject[]{line, ord};
            }
        }
        throw fail("订单商品不存在");
    }

    private JsonElement refound(JsonObject q) {
        JsonObject u = user(q);
        JsonArray out = new JsonArray();
        if ("1".equals(str(q, "type"))) {
            for (JsonObject r : filter(arr("returns"), "user_id", str(u, "user_id"))) {
                if (!str(r, "status").equals("cancelled")) out.add(r);
            }
            return out;
        }
        for (JsonObject ord : filter(arr("orders"), "user_id", str(u, "user_id"))) {
            if (str(ord, "status").equals("received") || str(ord, "status").equals("done")) {
                out.add(o("order_id", str(ord, "order_id"), "order_sn", str(ord, "order_sn"), "add_time", str(ord, "add_time"), "goods_list", ord.getAsJsonArray("goods")));
            }
        }
        return out;
    }

    private JsonElement applyReturn(JsonObject q) {
        JsonObject u = user(q);
        JsonObject[] lo = returnLine(u, str(q, "order_goods_id"));
        JsonObject a = addressView(lo[1].getAsJsonObject("address"));
        return o("parent_cause", arr("return_causes"), "goods", lo[0], "user_address_id", a,
                "user_address", str(a, "province_name") + str(a, "city_name") + str(a, "district_name") + str(a, "address"));
    }

    private JsonElement clearPictures(JsonObject q) {
        JsonObject u = user(q), pending = obj("return_imgs");
        returnLine(u, str(q, "rec_id"));
        if (pending != null) pending.remove(str(u, "user_id") + "/" + str(q, "rec_id"));
        return o("msg", "清空成功");
    }

    private JsonElement submitReturn(JsonObject q) {
        JsonObject u = user(q);
        JsonObject[] lo = returnLine(u, str(q, "return_rec_id"));
        JsonObject line = lo[0], ord = lo[1];
        if (!"1".equals(str(line, "is_return"))) throw fail("该商品已申请售后");
        String type = str(q, "return_type");
        if (!type.matches("[012]")) throw fail("请选择申请服务");
        JsonObject cause = find(arr("return_causes"), "cause_id", str(q, "parent_id"));
        if (cause == null) throw fail("请选择原因");
        int n = (int) num(str(q, "return_number"));
        if (n <= 0 || n > num(str(line, "goods_number"))) throw fail("退换数量不正确");
        if (str(q, "addressee").isEmpty() || str(q, "mobile").isEmpty()) throw fail("请填写收货人和手机号");
        JsonArray imgs = new JsonArray();
        if (q.has("img") && q.get("img").isJsonArray()) imgs = q.getAsJsonArray("img");
        JsonObject pending = obj("return_imgs");
        if (pending != null) pending.remove(str(u, "user_id") + "/" + str(line, "rec_id"));
        String rid = id(), region = "";
        for (String k : new String[]{"province_region_id", "city_region_id", "district_region_id"}) region += str(find(arr("regions"), "id", str(q, k)), "name");
        JsonObject r = o("ret_id", rid, "return_sn", "R" + str(ord, "order_sn") + rid, "user_id", str(u, "user_id"), "order_id", str(ord, "order_id"),
                "order_sn", str(ord, "order_sn"), "rec_id", str(line, "rec_id"), "goods_name", str(line, "goods_name"), "goods_thumb", str(line, "goods_thumb"),
                "goods_price", str(line, "goods_price"), "return_number", "" + n, "should_return", money(n * num(str(line, "goods_price"))),
                "return_type", type, "return_cause", str(cause, "cause_name"), "return_brief", str(q, "return_brief"), "img", imgs,
                "credentials", q.has("credentials") && q.get("credentials").getAsBoolean(), "addressee", str(q, "addressee"), "phone", str(q, "mobile"),
                "address_detail", region, "address", str(q, "return_address"), "return_back", str(q, "return_back"),
                "apply_time", now(), "status", "applied", "order_status", "待审核", "return_status", "待审核", "refound_status", "未退款");
        arr("returns").add(r);
        line.addProperty("is_return", "0");
        return o("msg", "申请已提交", "ret_id", rid);
    }

    private JsonObject userReturn(JsonObject q) {
        JsonObject r = find(filter(arr("returns"), "user_id", str(user(q), "user_id")), "ret_id", str(q, "ret_id"));
        if (r == null) throw fail("售后申请不存在");
        return r;
    }

    private JsonElement refoundCancel(JsonObject q) {
        JsonObject r = userReturn(q);
        if (!str(r, "status").equals("applied")) throw fail("该申请不能取消");
        r.addProperty("status", "cancelled");
        r.addProperty("return_status", "已取消");
        r.addProperty("order_status", "已取消");
        JsonObject[] lo = returnLine(user(q), str(r, "rec_id"));
        lo[0].addProperty("is_return", "1");
        return o("msg", "申请已取消");
    }

    private JsonElement refoundDetail(JsonObject q) {
        return userReturn(q);
    }

    private JsonElement express(JsonObject q) {
        JsonObject ord = order(q);
        if (!ord.has("shipping_time") || str(ord, "status").equals("cancelled")) return o("result", "该订单尚未发货");
        JsonArray log = new JsonArray();
        log.add(o("time", str(ord, "pay_time"), "context", "订单已付款，等待出库"));
        log.add(o("time", str(ord, "shipping_time"), "context", ord.has("point") ? "已到自提点，请凭取货码取货" : "已由" + str(ord, "shipping_name") + "揽收，运单号 " + str(ord, "invoice_no")));
        if (ord.has("receive_time")) log.add(o("time", str(ord, "receive_time"), "context", "已签收"));
        return o("result", "ok", "status", ord.has("receive_time") ? "已签收" : "运输中", "shipping_name", str(ord, "shipping_name"),
                "invoice_no", str(ord, "invoice_no"), "content", log);
    }

    // ---------------------------------------------------------------- addresses, collections, follows

    private JsonElement addressList(JsonObject u) {
        JsonArray l = new JsonArray();
        for (JsonObject a : list(u.getAsJsonArray("addresses"))) l.add(addressView(a));
        return o("address_id", str(u, "default_address"), "list", l);
    }

    private JsonElement addAddress(JsonObject q) {
        JsonObject u = user(q);
        String[] keys = {"consignee", "mobile", "address"};
        for (String k : keys) if (str(q, k).trim().isEmpty()) throw fail("请填写完整的收货信息");
        if (find(arr("regions"), "id", str(q, "district_region_id")) == null && find(arr("regions"), "id", str(q, "city_region_id")) == null) throw fail("请选择所在地区");
        JsonObject a = str(q, "address_id").isEmpty() ? null : find(u.getAsJsonArray("addresses"), "address_id", str(q, "address_id"));
        if (a == null) {
            a = o("address_id", id());
            u.getAsJsonArray("addresses").add(a);
            if (str(u, "default_address").isEmpty()) u.addProperty("default_address", str(a, "address_id"));
        }
        for (String k : keys) a.addProperty(k, str(q, k));
        a.addProperty("province", str(q, "province_region_id"));
        a.addProperty("city", str(q, "city_region_id"));
        a.addProperty("district", str(q, "district_region_id"));
        return text(str(a, "address_id"));
    }

    private JsonElement makeDefault(JsonObject q) {
        JsonObject u = user(q);
        need(u.getAsJsonArray("addresses"), "address_id", str(q, "address_id"), "地址不存在");
        u.addProperty("default_address", str(q, "address_id"));
        return o("result", "设置成功");
    }

    private JsonElement delAddress(JsonObject q) {
        JsonObject u = user(q);
        u.getAsJsonArray("addresses").remove(need(u.getAsJsonArray("addresses"), "address_id", str(q, "address_id"), "地址不存在"));
        if (str(u, "default_address").equals(str(q, "address_id"))) {
            JsonObject first = first(list(u.getAsJsonArray("addresses")));
            u.addProperty("default_address", first == null ? "" : str(first, "address_id"));
        }
        return text("删除成功");
    }

    private String remove(JsonArray a, String recId, String msg) {
        a.remove(need(a, "rec_id", recId, "记录不存在"));
        return msg;
    }

    private JsonElement addCollect(JsonObject q) {
        JsonObject u = user(q), g = goods(str(q, "id"));
        JsonArray c = u.getAsJsonArray("collects");
        JsonObject old = find(c, "goods_id", str(g, "goods_id"));
        if (old != null) {
            c.remove(old);
            return text("已取消收藏");
        }
        c.add(o("rec_id", id(), "goods_id", str(g, "goods_id"), "add_time", now()));
        return text("收藏成功");
    }

    private JsonElement collectList(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list(user(q).getAsJsonArray("collects"))) {
            JsonObject v = view(goods(str(c, "goods_id")));
            v.addProperty("rec_id", str(c, "rec_id"));
            l.add(0, v);
        }
        return page(l, q, PAGE);
    }

    /** Follows a store ("follow":"1") or stops following it ("0"). */
    private JsonElement follow(JsonObject q) {
        JsonObject u = user(q), st = need(arr("stores"), "ru_id", str(q, "ru_id"), "店铺不存在");
        JsonArray f = u.getAsJsonArray("follows");
        JsonObject old = find(f, "ru_id", str(st, "ru_id"));
        if (old != null && !"1".equals(str(q, "follow"))) f.remove(old);
        if (old == null && "1".equals(str(q, "follow"))) f.add(o("rec_id", id(), "ru_id", str(st, "ru_id"), "add_time", now()));
        JsonObject d = store(o("ru_id", str(st, "ru_id"), "user_id", str(u, "user_id"))).getAsJsonObject();
        return o("gaze_status", str(d, "gaze_status"), "count_gaze", str(d, "count_gaze"));
    }

    private JsonElement storeList(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : list(user(q).getAsJsonArray("follows"))) {
            JsonObject st = store(o("ru_id", str(f, "ru_id"))).getAsJsonObject();
            JsonObject rank = o("score", "5.0", "goodReview", "100%");
            l.add(o("rec_id", str(f, "rec_id"), "ru_id", str(f, "ru_id"), "store_name", str(st, "shop_name"), "shop_logo", str(st, "shop_logo"),
                    "collect_number", str(st, "count_gaze"), "commentRank", rank, "commentServer", rank, "commentDelivery", rank));
        }
        return page(l, q, PAGE);
    }

    // ---------------------------------------------------------------- money

    private JsonElement funs(JsonObject u) {
        return o("surplus_amount", str(u, "user_money"), "forzen_money", str(u, "frozen_money"), "bank_card", "" + u.getAsJsonArray("banks").size());
    }

    private JsonElement bankList(JsonObject q) {
        JsonObject u = user(q);
        JsonArray banks = u.getAsJsonArray("banks");
        if (q.has("id")) {
            banks.remove(need(banks, "id", str(q, "id"), "银行卡不存在"));
            return o("msg", "删除成功");
        }
        JsonArray out = new JsonArray();
        for (JsonObject b : list(banks)) {
            String card = str(b, "bank_card");
            out.add(o("id", str(b, "id"), "bank_name", str(b, "bank_name"), "bank_card", card.substring(Math.max(0, card.length() - 4))));
        }
        return out;
    }

    private JsonElement addBank(JsonObject q) {
        JsonObject u = user(q);
        if (str(q, "bank_user_name").isEmpty() || str(q, "bank_name").isEmpty()) throw fail("请填写开户人和开户银行");
        if (!str(q, "bank_card").matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
        u.getAsJsonArray("banks").add(o("id", id(), "bank_user_name", str(q, "bank_user_name"), "bank_name", str(q, "bank_name"),
                "bank_region", str(q, "bank_region"), "bank_card", str(q, "bank_card")));
        return o("msg", "添加成功");
    }

    private JsonElement wallet(JsonObject q) {
        JsonObject u = user(q), p = q.has("pagination") && q.get("pagination").isJsonObject() ? q.getAsJsonObject("pagination") : new JsonObject();
        JsonObject pq = o("page", str(p, "page"), "size", str(p, p.has("count") ? "count" : "size"));
        if ("bank".equals(str(q, "type"))) return o("add_bank", "1", "bank_list", page(list(arr("banks")), pq, PAGE));
        List<JsonObject> log = new ArrayList<>();
        for (JsonObject e : newest(u.getAsJsonArray("gold_log"))) {
            log.add(o("change_time", str(e, "change_time"), "short_change_desc", str(e, "change_desc"), "epin_gold_show", str(e, "amount")));
        }
        return o("user_point", str(u, "epin_gold"), "point_log", page(log, pq, PAGE));
    }

    private JsonElement cash(JsonObject q) {
        JsonObject u = user(q);
        need(u.getAsJsonArray("banks"), "id", str(q, "bank_id"), "请选择银行卡");
        double amount = num(str(q, "amount"));
        if (amount <= 0 || amount > num(str(u, "user_money")) + 0.001) throw fail("提现金额不正确");
        checkCode(str(q, "mobile"), str(q, "code"));
        spend(u, "user_money", "account_log", amount, "提现申请");
        u.addProperty("frozen_money", money(num(str(u, "frozen_money")) + amount));
        return o("result", "提现申请已提交");
    }

    /** A card as the given user sees it; type 1 bought, 2 given away, 3 received, 4 used. */
    private JsonObject cardView(JsonObject c, String uid) {
        JsonObject v = c.deepCopy();
        v.remove("paid");
        if (!str(c, "owner").equals(uid)) v.remove("card_password");
        v.addProperty("type", !str(c, "owner").equals(uid) ? "2" : str(c, "is_bind").equals("1") ? "4" : str(c, "give_id").isEmpty() ? "1" : "3");
        return v;
    }

    private JsonElement ecards(JsonObject q) {
        String uid = str(user(q), "user_id");
        JsonArray l = new JsonArray();
        for (JsonObject c : list(arr("ecards"))) {
            boolean mine = str(c, "owner").equals(uid), used = str(c, "is_bind").equals("1") || !mine;
            if ((mine || str(c, "give_id").equals(uid)) && used == "1".equals(str(q, "type"))) l.add(cardView(c, uid));
        }
        return o("list", page(list(l), q, PAGE));
    }

    private void bind(JsonObject u, JsonObject c) {
        if (str(c, "is_bind").equals("1")) throw fail("该卡已使用");
        if (!c.get("paid").getAsBoolean()) throw fail("该卡尚未付款");
        c.addProperty("owner", str(u, "user_id"));
        c.addProperty("is_bind", "1");
        c.addProperty("bind_time", now());
        spend(u, "epin_gold", "gold_log", -num(str(c, "points")), "电子卡充值 " + str(c, "card_sn"));
    }

    private JsonObject cardBySn(JsonObject sn) {
        JsonObject c = find(arr("ecards"), "card_sn", str(sn, "card_sn"));
        if (c == null || !str(c, "card_password").equals(str(sn, "card_password"))) throw fail("卡号或密码错误");
        if (!str(c, "owner").isEmpty() && !str(c, "owner").equals(str(sn, "uid"))) throw fail("该卡已被他人使用");
        return c;
    }

    private JsonElement bindCard(JsonObject q) {
        JsonObject u = user(q);
        JsonObject c = find(filter(arr("ecards"), "owner", str(u, "user_id")), "card_id", str(q, "cid"));
        if (c == null) throw fail("电子卡不存在");
        bind(u, c);
        return o("msg", "绑定成功，" + str(c, "points") + "积分已到账");
    }

    private JsonElement recharge(JsonObject q) {
        JsonObject u = user(q);
        q.addProperty("uid", str(u, "user_id"));
        JsonObject c = cardBySn(q);
        if (!c.get("paid").getAsBoolean()) return o("type", "", "cid", str(c, "card_id"));
        bind(u, c);
        return o("type", "1", "cid", str(c, "card_id"));
    }

    private JsonObject unpaidCard(JsonObject q) {
        user(q);
        JsonObject c = need(arr("ecards"), "card_id", str(q, ""), "电子卡不存在");
        if (c.get("paid").getAsBoolean()) throw fail("该卡无需付款");
        return c;
    }

    private JsonElement ecardCheck(JsonObject q) {
        JsonObject c = unpaidCard(q);
        JsonArray modes = new JsonArray();
        for (JsonObject p : list(arr("payments"))) if (str(p, "pay_code").equals("alipay") || str(p, "pay_code").equals("weixin")) modes.add(p);
        return o("card", o("bonus_sn", str(c, "card_sn"), "payable", str(c, "points")), "_list", modes);
    }

    private JsonElement ecardPay(JsonObject q) {
        JsonObject c = unpaidCard(q);
        if (str(q, "payment_code").isEmpty()) throw fail("请选择支付方式");
        return sign(str(c, "card_sn"), num(str(c, "points")));
    }

    private JsonElement card(JsonObject q) {
        JsonObject u = user(q);
        String type = str(q, "type");
        if (type.equals("recharge")) {
            JsonObject d = q.getAsJsonObject("rechdata");
            d.addProperty("uid", str(u, "user_id"));
            bind(u, cardBySn(d));
            return o("result", "充值成功");
        }
        JsonObject d = q.getAsJsonObject(type.equals("give") ? "givedata" : "carddata");
        if (d == null) throw fail("参数错误");
        JsonObject c = find(filter(arr("ecards"), "owner", str(u, "user_id")), type.equals("give") ? "card_id" : "card_sn", str(d, type.equals("give") ? "card_id" : "card_sn"));
        if (c == null) throw fail("电子卡不存在");
        JsonObject friend = find(arr("users"), "mobile", str(d, "mobile"));
        if (type.equals("give") && (friend == null || friend == u)) throw fail("请输入好友已注册的手机号");
        if (type.equals("give") && str(c, "is_bind").equals("1")) throw fail("该卡已使用");
        checkCode(str(u, "mobile"), str(d, "code"));
        if (type.equals("detail")) return o("result", "验证成功", "card_info", cardView(c, str(u, "user_id")));
        c.addProperty("owner", str(friend, "user_id"));
        c.addProperty("give_id", str(u, "user_id"));
        c.addProperty("give_time", now());
        return o("result", "赠送成功");
    }

    // ---------------------------------------------------------------- helpers

    /** A plain string as the data (callbacks typed String get its JSON text). */
    static JsonElement text(String s) {
        return new JsonPrimitive(s);
    }

    private JsonArray arr(String k) {
        return root.getAsJsonArray(k);
    }

    private JsonObject obj(String k) {
        return root.has(k) ? root.getAsJsonObject(k) : null;
    }

    private String id() {
        int n = root.get("next_id").getAsInt();
        root.addProperty("next_id", n + 1);
        return String.valueOf(n);
    }

    static String str(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String date(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Iterable && !(v instanceof JsonElement)) {
                JsonArray a = new JsonArray();
                for (Object e : (Iterable<?>) v) a.add((JsonElement) e);
                v = a;
            }
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> newest(JsonArray a) {
        List<JsonObject> l = list(a);
        Collections.reverse(l);
        return l;
    }

    static List<JsonObject> filter(JsonArray a, String k, String v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(a)) if (str(o, k).equals(v)) l.add(o);
        return l;
    }

    static JsonObject find(Iterable<?> a, String k, String v) {
        for (Object e : a) {
            JsonObject o = e instanceof JsonElement ? ((JsonElement) e).getAsJsonObject() : (JsonObject) e;
            if (str(o, k).equals(v)) return o;
        }
        return null;
    }

    static JsonObject need(Iterable<?> a, String k, String v, String msg) {
        JsonObject o = find(a, k, v);
        if (o == null) throw fail(msg);
        return o;
    }

    /** One page ("page" from 1, "size" or the default) of a list. */
    static JsonArray page(Iterable<?> items, JsonObject q, int defSize) {
        int p = Math.max(1, (int) num(str(q, "page"))), size = (int) num(str(q, "size"));
        if (size <= 0) size = defSize;
        JsonArray out = new JsonArray();
        int i = 0;
        for (Object e : items) {
            if (i >= (p - 1) * size && i < p * size) out.add((JsonElement) e);
            i++;
        }
        return out;
    }
}
