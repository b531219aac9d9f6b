/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public final class WTCDynamicObjectUtils {

    private WTCDynamicObjectUtils() {
    }

    /**
     * The id of the record that the field refers to, 0 when the field is empty.
     */
    public static long getBaseDataId(DynamicObject dy, String field) {
        return dy.getLong(field + ".id");
    }
}
