package common.ui.core.base;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to px conversion with the system display metrics, so no Context is needed.
 */
public class DensityUtils {

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
}
