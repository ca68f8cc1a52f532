package lib.util;

import android.content.pm.PackageManager;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;

/**
 * Build facts of the app: BFY app key (the app name, as SplashActivity passes it), channel and
 * version code.
 */
public class AppConfig {

    public static String getAppKey() {
        // The key follows the localized app_name resource.
        return App.getInstance().getString(R.string.app_name);
    }

    public static String getChannelName() {
        return "official";
    }

    public static String getAppChannel() {
        return "official";
    }

    public static int getVersionCode() {
        try {
            App app = App.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 rather than throwing when the package lookup fails.
            return 0;
        }
    }
}
