/*
 * Stand-in for the host platform's string helpers; hands on to commons-lang3.
 */
package kd.bos.dataentity.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(String text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }

    public static boolean isNotBlank(String text) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(text);
    }

    public static boolean equals(String first, String second) {
        return org.apache.commons.lang3.StringUtils.equals(first, second);
    }
}
