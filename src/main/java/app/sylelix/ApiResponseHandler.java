/*
 * Hands the parsed login response and its status to a ResponseRunnable on the activity's UI
 * thread, and returns null to the caller.
 */
package app.sylelix;

import androidx.annotation.NonNull;

public class ApiResponseHandler extends ResponseHandler<ApiResponse<Void>, Void> {

    public final LoginPageLoader loader;

    public ApiResponseHandler(LoginPageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public ApiResponse<Void> parse(@NonNull ApiStatus status, ApiResponse<Void> result) {
        this.loader.activity.runOnUiThread(new ResponseRunnable(this, result, status));
        return null;
    }
}
