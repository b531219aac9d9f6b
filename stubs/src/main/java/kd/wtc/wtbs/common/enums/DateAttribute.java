/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.common.enums;

/**
 * The date property of a date type.
 */
public enum DateAttribute {
    /**
     * 节假日
     */
    HOLIDAY(3L);

    private final long id;

    DateAttribute(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
