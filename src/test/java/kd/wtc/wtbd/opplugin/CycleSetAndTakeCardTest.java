/*
 * Checks save validation of cycle-set and take-card-rule records: each failing data row yields one
 * message naming all its missing fields, and a failed save ends with "save failed". Each test
 * starts from an empty store.
 */
package kd.wtc.wtbd.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CycleSetAndTakeCardTest extends RunnerTestSupport {

    /**
     * Header fields that pass the header checks, so tests using it see only entry-row messages.
     */
    private static final String HEADER = "isoff:false,takecardconfig:{id:1},classtimenum:'4',classgetnum:'2',takecardshape:'1'";

    @BeforeEach
    void emptyStore() {
        store("{}");
    }

    @Test
    void cycleSetSaveListsEveryMissingFieldInOneError() throws Exception {
        // Row 2 fills every field its choices need and produces no message.
        assertEquals(List.of("row 1: 请按要求填写“限制范围”、“限制范围项值”、“时间依据期间”、“间隔”、“间隔单位”、“周期日期（多选）”。",
                        "save failed"),
                run("wtbd_cycleset", "save", "{data:[{ischeckcycass:true,prostartdate:'A',cyctype:'D',iscyctodata:true,cycunit:'B'},"
                        + "{ischeckcycass:false,prostartdate:'B',selfdate:'2025-01-01',cyctype:'B',gapint:2,iscyctodata:true,cycunit:'D',cycdate:'5'}]}"));
    }

    @Test
    void cycleSetChecksOnlyTheFieldsItsChoicesNeed() throws Exception {
        // Unlike row 2 above, this row lacks selfdate, gapint and cycdate, and only those three
        // are named.
        assertEquals(List.of("row 1: 请按要求填写“自定义日期”、“间隔”、“周期日期”。", "save failed"),
                run("wtbd_cycleset", "save", "{data:[{prostartdate:'B',cyctype:'B',unit:null,iscyctodata:true,cycunit:'D'}]}"));
    }

    @Test
    void takeCardRuleChecksHeaderBeforeRowsAndOffCardTimes() throws Exception {
        // Row 1's header lacks takecardconfig and classgetnum, and its empty entry row is not
        // reported. Row 2 lacks the off-card times, while row 3, differing only in offrefdaystart,
        // passes.
        assertEquals(List.of("row 1: 请按要求填写“取卡设置”、“卡号单位数字最大位数”。",
                        "row 2: 请按要求填写“取卡开始时间”、“取卡结束时间”。", "save failed"),
                run("wtbd_takecardrule", "save", "{data:[{isoff:false,classtimenum:'4',takecardshape:'1',wtbd_tcardruleentry:[{}]},"
                        + "{isoff:true,offrefdaystart:'1',offrefdayend:'1'},"
                        + "{isoff:true,offrefdaystart:'0',offrefdayend:'1'}]}"));
    }

    @Test
    void singleEntryRowChecksBothStartAndEndFields() throws Exception {
        // A single entry row is both first and last, so the end fields are checked on it too.
        assertEquals(List.of("row 1: 请按要求填写【取卡顺序参数配置第1行】“下班卡取卡范围（前）”、“下班卡取卡范围（后）”、“下班卡取卡规则”。",
                        "save failed"),
                run("wtbd_takecardrule", "save", "{data:[{" + HEADER
                        + ",wtbd_tcardruleentry:[{sbeforescope:30,safterscope:30,stakecardrule:'1'}]}]}"));
    }

    @Test
    void twoEntryRowsCheckStartOnFirstAndEndOnLast() throws Exception {
        // stakecardrule '5' brings in the same-length field; row groups are joined with no
        // separator between them.
        assertEquals(List.of("row 1: 请按要求填写【取卡顺序参数配置第1行】“上班卡相同时长”【取卡顺序参数配置第2行】“下班卡取卡规则”。",
                        "save failed"),
                run("wtbd_takecardrule", "save", "{data:[{" + HEADER + ",wtbd_tcardruleentry:["
                        + "{sbeforescope:30,safterscope:30,stakecardrule:'5'},"
                        + "{ebeforescope:30,eafterscope:30,etakecardrule:''}]}]}"));
        // The empty middle row is not checked.
        assertEquals(List.of("save done"), run("wtbd_takecardrule", "save", "{data:[{" + HEADER + ",wtbd_tcardruleentry:["
                + "{sbeforescope:30,safterscope:30,stakecardrule:'1'},{},"
                + "{ebeforescope:30,eafterscope:30,etakecardrule:'5',etakecardsamelen:'2'}]}]}"));
    }
}
