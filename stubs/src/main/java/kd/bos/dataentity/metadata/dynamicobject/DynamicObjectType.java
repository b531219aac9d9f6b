/*
 * Stand-in for the host platform's entity type: the entity name and its properties, which are the
 * fields an object holds and those that metadata.properties gives a display name.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.runner.Metadata;

public class DynamicObjectType {

    private final String name;

    private final Set<String> propertyNames;

    private final Map<String, String> displayNames;

    public DynamicObjectType(String name, Collection<String> fieldNames) {
        this.name = name;
        this.displayNames = Metadata.displayNames(name);
        this.propertyNames = new LinkedHashSet<>(fieldNames);
        propertyNames.addAll(displayNames.keySet());
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike the platform, which takes properties from entity metadata, this stub lists the
     * object's present fields plus those named in metadata.properties.
     */
    public DataEntityPropertyCollection getProperties() {
        DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
        for (String propertyName : propertyNames) {
            properties.add(property(propertyName, displayNames.get(propertyName)));
        }
        return properties;
    }

    public static IDataEntityProperty property(String propertyName, String displayName) {
        return new IDataEntityProperty() {
            @Override
            public String getName() {
                return propertyName;
            }

            @Override
            public LocaleString getDisplayName() {
                return new LocaleString(displayName);
            }
        };
    }
}
