/*
 * Part of the host platform stand-in: the runner's store, which takes the place of the platform's
 * database. It holds each entity's records as JSON, loads them as DynamicObjects with their
 * references filled from the stored records, and answers the queries of the data services.
 */
package kd.bos.runner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public final class Store {

    private static final String ENTITY = "$entity";

    /**
     * How deep references are filled: a record, what it refers to, and what that refers to.
     */
    private static final int FILL_DEPTH = 3;

    private static final Map<String, List<JsonObject>> RECORDS = new LinkedHashMap<>();

    private static long lastId;

    private Store() {
    }

    public static void load(JsonObject store) {
        RECORDS.clear();
        lastId = 0;
        for (Map.Entry<String, JsonElement> entity : store.entrySet()) {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement record : entity.getValue().getAsJsonArray()) {
                records.add(record.getAsJsonObject());
                lastId = Math.max(lastId, idOf(record.getAsJsonObject()));
            }
            RECORDS.put(entity.getKey(), records);
        }
    }

    public static JsonObject toJson() {
        JsonObject store = new JsonObject();
        RECORDS.forEach((entity, records) -> {
            JsonArray array = new JsonArray();
            records.forEach(array::add);
            store.add(entity, array);
        });
        return store;
    }

    public static Set<String> entities() {
        return RECORDS.keySet();
    }

    public static long nextId() {
        return ++lastId;
    }

    public static List<DynamicObject> records(String entity) {
        List<DynamicObject> records = new ArrayList<>();
        RECORDS.getOrDefault(entity, List.of()).forEach(json -> records.add(decode(entity, json, 0)));
        return records;
    }

    public static DynamicObject find(String entity, Object id) {
        JsonObject json = stored(entity, Long.parseLong(id.toString()));
        return json == null ? null : decode(entity, json, 0);
    }

    /**
     * Inserts the record, or replaces the stored one with its id; a record without id gets one.
     */
    public static void save(DynamicObject record) {
        if (record.getLong("id") == 0) {
            record.set("id", nextId());
        }
        String entity = record.getDataEntityType().getName();
        List<JsonObject> records = RECORDS.computeIfAbsent(entity, key -> new ArrayList<>());
        JsonObject json = encode(record);
        for (int i = 0; i < records.size(); i++) {
            if (idOf(records.get(i)) == record.getLong("id")) {
                records.set(i, json);
                return;
            }
        }
        records.add(json);
    }

    public static void remove(String entity, Object id) {
        RECORDS.getOrDefault(entity, new ArrayList<>()).removeIf(json -> idOf(json) == Long.parseLong(id.toString()));
    }

    /**
     * The selected fields of each row that passes the filters. As in a database join, a field or
     * filter that reads an entry makes one row of each entry row.
     */
    public static List<Object[]> query(String entity, String[] fields, QFilter[] filters) {
        List<Object[]> result = new ArrayList<>();
        for (DynamicObject record : records(entity)) {
            for (Function<String, Object> row : rows(record, fields, filters)) {
                if (passes(row, filters)) {
                    Object[] values = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        values[i] = row.apply(fields[i]);
                    }
                    result.add(values);
                }
            }
        }
        return result;
    }

    /**
     * The records of which at least one row passes the filters.
     */
    public static List<DynamicObject> select(String entity, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject record : records(entity)) {
            if (rows(record, new String[0], filters).stream().anyMatch(row -> passes(row, filters))) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * A submitted record: an edit starts from the stored record with its id, and each submitted
     * field whose value differs counts as changed; a new record (id 0 unless given) has all of its
     * fields changed.
     */
    public static DynamicObject prepare(String entity, JsonObject submitted) {
        JsonObject stored = submitted.has("id") ? stored(entity, idOf(submitted)) : null;
        DynamicObject record = stored == null ? new DynamicObject(entity) : decode(entity, stored, 0);
        if (!submitted.has("id")) {
            record.set("id", 0L);
        }
        for (Map.Entry<String, JsonElement> field : submitted.entrySet()) {
            if (stored == null || !field.getValue().equals(stored.get(field.getKey()))) {
                record.getDataEntityState().getBizChangedProperties().add(DynamicObjectType.property(field.getKey(), null));
                record.set(field.getKey(), decodeValue(field.getValue(), 0));
            }
        }
        return record;
    }

    private static boolean passes(Function<String, Object> row, QFilter[] filters) {
        for (QFilter filter : filters) {
            if (!filter.test(row)) {
                return false;
            }
        }
        return true;
    }

    private static List<Function<String, Object>> rows(DynamicObject record, String[] fields, QFilter[] filters) {
        Set<String> paths = new LinkedHashSet<>(List.of(fields));
        for (QFilter filter : filters) {
            paths.addAll(filter.properties());
        }
        for (String path : paths) {
            int dot = path.indexOf('.');
            if (dot > 0 && record.get(path.substring(0, dot)) instanceof DynamicObjectCollection) {
                String prefix = path.substring(0, dot + 1);
                List<Function<String, Object>> rows = new ArrayList<>();
                for (DynamicObject entry : record.getDynamicObjectCollection(path.substring(0, dot))) {
                    rows.add(p -> p.startsWith(prefix) ? entry.get(p.substring(prefix.length())) : record.get(p));
                }
                return rows;
            }
        }
        return List.of(record::get);
    }

    private static JsonObject stored(String entity, long id) {
        for (JsonObject json : RECORDS.getOrDefault(entity, List.of())) {
            if (idOf(json) == id) {
                return json;
            }
        }
        return null;
    }

    private static long idOf(JsonObject json) {
        JsonElement id = json.get("id");
        return id == null || id.isJsonNull() ? 0L : id.getAsLong();
    }

    private static DynamicObject decode(String entity, JsonObject json, int depth) {
        DynamicObject dy = new DynamicObject(entity);
        for (Map.Entry<String, JsonElement> field : json.entrySet()) {
            if (!ENTITY.equals(field.getKey())) {
                dy.set(field.getKey(), decodeValue(field.getValue(), depth));
            }
        }
        return dy;
    }

    private static Object decodeValue(JsonElement value, int depth) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonArray()) {
            DynamicObjectCollection collection = new DynamicObjectCollection();
            value.getAsJsonArray().forEach(element -> collection.add((DynamicObject) decodeValue(element, depth)));
            return collection;
        }
        if (value.isJsonObject()) {
            JsonObject json = value.getAsJsonObject();
            if (!json.has(ENTITY)) {
                return decode(null, json, depth);
            }
            // A reference: filled from the stored record, the given fields on top.
            String entity = json.get(ENTITY).getAsString();
            JsonObject stored = depth < FILL_DEPTH ? stored(entity, idOf(json)) : null;
            JsonObject filled = stored == null ? json : stored.deepCopy();
            json.entrySet().forEach(field -> filled.add(field.getKey(), field.getValue()));
            return decode(entity, filled, depth + 1);
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : new BigDecimal(text);
        }
        return primitive.getAsString();
    }

    private static JsonObject encode(DynamicObject dy) {
        JsonObject json = new JsonObject();
        dy.values().forEach((key, value) -> json.add(key, encodeValue(value)));
        return json;
    }

    private static JsonElement encodeValue(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof DynamicObject) {
            DynamicObject dy = (DynamicObject) value;
            String entity = dy.getDataEntityType().getName();
            if (entity == null) {
                return encode(dy);
            }
            JsonObject reference = new JsonObject();
            reference.addProperty(ENTITY, entity);
            reference.add("id", encodeValue(dy.get("id")));
            return reference;
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            ((Collection<?>) value).forEach(element -> array.add(encodeValue(element)));
            return array;
        }
        if (value instanceof Date) {
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format((Date) value));
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString());
    }
}
