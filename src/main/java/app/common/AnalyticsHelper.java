/*
 * Sends named count events to JAnalytics, either bare or with a single key-value pair attached to
 * the event.
 */
package app.common;

import android.content.Context;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * Count events sent to JAnalytics.
 */
public class AnalyticsHelper {

    public static void onCountEvent(Context context, String eventId) {
        JAnalyticsInterface.onEvent(context, new CountEvent(eventId));
    }

    public static void onCountEventWithExtra(Context context, String eventId, String key, String value) {
        CountEvent event = new CountEvent(eventId);
        // Only one pair is added, so the event carries at most that extra field.
        event.addKeyValue(key, value);
        JAnalyticsInterface.onEvent(context, event);
    }
}
