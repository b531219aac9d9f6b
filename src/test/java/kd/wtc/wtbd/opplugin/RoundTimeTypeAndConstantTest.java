/*
 * Checks time type, rounding rule and constant parameter operations through the runner. Seeded
 * formula 1 refers to constant 10 through the token 'FM$B$wtbd_constparam$10'. Constants 10 and 11
 * are both enabled, and constant 11's boid is 1 rather than its own id. New rounding rules saved
 * together get ids 12 and 13, one above the highest seeded id.
 */
package kd.wtc.wtbd.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class RoundTimeTypeAndConstantTest extends RunnerTestSupport {

    @BeforeEach
    void storeWithFormula() {
        store("{wtbd_formula:[{id:1,name:'加班公式',formula:'FM$B$wtbd_constparam$10 * 2'}],"
                + "wtbd_constparam:[{id:10,boid:10,enable:'1'},{id:11,boid:1,enable:'1'}]}");
    }

    @Test
    void timeTypeRequiresFixedTimesAndEnabledWeekRanges() throws Exception {
        // Row 1 has no fixed time rows. Row 2 differs from a full row only by endtime -1, and is
        // refused. Row 3 mixes a disabled day with an enabled day whose second range ends at -1.
        // Row 4, one enabled day with a complete range, passes.
        assertEquals(List.of("row 1: 请按要求填写“开始时间”、“开始基准日”、“结束时间”、“结束基准日”。",
                        "row 2: 请按要求填写“开始时间”、“开始基准日”、“结束时间”、“结束基准日”。",
                        "row 3: 请按要求填写“时间范围”。", "save failed"),
                run("wtbd_timetype", "save", "{data:[{datatype:'2'},"
                        + "{datatype:'2',fixtimeentity:[{begintime:0,stagdate:'1',endtime:-1,etagdate:'1'}]},"
                        + "{datatype:'3',weekentry:[{dayenable:false,timetype:'2',timerangecount:1,start1:-1},"
                        + "{dayenable:true,timetype:'2',timerangecount:2,start1:0,end1:60,start2:120,end2:-1}]},"
                        + "{datatype:'3',weekentry:[{dayenable:true,timetype:'2',timerangecount:1,start1:0,end1:60}]}]}"));
    }

    @Test
    void roundRuleChecksRowsAndIsSkippedForListSaves() throws Exception {
        // The closing brace is left off so that the same rows can be sent both with and without an
        // option.
        String data = "{data:[{settingmode:'0',entryentity:[{lowerlimitvalue:10,upperlimitvalue:20,targetvalue:1},"
                + "{lowerlimitvalue:0,upperlimitvalue:12,containlower:true,containupper:true,circulate:true}]}]";
        // The second entry ticks all three options and has no target value. Its range 0–12 also
        // overlaps the first entry's 10–20, so one record gives three messages.
        assertEquals(List.of("row 1: 同一规则项中，不能同时勾选“包含上限值”、“包含下限值”和“循环”选项。",
                        "row 1: 请按要求填写舍入规则第 2行目标值。",
                        "row 1: 规则项间下限值与上限值的数值区间不能存在重合，请检查。", "save failed"),
                run("wtbd_round", "save", data + "}"));
        // The 'list' value of modeltypeforwf lets the same invalid rows save.
        assertEquals(List.of("save done"), run("wtbd_round", "save", data + ",option:{modeltypeforwf:'list'}}"));
        // An entry with no upper limit next to a 10–20 entry saves without an overlap message.
        assertEquals(List.of("save done"), run("wtbd_round", "save", "{data:[{settingmode:'0',entryentity:["
                + "{lowerlimitvalue:0,targetvalue:1},{lowerlimitvalue:10,upperlimitvalue:20,targetvalue:2}]}]}"));
        assertEquals(List.of("row 1: 请填写“舍入函数”。", "row 1: 请填写“精度”。", "save failed"),
                run("wtbd_round", "save", "{data:[{settingmode:'1'}]}"));
        // Only row 2, which uses list mode with an empty entry list, is reported. Row 1 is valid
        // in function mode, but the save still fails as a whole.
        assertEquals(List.of("row 2: 请录入至少一行舍入规则。", "save failed"), run("wtbd_round", "save",
                "{data:[{number:'R1',name:'好',settingmode:'1',function:'ROUND',accuracy:2},{number:'R2',name:'空',settingmode:'0',entryentity:[]}]}"));
    }

    @Test
    void touchingRoundRangesMayNotBothIncludeTheSharedValue() throws Exception {
        // The ranges 0–10 and 10–20 meet at 10. The first includes its lower bound 10 and the
        // second includes its upper bound 10, so both include the shared value.
        assertEquals(List.of("row 1: 不同规则项下限值或上限值相同时，不能同时开启包含。请检查", "save failed"),
                run("wtbd_round", "save", "{data:[{settingmode:'0',entryentity:["
                        + "{lowerlimitvalue:10,upperlimitvalue:20,containlower:true,targetvalue:1},"
                        + "{lowerlimitvalue:0,upperlimitvalue:10,containupper:true,targetvalue:1}]}]}"));
    }

    @Test
    void roundRuleSaveClearsTheOtherModesFields() throws Exception {
        // Each record fills in the fields of both modes. The list-mode entry ticks isoriginvalue
        // with target 5.
        assertEquals(List.of("save done"), run("wtbd_round", "save", "{data:["
                + "{settingmode:'0',function:'ROUND',accuracy:2,entryentity:[{lowerlimitvalue:0,upperlimitvalue:10,isoriginvalue:true,targetvalue:5}]},"
                + "{settingmode:'1',function:'ROUND',accuracy:2,entryentity:[{lowerlimitvalue:0,upperlimitvalue:10,targetvalue:5}]}]}"));
        DynamicObject listMode = stored("wtbd_round", 12);
        assertNull(listMode.get("function"));
        assertEquals(0, listMode.getInt("accuracy"));
        // The list-mode record keeps its entry, but its target value reads 0 after the save.
        assertEquals(0, listMode.getDynamicObjectCollection("entryentity").get(0).getInt("targetvalue"));
        DynamicObject functionMode = stored("wtbd_round", 13);
        assertEquals("ROUND", functionMode.getString("function"));
        // The function-mode record keeps its function, and its entries are dropped.
        assertTrue(functionMode.getDynamicObjectCollection("entryentity").isEmpty());
    }

    @Test
    void constantUsedByFormulaCannotBeDisabled() throws Exception {
        // Constant 10 is named in formula 1, so it is refused. Constant 11 raises no message, but
        // the whole disable still fails.
        assertEquals(List.of("row 1: 此数据已被引用，不允许禁用。", "disable failed"),
                run("wtbd_constparam", "disable", "{data:[{id:10},{id:11}]}"));
        assertEquals(List.of("disable done"), run("wtbd_constparam", "disable", "{data:[{id:11}]}"));
        assertEquals("0", stored("wtbd_constparam", 11).getString("enable"));
    }

    @Test
    void constantSaveRequiresTheValueOfItsType() throws Exception {
        // A type '2' constant needs a number, and a text value does not count. A type '3' constant
        // passes with false. A type '1' constant needs text.
        assertEquals(List.of("row 1: 数值不能为空。", "row 3: 文本值不能为空。", "save failed"),
                run("wtbd_constparam", "save", "{data:[{type:'2',stringvalue:'x'},{type:'3',booleanvalue:false},{type:'1'}]}"));
        assertEquals(List.of("row 1: 日期值不能为空。", "save failed"),
                run("wtbd_constparam", "save", "{data:[{type:'4',stringvalue:'x'}]}"));
    }
}
