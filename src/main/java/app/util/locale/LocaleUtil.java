/*
 * Reports whether the default locale's layout direction is right-to-left, using androidx
 * compatibility helpers.
 */
package app.util.locale;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

/**
 * 语言环境配置
 */
public class LocaleUtil {

    /**
     * 判断当前语言是不是 RTL
     */
    public static boolean isRtl() {
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        return layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

}
