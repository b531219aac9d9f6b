/*
 * Replacement for the application's base library: hands on to commons-lang3.
 */
package kd.wtc.wtbs.common.util.third.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotBlank(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(text);
    }
}
