/*
 * Acts on the login response on the UI thread, and does nothing once the activity is destroyed.
 */
package app.sylelix;

import android.util.Log;
import android.widget.Toast;

public class ResponseRunnable implements Runnable {

    public final ApiResponseHandler handler;
    public final ApiResponse<Void> response;
    public final ApiStatus status;

    public ResponseRunnable(ApiResponseHandler handler, ApiResponse<Void> response, ApiStatus status) {
        this.handler = handler;
        this.response = response;
        this.status = status;
    }

    @Override
    public void run() {
        ApiResponseHandler h = this.handler;
        if (DeviceUtils.isActivityDestroyed(h.loader.activity)) {
            return;
        }
        ApiResponse<Void> resp = this.response;
        // A null response means the request failed. The status message is logged, or the status
        // code when the message is blank, then a fixed toast is shown and the flags are reset.
        if (resp == null) {
            String msg = status.getMessage();
            Log.e("nfGameService", StringUtils.isBlank(msg) ? "请求失败：" + status.getCode() : msg);
            Toast.makeText(h.loader.activity,
                    new String(JsonUtils.fromJson("[-25,-114,-81,-27,-94,-125,-27,-120,-99,-27,-89,-117,-27,-116,-106,-23,-108,-103,-24,-81,-81]", byte[].class)),
                    Toast.LENGTH_SHORT).show();
            h.loader.resetState();
        } else {
            // Only a successful response marks the SDK ready and runs the loader's callback. A
            // failed one shows its own message and resets.
            if (resp.isSuccess()) {
                h.loader.setReady();
                h.loader.callback.run();
            } else {
                Toast.makeText(h.loader.activity, this.response.getMessage(), Toast.LENGTH_SHORT).show();
                h.loader.resetState();
            }
        }
    }
}
