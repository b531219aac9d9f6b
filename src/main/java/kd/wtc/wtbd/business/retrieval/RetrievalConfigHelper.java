/*
 * Finds which retrieval configs use given fetch items and joins their names per item; unused items
 * are absent from the result.
 */
package kd.wtc.wtbd.business.retrieval;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 规则取数配置帮助类
 */
public final class RetrievalConfigHelper {

    private RetrievalConfigHelper() {
    }

    /**
     * @param itemIds 取数项ID
     * @return 被取数配置使用的取数项ID -> 这些取数配置的名称，以“、”连接
     */
    public static Map<String, String> queryUsedItemConfigMap(Set<String> itemIds) {
        String itemIdPath = "fetchfieldentry.fetchitem.id";
        DataSet dataSet = new HRBaseServiceHelper("wtbd_retrievalconfig").queryDataSet("RetrievalConfigHelper",
                "name," + itemIdPath, new QFilter(itemIdPath, "in", itemIds).toArray());
        Map<String, Set<String>> configNames = new LinkedHashMap<>();
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            // Each row is one config entry row, with column 1 the item id and column 0 the config
            // name. The set drops a name seen twice, so config 甲 using item 5 in two rows and 乙 in
            // one give "5" -> "甲、乙".
            configNames.computeIfAbsent(String.valueOf(row.get(1)), itemId -> new LinkedHashSet<>()).add(String.valueOf(row.get(0)));
        }
        dataSet.close();
        Map<String, String> result = new LinkedHashMap<>(configNames.size());
        configNames.forEach((itemId, names) -> result.put(itemId, String.join("、", names)));
        return result;
    }
}
