package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * App-wide helpers: user id, ad state, network state, toasts, dates and version.
 */
public class AppUtils {

    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same per install.
     */
    public static String getOrCreateUserId() {
        // "" marks "not set yet". A new id is 32 lowercase hex characters, the UUID without its
        // four dashes.
        String userId = PreferenceUtil.getString("userId", "");
        if (userId.equals("")) {
            userId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtil.put("userId", userId);
        }
        return userId;
    }

    public static String getAdConfigJson() {
        // "" when the params hold no adJson. It is passed as is to every BFY ad call.
        return BFYConfig.getOtherParamsForKey("adJson", "");
    }

    /**
     * The BFY params are read by BFYConfig.init from its settings, so they are current here: the
     * callback is always called.
     */
    public static void checkUpdateParams(ResultCallback callback) {
        callback.onResult(true);
    }

    /**
     * Ad-free when the ad switch of the params is off.
     */
    public static boolean isAdFree() {
        // Review state is ignored here. With review on and the ad switch on, both isAdFree and
        // canShowAds are false.
        return !BFYMethod.isShowAdState();
    }

    /**
     * True when not in review and the ad switch is on, i.e. ads may be shown.
     */
    public static boolean canShowAds() {
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Day key, e.g. "2024-05-01".
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long time) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // day follows the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * Label of the current network: "WIFI:", "移动网络:" or "无网络".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, getActiveNetworkInfo can return null.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Any connected type other than Wi-Fi gets the mobile label.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI:" : "移动网络:";
    }

    public static boolean isNetworkConnected() {
        // Uses the application instance, so App must already be created.
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppVersionName(Context context) {
        try {
            // "" if the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
