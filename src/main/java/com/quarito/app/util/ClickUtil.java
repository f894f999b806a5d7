package com.quarito.app.util;

/**
 * Guard against repeated taps; shares its time window with NoDoubleClickUtils.
 */
public class ClickUtil {

    /**
     * @return true when this tap follows the previous one too closely and should be dropped
     */
    public static boolean isFastClick() {
        return NoDoubleClickUtils.isDoubleClick();
    }
}
