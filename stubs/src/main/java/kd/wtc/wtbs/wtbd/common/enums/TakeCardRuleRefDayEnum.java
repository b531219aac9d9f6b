/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.wtbd.common.enums;

/**
 * The reference day of a take-card time.
 */
public enum TakeCardRuleRefDayEnum {
    /**
     * 当日
     */
    CURRENT_DAY("1");

    public final String refDay;

    TakeCardRuleRefDayEnum(String refDay) {
        this.refDay = refDay;
    }
}
