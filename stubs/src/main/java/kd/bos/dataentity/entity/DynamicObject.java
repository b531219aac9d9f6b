/*
 * Stand-in for the host platform's data entity: a plain map of field values. It is not the
 * platform's code; it keeps only what the plug-ins call, and the runner in kd.bos.runner fills it.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * A record, an entry row or a reference. A record or a reference knows its entity; an entry row
 * has none. Paths such as "parent.id" read through referenced objects.
 */
public class DynamicObject {

    private final String entityName;

    private final Map<String, Object> values = new LinkedHashMap<>();

    private final DataEntityState dataEntityState = new DataEntityState();

    public DynamicObject() {
        this(null);
    }

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object value = values.get(path);
            // A base data field "x" also answers "x_id" with the id of the record it refers to.
            Object baseData = value == null && path.endsWith("_id") ? values.get(path.substring(0, path.length() - 3)) : null;
            return baseData instanceof DynamicObject ? ((DynamicObject) baseData).get("id") : value;
        }
        Object head = values.get(path.substring(0, dot));
        return head instanceof DynamicObject ? ((DynamicObject) head).get(path.substring(dot + 1)) : null;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String path) {
        Object value = get(path);
        if (value instanceof LocaleString) {
            return ((LocaleString) value).getLocaleValue();
        }
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public long getLong(String path) {
        Object value = get(path);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value instanceof String && !((String) value).isEmpty() ? Long.parseLong((String) value) : 0L;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("true".equals(value.toString()) || "1".equals(value.toString()));
    }

    public Date getDate(String path) {
        Object value = get(path);
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value == null || "".equals(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(value.toString());
        } catch (ParseException e) {
            throw new IllegalArgumentException(path + " is not a yyyy-MM-dd date: " + value, e);
        }
    }

    public BigDecimal getBigDecimal(String path) {
        Object value = get(path);
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return value instanceof Number || value instanceof String && !((String) value).isEmpty()
                ? new BigDecimal(value.toString()) : null;
    }

    public DynamicObject getDynamicObject(String path) {
        Object value = get(path);
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }

    /**
     * An absent entry reads as an empty collection, which then belongs to this object.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        Object value = values.get(key);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicObjectCollection collection = new DynamicObjectCollection();
        values.put(key, collection);
        return collection;
    }

    public LocaleString getLocaleString(String path) {
        Object value = get(path);
        return value == null || value instanceof LocaleString ? (LocaleString) value : new LocaleString(value.toString());
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public DynamicObjectType getDataEntityType() {
        return new DynamicObjectType(entityName, values.keySet());
    }

    public DataEntityState getDataEntityState() {
        return dataEntityState;
    }

    /**
     * The host's side: the field values, for storing the object.
     */
    public Map<String, Object> values() {
        return values;
    }
}
