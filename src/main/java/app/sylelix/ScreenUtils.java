/*
 * Caches the default display's width, density and width in dp once, when the class is first
 * loaded, and answers orientation and dp-to-pixel questions.
 */
package app.sylelix;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.sdk.api.SdkEntry;

public class ScreenUtils {

    public static final int screenWidth;
    public static final float density;
    public static final int screenWidthDp;

    static {
        // Runs at class load, so SdkEntry.appContext must already be set; the cached values are
        // never refreshed after rotation.
        WindowManager wm = (WindowManager) SdkEntry.appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        density = metrics.density;
        // E.g. 1080 px at density 3.0 gives 360 dp; the cast truncates.
        screenWidthDp = (int) (screenWidth / density);
    }
    
    public static void warmUp() {
        // Calling this loads the class and runs the static initializer.
    }

    public static int getScreenWidthDp() {
        return screenWidthDp;
    }

    public  static boolean isLandscape(){
        WindowManager wm = (WindowManager) SdkEntry.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int orient = d.getRotation();
        Log.e("dbg", "手机屏幕的 angle 是多少 " + orient);
        // Rotations 1 and 3 are Surface.ROTATION_90 and ROTATION_270, turned a quarter from the
        // display's natural orientation.
        if (orient == 1 || orient == 3) {
            return true;
        } else {
            return false;
        }
    }

    public static int dpToPx(float dp) {
        // Truncates toward zero, e.g. 10 dp at density 2.75 gives 27 px.
        return (int) (dp * density);
    }
}
