/*
 * Stand-in for the app's own backend server, which is not in the tree: request and answer plumbing
 * of the stand-in (see BackendStub for what it serves).
 */
package com.garvolio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as the app's HTTP layer sends it: form POST, GET query or JSON body, plus headers. */
final class Req {
    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final byte[] rawBody;
    final JsonElement json;
    final HttpExchange exchange;
    final Store store;

    Req(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        this.rawBody = exchange.getRequestBody().readAllBytes();
        parseQuery(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        JsonElement parsed = null;
        if (!path.startsWith("/oss/") && rawBody.length > 0) {
            String text = new String(rawBody, StandardCharsets.UTF_8);
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    parsed = null;
                }
            } else if (type.contains("x-www-form-urlencoded") || text.contains("=")) {
                parseQuery(text);
            }
        }
        this.json = parsed;
        if (parsed != null && parsed.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive()) params.putIfAbsent(e.getKey(), v.getAsString());
                else if (!v.isJsonNull()) params.putIfAbsent(e.getKey(), v.toString());
            }
        }
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // The app sends the common fields as headers and params alike; the first value wins.
            params.putIfAbsent(key.trim(), value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter from the query, the form or the top level of a JSON object body. */
    String str(String name) {
        String v = params.get(name);
        return v == null || v.equals("null") ? null : v;
    }

    String str(String name, String fallback) {
        String v = str(name);
        return v == null ? fallback : v;
    }

    long lng(String name, long fallback) {
        String v = str(name);
        if (v == null || v.isBlank()) return fallback;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    int integer(String name, int fallback) {
        return (int) lng(name, fallback);
    }

    /** First present parameter among several spellings the app uses for the same thing. */
    long lngAny(long fallback, String... names) {
        for (String n : names) if (str(n) != null && !str(n).isBlank()) return lng(n, fallback);
        return fallback;
    }

    JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** Ids given as a JSON array body, a JSON array field or a comma list. */
    List<Long> ids(String name) {
        JsonElement src = json != null && json.isJsonArray() ? json : body().get(name);
        List<String> raw = new ArrayList<>();
        if (src != null && src.isJsonArray()) src.getAsJsonArray().forEach(e -> raw.add(e.isJsonPrimitive() ? e.getAsString() : ""));
        else if (str(name) != null) raw.addAll(List.of(str(name).replace("[", "").replace("]", "").split(",")));
        List<Long> out = new ArrayList<>();
        for (String v : raw) if (v.trim().matches("-?\\d+")) out.add(Long.parseLong(v.trim()));
        return out;
    }

    /** The caller, from the _token_ (and _uid_) header or parameter; unknown tokens answer 44003, a banned account or device 7001 (CODE_MESSAGE_ALERT) with the ban's reason. */
    Store.User me() {
        Store.User u = optionalMe();
        if (u == null) throw new ApiError(44003, "Login expired, please sign in again");
        u.device = either("_deviceId_", u.device);
        if (store.banned(u)) throw new ApiError(7001, u.banInfo);
        return u;
    }

    Store.User optionalMe() {
        Store.User u = store.byToken(either("_token_", either("token", null)));
        String uid = either("_uid_", null);
        return u == null || uid != null && !uid.equals("0") && !uid.equals(String.valueOf(u.id)) ? null : u;
    }

    /** A header, else the parameter of the same name, else the fallback. */
    String either(String name, String fallback) {
        String v = header(name);
        if (v == null || v.isEmpty()) v = str(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** The answer of a route, in the app's envelope: lists go out as retArr and as retObj, since some list
     *  wrappers read a renamed retObj field; a reader that reads other keys for msg and retArr gets them
     *  ({@link #keyed}). */
    record Reply(int code, String msg, JsonElement obj, JsonArray arr, String msgKey, String arrKey) {
        Reply(int code, String msg, JsonElement obj, JsonArray arr) {
            this(code, msg, obj, arr, "msg", "retArr");
        }

        Reply withMsg(String m) {
            return new Reply(code, m, obj, arr, msgKey, arrKey);
        }

        /** The same answer with its message and list under the keys its reader reads. */
        Reply keyed(String msgKey, String arrKey) {
            return new Reply(code, msg, obj, arr, msgKey, arrKey);
        }

        JsonObject envelope() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty(msgKey, msg);
            if (arr != null) o.add(arrKey, arr);
            if (arr != null) o.add("retObj", arr);
            else if (obj != null && !obj.isJsonNull()) o.add("retObj", obj);
            return o;
        }
    }

    static Reply ok() { return ok("success"); }
    static Reply ok(String msg) { return new Reply(1, msg, new JsonObject(), null); }
    static Reply obj(JsonElement o) { return new Reply(1, "success", o == null ? JsonNull.INSTANCE : o, null); }
    static Reply text(String s) { return obj(new JsonPrimitive(s == null ? "" : s)); }
    static Reply num(Number n) { return obj(new JsonPrimitive(n)); }
    static Reply bool(boolean b) { return obj(new JsonPrimitive(b)); }
    static Reply list(JsonArray a) { return new Reply(1, "success", null, a); }
    static Reply list(List<JsonObject> items) { return list(Store.arr(items)); }

    /** An error answer; thrown from a route it ends the route with this code and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError fail(String msg) { return new ApiError(0, msg); }

    /** A page of newest-first items: by last id (lastId / pageLastId) or by page number (counted from 1; 0 is
     *  the first page too) and size. */
    List<JsonObject> page(List<JsonObject> items, int defaultSize) {
        return page(items, defaultSize, 1);
    }

    /** The same for callers that count pages from 0 (the room index lists). */
    List<JsonObject> pageFromZero(List<JsonObject> items, int defaultSize) {
        return page(items, defaultSize, 0);
    }

    private List<JsonObject> page(List<JsonObject> items, int defaultSize, int firstPage) {
        int size = (int) lngAny(defaultSize, "pageSize", "size", "limit");
        if (size <= 0) size = defaultSize;
        long lastId = lngAny(-1, "pageLastId", "lastId");
        List<JsonObject> out = new ArrayList<>();
        if (lastId > 0) {
            boolean after = false;
            for (JsonObject o : items) {
                if (after && out.size() < size) out.add(o);
                if (o.has("id") && o.get("id").getAsLong() == lastId) after = true;
            }
            return out;
        }
        int page = (int) lngAny(firstPage, "pageIndex", "pageNum", "pageNo", "page", "current");
        if (page < firstPage) page = firstPage;
        int from = (page - firstPage) * size;
        for (int i = from; i < items.size() && out.size() < size; i++) out.add(items.get(i));
        return out;
    }
}
