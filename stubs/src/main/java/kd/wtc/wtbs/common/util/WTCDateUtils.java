/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.common.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public final class WTCDateUtils {

    private WTCDateUtils() {
    }

    /**
     * The earliest date that the application handles.
     */
    public static Date getMinEndDate() {
        return toDate(LocalDate.of(1900, 1, 1));
    }

    /**
     * The latest date that the application handles.
     */
    public static Date getMaxEndDate() {
        return toDate(LocalDate.of(2999, 12, 31));
    }

    private static Date toDate(LocalDate date) {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
