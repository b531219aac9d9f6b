/*
 * Checks each attendance-cycle settings record on save and reports all of its missing required
 * fields in one combined error message. validate passes each entity to validateCycProperties. That
 * method creates a StringBuilder and appends a tip for each empty field that the chosen options
 * make mandatory. It then hands the same builder to validateCycType for the cycle-type and
 * cycle-to-data checks. Finally, a non-blank builder becomes one error on that entity.
 */
package kd.wtc.wtbd.opplugin.validator.duringcycle;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbd.common.constants.WtbdMustInputKDString;
import kd.wtc.wtbd.opplugin.validator.common.WtbdMustInputValidator;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * 考勤周期设置-保存校验器
 */
public class CySetSaveValidator extends WtbdMustInputValidator {

    private static final Log LOG = LogFactory.getLog(CySetSaveValidator.class);

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            validateCycProperties(dataEntity);
        }
    }

    /**
     * 校验考勤周期相关
     *
     * @param dataEntity 单据数据
     */
    private void validateCycProperties(ExtendedDataEntity dataEntity) {
        DynamicObject dy = dataEntity.getDataEntity();
        // A fresh builder is created for each record, so tips never carry over between records,
        // and it is shared with validateCycType so one record's tips land in a single message.
        StringBuilder buf = new StringBuilder();
        // 考勤周期属性
        boolean isCheckCyCass = dy.getBoolean("ischeckcycass");
        String attachType = dy.getString("attachtype");
        String attachUnit = dy.getString("attachunit");
        if (isCheckCyCass) {
            if (HRStringUtils.isEmpty(attachType)) {
                buf.append(WtbdMustInputKDString.attachTypeTips());
            }
            if (HRStringUtils.isEmpty(attachUnit)) {
                buf.append(WtbdMustInputKDString.attachUnitTips());
            }
        }

        // 执行日期起始日
        String proStartDate = dy.getString("prostartdate");
        // Start-date mode A requires the reference date and mode B requires the self-chosen date;
        // any other value adds no tip.
        if ("A".equals(proStartDate)) {
            Object cycRefDate = dy.get("cycrefdate");
            if (HRObjectUtils.isEmpty(cycRefDate)) {
                buf.append(WtbdMustInputKDString.cycRefDateTips());
            }
        }
        if ("B".equals(proStartDate)) {
            Object selfDate = dy.get("selfdate");
            if (HRObjectUtils.isEmpty(selfDate)) {
                buf.append(WtbdMustInputKDString.cycSelfDateTips());
            }
        }

        // 考勤周期类型
        validateCycType(dy, buf);

        // When no tip was appended, nothing is reported, so a record that passes every check
        // produces no error.
        if (StringUtils.isNotBlank(buf)) {
            // 去掉末尾分隔符
            buf.deleteCharAt(buf.length() - 1);
            addErrorMessage(dataEntity, WtbdMustInputKDString.baseMsg(buf.toString()));
        }
    }


    /**
     * 校验考勤周期类型及数据源
     *
     * @param dy  考勤周期设置-主对象
     * @param buf 校验结果
     */
    private void validateCycType(DynamicObject dy, StringBuilder buf) {
        // 考勤间隔CycType
        String cycType = dy.getString("cyctype");
        // Type B needs only the interval, while type D needs both the interval and its unit; other
        // types skip both checks.
        if ("B".equals(cycType) || "D".equals(cycType)) {
            Object gapInt = dy.get("gapint");
            if (HRObjectUtils.isEmpty(gapInt)) {
                buf.append(WtbdMustInputKDString.gapIntTips());
            }
            Object unit = dy.get("unit");
            if (HRObjectUtils.isEmpty(unit) && "D".equals(cycType)) {
                buf.append(WtbdMustInputKDString.gapUnitTips());
            }
        }
        boolean isCycToData = dy.getBoolean("iscyctodata");
        if (isCycToData) {
            String cycUnit = dy.getString("cycunit");
            // Cycle units C and B need a selection and unit D needs a date; any other unit adds no
            // tip, and so does an iscyctodata of false.
            if ("C".equals(cycUnit) || "B".equals(cycUnit)) {
                Object cycSelect = dy.get("cycselec");
                if (HRObjectUtils.isEmpty(cycSelect)) {
                    buf.append(WtbdMustInputKDString.cycSelectTips());
                }
            } else if ("D".equals(cycUnit)) {
                Object cycDate = dy.get("cycdate");
                if (HRObjectUtils.isEmpty(cycDate)) {
                    buf.append(WtbdMustInputKDString.cycDateTips());
                }
            }
        }
    }

}
