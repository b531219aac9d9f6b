/*
 * Stand-in for the host platform's history entity helpers.
 */
package kd.hr.hbp.business.history.util;

import kd.bos.dataentity.entity.DynamicObject;

public final class HistoryEntityUtils {

    private HistoryEntityUtils() {
    }

    /**
     * The long in the field, or the id of the record it refers to; 0 when empty.
     */
    public static long getDynamicObjectFieldId(DynamicObject dy, String field) {
        return dy.get(field) instanceof DynamicObject ? dy.getLong(field + ".id") : dy.getLong(field);
    }
}
