/*
 * Checks holiday records before save: every record must use a date type whose date property is the
 * holiday attribute, type A records must carry a complete static or dynamic recurrence, and type B
 * records need at least one unfixentry row with ordered, non-crossing periods. The date-type pass
 * runs over all records first, so one record can collect that error plus another. The per-record
 * pass reports at most one further error, because each helper returns after its first message and
 * a required-field failure skips the entry checks.
 */
package kd.wtc.wtbd.opplugin.web.holiday.validate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbd.common.constants.workschedule.WorkSchKDString;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.workschedule.specialdate.SpecialDateService;
import kd.wtc.wtbs.common.enums.DateAttribute;

/**
 * 假期校验
 */
public class HolidayValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        // The date type is checked before the per-record loop, so that error is reported even when
        // required fields are missing.
        validateDateType();

        //遍历单据集合
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            String holidayType = dynamicObject.getString("holidaytype");
            //判断必录类型
            if (validateMustInput(dataEntity, dynamicObject, holidayType)) {
                continue;
            }
            validateUnfix(dataEntity, dynamicObject, holidayType);
        }

    }

    private void validateDateType() {
        for (ExtendedDataEntity extendedDataEntity : getDataEntities()) {
            DynamicObject dateTypeDy = null;
            // datetype may arrive as a loaded object or as a bare id; an id is loaded from
            // wtbd_datetype, and any other value, including null, leaves dateTypeDy null and
            // raises the error.
            Object dateTypeObj = extendedDataEntity.getDataEntity().get("datetype");
            if (dateTypeObj instanceof DynamicObject) {
                dateTypeDy = (DynamicObject) dateTypeObj;
            } else if (dateTypeObj instanceof Long) {
                dateTypeDy = BusinessDataServiceHelper.loadSingle(dateTypeObj, "wtbd_datetype");
            }
            if (dateTypeDy == null ||
                    WTCDynamicObjectUtils.getBaseDataId(dateTypeDy, "dateproperty") != DateAttribute.HOLIDAY.getId()) {
                addErrorMessage(extendedDataEntity,
                        ResManager.loadKDString("请选择日期属性为“节假日”的日期类型。",
                                "HolidayValidator_14", "wtc-wtbd-opplugin"));
            }
        }
    }

    /**
     * 必录校验
     * 循环假期：依次按照循环类型校验静态动态
     *
     * @param dataEntity  单据
     * @param dynamicObject    单据数据
     * @param holidayType 假期类型
     * @return 是否终止后续校验，校验不通过为true
     */
    private boolean validateMustInput(ExtendedDataEntity dataEntity, DynamicObject dynamicObject, String holidayType) {
        // Only type A is checked here; every other holiday type returns false and goes on to the
        // entry checks.
        String fixType = dynamicObject.getString("fixedtype");
        if ("A".equals(holidayType)) {
            if (fixType == null) {
                addErrorMessage(dataEntity, ResManager.loadKDString("请填写“循环类型”。",
                        "HolidayValidator_1", "wtc-wtbd-opplugin"));
                return true;
            }
            //静态
            if ("A".equals(fixType)) {
                String month = dynamicObject.getString("month");
                String day = dynamicObject.getString("day");
                if (month == null) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("请填写“静态月份”",
                            "HolidayValidator_2", "wtc-wtbd-opplugin"));
                    return true;
                }
                if (day == null) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("请填写“日期”。",
                            "HolidayValidator_3", "wtc-wtbd-opplugin"));
                    return true;
                }


            } else {
                String month = dynamicObject.getString("dymonth");
                String week = dynamicObject.getString("week");
                String day = dynamicObject.getString("dyday");
                if (month == null) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("请填写“动态月份”。",
                            "HolidayValidator_7", "wtc-wtbd-opplugin"));
                    return true;
                }
                if (week == null) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("请填写“第几个星期”。",
                            "HolidayValidator_8", "wtc-wtbd-opplugin"));
                    return true;
                }
                if (day == null) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("请填写“星期值”。",
                            "HolidayValidator_9", "wtc-wtbd-opplugin"));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 非循环假期通用校验规则为，假期体不允许为空。
     * 其余时段不能交叉
     */
    private boolean validateUnfix(ExtendedDataEntity dataEntity,
                                   DynamicObject dynamicObject, String holidayType) {
        DynamicObjectCollection entrys = dynamicObject.getDynamicObjectCollection("unfixentry");
        // The emptiness check applies only to type B; an empty collection under any other type
        // passes.
        if ("B".equals(holidayType) && entrys.isEmpty()) {
            addErrorMessage(dataEntity, ResManager.loadKDString("请填写“非循环假期”。",
                    "HolidayValidator_12", "wtc-wtbd-opplugin"));
            return true;
        }
        if ("B".equals(holidayType)) {
            for (DynamicObject entry : entrys) {
                Date startDate = entry.getDate("ufstartdate");
                Date endDate = entry.getDate("ufenddate");
                // Equal start and end dates pass because after is strict, and a row missing either
                // date skips this check; the first row whose start is later than its end, e.g. 10
                // May to 2 May, ends validation for the record.
                if (startDate != null && endDate != null && startDate.after(endDate)) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("“开始日期”不能大于“结束日期”,请重新设定。",
                            "HolidayValidator_15", "wtc-wtbd-opplugin"));
                    return true;
                }
            }

            // The overlap test is delegated to the shared service over the ufstartdate and
            // ufenddate of the rows, and it only runs once every row has passed the order check.
            boolean isCross = SpecialDateService.getInstance().validateTimeCross(entrys, "ufstartdate", "ufenddate");
            if (isCross) {
                //不允许时段交叉。
                addErrorMessage(dataEntity, WorkSchKDString.getTimePeriodCrossErrTip());
                return true;
            }
        }

        return false;
    }


}
