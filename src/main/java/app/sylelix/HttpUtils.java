/*
 * Sends form-encoded POST requests and turns the JSON reply into a caller-defined result. request
 * calls post, which opens a configured connection, writes the body from buildQuery and reads the
 * reply with readStream. parseJson then decodes the text into the type named by the handler's
 * first type argument. I/O and decoding failures reach the handler as failure statuses, while a
 * null decode result makes parseJson return null.
 */
package app.sylelix;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static app.sylelix.StringUtils.format;

public class HttpUtils {
    
    /**
     * Decodes the whole stream as UTF-8 in 1024-char chunks; the stream is not closed here, so
     * callers close it.
     */
    public static String readStream(InputStream in) throws IOException {
        StringBuilder content = new StringBuilder();
        char[] buf = new char[1024];
        int len;
        Charset chset = Charset.forName("UTF-8");
        Reader reader = new InputStreamReader(in, chset);
        while ((len = reader.read(buf, 0, buf.length)) != -1) {
            content.append(buf, 0, len);
        }
        return content.toString();
    }

    /**
     * Null arrays and null entries are skipped, and close errors are ignored so every remaining
     * resource still gets closed.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException ignored) {}
                }
            }
        }
    }

    public static void disconnectAll(HttpURLConnection... conns) {
        if (conns != null) {
            for (HttpURLConnection conn : conns) {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Accept", "application/json;charset=UTF-8");
        conn.setRequestMethod(method);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return conn;
    }

    public static String post(String url, JsonParams form) throws IOException {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = openConnection(url, "POST");
            conn.setDoOutput(true);
            // The body is encoded once so its byte length can be sent as Content-Length before
            // connecting.
            byte[] pd = buildQuery(form).getBytes(Charset.forName("UTF-8"));
            conn.setRequestProperty("Content-Length", String.valueOf(pd.length));
            conn.connect();
            OutputStream out = conn.getOutputStream();
            out.write(pd);
            int rspCode = conn.getResponseCode();
            // Any status other than 200 becomes an IOException, which request reports as a failure
            // with code 0.
            if (rspCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Error Response: " + rspCode);
            }
            in = conn.getInputStream();
            return readStream(in);
        } finally {
            // Runs on success and on every exception, so the reply stream is closed and the
            // connection released in both cases.
            closeQuietly(in);
            disconnectAll(conn);
        }
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order, e.g. {a=1, b=2} gives "a=1&b=2"
     * when urlEncode leaves those values unchanged; an empty map gives "".
     */
    public static String buildQuery(Map<String, Object> form) {
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, Object> e : form.entrySet()) {
            pairs.add(format("{}={}", e.getKey(), ParamParser.urlEncode(e.getValue())));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.size(); i++) {
            sb.append(pairs.get(i));
            if (i != pairs.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    public static <HTTP_RESPONSE, FUNCTION_RETURN> ApiResponse<FUNCTION_RETURN>
    request(String url, JsonParams form, ResponseHandler<HTTP_RESPONSE, FUNCTION_RETURN> handler) {
        try {
            String rspJson = post(url, form);
            // Only IOException is caught here; runtime exceptions from post propagate, while
            // decoding errors are handled inside parseJson.
            return parseJson(rspJson, handler);
        } catch (IOException e) {
            Log.e("SdkService", e.getMessage(), e);
            ApiStatus status = ApiStatus.failure(null, 0, e.getMessage());
            return handler.parse(status, null);
        }
    }

    static public <HTTP_RESPONSE, FUNCTION_RETURN>
    ApiResponse<FUNCTION_RETURN> parseJson(String rspJson, ResponseHandler<HTTP_RESPONSE, FUNCTION_RETURN> handler) {
        HTTP_RESPONSE rsp;
        try {
            // The handler must be a subclass that fixes its type arguments, e.g. new
            // ResponseHandler<Foo, Bar>() {...} makes Foo the target; otherwise TypeUtils throws
            // and the catch below reports it as invalid JSON.
            Type clazz = TypeUtils.getTypeArgument(handler, 0);
            rsp = JsonUtils.fromJson(rspJson, clazz);
        } catch (Exception e) {
            Log.e("SdkService", e.getMessage(), e);
            ApiStatus status = ApiStatus.failure(rspJson, 0, "Invalid Json: " + rspJson);
            return handler.parse(status, null);
        }
        if (rsp != null) {
            // On success the raw JSON text is kept as the status message.
            ApiStatus status = ApiStatus.success(rspJson);
            return handler.parse(status, rsp);
        }
        // A null decode result returns null without calling the handler, so callers must check for
        // it.
        return null;
    }

}
