/*
 * Collects device identifiers, carrier, user agent, public IP and screen size for ad requests.
 * Each getter catches its own failures and returns an empty string, or 0 for screen sizes, instead
 * of throwing. getUniqueId chains the single-identifier getters from IMEI down to a derived UUID
 * and caches the result in cachedId, getUserAgent caches its string in AdConfig, and
 * fetchIpAddress stores its result in Prefs under "IP".
 */
package adsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.xmsdk.bean.FlagBean;
import com.bx.xmsdk.bean.ResponsBean;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 设备信息工具类
 */
public class DeviceInfo {
    /**
     * Empty means not yet computed; getUniqueId fills it and returns it on later calls while it is
     * non-empty.
     */
    public static String cachedId = "";

    /**
     * Builds a fixed prefix followed by eight digits, each the length of one Build field modulo
     * 10, then makes a UUID from that string's hash and the serial's hash; a BOARD of "msm8996",
     * for example, contributes the digit 7.
     */
    public static String getDeviceUuid(){
        String devIDShort ;
        try{
            devIDShort = "3883756" + (Build.BOARD.length()%10) + (Build.BRAND.length()%10) + (Build.DEVICE.length()%10) +
                    (Build.HARDWARE.length()%10) + (Build.ID.length()%10) + (Build.MODEL.length()%10)+ (Build.PRODUCT.length()%10) + (Build.SERIAL.length()%10);
            return new UUID(devIDShort.hashCode(), Build.SERIAL.hashCode()).toString();
        }catch (Exception e){
            AdLog.logError(e.getMessage());
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context){
        try
        {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            AdLog.logError(e.getMessage());
            return "";
        }
    }

    public static String getSerial(){
        try
        {
            return Build.SERIAL;
        }catch (Exception e){
            AdLog.logError(e.getMessage());
            return "";
        }

    }

    /**
     * Tries each source in turn and keeps the first non-empty value: IMEI, Android ID, serial,
     * Wi-Fi MAC, the derived UUID without dashes, then FlagBean.oaId.
     */
    public static String getUniqueId(Context context){

        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        try {
            String uniqueId = getImei(context);
            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = getAndroidId(context);
                if (TextUtils.isEmpty(uniqueId)) {
                    uniqueId = getSerial();
                    if (TextUtils.isEmpty(uniqueId)) {
                        uniqueId = getMacAddress(context);
                        if (TextUtils.isEmpty(uniqueId)) {
                            uniqueId = getDeviceUuid().replace("-", "");
                            if (TextUtils.isEmpty(uniqueId)) {
                                uniqueId = FlagBean.oaId;
                            }
                        }
                    }
                }
            }
            // A value left empty by every source is stored too, so the next call tries all sources
            // again because the cache check treats empty as unset.
            cachedId = uniqueId;
            return uniqueId;
        } catch (Exception e) {
            AdLog.logError(e.getMessage());
            cachedId = "";
            return "";
        } finally {
            // The return in finally replaces the results of both the try and the catch, so the
            // method always yields cachedId and any thrown error is dropped.
            return cachedId;
        }
    }

    public static String getUserAgent(Context context){
        try{
            // A non-empty value saved in AdConfig is reused; otherwise a throwaway web view is
            // created only to read its default user agent, which is saved before the view is
            // destroyed.
            String useragent = AdConfig.getUserAgent();
            if (TextUtils.isEmpty(useragent)) {
                com.bx.xmsdk.SdkWebView webview = new com.bx.xmsdk.SdkWebView(context);
                useragent = webview.getSettings().getUserAgentString();
                AdConfig.setUserAgent(useragent);
                webview.destroy();
            }
            AdLog.logDebug("useragent"+useragent);
            return useragent;

        }catch (Exception e){
            AdLog.logError(e.getMessage());
            return "";
        }
    }


    /**
     * Without the phone permission or a telephony service the call throws; Throwable is caught so
     * the result is then an empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context){
        try
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(
                    Context.TELEPHONY_SERVICE );
            return tm.getDeviceId();
        }catch (Throwable e){
            AdLog.logError(e.getMessage());
            return "";
        }
    }


    @SuppressLint({ "MissingPermission", "HardwareIds" })
    public static String getOperatorCode(Context ctx)
    {
        try
        {
            TelephonyManager tm = (TelephonyManager)ctx.getSystemService(
                    Context.TELEPHONY_SERVICE );
            // The subscriber id begins with the mobile country and network code that
            // getOperatorType matches on.
            String operatorCode = tm.getSubscriberId();
            AdLog.logDebug("运营商代码-" + operatorCode);
            return operatorCode;
        }catch (Throwable e){
            return "";
        }
    }

    /**
     * Returns an empty string when the Wi-Fi service is missing or the lookup throws.
     */
    @SuppressLint({ "HardwareIds", "MissingPermission" })
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                @SuppressLint("HardwareIds") WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            }
        } catch (Exception e) {
            AdLog.logError(e.getMessage());
        }
        return "";
    }

    public static void fetchIpAddress(final Context context) {
        try {
            String url = "http://pv.sohu.com/cityjson?ie=utf-8";
            // The response body is text wrapping a JSON object; the part from the first "{" to the
            // first "}" is parsed and its "cip" value stored under the "IP" preference.
            HttpRequest.request(url, "", null, new ResponseCallback(){
                @Override
                public void onSuccess(ResponsBean data) {
                    super.onSuccess(data);
                    try {
                        String html = data.data;
                        AdLog.logDebug("ip-----"+html);
                        if(!TextUtils.isEmpty(html)){
                            // If a brace is missing, the substring either throws or comes out
                            // empty, and in both cases an empty IP is stored.
                            int indexl = html.indexOf("{");
                            int indexr = html.indexOf("}");
                            String jsondata = html.substring(indexl, indexr + 1);
                            AdLog.logDebug("ip-----"+jsondata);
                            String ip = "";
                            if (!TextUtils.isEmpty(jsondata)) {
                                JSONObject jsoniInfo = new JSONObject(jsondata);
                                ip = jsoniInfo.getString("cip");
                            }
                            AdLog.logDebug("ip---"+ip);
                            Prefs.getInstance(context).put("IP", ip);
                            return;
                        }
                        // Empty bodies, request failures and parse errors all overwrite any
                        // earlier IP with an empty string.
                        Prefs.getInstance(context).put("IP", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Prefs.getInstance(context).put("IP", "");
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    Prefs.getInstance(context).put("IP", "");
                }
            });
        } catch (Exception e) {
            AdLog.logError(e.getMessage());
        }
    }


    /**
     * 1 移动 2 电信 3 联通 99 其他 0 未知
     */
    public static String getOperatorType(Context ctx)
    {
        // Matches on prefix, so "46000..." gives "1", "46001..." gives "3", "46003..." gives "2",
        // any other non-empty code gives "99" and an empty code gives "0".
        String operatorType = getOperatorCode( ctx );
        AdLog.logDebug("运营商代码-"+operatorType);
        if (!TextUtils.isEmpty(operatorType))
        {
            if (operatorType.startsWith("46000")
                    || operatorType.startsWith("46002")
                    || operatorType.startsWith("46007"))
            {
                return "1";
            }
            else if (operatorType.startsWith("46001")
                    || operatorType.startsWith("46006"))
            {
                return "3";
            }
            else if (operatorType.startsWith("46003"))
            {
                return "2";
            }
            else
            {
                return "99";
            }
        }
        else
        {
            return "0";
        }



    }

    /**
     * 获取当前手机屏幕的高度（px）
     */
    public static int getScreenHeight(Context context) {
        // Returns 0 when context is null or the display metrics cannot be read; getScreenWidth
        // follows the same rule.
        int h = 0;
        if (context != null) {
            try {
                h = context.getResources().getDisplayMetrics().heightPixels;
            } catch (Exception e) {
                AdLog.logError(e.getMessage());
            }
        }
        return h;
    }

    /**
     * 获取当前手机屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        int w = 0;
        if (context != null) {
            try {
                w = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
                AdLog.logError(e.getMessage());
            }
        }
        return w;
    }
}
