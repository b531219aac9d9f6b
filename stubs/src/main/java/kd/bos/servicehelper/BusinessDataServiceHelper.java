/*
 * Stand-in for the host platform's data loading, over the runner's store.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.runner.Store;

public final class BusinessDataServiceHelper {

    private BusinessDataServiceHelper() {
    }

    /**
     * The stored record of the entity with that id, or null.
     */
    public static DynamicObject loadSingle(Object pk, String entityName) {
        return Store.find(entityName, pk);
    }
}
