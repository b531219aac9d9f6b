/*
 * Supplies the localized message rejecting overlapping time periods, which HolidayTest expects
 * when two non-cyclic holiday rows overlap.
 */
package kd.wtc.wtbd.common.constants.workschedule;

import kd.bos.dataentity.resource.ResManager;

/**
 * 工作日程提示语
 */
public final class WorkSchKDString {

    private WorkSchKDString() {
    }

    public static String getTimePeriodCrossErrTip() {
        return ResManager.loadKDString("不允许时段交叉。", "WorkSchKDString_0", "wtc-wtbd-common");
    }
}
