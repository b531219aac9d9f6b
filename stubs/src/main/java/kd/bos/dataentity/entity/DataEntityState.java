/*
 * Stand-in for the host platform's entity state: the properties that the user changed, as the
 * runner sets them when it applies the submitted fields to the stored record.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityState {

    private final List<IDataEntityProperty> bizChangedProperties = new ArrayList<>();

    public List<IDataEntityProperty> getBizChangedProperties() {
        return bizChangedProperties;
    }
}
