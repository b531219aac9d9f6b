/*
 * Checks holiday saves: date type and per-type required fields, non-cyclic date rows, edits to
 * holidays used by portfolios, and clearing of fields the chosen type does not use. The store
 * holds date types 1050 (dateproperty 3) and 1010 (dateproperty 1) and holidays 7–9. It also holds
 * portfolio 20 (datastatus '1'), using 7 and 8, and portfolio 21 (datastatus '-2'), using 9.
 */
package kd.wtc.wtbd.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class HolidayTest extends RunnerTestSupport {

    /**
     * Date type 1050 passes the holiday date-type check; 1010, used in the first test's row 1,
     * fails it.
     */
    private static final String HOLIDAY_TYPE = "datetype:{'$entity':'wtbd_datetype',id:1050}";

    @BeforeEach
    void storeWithPortfolios() {
        store("{wtbd_datetype:[{id:1050,dateproperty:{'$entity':'wtbd_dateproperty',id:3}},"
                + "{id:1010,dateproperty:{'$entity':'wtbd_dateproperty',id:1}}],"
                + "wtbd_holiday:["
                + "{id:7,name:'元旦',holidaytype:'A',fixedtype:'A',month:1,day:1," + HOLIDAY_TYPE + "},"
                + "{id:8,name:'春节',holidaytype:'A',fixedtype:'A',month:2,day:1," + HOLIDAY_TYPE + "},"
                + "{id:9,name:'端午',holidaytype:'A',fixedtype:'A',month:6,day:1," + HOLIDAY_TYPE + "}],"
                + "wtbd_holidayportfolio:["
                + "{id:20,boid:20,datastatus:'1',holidayentity:[{holiday:{'$entity':'wtbd_holiday',id:7}},"
                + "{holiday:{'$entity':'wtbd_holiday',id:8}}]},"
                + "{id:21,boid:21,datastatus:'-2',holidayentity:[{holiday:{'$entity':'wtbd_holiday',id:9}}]}]}");
    }

    @Test
    void holidaySaveChecksDateTypeCyclicFieldsAndNonCyclicRows() throws Exception {
        // Rows in order: wrong date type plus missing fixedtype; dynamic without dymonth;
        // non-cyclic without rows; a row whose start follows its end; two rows sharing 2025-10-03.
        assertEquals(List.of("row 1: 请选择日期属性为“节假日”的日期类型。",
                        "row 1: 请填写“循环类型”。",
                        "row 2: 请填写“动态月份”。",
                        "row 3: 请填写“非循环假期”。",
                        "row 4: “开始日期”不能大于“结束日期”,请重新设定。",
                        "row 5: 不允许时段交叉。", "save failed"),
                run("wtbd_holiday", "save", "{data:["
                        + "{holidaytype:'A',datetype:{'$entity':'wtbd_datetype',id:1010}},"
                        + "{holidaytype:'A',fixedtype:'B',datetype:1050},"
                        + "{holidaytype:'B'," + HOLIDAY_TYPE + "},"
                        + "{holidaytype:'B'," + HOLIDAY_TYPE + ",unfixentry:[{ufstartdate:'2025-10-01',ufenddate:'2025-10-03'},"
                        + "{ufstartdate:'2025-10-09',ufenddate:'2025-10-08'}]},"
                        + "{holidaytype:'B'," + HOLIDAY_TYPE + ",unfixentry:[{ufstartdate:'2025-10-01',ufenddate:'2025-10-03'},"
                        + "{ufstartdate:'2025-10-03',ufenddate:'2025-10-05'}]}]}"));
    }

    @Test
    void nonCyclicRowsThatOnlyTouchPass() throws Exception {
        // 10-01..10-03 and 10-04 are adjacent but share no day, so they do not count as crossing.
        assertEquals(List.of("save done"), run("wtbd_holiday", "save", "{data:[{holidaytype:'B'," + HOLIDAY_TYPE
                + ",unfixentry:[{ufstartdate:'2025-10-01',ufenddate:'2025-10-03'},{ufstartdate:'2025-10-04',ufenddate:'2025-10-04'}]}]}"));
    }

    @Test
    void holidayUsedByLivePortfolioCanOnlyBeRenamed() throws Exception {
        // Changing 7's month is refused; renaming 8 is allowed, and 9 changes freely because its
        // only portfolio has datastatus '-2'.
        assertEquals(List.of("row 1: 不允许编辑已被引用的假期数据。", "save failed"),
                run("wtbd_holiday", "save", "{data:[{id:7,month:3},{id:8,name:'新春'},{id:9,month:7}]}"));
        // Changing only the name, with month kept at 1, saves.
        assertEquals(List.of("save done"), run("wtbd_holiday", "save", "{data:[{id:7,name:'新年',month:1}]}"));
        assertEquals("新年", stored("wtbd_holiday", 7).getString("name"));
    }

    @Test
    void holidaySaveClearsTheOtherTypesFields() throws Exception {
        // Both rows carry fields of every type; the saved records, read back as 1051 and 1052,
        // keep only their own type's fields.
        assertEquals(List.of("save done"), run("wtbd_holiday", "save", "{data:["
                + "{holidaytype:'A',fixedtype:'A',month:5,day:1,dymonth:5,week:1,dyday:1," + HOLIDAY_TYPE
                + ",unfixentry:[{ufstartdate:'2025-10-01',ufenddate:'2025-10-03'}]},"
                + "{holidaytype:'B',fixedtype:'A',month:5,day:1,dymonth:5," + HOLIDAY_TYPE
                + ",unfixentry:[{ufstartdate:'2025-10-01',ufenddate:'2025-10-03'}]}]}"));
        DynamicObject cyclic = stored("wtbd_holiday", 1051);
        // The static cyclic holiday keeps month, while its dynamic fields and non-cyclic rows are
        // cleared.
        assertEquals(5, cyclic.getInt("month"));
        assertNull(cyclic.get("dymonth"));
        assertTrue(cyclic.getDynamicObjectCollection("unfixentry").isEmpty());
        DynamicObject nonCyclic = stored("wtbd_holiday", 1052);
        // The non-cyclic holiday loses all cyclic fields and keeps its one row.
        assertNull(nonCyclic.get("fixedtype"));
        assertNull(nonCyclic.get("month"));
        assertNull(nonCyclic.get("dymonth"));
        assertEquals(1, nonCyclic.getDynamicObjectCollection("unfixentry").size());
    }
}
