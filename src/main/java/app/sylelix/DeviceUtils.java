/*
 * Provides device helpers: an identifier taken from the first source that yields a non-empty
 * value, a debuggable-flag check, and a test for whether an activity can still be used. The
 * identifier search tries the telephony device id, then on API 26 and later the IMEI and MEID,
 * then the ANDROID_ID setting. As a last step it uses a random UUID saved in private preferences,
 * so later calls return the same value.
 */
package app.sylelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

import static app.sylelix.StringUtils.isEmpty;

public class DeviceUtils {

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String deviceId = null;
        TelephonyManager tm = null;
        // Each lookup swallows its exception, so a missing permission or absent telephony service
        // just moves on to the next source; if no TelephonyManager is obtained, tm stays null and
        // the API 26 steps are skipped.
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
        }

        if(Build.VERSION.SDK_INT >= 26) {
            if (isEmpty(deviceId) && null != tm) {
                try {
                    deviceId = tm.getImei();
                } catch (Exception e) {

                }
            }

            if (isEmpty(deviceId) && null != tm) {
                try {
                    deviceId = tm.getMeid();
                } catch (Exception e) {

                }
            }
        }


        if (isEmpty(deviceId)) {
            try {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }

        // Fall back to a random id persisted in preferences
        if (isEmpty(deviceId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                deviceId = sharedPreferences.getString("deviceId", "");
                // A UUID is generated only when none is stored yet, so repeated calls agree.
                if(isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("deviceId", deviceId);
                    editor.apply();
                }
            }
        }
        return deviceId;
    }

    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = ctx.getApplicationInfo();
            // Any failure reading the application info reports false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists only from API 17, hence the version guard; an activity that is
        // finishing or being recreated for a configuration change also counts as gone.
        if (activity == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                || activity.isChangingConfigurations() || activity.isFinishing()) {
            Log.w("H5GameService", "activity is destroyed!");
            return true;
        }
        return false;
    }

}
