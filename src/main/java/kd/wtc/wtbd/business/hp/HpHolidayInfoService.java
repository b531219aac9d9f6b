/*
 * Builds wtbd_holidayportfolioinfo objects that flatten a portfolio's versions into one entry per
 * holiday row. Each entry carries the holiday, the row's startyear/endyear and the version's
 * bsed/bsled, the shape HpHolidayCalculateService reads. getHpHolidayInfoByHp groups versions by
 * boid and calls getHpInfoDy once per group; nothing here saves the result.
 */
package kd.wtc.wtbd.business.hp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.history.util.HistoryEntityUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 假期组合信息：每个假期组合（boid）一条 wtbd_holidayportfolioinfo，每个版本的每行假期一行分录
 */
public class HpHolidayInfoService {

    /**
     * @param boid        假期组合boid
     * @param versions    该组合的版本
     * @param holidayById 已加载的假期，缺少的从 wtbd_holiday 加载
     * @return 假期组合信息
     */
    public DynamicObject getHpInfoDy(long boid, List<DynamicObject> versions, Map<Long, DynamicObject> holidayById) {
        DynamicObject hpInfo = new HRBaseServiceHelper("wtbd_holidayportfolioinfo").generateEmptyDynamicObject();
        // hp holds the boid, the value holidaysByDate matches against the parameter's portfolio
        // IDs.
        hpInfo.set("hp", boid);
        DynamicObjectCollection entries = hpInfo.getDynamicObjectCollection("entryentity");
        for (DynamicObject version : versions) {
            for (DynamicObject holidayRow : version.getDynamicObjectCollection("holidayentity")) {
                long holidayId = HistoryEntityUtils.getDynamicObjectFieldId(holidayRow, "holiday");
                DynamicObject holiday = holidayById.get(holidayId);
                // holidayById is only read, never filled, which matters because
                // getHpHolidayInfoByHp passes an immutable empty map; each miss costs one load,
                // repeated for the same id.
                if (holiday == null) {
                    holiday = BusinessDataServiceHelper.loadSingle(holidayId, "wtbd_holiday");
                }
                // A row whose holiday is not stored has no dates to give.
                if (holiday == null) {
                    continue;
                }
                // A holiday in two versions gives two entries, each bounded by its own version's
                // dates.
                DynamicObject entry = entries.addNew();
                entry.set("holiday", holiday);
                entry.set("startyear", holidayRow.getDate("startyear"));
                entry.set("endyear", holidayRow.getDate("endyear"));
                entry.set("bsed", version.getDate("bsed"));
                entry.set("bsled", version.getDate("bsled"));
            }
        }
        return hpInfo;
    }

    /**
     * @param portfolios 假期组合，同一boid的为其版本
     * @return 每个boid一条假期组合信息
     */
    public DynamicObject[] getHpHolidayInfoByHp(DynamicObject[] portfolios) {
        Map<Long, List<DynamicObject>> versionsByBoid = new LinkedHashMap<>();
        for (DynamicObject portfolio : portfolios) {
            // Insertion order keeps boids in first-seen order, which the returned array follows.
            versionsByBoid.computeIfAbsent(HistoryEntityUtils.getDynamicObjectFieldId(portfolio, "boid"),
                    boid -> new ArrayList<>()).add(portfolio);
        }
        return versionsByBoid.entrySet().stream()
                .map(entry -> getHpInfoDy(entry.getKey(), entry.getValue(), Collections.emptyMap()))
                .toArray(DynamicObject[]::new);
    }
}
