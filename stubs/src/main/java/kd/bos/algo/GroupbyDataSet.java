/*
 * Stand-in for the host platform's grouping: one row for each distinct value of the group fields.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupbyDataSet {

    private final List<String> fields;

    private final List<Object[]> rows;

    private final String[] groupFields;

    GroupbyDataSet(List<String> fields, List<Object[]> rows, String[] groupFields) {
        this.fields = fields;
        this.rows = rows;
        this.groupFields = groupFields;
    }

    /**
     * Distinct group values only, first seen first; unlike the platform, this stub offers no sum
     * or count.
     */
    public DataSet finish() {
        Set<List<Object>> groups = new LinkedHashSet<>();
        for (Object[] row : rows) {
            List<Object> group = new ArrayList<>(groupFields.length);
            for (String groupField : groupFields) {
                group.add(row[fields.indexOf(groupField)]);
            }
            groups.add(group);
        }
        List<Object[]> grouped = new ArrayList<>(groups.size());
        groups.forEach(group -> grouped.add(group.toArray()));
        return new DataSet(Arrays.copyOf(groupFields, groupFields.length), grouped);
    }
}
