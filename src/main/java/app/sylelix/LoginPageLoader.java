/*
 * Runs as its own thread and sends one login request to a URL assembled from byte arrays. The
 * request carries the device id, the build brand and model, and the app package. The response goes
 * to ApiResponseHandler, which acts on it on the UI thread: on success it calls setReady and then
 * the callback, and otherwise it calls resetState.
 */
package app.sylelix;

import android.app.Activity;
import android.os.Build;

public final class LoginPageLoader extends Thread {

    public final Activity activity;
    public final Runnable callback;

    public LoginPageLoader(Activity activity, Runnable callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Clears the launching flag and the ready state so that a later launch can start again.
     */
    public void resetState() {
        H5GameService.gameLaunching = false;
        H5GameService.setSdkReady(false);
    }

    public void setReady() {
        H5GameService.setSdkReady(true);
    }

    @Override
    public void run() {
        HttpUtils.request(
                new String(JsonUtils.fromJson("[104,116,116,112,115,58,47,47,109,111,98,105,108,101,46,51,51,49,54,103,97,109,101,46,99,111,109]", byte[].class))
                        + new String(JsonUtils.fromJson("[47,51,50,49,103,97,109,101,45,115,100,107]", byte[].class))
                        + new String(JsonUtils.fromJson("[47,110,102,103,97,109,101,45,97,110,100,114,111,105,100,45,115,100,107,47,97,112,107,76,111,103,105,110]", byte[].class)),
                JsonParams.of("deviceId", DeviceUtils.getDeviceId(this.activity),
                        "brand", Build.BRAND,
                        "model", Build.MODEL,
                        "appPkg", this.activity.getPackageName()),
                new ApiResponseHandler(this));
    }
}
