/*
 * Stand-in for the host platform's date helpers.
 */
package kd.hr.hbp.common.util;

import java.util.Calendar;
import java.util.Date;

public final class HRDateTimeUtils {

    private HRDateTimeUtils() {
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
