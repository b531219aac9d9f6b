/*
 * Mutable inputs to holiday date calculation: the portfolio boids to include and an inclusive date
 * range. It has no equals or hashCode, so as a map key it compares by identity, and
 * HpHolidayCalculateService needs all three fields non-null.
 */
package kd.wtc.wtbd.common.entity.workschedule;

import java.util.Date;
import java.util.List;

/**
 * 假期计算参数：假期组合（boid）与日期范围
 */
public class WorkSchHolidayParam {

    private List<Long> holidayPortFolioIds;

    private Date startDate;

    private Date endDate;

    public List<Long> getHolidayPortFolioIds() {
        return holidayPortFolioIds;
    }

    public void setHolidayPortFolioIds(List<Long> holidayPortFolioIds) {
        this.holidayPortFolioIds = holidayPortFolioIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
