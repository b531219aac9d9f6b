/*
 * Checks the save rules of attendance items, card point configs, attendance status maps, project
 * maps and country-bound config combinations by running each operation through the runner on a
 * store seeded before each test. Each test compares the runner's messages with an expected list:
 * one "row N: ..." line for each problem in a rejected record, then "save done" or "save failed".
 * One test also reads the saved record back from the store.
 */
package kd.wtc.wtbd.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class ItemAndOriginTimeConfigTest extends RunnerTestSupport {

    @BeforeEach
    void storeWithConfigs() {
        // Record 90 is live and holds country 86. Record 91 holds country 1 but has datastatus
        // '-2', and the country test expects it not to block a new record that uses country 1.
        store("{wtbd_attstsmap:[{id:80,number:'S1',name:'状态',entryentity:[{marktype:'1',pctag:'A'}]}],"
                + "bd_country:[{id:86,name:'中国'},{id:1,name:'美国'}],"
                + "wtbd_confcombin:[{id:90,boid:90,number:'CN-CFG',datastatus:'1',countryid:[{fbasedataid:{'$entity':'bd_country',id:86}}]},"
                + "{id:91,boid:91,number:'OLD',datastatus:'-2',countryid:[{fbasedataid:{'$entity':'bd_country',id:1}}]}]}");
    }

    @Test
    void attendanceItemSaveChecksNumberUnitAndStoredFields() throws Exception {
        // Row 1 breaks three rules: the space in 'A 1', the type/unit pair '0'/'A', and accuracy
        // 7. Row 2 lacks item type and tail handling. Row 3 passes, so '-' and '.' are accepted in
        // a number and accuracy 6 is allowed. One bad row fails the whole save.
        assertEquals(List.of("row 1: 编码只能由字母、数字、“_”、“-”、“.”组成，请修改。", "row 1: 数据类型与单位不匹配，请修改。",
                        "row 1: 显示精度不能为空,可填写不小0且不大于6的整数。",
                        "row 2: 数据类型与单位不匹配，请修改。", "row 2: 项目类型不能为空。", "row 2: 精度尾差处理不能为空。", "save failed"),
                run("wtbd_attitem", "save", "{data:[{number:'A 1',datatype:'0',unit:'A',issave:true,dataaccuracy:7,itemtype:'1',precisiontail:'1'},"
                        + "{number:'OT_1',datatype:'1',unit:'D',issave:true},"
                        + "{number:'OT-2.a',datatype:'0',unit:'D',issave:true,dataaccuracy:6,itemtype:'1',precisiontail:'1'}]}"));
    }

    @Test
    void attendanceItemNotStoredLosesItsStoreFields() throws Exception {
        // The save succeeds with issave false even though store-only fields are filled in.
        assertEquals(List.of("save done"), run("wtbd_attitem", "save",
                "{data:[{number:'OT_2',datatype:'2',unit:'A',issave:false,itemtype:'1',dataaccuracy:3,precisiontail:'1'}]}"));
        // Relies on the new record getting id 92, one above the highest seeded id (91).
        DynamicObject item = stored("wtbd_attitem", 92);
        assertNull(item.get("itemtype"));
        assertNull(item.get("precisiontail"));
        // An accuracy that was cleared also reads 0 here, because getInt turns an absent value
        // into 0.
        assertEquals(0, item.getInt("dataaccuracy"));
    }

    @Test
    void cardPointConfigNeedsNumberNameAndDistinctCombinations() throws Exception {
        // Row 1 lacks a name and row 2 lacks a number. Row 1's entries differ only by a missing
        // exception type and pass, so only a full repeat of the three-field combination, as in row
        // 2, is refused.
        assertEquals(List.of("row 1: 请填写 “名称”。", "row 2: 请填写 “编码”。",
                        "row 2: “时段属性”、“打卡异常类型”、“时段卡点关系”的组合不能重复定义。", "save failed"),
                run("wtbd_cardpointconfig", "save", "{data:[{number:'CP1',entryentity:[{shifttbprop:'1',exceptiontype:'2'},{shifttbprop:'1'}]},"
                        + "{name:'卡点',entryentity:[{shifttbprop:'1',exceptiontype:'2',tbpcrelid:'3'},{shifttbprop:'1',exceptiontype:'2',tbpcrelid:'3'}]}]}"));
    }

    @Test
    void attendanceStatusConfigNeedsEntriesWithTheirMarkTypesTag() throws Exception {
        // Row 1 has no entries, and two of row 2's three entries lack the tag their mark type
        // needs. Row 3 edits seeded record 80, and only a tag message appears for it, so the
        // stored number and name still count.
        assertEquals(List.of("row 1: 无分录数据。", "row 2: 标识类型对应下拉框未设置值。", "row 2: 标识类型对应下拉框未设置值。",
                        "row 3: 标识类型对应下拉框未设置值。", "save failed"),
                run("wtbd_attstsmap", "save", "{data:[{number:'S2',name:'n'},"
                        + "{number:'S3',name:'n',entryentity:[{marktype:'1',attbilltag:'x'},{marktype:'2',attbilltag:'x'},{marktype:'2',pctag:'A'}]},"
                        + "{id:80,entryentity:[{marktype:'1'}]}]}"));
    }

    @Test
    void projectMapConfigRefusesRepeatedCombinations() throws Exception {
        // In P1, both entries have S1 and p1, and 'd2' appears in both date lists, so the
        // combination repeats. P2 passes: its entries differ by status or by the empty shift
        // property, and the doubled comma in 'd1,,d2' raises nothing.
        assertEquals(List.of("row 1: 组合重复。", "save failed"),
                run("wtbd_projectmap", "save", "{data:["
                        + "{number:'P1',name:'n',entryentity:[{attstsid:'S1',dateattr:'d1,d2',shifttbprop:'p1'},{attstsid:'S1',dateattr:'d2',shifttbprop:'p1'}]},"
                        + "{number:'P2',name:'n',entryentity:[{attstsid:'S1',dateattr:'d1,,d2',shifttbprop:'p1'},{attstsid:'S2',dateattr:'d2',shifttbprop:'p1'},"
                        + "{attstsid:'S1',dateattr:'d1',shifttbprop:''}]}]}"));
    }

    @Test
    void countryUsedByAnotherLiveRecordIsRefused() throws Exception {
        // Row 1 picks countries 1 and 86, but only 86 is reported, against live record CN-CFG. Row
        // 2 edits record 90 itself and is not reported as clashing with its own country.
        assertEquals(List.of("row 1: 已存在相同国家“中国”的数据“CN-CFG”，请重新选择国家地区。", "save failed"),
                run("wtbd_confcombin", "save", "{data:[{number:'NEW',countryid:[{fbasedataid:{'$entity':'bd_country',id:1}},"
                        + "{fbasedataid:{'$entity':'bd_country',id:86}}]},{id:90,number:'CN-CFG2'}]}"));
        assertEquals(List.of("save done"), run("wtbd_confcombin", "save",
                "{data:[{number:'US',countryid:[{fbasedataid:{'$entity':'bd_country',id:1}}]}]}"));
    }
}
