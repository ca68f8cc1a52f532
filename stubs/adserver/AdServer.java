// Stand-in for the campaign SDK's ad server (the addresses in adsdk.core.AdConfig): a plain HTTP
// server on 127.0.0.1 answering each address in the envelope {"code":..,"msg":..,"data":..} that
// adsdk.core.HttpRequest reads (code 0 is success), computed from the form fields it is sent.
package adserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    public static final int DEFAULT_PORT = 18765;

    public final HttpServer server;
    /** Every form received by the event address, in order. */
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** Saved game data per appKey/gameId/userId. */
    public final Map<String, String> gameData = Collections.synchronizedMap(new HashMap<>());
    public final Gson gson = new Gson();
    public int adCount;

    public AdServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static AdServer start(int port) throws Exception {
        return new AdServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        AdServer adServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Ad server stand-in on " + adServer.baseUrl());
    }

    public void handle(HttpExchange exchange) {
        try {
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            Map<String, Object> answer = answer(exchange.getRequestURI().getPath(), form);
            byte[] bytes = gson.toJson(answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    public Map<String, Object> answer(String path, Map<String, String> form) {
        switch (path) {
            case "/ad/request": {
                String missing = missing(form, "appKey", "placeId");
                if (missing != null) {
                    return envelope(40001, missing + " is required", null);
                }
                int seq;
                synchronized (this) {
                    seq = ++adCount;
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("placeId", form.get("placeId"));
                report.put("consumerId", form.get("consumerId"));
                report.put("adSeq", seq);
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("hasAdvert", 1);
                ad.put("eventReportJson", gson.toJson(report));
                ad.put("callBack", "adCallback_" + form.get("placeId"));
                return envelope(0, "success", ad);
            }
            case "/ad/event": {
                String missing = missing(form, "appKey", "placeId", "logType");
                if (missing != null) {
                    return envelope(40001, missing + " is required", null);
                }
                events.add(form);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("logType", form.get("logType"));
                data.put("eventCount", events.size());
                return envelope(0, "success", data);
            }
            case "/game/status": {
                String missing = missing(form, "appKey", "gameId", "userId", "status");
                if (missing != null) {
                    return envelope(40001, missing + " is required", null);
                }
                return envelope(0, "success", Collections.singletonMap("status", form.get("status")));
            }
            case "/game/data/get": {
                String missing = missing(form, "appKey", "gameId", "userId");
                if (missing != null) {
                    return envelope(40001, missing + " is required", null);
                }
                // A player with nothing saved yet gets an empty save.
                String saved = gameData.get(dataKey(form));
                return envelope(0, "success", Collections.singletonMap("gameData", saved != null ? saved : "{}"));
            }
            case "/game/data/save": {
                String missing = missing(form, "appKey", "gameId", "userId", "gameData");
                if (missing != null) {
                    return envelope(40001, missing + " is required", null);
                }
                gameData.put(dataKey(form), form.get("gameData"));
                return envelope(0, "success", Collections.singletonMap("gameData", form.get("gameData")));
            }
            default:
                return envelope(40400, "unknown address " + path, null);
        }
    }

    public static String dataKey(Map<String, String> form) {
        return form.get("appKey") + "/" + form.get("gameId") + "/" + form.get("userId");
    }

    public static String missing(Map<String, String> form, String... keys) {
        for (String key : keys) {
            String value = form.get(key);
            if (value == null || value.isEmpty() || "null".equals(value)) {
                return key;
            }
        }
        return null;
    }

    public static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    public static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }
}
