// Stand-in for the analytics SDK (cn.jiguang.analytics.android.api.JAnalyticsInterface): events
// are only logged, nothing is sent.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {

    public static void init(Context context) {
    }

    public static void onEvent(Context context, CountEvent event) {
        Log.d("JAnalytics", event.eventId + " " + event.extra);
    }
}
