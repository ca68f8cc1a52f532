/*
 * Returns the installed app's display label, read through the App instance's package manager.
 */
package app.util;

import com.vr9.cv62.tvl.application.App;

/**
 * Facts about the installed app.
 */
public class AppInfo {

    public static String getAppName() {
        App app = App.getInstance();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}
