/*
 * Checks holiday portfolio saves: year ranges against each other and the effective year, and
 * overlap messages per date. It also covers the version end date clipping holiday dates, a cap of
 * five holidays of one date type per day, and replacement of the stored portfolio info. Each test
 * starts with holidays 1–6 and 11–16 stored.
 */
package kd.wtc.wtbd.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class HolidayPortfolioTest extends RunnerTestSupport {

    @BeforeEach
    void storeWithHolidays() {
        StringBuilder holidays = new StringBuilder("wtbd_holiday:[")
                // 1: 10-01 yearly; 2: 2025-10-01..03; 3: statutory, 2025-10-02..04; 4: second Monday of October;
                // 5: fifth Monday of February, which 2025 and 2026 lack; 6: 2025-10-13 and 2025-03-03.
                .append("{id:1,name:'国庆节',holidaytype:'A',fixedtype:'A',month:10,day:1,datetype:2},")
                .append("{id:2,name:'秋假',holidaytype:'B',datetype:2,unfixentry:[{ufstartdate:'2025-10-01',ufenddate:'2025-10-03'}]},")
                .append("{id:3,name:'法定',holidaytype:'B',datetype:1050,unfixentry:[{ufstartdate:'2025-10-02',ufenddate:'2025-10-04'}]},")
                .append("{id:4,name:'感恩节',holidaytype:'A',fixedtype:'B',dymonth:10,week:2,dyday:1,datetype:2},")
                .append("{id:5,name:'二月五',holidaytype:'A',fixedtype:'B',dymonth:2,week:5,dyday:1,datetype:2},")
                .append("{id:6,name:'补假',holidaytype:'B',datetype:2,unfixentry:[{ufstartdate:'2025-10-13',ufenddate:'2025-10-13'},")
                .append("{ufstartdate:'2025-03-03',ufenddate:'2025-03-03'}]}");
        // 11..16: statutory, each 05-01 yearly, for the date-type cap.
        for (int id = 11; id <= 16; id++) {
            holidays.append(",{id:").append(id).append(",name:'劳动").append(id)
                    .append("',holidaytype:'A',fixedtype:'A',month:5,day:1,datetype:{'$entity':'wtbd_datetype',id:1050}}");
        }
        store("{" + holidays + "]}");
    }

    private static String portfolio(String extra, int... holidayIds) {
        // Builds one version effective 2025-01-01 with a row per holiday id, each valid for years
        // 2025..2026; extra is spliced in after bsed and so must begin with a comma.
        StringBuilder rows = new StringBuilder();
        for (int holidayId : holidayIds) {
            rows.append(rows.length() == 0 ? "" : ",").append("{holiday:{'$entity':'wtbd_holiday',id:").append(holidayId)
                    .append("},startyear:'2025-01-01',endyear:'2026-01-01'}");
        }
        return "{data:[{name:'组合',bsed:'2025-01-01'" + extra + ",holidayentity:[" + rows + "]}]}";
    }

    @Test
    void portfolioYearsMustBeOrderedAndReachTheEffectiveYear() throws Exception {
        // One message per broken rule: row 1 has endyear before startyear, row 2 ends in 2024
        // before the 2025 effective year, and row 3 with equal years passes.
        assertEquals(List.of("row 1: 有效结束年份需大于等于有效开始年份。", "row 1: 有效结束年份需大于等于生效年份。", "save failed"),
                run("wtbd_holidayportfolio", "save", "{data:[{bsed:'2025-03-01',holidayentity:["
                        + "{holiday:{'$entity':'wtbd_holiday',id:1},startyear:'2026-01-01',endyear:'2025-01-01'},"
                        + "{holiday:{'$entity':'wtbd_holiday',id:2},startyear:'2020-01-01',endyear:'2024-12-31'},"
                        + "{holiday:{'$entity':'wtbd_holiday',id:4},startyear:'2025-01-01',endyear:'2025-01-01'}]}]}"));
    }

    @Test
    void overlappingHolidaysAreReportedPerDateExceptStatutoryOnes() throws Exception {
        // 2025-10-01 has holidays 1 and 2, and 2025-10-13 has 4 (second Monday) and 6. The days
        // 10-02 and 10-03 pair 2 with statutory 3 and are not reported, 5 never occurs, and 6's
        // 2025-03-03 stands alone.
        List<String> output = run("wtbd_holidayportfolio", "save", portfolio("", 1, 2, 3, 4, 5, 6));
        assertEquals(3, output.size(), output.toString());
        String first = "row 1: 2025-10-01存在重叠假期：";
        assertTrue(output.get(0).startsWith(first), output.get(0));
        // Names are sorted first, since their order in the message is not fixed here.
        assertEquals(List.of("国庆节", "秋假"),
                List.of(output.get(0).substring(first.length()).replace("，请修改。", "").split("、")).stream().sorted().toList());
        assertTrue(output.get(1).startsWith("row 1: 2025-10-13存在重叠假期："), output.get(1));
        assertEquals("save failed", output.get(2));
    }

    @Test
    void versionEndBoundsTheHolidayDates() throws Exception {
        // bsled 2025-09-30 drops 10-01 and 10-13, leaving no day with two holidays.
        assertEquals(List.of("save done"), run("wtbd_holidayportfolio", "save", portfolio(",bsled:'2025-09-30'", 1, 2, 4, 6)));
    }

    @Test
    void moreThanFiveHolidaysOfOneDateTypeOnOneDateAreRefused() throws Exception {
        // Holidays 11..16 all fall on 05-01 with date type 1050: six are refused, five pass, and
        // these statutory ones draw no overlap message.
        assertEquals(List.of("row 1: 同一天最多支持5个相同日期类型的假期，请核对。", "save failed"),
                run("wtbd_holidayportfolio", "save", portfolio("", 11, 12, 13, 14, 15, 16)));
        assertEquals(List.of("save done"), run("wtbd_holidayportfolio", "save", portfolio("", 11, 12, 13, 14, 15)));
    }

    @Test
    void savingPortfolioReplacesItsHolidayInfo() throws Exception {
        assertEquals(List.of("save done"), run("wtbd_holidayportfolio", "save", portfolio("", 1, 11)));
        // Saving record 17 with only holiday 2 and a bsled must leave one info record, for hp 17,
        // with a single row for 秋假 carrying that bsled.
        assertEquals(List.of("save done"), run("wtbd_holidayportfolio", "save",
                "{data:[{id:17,bsled:'2025-12-31',holidayentity:[{holiday:{'$entity':'wtbd_holiday',id:2}}]}]}"));
        DynamicObject[] infos = new HRBaseServiceHelper("wtbd_holidayportfolioinfo").loadDynamicObjectArray(new QFilter[0]);
        assertEquals(1, infos.length);
        assertEquals(17L, infos[0].getLong("hp"));
        DynamicObjectCollection rows = infos[0].getDynamicObjectCollection("entryentity");
        assertEquals(1, rows.size());
        assertEquals("秋假", rows.get(0).getString("holiday.name"));
        assertEquals("2025-12-31", new java.text.SimpleDateFormat("yyyy-MM-dd").format(rows.get(0).getDate("bsled")));
    }
}
