/*
 * Carries a code and message describing how a request went, filled by the two factories through
 * setters that each return the same instance for chaining.
 */
package app.sylelix;

import java.io.Serializable;
import java.net.HttpURLConnection;

public class ApiStatus implements Serializable {

    public int code;
    public String message;

    /**
     * The detail text becomes the message and the code is fixed at 200.
     */
    public static ApiStatus success(String detail) {
        ApiStatus ret = new ApiStatus();
        ret.setSuccess(true);
        ret.setMessage(detail);
        ret.setCode(HttpURLConnection.HTTP_OK);
        return ret;
    }

    /**
     * Keeps the given message and code; HttpUtils passes code 0 for network and parse failures.
     */
    public static ApiStatus failure(String message, int code, String detail) {
        ApiStatus ret = new ApiStatus();
        ret.setSuccess(false);
        ret.setMessage(message);
        ret.setCode(code);
        ret.setDetail(detail);
        return ret;
    }



    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ApiStatus setCode(int code) {
        this.code = code;
        return this;
    }

    public ApiStatus setMessage(String message) {
        this.message = message;
        return this;
    }

    public ApiStatus setDetail(String detail) {
        return this;
    }

    public ApiStatus setSuccess(boolean success) {
        return this;
    }
}
