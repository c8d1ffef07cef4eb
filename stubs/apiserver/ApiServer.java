/*
 * Stand-in for the app's backend API server (which can't be had here): a small HTTP server on
 * this machine that answers each endpoint the app calls from api-data.json beside this file, and
 * keeps real state where the app changes something. Every answer is {"code", "msg", "data"};
 * code 0 is success. Each call is recorded as "endpoint?params" for tests to read.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.rong.cloud.ImCloud;

public final class ApiServer {
    public static final String DATA_FILE = "stubs/apiserver/api-data.json";
    /** Beauties per list page: the app's BeautyListRequest asks for pages of up to 1000. */
    private static final int PAGE_SIZE = 1000;
    private static final int IMAGE_PRICE = 10;
    private static ApiServer running;

    private final HttpServer server;
    private final String basePath;
    private final String baseUrl;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String[]> uploadTokens = new TreeMap<>();
    private final Map<String, byte[]> files = new TreeMap<>();
    private JsonObject data;

    /** Starts the server at the app's API base URL, or resets the one already running there. */
    public static synchronized ApiServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        if (running == null || running.server.getAddress().getPort() != uri.getPort()) {
            if (running != null) {
                running.server.stop(0);
            }
            running = new ApiServer(uri);
        }
        running.reset();
        return running;
    }

    private ApiServer(URI uri) throws IOException {
        basePath = uri.getPath();
        baseUrl = uri.toString();
        server = bind(new InetSocketAddress(uri.getHost(), uri.getPort()));
        server.createContext(basePath, this::handle);
        server.start();
    }

    /** Binds the port, waiting while another run on this machine holds it. */
    private static HttpServer bind(InetSocketAddress address) throws IOException {
        for (long end = System.currentTimeMillis() + 900_000; ; ) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    private synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        calls.clear();
        uploadTokens.clear();
        files.clear();
    }

    public void stop() {
        server.stop(0);
        running = null;
    }

    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(basePath.length());
        Map<String, String> params = new TreeMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] request = exchange.getRequestBody().readAllBytes();
        if (!endpoint.equals("qiniu/upload")) {
            parseForm(new String(request, StandardCharsets.UTF_8), params);
        }
        calls.add(endpoint + "?" + params);
        if (endpoint.startsWith("download/")) {
            send(exchange, "application/vnd.android.package-archive", apk());
            return;
        }
        if (files.containsKey(endpoint)) {
            send(exchange, "image/jpeg", files.get(endpoint));
            return;
        }
        JsonObject answer;
        synchronized (this) {
            answer = endpoint.equals("qiniu/upload") ? upload(params, request) : answer(endpoint, params);
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A file to download in place of the client's APK: 64 KB of a fixed pattern. */
    private static byte[] apk() {
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> params) {
        switch (endpoint) {
            case "user/login":
                return login(params.get("account"), params.get("password"));
            case "user/rongtoken":
                JsonObject user = account(params.get("uid"));
                if (user == null) {
                    return error(1002, "用户不存在");
                }
                JsonObject token = new JsonObject();
                token.addProperty("rong_token", ImCloud.issueToken(params.get("uid")));
                return ok(token);
            case "config":
                return ok(data.get("config"));
            case "rank/starbeauty":
                return ok(listOf(data.getAsJsonArray("star_beauty_rank")));
            case "rank/tuhao":
                return ok(listOf(data.getAsJsonArray("tuhao_rank")));
            case "room/list":
                return ok(listOf(data.getAsJsonArray("rooms")));
            case "msgbroadcast":
                JsonArray newer = new JsonArray();
                int time = Integer.parseInt(params.getOrDefault("time", "0"));
                for (JsonElement msg : data.getAsJsonArray("broadcasts")) {
                    if (msg.getAsJsonObject().get("time").getAsInt() > time) {
                        newer.add(msg);
                    }
                }
                return ok(listOf(newer));
            case "vip/config":
                return ok(data.get("vip_config"));
            case "callcharge/msgs":
                return ok(listOf(data.getAsJsonArray("callcharge_msgs")));
            case "app/version":
                JsonObject version = data.getAsJsonObject("app_version").deepCopy();
                version.addProperty("download", baseUrl + version.get("download").getAsString());
                return ok(version);
            case "pay/order":
                return order(params);
            case "beauty_listsV2":
            case "beauty_lists_adsh":
                return beautyPage(Integer.parseInt(params.getOrDefault("page", "1")), "1".equals(params.get("tag_type")));
            case "live/hottags":
                return ok(listOf(data.getAsJsonArray("hot_tags")));
            case "live/beauty":
                return liveBeauty(params.getOrDefault("tag_id", "0"), Integer.parseInt(params.getOrDefault("pos", "0")));
            case "usercenterbaseV3":
                return profile(params.get("uid")) == null ? error(1002, "用户不存在") : ok(profile(params.get("uid")));
            case "gift/list":
                return ok(listOf(data.getAsJsonArray("gifts")));
            case "user/signinlist":
                return ok(data.get("signin"));
            case "user/signin":
                return signIn();
            case "cfg/incomes":
                return ok(listOf(data.getAsJsonArray("incomes")));
            case "user/edit":
                return edit(params);
            case "deletephoto":
                return deletePhoto(params.get("uid"), params.get("p_id"));
            case "qiniu/photouptoken":
            case "qiniu/headeruptoken":
                return uploadToken(params.get("uid"), endpoint.startsWith("qiniu/photo") ? "photo" : "header");
            case "user/infos":
                JsonArray users = new JsonArray();
                List<String> uids = List.of(params.getOrDefault("uids", "").split(","));
                for (JsonElement imUser : data.getAsJsonArray("im_users")) {
                    if (uids.contains(imUser.getAsJsonObject().get("uid").getAsString())) {
                        users.add(imUser);
                    }
                }
                return ok(listOf(users));
            case "whoseeme":
                JsonElement visitors = data.getAsJsonObject("who_see_me").get(params.get("uid"));
                return ok(visitors == null ? JsonParser.parseString("{\"num\":0,\"num_all\":0}") : visitors);
            case "closefriend/num":
                JsonObject num = new JsonObject();
                JsonElement closeFriends = data.getAsJsonObject("close_friend_num").get(params.get("uid"));
                num.addProperty("num", closeFriends == null ? 0 : closeFriends.getAsInt());
                return ok(num);
            case "callfriend/list":
                JsonObject friends = new JsonObject();
                JsonElement ofUser = data.getAsJsonObject("call_friends").get(params.get("uid"));
                friends.add("beauties", ofUser == null ? new JsonArray() : ofUser);
                return ok(friends);
            case "message/send":
                return chargeSend(params.get("uid"), IMAGE_PRICE * Integer.parseInt(params.get("num")));
            case "voip/report":
            case "voip/cancel":
                return ok(new JsonObject());
            default:
                return error(404, "no such endpoint: " + endpoint);
        }
    }

    private JsonObject profile(String uid) {
        for (JsonElement element : data.getAsJsonArray("profiles")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Marks today signed and answers today's gift; today can be signed once. */
    private JsonObject signIn() {
        JsonObject signin = data.getAsJsonObject("signin");
        if (signin.get("is_checked").getAsInt() == 1) {
            return error(1101, "今天已经签到过了");
        }
        signin.addProperty("is_checked", 1);
        JsonObject today = signin.getAsJsonArray("details").get(signin.get("days").getAsInt() - 1).getAsJsonObject();
        today.addProperty("gist_status", 2);
        JsonObject prize = data.getAsJsonObject("signin_prize").deepCopy();
        JsonArray gifts = new JsonArray();
        gifts.add(today);
        prize.add("gift", gifts);
        return ok(prize);
    }

    private static final String[] EDITABLE = {"nickname", "job", "height", "income", "birthday", "age", "star", "province", "city"};

    private JsonObject edit(Map<String, String> params) {
        JsonObject profile = profile(params.get("uid"));
        if (profile == null) {
            return error(1002, "用户不存在");
        }
        for (String field : EDITABLE) {
            if (params.containsKey(field)) {
                profile.addProperty(field, params.get(field));
            }
        }
        return ok(new JsonObject());
    }

    private JsonObject deletePhoto(String uid, String photoId) {
        JsonObject profile = profile(uid);
        JsonArray photos = profile == null ? new JsonArray() : profile.getAsJsonArray("photos");
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getAsJsonObject().get("p_id").getAsString().equals(photoId)) {
                photos.remove(i);
                return ok(new JsonObject());
            }
        }
        return error(1201, "照片不存在");
    }

    private JsonObject uploadToken(String uid, String kind) {
        if (profile(uid) == null) {
            return error(1002, "用户不存在");
        }
        String token = kind + "-" + uid + "-" + (uploadTokens.size() + 1);
        uploadTokens.put(token, new String[]{uid, kind});
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return ok(answer);
    }

    /** Stores the file under file/<key> for a known token, then adds it as a photo or sets it as the header. */
    private JsonObject upload(Map<String, String> params, byte[] content) {
        String[] grant = uploadTokens.remove(params.getOrDefault("token", ""));
        if (grant == null || content.length == 0) {
            return error(1301, "上传凭证无效");
        }
        files.put("file/" + params.get("key"), content);
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                + basePath + "file/" + params.get("key");
        JsonObject profile = profile(grant[0]);
        if (grant[1].equals("header")) {
            profile.addProperty("header", url);
        } else {
            JsonArray photos = profile.getAsJsonArray("photos");
            JsonObject photo = new JsonObject();
            photo.addProperty("p_id", 100 + files.size());
            photo.addProperty("verify_status", 0);
            photo.addProperty("src", url);
            photo.addProperty("src_lit", url);
            photos.add(photo);
        }
        return ok(new JsonObject());
    }

    /**
     * Charges the user's wallet for a send: -1 with no gold, -2 with too little; the answer's
     * status is the wallet's (1: the server delivers the items), with the gold left.
     */
    private JsonObject chargeSend(String uid, int cost) {
        JsonObject wallet = data.getAsJsonObject("wallets").getAsJsonObject(uid);
        int gold = wallet == null ? 0 : wallet.get("gold").getAsInt();
        if (gold == 0 || gold < cost) {
            return error(gold == 0 ? -1 : -2, "金币不足");
        }
        wallet.addProperty("gold", gold - cost);
        JsonObject sent = new JsonObject();
        sent.addProperty("status", wallet.has("status") ? wallet.get("status").getAsInt() : 0);
        sent.addProperty("gold", gold - cost);
        return ok(sent);
    }

    private JsonObject login(String account, String password) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("account").getAsString().equals(account)) {
                if (!user.get("password").getAsString().equals(password)) {
                    break;
                }
                JsonObject info = user.deepCopy();
                info.remove("password");
                info.addProperty("rong_token", ImCloud.issueToken(user.get("uid").getAsString()));
                return ok(info);
            }
        }
        return error(1001, "账号或密码错误");
    }

    /** The data the answers come from; a test may change it before the app asks. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Creates an unpaid order of the VIP plan (pay_type 1) or the coin price and answers its fields. */
    private JsonObject order(Map<String, String> params) {
        String method = params.get("pay_method");
        JsonObject plan = null;
        for (JsonElement element : data.getAsJsonObject("vip_config").getAsJsonArray("svip_config")) {
            if (element.getAsJsonObject().get("index").getAsString().equals(params.get("vip_id"))) {
                plan = element.getAsJsonObject();
            }
        }
        if ("1".equals(params.get("pay_type")) && plan == null) {
            return error(1003, "套餐不存在");
        }
        int money = plan != null ? plan.get("money").getAsInt() : Integer.parseInt(params.getOrDefault("price", "0"));
        JsonArray orders = data.has("orders") ? data.getAsJsonArray("orders") : new JsonArray();
        data.add("orders", orders);
        String id = "HY" + (100001 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("uid", params.get("uid"));
        order.addProperty("pay_method", method);
        order.addProperty("status", "unpaid");
        order.addProperty("t_money_by_product", money);
        order.addProperty("money", money * 100);
        order.addProperty("productName", plan != null ? "VIP " + plan.get("title").getAsString() : money + "元金币");
        order.addProperty("productDesc", "红颜会员");
        order.addProperty("notify_url", baseUrl + "pay/notify");
        order.addProperty("signatures", "out_trade_no=" + id + "&total_amount=" + money);
        order.addProperty("prepayid", "wx" + id);
        order.addProperty("token_id", "tk" + id);
        order.addProperty("mweb_url", baseUrl + "h5/pay?order=" + id);
        JsonObject mch = data.getAsJsonObject("pay_mch");
        if (mch.has(method)) {
            order.add("mch_name", mch.get(method));
        }
        orders.add(order);
        return ok(order);
    }

    /** Pages of PAGE_SIZE beauties, only the verified ones when asked. */
    private JsonObject beautyPage(int page, boolean verifiedOnly) {
        JsonArray all = new JsonArray();
        for (JsonElement beauty : data.getAsJsonArray("beauties")) {
            if (!verifiedOnly || beauty.getAsJsonObject().get("verified").getAsInt() == 1) {
                all.add(beauty);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject pageObject = listOf(list);
        pageObject.addProperty("current_page", page);
        pageObject.addProperty("last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject answer = new JsonObject();
        answer.add("page", pageObject);
        return ok(answer);
    }

    /** The pos-th live beauty under the tag ("0": all), or an empty object when there is none. */
    private JsonObject liveBeauty(String tagId, int pos) {
        for (JsonElement beauty : data.getAsJsonArray("live")) {
            if ((tagId.equals("0") || beauty.getAsJsonObject().get("tag").getAsString().equals(tagId)) && pos-- == 0) {
                return ok(beauty);
            }
        }
        return ok(new JsonObject());
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject object = new JsonObject();
        object.add("list", list);
        return object;
    }

    private JsonObject account(String uid) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject answer = error(0, "ok");
        answer.add("data", payload);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
