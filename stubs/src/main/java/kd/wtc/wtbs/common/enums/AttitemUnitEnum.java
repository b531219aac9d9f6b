/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.common.enums;

/**
 * The unit of an attendance item.
 */
public enum AttitemUnitEnum {
    /**
     * 次: the unit of a count, which numeric items use.
     */
    TIME("D");

    private final String unit;

    AttitemUnitEnum(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
