/*
 * Reads the screen's display cutout for activities. attach lets the window lay out into the
 * short-edge cutout, and requestTopInfo later hands the cutout's bounding rectangles to a
 * Callback. The single shared INSTANCE holds no per-call state.
 */
package lib.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the display cutout (notch) at the top of the screen.
 */
public class ScreenTopHelper {
    public static final ScreenTopHelper INSTANCE = new ScreenTopHelper();

    /**
     * hasResult is true only when a cutout was found; otherwise rects stays empty.
     */
    public static class TopInfo {
        public boolean hasResult;
        public List<Rect> rects = new ArrayList<>();
    }

    public interface Callback {
        void onResult(TopInfo result);
    }

    public static ScreenTopHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Lets the window draw into the cutout area.
     */
    public void attach(Activity activity) {
        // The cutout layout mode exists from Android P onward, and older versions leave the window
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Reports the cutout rectangles once the window is laid out.
     */
    public void requestTopInfo(Activity activity, Callback callback) {
        View decor = activity.getWindow().getDecorView();
        // Posting defers the read to the main thread's queue until the decor view is attached,
        // when root insets can be read.
        decor.post(() -> {
            TopInfo info = new TopInfo();
            WindowInsets insets = decor.getRootWindowInsets();
            // Below P, or without insets or a cutout, the callback still runs, with an empty
            // TopInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    info.hasResult = true;
                    info.rects.addAll(cutout.getBoundingRects());
                }
            }
            callback.onResult(info);
        });
    }
}
