/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.common.util;

public final class WTCStringUtils {

    private WTCStringUtils() {
    }

    /**
     * The parts joined with dots, as a property path: "holidayentity.holiday.id".
     */
    public static String joinOnDot(String... parts) {
        return String.join(".", parts);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
