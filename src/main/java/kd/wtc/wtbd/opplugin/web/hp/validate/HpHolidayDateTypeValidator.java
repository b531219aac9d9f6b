/*
 * Rejects a holiday portfolio record when, on any single date, more than five of its holidays
 * share the same date type. validate first computes a date-to-holiday-ID grouping for every record
 * through HpHolidayCalculateService over the widest date range and stores it in a map keyed by
 * record. Only after all records are collected does checkOverDateType run on each one. That method
 * maps the holiday IDs to date types with getHolidayIdAndDateTypeMap, which reads the record's own
 * holidayentity rows, and then counts each date type per date.
 */
package kd.wtc.wtbd.opplugin.web.hp.validate;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.history.util.HistoryEntityUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbd.business.hp.HpHolidayCalculateService;
import kd.wtc.wtbd.business.hp.HpHolidayInfoService;
import kd.wtc.wtbd.common.entity.workschedule.WorkSchHolidayParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;

/**
 * 假期组合校验：同一天相同日期类型的假期最多只能有 5 个
 */
public class HpHolidayDateTypeValidator extends HRDataBaseValidator {
    /**
     * The check uses strictly greater than, so a count equal to 5 passes and a count of 6 fails.
     */
    private static final Integer MAX_DATE_TYPE_NUM = 5;

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // 加载相关的假期信息组合
        HpHolidayInfoService hpHolidayInfoService = new HpHolidayInfoService();
        HpHolidayCalculateService calculateService = new HpHolidayCalculateService();

        Map<ExtendedDataEntity, LinkedHashMap<Date, List<Long>>> dataEntityAndHolidayInfo = Maps.newHashMapWithExpectedSize(dataEntities.length);
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject hpDy = dataEntity.getDataEntity();
            DynamicObject hpInfoDy = hpHolidayInfoService
                    .getHpInfoDy(HistoryEntityUtils.getDynamicObjectFieldId(hpDy, "boid"), Lists.newArrayList(hpDy), Collections.emptyMap());

            WorkSchHolidayParam workSchHolidayParam = new WorkSchHolidayParam();
            workSchHolidayParam.setHolidayPortFolioIds(Lists.newArrayList(HistoryEntityUtils.getDynamicObjectFieldId(hpDy, "boid")));
            workSchHolidayParam.setStartDate(WTCDateUtils.getMinEndDate());
            workSchHolidayParam.setEndDate(WTCDateUtils.getMaxEndDate());
            // groupHoliday returns, in date order, the IDs of the holidays falling on each date
            // for this portfolio between the minimum and maximum end dates.
            LinkedHashMap<Date, List<Long>> dateListLinkedHashMap = calculateService.groupHoliday(workSchHolidayParam, new DynamicObject[]{hpInfoDy});

            dataEntityAndHolidayInfo.put(dataEntity, dateListLinkedHashMap);

        }
        for (ExtendedDataEntity dataEntity : dataEntities) {
            checkOverDateType(dataEntity, dataEntityAndHolidayInfo);
        }
    }

    /**
     * 收集数据之后，逐个校验。
     */
    private void checkOverDateType(ExtendedDataEntity dataEntity, Map<ExtendedDataEntity, LinkedHashMap<Date, List<Long>>> dataEntityAndHolidayInfo) {
        String tip = ResManager.loadKDString("同一天最多支持5个相同日期类型的假期，请核对。",
                "HpHolidayDateTypeValidator_0", "wtc-wtbd-opplugin");

        LinkedHashMap<Date, List<Long>> dateAndHolidayIdMap = dataEntityAndHolidayInfo.get(dataEntity);
        // Both names hold the same map object, so the loop below overwrites each date's holiday
        // IDs with date type IDs in place, which also changes the map stored in
        // dataEntityAndHolidayInfo. Putting an existing key does not change the map's structure,
        // so replacing values while iterating is allowed.
        LinkedHashMap<Date, List<Long>> dateAndDateTypeIdMap = dataEntityAndHolidayInfo.get(dataEntity);

        // 假期ID -> 假期日期类型ID
        Map<Long, Long> holidayIdAndDateTypeMap = getHolidayIdAndDateTypeMap(dataEntity);
        for (Map.Entry<Date, List<Long>> entry : dateAndHolidayIdMap.entrySet()) {
            List<Long> holidayIds = entry.getValue();
            List<Long> dateTypeIds = Lists.newArrayListWithExpectedSize(holidayIds.size());
            for (Long holidayId : holidayIds) {
                Long dateType = holidayIdAndDateTypeMap.get(holidayId);
                // Holidays whose date type ID is 0 are left out of the count.
                if (dateType != 0L) {
                    dateTypeIds.add(dateType);
                }
            }
            dateAndDateTypeIdMap.put(entry.getKey(), dateTypeIds);
        }

        //step: 遍历 dateAndDateTypeIdMap，key = 日期，value= 日期对应的日期类型ID集合。
        for (Map.Entry<Date, List<Long>> entry : dateAndDateTypeIdMap.entrySet()) {
            // value 收集列表中，各项日期类型出现次数不能>5
            List<Long> dateTypeIds = entry.getValue();
            // Counting takes two passes: first every type starts at 0, then each occurrence adds
            // 1; for example, types [A, A, B] give A=2 and B=1.
            Map<Long, Integer> countData = Maps.newHashMapWithExpectedSize(dateTypeIds.size());
            for (Long dateTypeId : dateTypeIds) {
                countData.put(dateTypeId, 0);
            }
            for (Long dateTypeId : dateTypeIds) {
                Integer newVal = countData.get(dateTypeId) + 1;
                countData.put(dateTypeId, newVal);
            }

            Collection<Integer> values = countData.values();
            for (Integer num : values) {
                // The first count over the limit ends the check for this record, so it gets at
                // most one message however many dates exceed the limit.
                if (num > MAX_DATE_TYPE_NUM) {
                    addErrorMessage(dataEntity, tip);
                    return;
                }
            }
        }
    }

    /**
     * 获取 假期ID，假期日期类型ID的映射
     */
    private Map<Long, Long> getHolidayIdAndDateTypeMap(ExtendedDataEntity dataEntity) {
        // 先从假期组合中，获取到 假期ID，假期日期类型ID。
        DynamicObjectCollection holidayArr = dataEntity.getDataEntity().getDynamicObjectCollection("holidayentity");
        // Each entry's referenced holiday supplies both the key (its id) and the value (its date
        // type ID); if two entries reference the same holiday, the later entry's value is kept,
        // and no entries yields an empty map.
        Map<Long, Long> result = Maps.newHashMapWithExpectedSize(holidayArr.size());
        if (CollectionUtils.isEmpty(holidayArr)) {
            return Collections.emptyMap();
        }
        for (DynamicObject holidayEntryDy : holidayArr) {
            DynamicObject holidayDy = holidayEntryDy.getDynamicObject("holiday");
            result.put(holidayDy.getLong("id"), HistoryEntityUtils.getDynamicObjectFieldId(holidayDy, "datetype"));
        }
        return result;
    }
}
