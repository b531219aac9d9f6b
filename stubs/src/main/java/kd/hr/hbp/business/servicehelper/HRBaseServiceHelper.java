/*
 * Stand-in for the host platform's data service of one entity, over the runner's store.
 */
package kd.hr.hbp.business.servicehelper;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.runner.Store;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }

    /**
     * One row per record, or per entry row where a field or filter reads an entry.
     */
    public DataSet queryDataSet(String algoKey, String selectFields, QFilter[] filters) {
        String[] fields = selectFields.split("\\s*,\\s*");
        return new DataSet(fields, Store.query(entityName, fields, filters));
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return Store.select(entityName, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    public void deleteByFilter(QFilter[] filters) {
        Store.select(entityName, filters).forEach(record -> Store.remove(entityName, record.getPkValue()));
    }

    public void save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            Store.save(dataEntity);
        }
    }
}
