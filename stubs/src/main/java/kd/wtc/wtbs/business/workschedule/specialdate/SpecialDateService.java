/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.business.workschedule.specialdate;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class SpecialDateService {

    private static final SpecialDateService INSTANCE = new SpecialDateService();

    public static SpecialDateService getInstance() {
        return INSTANCE;
    }

    /**
     * Whether two rows' date ranges share a day; a row missing either date is left out.
     */
    public boolean validateTimeCross(List<DynamicObject> rows, String startKey, String endKey) {
        for (int i = 0; i < rows.size(); i++) {
            for (int j = i + 1; j < rows.size(); j++) {
                Date firstStart = rows.get(i).getDate(startKey);
                Date firstEnd = rows.get(i).getDate(endKey);
                Date secondStart = rows.get(j).getDate(startKey);
                Date secondEnd = rows.get(j).getDate(endKey);
                if (firstStart != null && firstEnd != null && secondStart != null && secondEnd != null
                        && !firstStart.after(secondEnd) && !secondStart.after(firstEnd)) {
                    return true;
                }
            }
        }
        return false;
    }
}
