/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class WTCInteDateUtil {

    private WTCInteDateUtil() {
    }

    /**
     * The date as yyyy-MM-dd, in the system time zone.
     */
    public static String formatDateBySysTzAndUserFmt(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
