/*
 * Checks save and delete rules for retrieval groups, scene field items, scene rules and retrieval
 * configs through the runner. The seeded group 101 sits under group 100. Item 1 sits in group 101
 * and is used by rule 50, formula 60's text names item 2 by its unique code, and config 70 fetches
 * item 3. Item 4 has no reference. The tests rely on new records getting ids counting up from 102,
 * one above the highest seeded id.
 */
package kd.wtc.wtbd.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RetrievalTest extends RunnerTestSupport {

    @BeforeEach
    void storeWithItems() {
        store("{wtbd_retrievalgroup:[{id:100,name:'考勤'},{id:101,name:'加班',parent:{'$entity':'wtbd_retrievalgroup',id:100}}],"
                + "wtbd_scenefieldcfg:[{id:1,name:'出勤天数',uniquecode:'FI$1',assigntype:'1',parent:{'$entity':'wtbd_retrievalgroup',id:101}},"
                + "{id:2,name:'加班时长',uniquecode:'FI$2'},{id:3,name:'请假时长',uniquecode:'FI$3'},{id:4,name:'迟到次数',uniquecode:'FI$4'}],"
                + "wtbd_scenerulecfg:[{id:50,name:'规则',fieldcfg:{'$entity':'wtbd_scenefieldcfg',id:1}}],"
                + "wtbd_formula:[{id:60,name:'工资公式',formula:'FI$2 + 1'}],"
                + "wtbd_retrievalconfig:[{id:70,name:'月度配置',fetchfieldentry:[{fetchitem:{'$entity':'wtbd_scenefieldcfg',id:3}}]}]}");
    }

    /**
     * Collects the config ids from an item's fetchconfig rows, which the config save and delete
     * keep up to date. An empty list means no config points at the item.
     */
    private static List<Long> configsOf(long itemId) {
        return stored("wtbd_scenefieldcfg", itemId).getDynamicObjectCollection("fetchconfig").stream()
                .map(row -> row.getLong("fbasedataid_id")).collect(Collectors.toList());
    }

    @Test
    void personOnlySceneFieldNeedsObjectAndBizTypeByDisplayName() throws Exception {
        // A category '2' item needs an owning object and an object business type. The category '1'
        // row passes without them.
        assertEquals(List.of("row 1: 请按要求填写”所属对象”、”对象业务类型”。", "save failed"),
                run("wtbd_scenefieldcfg", "save", "{data:[{category:'2',name:'新项'},{category:'1',name:'其他'}]}"));
        assertEquals(List.of("save done"), run("wtbd_scenefieldcfg", "save",
                "{data:[{category:'2',name:'新项',belongobj:{'$entity':'bos_object',id:5},objbiztype:'A'}]}"));
    }

    @Test
    void sceneRuleConfigSaves() throws Exception {
        assertEquals(List.of("save done"), run("wtbd_scenerulecfg", "save", "{data:[{name:'新规则'}]}"));
        assertEquals("新规则", stored("wtbd_scenerulecfg", 102).getString("name"));
    }

    @Test
    void retrievalConfigSetsAndClearsItsItemsConfigField() throws Exception {
        // The empty third entry row raises no error. Item 3 then lists only config 102, because
        // config 70's fetch of item 3 was not seeded into its fetchconfig.
        assertEquals(List.of("save done"), run("wtbd_retrievalconfig", "save", "{data:[{name:'日配置',fetchfieldentry:["
                + "{fetchitem:{'$entity':'wtbd_scenefieldcfg',id:3}},{fetchitem:{'$entity':'wtbd_scenefieldcfg',id:4}},{}]}]}"));
        assertEquals(List.of(102L), configsOf(3));
        assertEquals(List.of(102L), configsOf(4));
        // Saving 102 with only item 4 removes 102 from item 3.
        assertEquals(List.of("save done"), run("wtbd_retrievalconfig", "save",
                "{data:[{id:102,fetchfieldentry:[{fetchitem:{'$entity':'wtbd_scenefieldcfg',id:4}}]}]}"));
        assertEquals(List.of(), configsOf(3));
        assertEquals(List.of(102L), configsOf(4));
        assertEquals(List.of("delete done"), run("wtbd_retrievalconfig", "delete", "{data:[{id:102}]}"));
        assertEquals(List.of(), configsOf(4));
        // Two new configs saved together get ids 103 and 104, and each item is linked only to the
        // config that fetches it.
        assertEquals(List.of("save done"), run("wtbd_retrievalconfig", "save", "{data:["
                + "{name:'RC1',fetchfieldentry:[{fetchitem:{'$entity':'wtbd_scenefieldcfg',id:3}}]},"
                + "{name:'RC2',fetchfieldentry:[{fetchitem:{'$entity':'wtbd_scenefieldcfg',id:4}}]}]}"));
        assertEquals(List.of(103L), configsOf(3));
        assertEquals(List.of(104L), configsOf(4));
    }

    @Test
    void groupWithChildGroupsCannotBeDeletedAndNamesAreUnique() throws Exception {
        assertEquals(List.of("row 1: 数据已被引用，不允许删除。", "delete failed"),
                run("wtbd_retrievalgroup", "delete", "{data:[{id:100}]}"));
        // Deleting group 101 succeeds even though item 1 has it as its parent, so only child
        // groups block a delete here.
        assertEquals(List.of("delete done"), run("wtbd_retrievalgroup", "delete", "{data:[{id:101}]}"));
        // Row 2 is record 100 itself and row 3 reuses an item's name, and neither counts as a
        // clash.
        assertEquals(List.of("row 1: 名称“考勤”已存在，请修改。", "save failed"),
                run("wtbd_retrievalgroup", "save", "{data:[{name:'考勤'},{id:100,name:'考勤'},{name:'出勤天数'}]}"));
    }

    @Test
    void usedItemCannotBeDeleted() throws Exception {
        // Items 2 and 3 name the formula and the config that use them. Item 4 is free, yet the
        // whole delete fails until it is sent alone.
        assertEquals(List.of("row 1: 数据已被引用，不允许删除。", "row 2: 数据已被公式“工资公式”引用，不允许删除。",
                        "row 3: 数据已被取数配置“月度配置”引用，不允许删除。", "delete failed"),
                run("wtbd_scenefieldcfg", "delete", "{data:[{id:1},{id:2},{id:3},{id:4}]}"));
        assertEquals(List.of("delete done"), run("wtbd_scenefieldcfg", "delete", "{data:[{id:4}]}"));
    }

    @Test
    void itemNamesAreUniqueAndReferencedItemsKeepTheirAssignment() throws Exception {
        // Item 4 is unreferenced, so it may change its assignment type. The group name '考勤' on row
        // 4 is not checked against items.
        assertEquals(List.of("row 1: 名称“加班时长”已存在，请修改。", "row 2: 数据已被引用，不允许修改分配类型和申请组织。", "save failed"),
                run("wtbd_scenefieldcfg", "save", "{data:[{name:'加班时长'},{id:1,assigntype:'2'},{id:4,assigntype:'2'},{name:'考勤'}]}"));
        // Item 1 may be renamed as long as its assignment type is left unchanged.
        assertEquals(List.of("save done"), run("wtbd_scenefieldcfg", "save", "{data:[{id:1,name:'出勤天数（新）'},{id:4,assigntype:'2'}]}"));
    }
}
