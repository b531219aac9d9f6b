/*
 * Checks take-card rule records on save and picks one of two check sets by the isoff flag.
 * Off-duty records go to validateOff, which requires a time range only when both reference days
 * are the current day. Other records go to validateNotOff, which first checks four header fields
 * and stops with one error if any is empty. Only when the header passes does it walk the sequence
 * entries. It calls validateNotOffEntryEntity for each row and collects each failing row's tips
 * into one error, prefixed by the row's one-based number.
 */
package kd.wtc.wtbd.opplugin.validator.takecard;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbd.common.constants.WtbdMustInputKDString;
import kd.wtc.wtbd.opplugin.validator.common.WtbdMustInputValidator;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtbs.wtbd.common.enums.TakeCardRuleRefDayEnum;

/**
 * 取卡规则保存校验器
 */
public class TakeCardRuleValidator extends WtbdMustInputValidator {

    private static final Log LOG = LogFactory.getLog(TakeCardRuleValidator.class);

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            // 是否下班卡
            DynamicObject dy = dataEntity.getDataEntity();
            boolean isOff = dy.getBoolean("isoff");
            if (isOff) {
                validateOff(dataEntity);
            } else {
                validateNotOff(dataEntity);
            }
        }
    }

    /**
     * 下班卡 根据参照日一致时间范围为必填
     *
     * @param dataEntity 单据数据
     */
    private void validateOff(ExtendedDataEntity dataEntity) {
        DynamicObject dy = dataEntity.getDataEntity();
        StringBuilder bufBase = new StringBuilder();
        // A time of 0 counts as not filled in for the check below.
        int takeCardStartTime = dy.getInt("takecardstarttime");
        int takeCardEndTime = dy.getInt("takecardendtime");
        String refDayStart = dy.getString("offrefdaystart");
        String refDayEnd = dy.getString("offrefdayend");
        // 参照日都为当前日的
        if (TakeCardRuleRefDayEnum.CURRENT_DAY.refDay.equals(refDayStart)
                && TakeCardRuleRefDayEnum.CURRENT_DAY.refDay.equals(refDayEnd)) {
            // The check fails only when both times are 0, so setting either one passes. Any
            // reference day other than the current day requires no time at all.
            if (takeCardStartTime == 0 && takeCardEndTime == 0) {
                bufBase.append(WtbdMustInputKDString.takeCardStartTips())
                        .append(WtbdMustInputKDString.takeCardEndTips());
                // Both tips are appended together, so this error always names both the start and
                // the end time.
                bufBase.deleteCharAt(bufBase.length() - 1);
                addErrorMessage(dataEntity, WtbdMustInputKDString.baseMsg(bufBase.toString()));
            }
        }
    }

    /**
     * 非下班卡
     *
     * @param dataEntity 单据数据
     */
    private void validateNotOff(ExtendedDataEntity dataEntity) {
        DynamicObject dy = dataEntity.getDataEntity();
        StringBuilder buf = new StringBuilder();

        //取卡设置必填
        DynamicObject takeConfigDy = dy.getDynamicObject("takecardconfig");
        // Each of the four header checks appends its own tip, so one error can list several
        // missing fields.
        if (HRObjectUtils.isEmpty(takeConfigDy)) {
            buf.append(WtbdMustInputKDString.takeCardConfigTips());
        }
        //班次时间数字最大位数
        String timeNum = dy.getString("classtimenum");
        if (HRStringUtils.isEmpty(timeNum)) {
            buf.append(WtbdMustInputKDString.timeNumTips());
        }
        //卡号单位数字最大位数
        String getNum = dy.getString("classgetnum");
        if (HRStringUtils.isEmpty(getNum)) {
            buf.append(WtbdMustInputKDString.getNumTips());
        }
        //时间小数点进位、舍位范围
        String cardShape = dy.getString("takecardshape");
        if (HRStringUtils.isEmpty(cardShape)) {
            buf.append(WtbdMustInputKDString.cardShapeTips());
        }
        if (StringUtils.isNotBlank(buf)) {
            buf.deleteCharAt(buf.length() - 1);
            addErrorMessage(dataEntity, WtbdMustInputKDString.baseMsg(buf.toString()));
            // Returning here leaves the entry rows unchecked until the header is complete, and it
            // guarantees buf is still empty when the row loop starts appending to it.
            return;
        }
        // 取卡顺序参数配置
        DynamicObjectCollection entryEntity = dy.getDynamicObjectCollection("wtbd_tcardruleentry");
        // Set when any row yields tips, and only then is the combined row error added; an empty
        // entry collection leaves it false.
        boolean illegal = false;
        for (int index = 0; index < entryEntity.size(); index++) {
            DynamicObject entry = entryEntity.get(index);
            // The collection size is passed so the row helper can tell which row is the last one.
            StringBuilder entityBuf = validateNotOffEntryEntity(entry, index, entryEntity.size());
            if (StringUtils.isNotBlank(entityBuf)) {
                illegal = true;
                entityBuf.deleteCharAt(entityBuf.length() - 1);
                // Each failing row's tips are trimmed and then wrapped with the row's one-based
                // number. For example, the row at index 2 is reported as 3. The wrapped text is
                // not trimmed again.
                buf.append(WtbdMustInputKDString.workSeqTips(index + 1, entityBuf.toString()));
            }
        }
        if (illegal) {
            addErrorMessage(dataEntity, WtbdMustInputKDString.baseMsg(buf.toString()));
        }
    }

    /**
     * 非下班卡-取卡顺序参数配置
     *
     * @param entry  取卡顺序参数配置
     * @param index  序号为index
     * @param length 集合长度
     * @return StringBuilder
     */
    private StringBuilder validateNotOffEntryEntity(DynamicObject entry, int index, int length) {
        StringBuilder entityBuf = new StringBuilder();
        int sBeforeScope = entry.getInt("sbeforescope");
        int sAfterScope = entry.getInt("safterscope");
        String sRule = entry.getString("stakecardrule");
        String sSameLen = entry.getString("stakecardsamelen");
        int eBeforeScope = entry.getInt("ebeforescope");
        int eAfterScope = entry.getInt("eafterscope");
        String eRule = entry.getString("etakecardrule");
        String eSameLen = entry.getString("etakecardsamelen");
        // Only the first row checks the start fields and only the last row checks the end fields;
        // middle rows are never checked. A single row is both, so it checks both sets.
        boolean startSeq = index == 0;
        // Example: with three rows, index 0 checks the start fields, index 2 checks the end
        // fields, and index 1 returns an empty builder.
        boolean endSeq = index == (length - 1);
        if (startSeq) {
            // A scope of 0 counts as missing, so a scope of exactly zero is rejected.
            if (sBeforeScope == 0) {
                entityBuf.append(WtbdMustInputKDString.sBeforeScopeTips());
            }
            if (sAfterScope == 0) {
                entityBuf.append(WtbdMustInputKDString.sAfterScopeTips());
            }
            if (HRStringUtils.isEmpty(sRule)) {
                entityBuf.append(WtbdMustInputKDString.sRuleTips());
            }
            // Rule value 5 also requires the same-length field. An empty rule gets only the rule
            // tip, because the equals test fails.
            if (HRStringUtils.equals(sRule, "5") && HRStringUtils.isEmpty(sSameLen)) {
                entityBuf.append(WtbdMustInputKDString.sSameLenTips());
            }
        }
        if (endSeq) {
            if (eBeforeScope == 0) {
                entityBuf.append(WtbdMustInputKDString.eBeforeScopeTips());
            }
            if (eAfterScope == 0) {
                entityBuf.append(WtbdMustInputKDString.eAfterScopeTips());
            }
            if (HRStringUtils.isEmpty(eRule)) {
                entityBuf.append(WtbdMustInputKDString.eRuleTips());
            }
            if (HRStringUtils.equals(eRule, "5") && HRStringUtils.isEmpty(eSameLen)) {
                entityBuf.append(WtbdMustInputKDString.eSameLenTips());
            }
        }
        return entityBuf;
    }
}
