/*
 * Replacement for the application's base library: hands on to Guava.
 */
package kd.wtc.wtbs.common.util.third.proxy;

public final class Joiner {

    private Joiner() {
    }

    public static com.google.common.base.Joiner on(char separator) {
        return com.google.common.base.Joiner.on(separator);
    }
}
