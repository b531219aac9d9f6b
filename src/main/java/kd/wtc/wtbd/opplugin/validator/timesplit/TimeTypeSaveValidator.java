/*
 * Checks time-point and time-period type records on save according to their datatype. Type 2
 * requires a non-empty, fully filled fixed-time entry list. Type 3 requires each enabled week day
 * of time type 2 to have all of its numbered time ranges filled. Other types are not checked. Each
 * record gets at most one error, since every failing check adds its message and returns.
 */
package kd.wtc.wtbd.opplugin.validator.timesplit;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.common.util.WTCCollections;

/**
 * 时点时段类型保存校验器
 */
public class TimeTypeSaveValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity entity : dataEntities) {
            validate(entity);
        }
    }

    /**
     * 校验时间范围是否必填
     *
     * @param entity 单据数据
     */
    private void validate(ExtendedDataEntity entity) {
        DynamicObject dataEntity = entity.getDataEntity();
        if (HRStringUtils.equals("2", dataEntity.getString("datatype"))) {
            //固定时间-必须填全；全部必填
            DynamicObjectCollection fixTimeEntities = dataEntity.getDynamicObjectCollection("fixtimeentity");
            // An empty fixed-time list fails with the same message as an incomplete row.
            if (WTCCollections.isEmpty(fixTimeEntities)) {
                addErrorMessage(entity, ResManager.loadKDString("请按要求填写“开始时间”、“开始基准日”、“结束时间”、“结束基准日”。", "TimeTypeSaveValidator_1",
                        "wtc-wtbd-opplugin"));
                return;
            }
            for (DynamicObject fixTimeEntity : fixTimeEntities) {
                //开始时间
                int startTime = fixTimeEntity.getInt("begintime");
                //开始基准日
                String stagDate = fixTimeEntity.getString("stagdate");
                //结束时间
                int endTime = fixTimeEntity.getInt("endtime");
                //结束基准日
                String etagDate = fixTimeEntity.getString("etagdate");
                // -1 marks an unset time and an empty string marks an unset base day; the first
                // incomplete row stops the scan.
                if (-1 == startTime || HRStringUtils.isEmpty(stagDate) || -1 == endTime
                        || HRStringUtils.isEmpty(etagDate)) {
                    addErrorMessage(entity, ResManager.loadKDString("请按要求填写“开始时间”、“开始基准日”、“结束时间”、“结束基准日”。", "TimeTypeSaveValidator_1",
                            "wtc-wtbd-opplugin"));
                    return;
                }
            }
        } else if (HRStringUtils.equals("3", dataEntity.getString("datatype"))) {
            // 周时间类型；启用的日期必须校验时间范围
            DynamicObjectCollection weekEntities = dataEntity.getDynamicObjectCollection("weekentry");
            for (DynamicObject weekEntity : weekEntities) {
                boolean dayEnable = weekEntity.getBoolean("dayenable");
                String timeType = weekEntity.getString("timetype");
                // Disabled days and other time types skip the range checks.
                if (dayEnable && HRStringUtils.equals("2", timeType)) {
                    int timeRangeCount = weekEntity.getInt("timerangecount");
                    // Fields are numbered from 1, so a count of 2 checks start1, end1, start2 and
                    // end2, while a count of 0 checks nothing.
                    for (int i = 1; i < timeRangeCount + 1; i++) {
                        int startTime = weekEntity.getInt("start" + i);
                        int endTime = weekEntity.getInt("end" + i);
                        // Once one empty range is found, the return leaves all later days
                        // unchecked.
                        if (-1 == startTime || -1 == endTime) {
                            addErrorMessage(entity, ResManager.loadKDString("请按要求填写“时间范围”。", "TimeTypeSaveValidator_2",
                                    "wtc-wtbd-opplugin"));
                            return;
                        }
                    }
                }
            }
        }
    }

}
