// Stand-in for the maker's SDK services (com.bafenyi.zh.bafenyilib.BFYMethod): review/ad state,
// "tense city", links and the update check, all answered from BFYConfig's local parameters.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BFYMethod {

    public static boolean isReviewState() {
        return Boolean.parseBoolean(BFYConfig.getParam("reviewState", "false"));
    }

    public static boolean isShowAdState() {
        return Boolean.parseBoolean(BFYConfig.getParam("showAdState", "true"));
    }

    /** Always answers, on the main thread, with the local "tense city" switch. */
    public static void getTenseCity(String appId, String secret, String tag, BFYMethodListener.ITenseCityCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onShowResult(true, BFYConfig.getTenseCity(), "", ""));
    }

    public static void setPhoneState(boolean state) {
    }

    /** The start report goes nowhere: it is only logged. */
    public static void report(Activity activity, String extra) {
        Log.d("BFYMethod", "report " + activity.getClass().getSimpleName() + " " + extra);
    }

    public static void openUrl(Activity activity, Enum.UrlType urlType) {
        String key = urlType == Enum.UrlType.UrlTypePrivacy ? "PrivacyPolicy" : "UserAgreement";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BFYConfig.getOtherParamsForKey(key, ""))));
    }

    /**
     * A short text of the maker's SDK versions found in the dependency lines, e.g. lines with
     * "...Android_BafenyiSdk_cn:2.8.4" and "...Android_BafenyiAd_cn:2.9.5" give "2.8.4-2.9.5".
     */
    public static String getRelyVersion(String[] dependencies) {
        Pattern pattern = Pattern.compile("Bafenyi\\w*:([\\w.]+)");
        StringBuilder builder = new StringBuilder();
        for (String line : dependencies) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                builder.append(builder.length() == 0 ? "" : "-").append(matcher.group(1));
            }
        }
        return builder.toString();
    }

    /** Offers an update when the parameters' update version is above the app's version code. */
    public static void getUpdateType(boolean showDialog, boolean manual, BFYMethodListener.IUpdateTypeCallback callback) {
        boolean newer = Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(
                newer ? Enum.ShowUpdateType.ShowUpdateTypeUpdate : Enum.ShowUpdateType.ShowUpdateTypeNone));
    }

    /** Sends the user to the app's store page for the new version. */
    public static void updateApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
