/*
 * Replacement for the application's base library: hands on to Guava.
 */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashSet;
import java.util.LinkedHashSet;

public final class Sets {

    private Sets() {
    }

    public static <E> HashSet<E> newHashSet() {
        return com.google.common.collect.Sets.newHashSet();
    }

    public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        return com.google.common.collect.Sets.newHashSetWithExpectedSize(expectedSize);
    }

    public static <E> LinkedHashSet<E> newLinkedHashSetWithExpectedSize(int expectedSize) {
        return com.google.common.collect.Sets.newLinkedHashSetWithExpectedSize(expectedSize);
    }
}
