/*
 * Stand-in for the host platform's query filter, evaluated by the runner's store. A reference
 * compares by its id, a number by its value, anything else by its text.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> andFilters = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        andFilters.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * The host's side: the properties that this filter and those joined to it read.
     */
    public List<String> properties() {
        List<String> properties = new ArrayList<>(List.of(property));
        andFilters.forEach(filter -> properties.addAll(filter.properties()));
        return properties;
    }

    /**
     * The host's side: whether a row passes, each property read through the reader.
     */
    public boolean test(Function<String, Object> reader) {
        return accepts(reader.apply(property)) && andFilters.stream().allMatch(filter -> filter.test(reader));
    }

    private boolean accepts(Object actual) {
        switch (cp) {
            case "=":
                return same(actual, value);
            case "!=":
                return !same(actual, value);
            case "in":
                return values().anyMatch(candidate -> same(actual, candidate));
            case "not in":
                return values().noneMatch(candidate -> same(actual, candidate));
            default:
                throw new IllegalArgumentException("unsupported compare type: " + cp);
        }
    }

    private Stream<?> values() {
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream();
        }
        return value instanceof Object[] ? Arrays.stream((Object[]) value) : Stream.of(value);
    }

    private static boolean same(Object first, Object second) {
        return Objects.equals(key(first), key(second));
    }

    private static String key(Object value) {
        if (value instanceof DynamicObject) {
            return key(((DynamicObject) value).get("id"));
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        return value == null ? null : value.toString();
    }
}
