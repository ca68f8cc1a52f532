/*
 * Holds a numeric result code and a message built from a template and its parameters; a code of 1
 * counts as success.
 */
package app.sylelix;

import java.io.Serializable;

import static app.sylelix.StringUtils.format;

public class ApiResponse<T> implements Serializable {

    public int code;
    public String message;

    public ApiResponse(int code, String msgTemplate) {
        // Passes null parameters, so the template is formatted with no arguments.
        this(code, msgTemplate, null);
    }

    public ApiResponse(int code, String msgTemplate, Object[] params) {
        this.code = code;
        this.message = format(msgTemplate, params);
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return this.code == 1;
    }

}
