/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.wtbd.common.enums.constparam;

/**
 * The type of a constant: its code, and the field that holds a value of that type.
 */
public enum ConstParamTypeEnum {
    STRING("1", "stringvalue"),
    NUMBER("2", "decimalvalue"),
    BOOLEAN("3", "booleanvalue"),
    DATE("4", "datevalue");

    private final String code;

    private final String value;

    ConstParamTypeEnum(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * The type with that code, null for an unknown code.
     */
    public static ConstParamTypeEnum getByCode(String code) {
        for (ConstParamTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
