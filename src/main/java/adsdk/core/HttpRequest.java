/*
 * Sends HTTP requests to the ad server on a shared thread pool and hands each outcome back on the
 * main thread through a ResponseCallback. The map entry points URL-encode the params with formBody
 * and parse the JSON envelope. The string entry point sends a body the caller built, with extra
 * headers, and returns the raw text. send opens the connection, writes the body, checks the status
 * and parses the reply. Each of its paths ends by passing the result to succeed or fail, which
 * post to the main looper.
 */
package adsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bx.xmsdk.bean.ResponsBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the ad server on a background thread; callbacks run on the main thread.
 * The map forms send a form POST and read the envelope {"code":..,"msg":..,"data":..}: code 0 is
 * success and data (its JSON text, or the string itself) goes to ResponsBean.data. The raw form
 * hands the whole body to ResponsBean.data.
 */
public class HttpRequest {

    /**
     * A cached pool starts threads as needed and reuses idle ones, so requests running at the same
     * time do not queue behind each other.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void post(String url, Map<String, Object> params, ResponseCallback callback) {
        request(url, params, callback);
    }

    public static void request(String url, Map<String, Object> params, ResponseCallback callback) {
        // With envelope true, the reply is parsed for code, msg and data instead of being passed
        // through whole.
        send(url, formBody(params), null, true, callback);
    }

    /**
     * The headers are set after User-Agent, so they can replace it. Content-Type is set after them
     * whenever a body is sent, so it overrides theirs.
     */
    public static void request(String url, String body, Map<String, ?> headers, ResponseCallback callback) {
        send(url, body, headers, false, callback);
    }

    /**
     * Joins the entries as key=value pairs with '&', both sides UTF-8 URL-encoded, in the map's
     * iteration order; for example {a=1, b=null} gives "a=1&b=".
     */
    public static String formBody(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = e.getValue() == null ? "" : String.valueOf(e.getValue());
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    public static void send(final String url, final String body, final Map<String, ?> headers, final boolean envelope, final ResponseCallback callback) {
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (!TextUtils.isEmpty(AdConfig.getUserAgent())) {
                    conn.setRequestProperty("User-Agent", AdConfig.getUserAgent());
                }
                if (headers != null) {
                    for (Map.Entry<String, ?> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), String.valueOf(h.getValue()));
                    }
                }
                // An empty or null body leaves the default GET with nothing written; any other
                // body is sent as a form POST.
                if (!TextUtils.isEmpty(body)) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                int status = conn.getResponseCode();
                // Any status but 200, other 2xx codes included, fails with the status as the code;
                // for example, 404 gives "404" and "HTTP 404".
                if (status != HttpURLConnection.HTTP_OK) {
                    fail(callback, String.valueOf(status), "HTTP " + status);
                    return;
                }
                String text = read(conn.getInputStream());
                ResponsBean bean = new ResponsBean();
                if (!envelope) {
                    bean.data = text;
                    succeed(callback, bean);
                    return;
                }
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                // The code is read as a string, so both 0 and "0" count as success; a missing code
                // becomes "" and fails.
                String code = json.has("code") ? json.get("code").getAsString() : "";
                String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                if (!"0".equals(code)) {
                    fail(callback, code, msg);
                    return;
                }
                JsonElement data = json.get("data");
                // Primitives are unwrapped, so "abc" is stored without its quotes and 5 as "5";
                // objects and arrays keep their JSON text. A missing or null data leaves bean.data
                // unset.
                if (data != null && !data.isJsonNull()) {
                    bean.data = data.isJsonPrimitive() ? data.getAsString() : data.toString();
                }
                succeed(callback, bean);
            } catch (Exception e) {
                // Timeouts, connection errors and bodies that are not a JSON object all end up
                // here as code "-1" with the exception's message.
                fail(callback, "-1", e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * Copies the stream in 4 KB chunks until end of stream, closes it and decodes the bytes as
     * UTF-8.
     */
    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static void succeed(ResponseCallback callback, ResponsBean bean) {
        // The callback runs on the UI thread, so callers may touch views in it.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(bean));
    }

    public static void fail(ResponseCallback callback, String code, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(code, msg));
    }
}
