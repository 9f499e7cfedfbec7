/*
 * AppServerStub: a stand-in for the app's server, which can't be had. It is own code, written from
 * the app's callers (NetConstant and the screens that read the answers) and the API contract, not
 * from the real server. Every answer is computed from the data file (stubs/server-data.json);
 * deletes and state changes live in memory for the run only, the file is never written.
 */
package com.garlerel.identify.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class AppServerStub {
    private static final int PAGE_SIZE = 5;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject mData;
    private final HttpServer mServer;
    private final Map<String, Function<Map<String, String>, JsonObject>> mRoutes = new HashMap<>();

    private AppServerStub(int port, Path dataFile) throws IOException {
        mData = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        on("main2/count", this::count, "user_id");
        on("app/update", p -> answer(false, "成功", mData.get("version")));
        on("order/detail", this::orderDetail, "order_id");
        on("comment/delete", this::deleteComment, "user_id", "c_id");
        on("transaction/list", this::listTransactions, "user_id", "type", "page");
        on("transaction/delete", this::deleteTransaction, "user_id", "tr_id");
        on("transaction/receive", this::receive, "user_id", "order_id", "seller_id", "tr_id", "pay_price");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public static AppServerStub start(int port, Path dataFile) throws IOException {
        AppServerStub stub = new AppServerStub(port, dataFile);
        stub.mServer.start();
        return stub;
    }

    public void stop() {
        mServer.stop(0);
    }

    public JsonObject getData() {
        return mData;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server-data.json");
        start(port, dataFile);
        System.out.println("AppServerStub listening on http://127.0.0.1:" + port + "/ with data " + dataFile.toAbsolutePath());
    }

    /** Registers the route of a path; it runs only when every needed parameter is there. */
    private void on(String path, Function<Map<String, String>, JsonObject> route, String... needed) {
        mRoutes.put("/" + path, p -> {
            JsonObject failure = check(p, needed);
            return failure != null ? failure : route.apply(p);
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Function<Map<String, String>, JsonObject> route = mRoutes.get(path);
        String json;
        if (route == null) {
            json = GSON.toJson(fail("接口不存在: " + path));
        } else {
            Map<String, String> params = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (mData) {
                json = GSON.toJson(route.apply(params));
            }
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(route == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Parses an application/x-www-form-urlencoded body. */
    private static Map<String, String> params(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** A failure answer for a missing parameter or an unknown user, else null. */
    private JsonObject check(Map<String, String> params, String[] needed) {
        for (String name : needed) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                return fail("缺少参数: " + name);
            }
            if (name.equals("user_id") && find(mData.getAsJsonArray("users"), "u_id", value) == null) {
                return fail("用户不存在");
            }
        }
        return null;
    }

    private static JsonObject answer(boolean error, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String message) {
        return answer(true, message, JsonNull.INSTANCE);
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String trans(JsonObject t, String key) {
        return t.getAsJsonObject("transaction").get(key).getAsString();
    }

    private static String seller(JsonObject t) {
        return t.getAsJsonObject("user").get("u_id").getAsString();
    }

    private static boolean isParty(JsonObject t, String userId) {
        return userId.equals(trans(t, "to_uid")) || userId.equals(seller(t));
    }

    /** The user's transaction with trId, as buyer or as seller, or null. */
    private JsonObject transaction(String userId, String trId) {
        for (JsonElement e : mData.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (trId.equals(trans(t, "tr_id")) && isParty(t, userId)) {
                return t;
            }
        }
        return null;
    }

    private JsonObject count(Map<String, String> p) {
        String userId = p.get("user_id");
        int notPay = 0;
        int resell = 0;
        for (JsonElement e : mData.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            notPay += t.get("state").getAsInt() == 0 && userId.equals(trans(t, "to_uid")) ? 1 : 0;
            resell += t.get("state").getAsInt() == 1 && userId.equals(seller(t)) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("notPayCount", notPay);
        data.addProperty("resellCount", resell);
        return answer(false, "成功", data);
    }

    private JsonObject orderDetail(Map<String, String> p) {
        JsonObject order = find(mData.getAsJsonArray("orders"), "or_id", p.get("order_id"));
        return order == null ? fail("鉴定订单不存在") : answer(false, "成功", order);
    }

    private JsonObject deleteComment(Map<String, String> p) {
        JsonArray mine = mData.getAsJsonObject("user_comments").getAsJsonArray(p.get("user_id"));
        JsonObject comment = mine == null ? null : find(mine, "c_id", p.get("c_id"));
        if (comment == null) {
            return fail("评论不存在");
        }
        mine.remove(comment);
        JsonObject order = find(mData.getAsJsonArray("orders"), "or_id", comment.get("order_id").getAsString());
        if (order != null) {
            JsonArray comments = order.getAsJsonArray("comments");
            comments.remove(find(comments, "c_id", p.get("c_id")));
        }
        return answer(false, "删除成功", new JsonPrimitive(true));
    }

    private JsonObject listTransactions(Map<String, String> p) {
        String userId = p.get("user_id");
        if (!p.get("type").matches("[0-3]") || !p.get("page").matches("[1-9][0-9]{0,8}")) {
            return fail("交易类型或页码错误");
        }
        int type = Integer.parseInt(p.get("type"));
        int page = Integer.parseInt(p.get("page"));
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement e : mData.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("state").getAsInt() == type && isParty(t, userId) && index++ / PAGE_SIZE == page - 1) {
                result.add(t);
            }
        }
        return answer(false, "成功", result);
    }

    private JsonObject deleteTransaction(Map<String, String> p) {
        JsonObject t = transaction(p.get("user_id"), p.get("tr_id"));
        if (t == null) {
            return fail("交易不存在");
        }
        mData.getAsJsonArray("transactions").remove(t);
        return answer(false, "订单已取消", new JsonPrimitive(true));
    }

    private JsonObject receive(Map<String, String> p) {
        JsonObject t = transaction(p.get("user_id"), p.get("tr_id"));
        if (t == null || !p.get("user_id").equals(trans(t, "to_uid"))) {
            return fail("交易不存在");
        }
        if (t.get("state").getAsInt() != 2) {
            return fail("该交易不在待收货状态");
        }
        t.addProperty("state", 3);
        return answer(false, "确认收货成功", new JsonPrimitive("3"));
    }
}
