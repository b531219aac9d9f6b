/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.business.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.runner.Store;

public final class BaseDataUtils {

    private BaseDataUtils() {
    }

    /**
     * Per id, keyed by Long: whether a stored record of another entity refers to that record of
     * the entity in one of its own fields. References in entry rows do not count.
     */
    public static Map<Object, BaseDataCheckRefrenceResult> existReferences(String entityName, Object[] ids) {
        Set<Long> referenced = new HashSet<>();
        for (String other : Store.entities()) {
            if (other.equals(entityName)) {
                continue;
            }
            for (DynamicObject record : Store.records(other)) {
                for (Object value : record.values().values()) {
                    if (value instanceof DynamicObject
                            && entityName.equals(((DynamicObject) value).getDataEntityType().getName())) {
                        referenced.add(((DynamicObject) value).getLong("id"));
                    }
                }
            }
        }
        Map<Object, BaseDataCheckRefrenceResult> result = new HashMap<>(ids.length);
        for (Object id : ids) {
            long key = Long.parseLong(id.toString());
            result.put(key, new BaseDataCheckRefrenceResult(referenced.contains(key)));
        }
        return result;
    }
}
