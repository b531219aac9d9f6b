/*
 * Rejects holiday portfolio records whose holidays fall on the same day, unless a statutory
 * holiday is among them. For each record, validate builds portfolio information from the record
 * and asks HpHolidayCalculateService for conflicts over the widest date range. It then turns each
 * conflicting date into an error message, and verifyInStatutoryHoliday decides which dates are
 * exempt. Records are checked independently; the only things they share are the two service
 * instances created once per call.
 */
package kd.wtc.wtbd.opplugin.web.hp.validate;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.history.util.HistoryEntityUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbd.business.hp.HpHolidayCalculateService;
import kd.wtc.wtbd.business.hp.HpHolidayInfoService;
import kd.wtc.wtbd.common.entity.workschedule.WorkSchHolidayParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Sets;

/**
 * 假期组合冲突校验器
 */
public class HpConflictedValidator extends HRDataBaseValidator {

    /**
     * 法定节假日（全天）日期类型ID
     */
    private static final long STATUTORY_HOLIDAY_FULL = 1050L;

    /**
     * 法定节假日（半天）日期类型ID
     */
    private static final long STATUTORY_HOLIDAY_HALF = 1060L;

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // 加载相关的假期信息组合
        HpHolidayInfoService hpHolidayInfoService = new HpHolidayInfoService();
        HpHolidayCalculateService calculateService = new HpHolidayCalculateService();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject hpDy = dataEntity.getDataEntity();
            // The portfolio info is built from the boid together with the record itself, and that
            // same boid is the only portfolio ID in the query below.
            DynamicObject hpInfoDy = hpHolidayInfoService
                    .getHpInfoDy(HistoryEntityUtils.getDynamicObjectFieldId(hpDy, "boid"), Lists.newArrayList(hpDy), Collections.emptyMap());
            List<WorkSchHolidayParam> workSchHolidayParamList = Lists.newArrayListWithExpectedSize(dataEntities.length);
            WorkSchHolidayParam workSchHolidayParam = new WorkSchHolidayParam();
            workSchHolidayParam.setHolidayPortFolioIds(Lists.newArrayList(HistoryEntityUtils.getDynamicObjectFieldId(hpDy, "boid")));
            // Running from the minimum to the maximum end date makes the conflict search cover
            // every date the portfolio can have, not a single year.
            workSchHolidayParam.setStartDate(WTCDateUtils.getMinEndDate());
            workSchHolidayParam.setEndDate(WTCDateUtils.getMaxEndDate());
            workSchHolidayParamList.add(workSchHolidayParam);
            Map<WorkSchHolidayParam, LinkedHashMap<Date, List<DynamicObject>>> conflictedDy = calculateService
                    .getConflictedDy(workSchHolidayParamList, new DynamicObject[]{hpInfoDy});
            // The result is keyed by query parameter and then by conflict date in insertion order,
            // so the messages come out in that date order.
            if (!CollectionUtils.isEmpty(conflictedDy)) {
                for (Map.Entry<WorkSchHolidayParam, LinkedHashMap<Date, List<DynamicObject>>> entry : conflictedDy.entrySet()) {
                    LinkedHashMap<Date, List<DynamicObject>> value = entry.getValue();
                    for (Map.Entry<Date, List<DynamicObject>> data : value.entrySet()) {
                        Date conflictDate = data.getKey();
                        List<DynamicObject> dys = data.getValue();
                        // A date is exempt when any holiday on it has a statutory date type; for
                        // example, an ordinary holiday overlapping a full-day statutory holiday
                        // produces no message.
                        if (verifyInStatutoryHoliday(dys)) {
                            continue;
                        }
                        // The set removes duplicate names, so a holiday listed twice appears only
                        // once; its iteration order, and so the name order in the message, is not
                        // fixed.
                        Set<String> conflictNameSet = Sets.newHashSetWithExpectedSize(dys.size());
                        dys.forEach(dy -> conflictNameSet.add(dy.getString("name")));
                        String content = ResManager.loadKDString("%1$s存在重叠假期：%2$s，请修改。", "HpConflictedValidator_0", "wtc-wtbd-opplugin");
                        String conflictName = String.join("、", conflictNameSet);
                        // One error is added per conflicting date, so a record can collect several
                        // messages; adding a message does not stop the loop.
                        addErrorMessage(dataEntity,
                                String.format(content, WTCInteDateUtil.formatDateBySysTzAndUserFmt(conflictDate), conflictName));
                    }
                }
            }

        }
    }

    /**
     * 检测重叠假期是否有法定假（忽略该项，不做提示）
     *
     * @param holidayDys 冲突假期
     * @return 是否有法定假
     */
    private boolean verifyInStatutoryHoliday(List<DynamicObject> holidayDys) {
        // Date type IDs are read through HistoryEntityUtils because datetype is a reference field;
        // only membership matters, so duplicates collapse.
        Set<Long> dateTypeIds = Sets.newLinkedHashSetWithExpectedSize(holidayDys.size());
        for (DynamicObject holidayDy : holidayDys) {
            long dateType = HistoryEntityUtils.getDynamicObjectFieldId(holidayDy, "datetype");
            dateTypeIds.add(dateType);
        }
        return dateTypeIds.contains(STATUTORY_HOLIDAY_FULL) || dateTypeIds.contains(STATUTORY_HOLIDAY_HALF);
    }
}
