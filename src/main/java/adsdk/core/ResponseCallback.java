package adsdk.core;

import com.bx.xmsdk.bean.ResponsBean;

/**
 * Answer of an HttpRequest, called on the main thread. Callers override what they need.
 */
public class ResponseCallback {

    public void onSuccess(ResponsBean data) {
        // This default only logs. data.data may be null when the server sends no data.
        AdLog.logDebug("response", data.data);
    }

    public void onFailure(String code, String msg) {
        AdLog.logFailure("response failure", code, msg);
    }
}
