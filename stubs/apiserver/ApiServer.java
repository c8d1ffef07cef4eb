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
    private static final int PAGE_SIZE = 10;
    private static final int IMAGE_PRICE = 10;
    private static ApiServer running;

    private final HttpServer server;
    private final String basePath;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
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
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(basePath, this::handle);
        server.start();
    }

    private synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        calls.clear();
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
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        calls.add(endpoint + "?" + params);
        JsonObject answer;
        synchronized (this) {
            answer = answer(endpoint, params);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
            case "beauty_listsV2":
            case "beauty_lists_adsh":
                return beautyPage(Integer.parseInt(params.getOrDefault("page", "1")), "1".equals(params.get("tag_type")));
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
                return ok(data.get("who_see_me"));
            case "closefriend/num":
                JsonObject num = new JsonObject();
                num.add("num", data.get("close_friend_num"));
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
