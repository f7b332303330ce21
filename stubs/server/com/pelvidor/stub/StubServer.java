/*
 * Stub server: stands in for every server the app calls (the shipper's mobile API and update
 * site, the vendor's catalog and tracking pages, the kuaidi100 query). One JDK HttpServer on
 * 127.0.0.1; the app reaches it as its HTTP proxy, so each request line carries the absolute URL
 * and requests are routed by host and path. Answers are computed from the request and the data
 * file (stubs/server/data.json by default): parameters are Des-decrypted, the user id and password
 * are checked, outbounds are filtered by date and state, notices are paged and marked read,
 * confirmed orders become FINISHED. A date written "@-16d" in the data is 16 days before now
 * ("yyyy-MM-dd HH:mm:ss"), "@-16d/" the same in "yyyy/MM/dd HH:mm:ss".
 */
package com.pelvidor.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.pelvidor.uszcn.Des;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final Pattern RELATIVE_DATE = Pattern.compile("@(-?\\d+)d(/?)");
    private static HttpServer server;
    private static JsonObject data;

    /**
     * Starts the server once per JVM and (re)loads the data file, so each caller begins from the
     * file's state. Gives back the port.
     */
    public static synchronized int start(String dataPath) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataPath == null ? DEFAULT_DATA : dataPath)),
                StandardCharsets.UTF_8);
        data = resolveDates(JsonParser.parseString(json)).getAsJsonObject();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveDates(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(e.getAsString());
            if (m.matches()) {
                Date date = new Date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * 86400000L);
                String pattern = m.group(2).isEmpty() ? "yyyy-MM-dd HH:mm:ss" : "yyyy/MM/dd HH:mm:ss";
                return new JsonPrimitive(new SimpleDateFormat(pattern).format(date));
            }
        }
        return e;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = new HashMap<String, String>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String path = uri.getPath();
        Object answer;
        byte[] body = null;
        synchronized (StubServer.class) {
            if ("www.shipper.example".equals(host) && path.startsWith("/svc/mobile/")) {
                answer = mobile(path.substring("/svc/mobile/".length()), query, exchange);
            } else if ("updates.shipper.example".equals(host)) {
                JsonObject version = data.getAsJsonObject("version");
                if (path.equals("/webui/version.php")) {
                    JsonObject v = new JsonObject();
                    v.add("version", version.get("version"));
                    v.add("whatsnew", version.get("whatsnew"));
                    v.addProperty("filename", "http://updates.shipper.example/webui/" + version.get("file").getAsString());
                    answer = v;
                } else if (path.equals("/webui/" + version.get("file").getAsString())) {
                    body = new byte[version.get("size").getAsInt()];
                    for (int i = 0; i < body.length; i++) {
                        body[i] = (byte) i;
                    }
                    answer = null;
                } else {
                    answer = 404;
                }
            } else if ("app.vendor.example".equals(host) && path.equals("/shipper_catalog.json")) {
                JsonObject c = new JsonObject();
                c.add("catalog", data.get("catalog"));
                answer = c;
            } else if ("tracking.vendor.example".equals(host) && path.equals("/_query.php")) {
                answer = tracking(query.get("orderno"));
            } else if ("www.kuaidi100.com".equals(host) && path.equals("/query")) {
                answer = tracking(query.get("postid"));
            } else {
                answer = 404;
            }
        }
        int status = 200;
        String type = "application/octet-stream";
        if (answer instanceof Integer) {
            status = (Integer) answer;
            body = new byte[0];
        } else if (body == null) {
            type = "application/json; charset=utf-8";
            body = new GsonBuilder().serializeNulls().create().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JsonObject tracking(String number) {
        JsonObject t = new JsonObject();
        JsonElement steps = number == null ? null : data.getAsJsonObject("tracking").get(number);
        t.add("data", steps == null ? new JsonArray() : steps);
        return t;
    }

    /** The user whose field {@code key} ("id" or "email") and password match the encrypted pair. */
    private static JsonObject user(String key, String encryptedValue, String encryptedPassword) {
        try {
            String value = Des.decrypt2(encryptedValue);
            String password = Des.decrypt2(encryptedPassword);
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (user.get(key).getAsString().equals(value) && user.get("password").getAsString().equals(password)) {
                    return user;
                }
            }
        } catch (RuntimeException e) {
            // a parameter that does not decrypt names no user
        }
        return null;
    }

    private static JsonObject order(JsonObject user, String encryptedCid) {
        String cid = Des.decrypt2(encryptedCid);
        for (JsonElement o : user.getAsJsonArray("outbounds")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(cid)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject d(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add("d", value == null ? JsonNull.INSTANCE : value);
        return answer;
    }

    private static Object mobile(String method, Map<String, String> q, HttpExchange exchange) throws IOException {
        if (method.equals("login")) {
            JsonObject user = user("email", q.get("email"), q.get("password"));
            return d(user == null ? null : new JsonPrimitive(Des.encrypt2(user.get("id").getAsString())));
        }
        if (method.startsWith("SetChuKuConfirm")) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject user = user("id", body.get("Uid").getAsString(), body.get("PassWord").getAsString());
            JsonObject order = user == null ? null : order(user, body.get("Cid").getAsString());
            if (order == null || !order.get("state_flag").getAsString().startsWith("EXPRESS_SENT")) {
                return d(new JsonPrimitive(false));
            }
            order.addProperty("state_flag", "FINISHED");
            order.addProperty("state_name", "已完成");
            if (body.has("CommentText")) {
                JsonArray scores = new JsonArray();
                scores.add(body.get("Score1"));
                scores.add(body.get("Score2"));
                scores.add(body.get("Score3"));
                order.add("scores", scores);
                order.add("comment", body.get("CommentText"));
            }
            return d(new JsonPrimitive(true));
        }
        JsonObject user = user("id", q.get("user_id"), q.get("password"));
        if (user == null) {
            return d(null);
        }
        if (method.equals("user_info")) {
            JsonObject info = new JsonObject();
            for (String key : new String[] { "cname", "cname_py", "ename", "level", "balance", "user_co" }) {
                info.add(key, user.get(key));
            }
            return d(info);
        }
        if (method.equals("outbounds")) {
            String start = Des.decrypt2(q.get("start_time"));
            String end = Des.decrypt2(q.get("end_time"));
            boolean openOnly = "0".equals(q.get("is_finish"));
            JsonArray list = new JsonArray();
            for (JsonElement o : user.getAsJsonArray("outbounds")) {
                JsonObject order = o.getAsJsonObject().deepCopy();
                String day = order.get("created_at").getAsString().substring(0, 10);
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0
                        && !(openOnly && order.get("state_flag").getAsString().equals("FINISHED"))) {
                    order.remove("items");
                    order.remove("steps");
                    list.add(order);
                }
            }
            return d(list);
        }
        if (method.equals("inbound_items") || method.equals("outbound_transactions")) {
            JsonObject order = order(user, q.get("outbound_id"));
            return d(order == null ? new JsonArray() : order.get(method.equals("inbound_items") ? "items" : "steps"));
        }
        if (method.equals("received_inbounds") || method.equals("init_inbounds")) {
            return d(user.get(method));
        }
        if (method.equals("user_invoices")) {
            return d(user.get("invoices"));
        }
        JsonArray notices = user.getAsJsonArray("notices");
        if (method.equals("paged_user_notices")) {
            int page = Integer.parseInt(Des.decrypt2(q.get("page")));
            int perPage = Integer.parseInt(Des.decrypt2(q.get("per_page")));
            JsonArray results = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(page * perPage, notices.size()); i++) {
                JsonObject notice = notices.get(i).getAsJsonObject().deepCopy();
                notice.remove("body");
                results.add(notice);
            }
            JsonObject options = new JsonObject();
            options.addProperty("page", page);
            options.addProperty("total", notices.size());
            options.addProperty("total_page", (notices.size() + perPage - 1) / perPage);
            JsonObject paged = new JsonObject();
            paged.add("options", options);
            paged.add("results", results);
            return d(paged);
        }
        if (method.equals("user_notice")) {
            String id = Des.decrypt2(q.get("id"));
            for (JsonElement n : notices) {
                if (n.getAsJsonObject().get("id").getAsString().equals(id)) {
                    n.getAsJsonObject().addProperty("is_read", true);
                    return d(n);
                }
            }
            return d(null);
        }
        return 404;
    }
}
