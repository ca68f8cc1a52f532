package app.service;

import android.content.Context;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import app.common.NotifyHelper;

/**
 * Background work started when the app goes to the background ("start"), comes back ("intoApp")
 * or exits ("finish"): installs the notification list from the params and shows the next local
 * notification when it is due.
 */
public class ServiceStarter {

    public static void startKeepServices(Context context, String reason) {
        // Saved again on every call, so changed params take effect the next time.
        NotifyHelper.saveNotifyList(BFYConfig.getOtherParamsForKey("notifyList", ""));
        // The application context keeps no activity alive.
        NotifyHelper.maybeSendPush(context.getApplicationContext());
    }
}
