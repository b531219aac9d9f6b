/*
 * Stand-in for the host platform's object helpers; hands on to commons-lang3.
 */
package kd.hr.hbp.common.util;

import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

public final class HRObjectUtils {

    private HRObjectUtils() {
    }

    /**
     * Null, empty text, an empty collection, map or array.
     */
    public static boolean isEmpty(Object object) {
        return ObjectUtils.isEmpty(object);
    }

    public static boolean equals(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
