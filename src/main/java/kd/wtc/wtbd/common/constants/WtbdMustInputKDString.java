/*
 * Supplies localized required-field messages, each loaded from the wtc-wtbd-common resource
 * project with the Chinese text as default. As the tests' expected messages show, field tips are
 * joined, their final 、 dropped, and the result wrapped with workSeqTips per entry row and with
 * baseMsg once. For example, “限制范围”、 plus “间隔”、 become 请按要求填写“限制范围”、“间隔”。
 */
package kd.wtc.wtbd.common.constants;

import java.text.MessageFormat;

import kd.bos.dataentity.resource.ResManager;

/**
 * 必录校验提示语
 * Each field tip is the quoted field name followed by exactly one separator character, which the
 * callers cut from the last tip.
 */
public final class WtbdMustInputKDString {

    private static final String PROJECT = "wtc-wtbd-common";

    private WtbdMustInputKDString() {
    }

    /**
     * @param list 缺少的字段提示
     */
    public static String baseMsg(String list) {
        // MessageFormat parses only the loaded pattern, not the argument, so a translation
        // containing an apostrophe must double it.
        return MessageFormat.format(ResManager.loadKDString("请按要求填写{0}。", "WtbdMustInputKDString_0", PROJECT), list);
    }

    /**
     * @param row  取卡顺序参数配置的行号，从1开始
     * @param list 该行缺少的字段提示
     */
    public static String workSeqTips(int row, String list) {
        // The row goes in as a String so MessageFormat does not format it as a number, which would
        // print row 1000 as 1,000.
        return MessageFormat.format(ResManager.loadKDString("【取卡顺序参数配置第{0}行】{1}", "WtbdMustInputKDString_1", PROJECT),
                String.valueOf(row), list);
    }

    /**
     * Each tip below returns one label in “ ” followed by a single 、; the order tips are appended
     * is the order they show, as in the cycle-set test.
     */
    public static String attachTypeTips() {
        return ResManager.loadKDString("“限制范围”、", "WtbdMustInputKDString_2", PROJECT);
    }

    public static String attachUnitTips() {
        return ResManager.loadKDString("“限制范围项值”、", "WtbdMustInputKDString_3", PROJECT);
    }

    public static String cycRefDateTips() {
        return ResManager.loadKDString("“时间依据期间”、", "WtbdMustInputKDString_4", PROJECT);
    }

    public static String cycSelfDateTips() {
        return ResManager.loadKDString("“自定义日期”、", "WtbdMustInputKDString_5", PROJECT);
    }

    public static String gapIntTips() {
        return ResManager.loadKDString("“间隔”、", "WtbdMustInputKDString_6", PROJECT);
    }

    public static String gapUnitTips() {
        return ResManager.loadKDString("“间隔单位”、", "WtbdMustInputKDString_7", PROJECT);
    }

    public static String cycSelectTips() {
        return ResManager.loadKDString("“周期日期（多选）”、", "WtbdMustInputKDString_8", PROJECT);
    }

    public static String cycDateTips() {
        return ResManager.loadKDString("“周期日期”、", "WtbdMustInputKDString_9", PROJECT);
    }

    /**
     * The take-card start and end tips appear for rows with isoff true in the tests.
     */
    public static String takeCardStartTips() {
        return ResManager.loadKDString("“取卡开始时间”、", "WtbdMustInputKDString_10", PROJECT);
    }

    public static String takeCardEndTips() {
        return ResManager.loadKDString("“取卡结束时间”、", "WtbdMustInputKDString_11", PROJECT);
    }

    public static String takeCardConfigTips() {
        return ResManager.loadKDString("“取卡设置”、", "WtbdMustInputKDString_12", PROJECT);
    }

    public static String timeNumTips() {
        return ResManager.loadKDString("“班次时间数字最大位数”、", "WtbdMustInputKDString_13", PROJECT);
    }

    public static String getNumTips() {
        return ResManager.loadKDString("“卡号单位数字最大位数”、", "WtbdMustInputKDString_14", PROJECT);
    }

    public static String cardShapeTips() {
        return ResManager.loadKDString("“时间小数点进位、舍位范围”、", "WtbdMustInputKDString_15", PROJECT);
    }

    /**
     * The s… tips name 上班卡 (clock-in) fields and the e… tips 下班卡 (clock-out) fields; in the tests
     * the s… fields are checked on the first entry row and the e… fields on the last.
     */
    public static String sBeforeScopeTips() {
        return ResManager.loadKDString("“上班卡取卡范围（前）”、", "WtbdMustInputKDString_16", PROJECT);
    }

    public static String sAfterScopeTips() {
        return ResManager.loadKDString("“上班卡取卡范围（后）”、", "WtbdMustInputKDString_17", PROJECT);
    }

    public static String sRuleTips() {
        return ResManager.loadKDString("“上班卡取卡规则”、", "WtbdMustInputKDString_18", PROJECT);
    }

    public static String sSameLenTips() {
        return ResManager.loadKDString("“上班卡相同时长”、", "WtbdMustInputKDString_19", PROJECT);
    }

    public static String eBeforeScopeTips() {
        return ResManager.loadKDString("“下班卡取卡范围（前）”、", "WtbdMustInputKDString_20", PROJECT);
    }

    public static String eAfterScopeTips() {
        return ResManager.loadKDString("“下班卡取卡范围（后）”、", "WtbdMustInputKDString_21", PROJECT);
    }

    public static String eRuleTips() {
        return ResManager.loadKDString("“下班卡取卡规则”、", "WtbdMustInputKDString_22", PROJECT);
    }

    public static String eSameLenTips() {
        return ResManager.loadKDString("“下班卡相同时长”、", "WtbdMustInputKDString_23", PROJECT);
    }
}
