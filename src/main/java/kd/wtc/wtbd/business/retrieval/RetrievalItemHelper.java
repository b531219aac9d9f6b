/*
 * Static helpers for retrieval items, each reading the store afresh. checkUsedByFormula searches
 * every formula's text for each item's unique code. updateItemConfigIdField makes every item's
 * fetchconfig multi-select agree with one list. checkNameUnique finds stored items or groups
 * already using given names.
 */
package kd.wtc.wtbd.business.retrieval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * 规则取数项帮助类
 */
public final class RetrievalItemHelper {

    /**
     * 取数项
     */
    private static final String ITEM = "wtbd_scenefieldcfg";

    /**
     * 取数分组
     */
    private static final String GROUP = "wtbd_retrievalgroup";

    /**
     * 公式：name 名称，formula 公式文本
     */
    private static final String FORMULA = "wtbd_formula";

    /**
     * 取数项上的取数配置多选字段
     */
    private static final String CONFIG_FIELD = "fetchconfig";

    private RetrievalItemHelper() {
    }

    /**
     * @param idToUniqueCode 数据ID -> 唯一编码
     * @return 被公式引用的数据ID -> 引用它的公式名称，以“、”连接
     */
    public static Map<Long, String> checkUsedByFormula(Map<Long, String> idToUniqueCode) {
        // All formulas are loaded once, with no filter, and reused for every id.
        DynamicObject[] formulas = new HRBaseServiceHelper(FORMULA).loadDynamicObjectArray(new QFilter[0]);
        Map<Long, String> result = new HashMap<>(idToUniqueCode.size());
        idToUniqueCode.forEach((id, uniqueCode) -> {
            // Ids whose code WTCStringUtils.isEmpty accepts are skipped, so they never appear in
            // the result.
            if (WTCStringUtils.isEmpty(uniqueCode)) {
                return;
            }
            // The code must stand whole: "…$1" is not found in "…$10".
            Pattern code = Pattern.compile(Pattern.quote(uniqueCode) + "(?![A-Za-z0-9_$])");
            // Names follow the order of the loaded formulas; formulas with null text are passed
            // over.
            String names = Arrays.stream(formulas)
                    .filter(formula -> formula.getString("formula") != null && code.matcher(formula.getString("formula")).find())
                    .map(formula -> formula.getString("name"))
                    .collect(Collectors.joining("、"));
            if (!names.isEmpty()) {
                result.put(id, names);
            }
        });
        return result;
    }

    /**
     * 更新取数项的取数配置字段：列出的取数项持有该配置，其余取数项去掉它；itemIds 为 null 时全部去掉
     *
     * @param configId 取数配置ID
     * @param itemIds  取数项ID
     */
    public static void updateItemConfigIdField(long configId, List<Long> itemIds) {
        HRBaseServiceHelper itemHelper = new HRBaseServiceHelper(ITEM);
        List<DynamicObject> changedItems = new ArrayList<>();
        for (DynamicObject item : itemHelper.loadDynamicObjectArray(new QFilter[0])) {
            DynamicObjectCollection configs = item.getDynamicObjectCollection(CONFIG_FIELD);
            boolean holds = configs.stream().anyMatch(config -> config.getLong("fbasedataid_id") == configId);
            // A null itemIds leaves every item unlisted, so the config is removed from all that
            // hold it.
            boolean listed = itemIds != null && itemIds.contains(item.getLong("id"));
            // Only changing items are collected: with configId 9 and itemIds [1, 2], item 1
            // lacking 9 gains it, item 3 holding 9 loses it, and item 2 already holding 9 is left
            // alone.
            if (listed && !holds) {
                configs.addNew().set("fbasedataid_id", configId);
                changedItems.add(item);
            } else if (!listed && holds) {
                configs.removeIf(config -> config.getLong("fbasedataid_id") == configId);
                changedItems.add(item);
            }
        }
        // One batch save of the changed items; when nothing changed the array is empty.
        itemHelper.save(changedItems.toArray(new DynamicObject[0]));
    }

    /**
     * @param names      名称
     * @param categories 名称类别："1" 取数项，"2"、"3" 取数分组
     * @return 名称 -> 该类别中同名的已存数据
     */
    public static Map<String, DynamicObject> checkNameUnique(List<String> names, List<String> categories) {
        Map<String, DynamicObject> result = new HashMap<>(names.size());
        // Categories other than "1", "2" and "3" are ignored, and the set queries each entity once
        // even when "2" and "3" both appear; with no known category the result is empty.
        Set<String> entities = new LinkedHashSet<>();
        for (String category : categories) {
            if ("1".equals(category)) {
                entities.add(ITEM);
            } else if ("2".equals(category) || "3".equals(category)) {
                entities.add(GROUP);
            }
        }
        for (String entity : entities) {
            QFilter nameFilter = new QFilter("name", "in", names);
            for (DynamicObject dy : new HRBaseServiceHelper(entity).loadDynamicObjectArray(nameFilter.toArray())) {
                // putIfAbsent keeps the first record per name, so the entity met first in category
                // order wins a clash, as does the first loaded of duplicates.
                result.putIfAbsent(dy.getString("name"), dy);
            }
        }
        return result;
    }
}
