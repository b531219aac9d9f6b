/*
 * Stand-in for the host platform's data set: the rows of a query, read once from first to last.
 */
package kd.bos.algo;

import java.util.Arrays;
import java.util.List;

public class DataSet {

    private final List<String> fields;

    private final List<Object[]> rows;

    private int position;

    public DataSet(String[] fields, List<Object[]> rows) {
        this.fields = Arrays.asList(fields);
        this.rows = rows;
    }

    public GroupbyDataSet groupBy(String[] groupFields) {
        return new GroupbyDataSet(fields, rows, groupFields);
    }

    public boolean hasNext() {
        return position < rows.size();
    }

    public Row next() {
        return new Row(rows.get(position++));
    }

    public void close() {
        position = rows.size();
    }
}
