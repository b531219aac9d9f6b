/*
 * Works out which holidays fall on which days for a holiday-portfolio parameter. Both public
 * methods go through holidaysByDate. It keeps the info records whose hp is among the parameter's
 * portfolio IDs, and clips each entry row's version range (bsed..bsled) and year range to the
 * parameter's dates. It then gathers the dates holidayDates yields into a day-sorted map. Dates
 * cross between Date and LocalDate in the system default zone.
 */
package kd.wtc.wtbd.business.hp;

import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbd.common.entity.workschedule.WorkSchHolidayParam;

/**
 * 假期组合的假期日期计算
 */
public class HpHolidayCalculateService {

    /**
     * @return 参数范围内的日期（升序） -> 当天的假期ID
     */
    public LinkedHashMap<Date, List<Long>> groupHoliday(WorkSchHolidayParam param, DynamicObject[] hpInfos) {
        // Insertion order keeps the TreeMap's ascending days; a holiday reached through two entry
        // rows on one day gives its ID twice.
        LinkedHashMap<Date, List<Long>> result = new LinkedHashMap<>();
        holidaysByDate(param, hpInfos).forEach((date, holidays) -> result.put(toDate(date),
                holidays.stream().map(holiday -> holiday.getLong("id")).collect(Collectors.toList())));
        return result;
    }

    /**
     * @return 每个参数：有两个及以上不同假期的日期 -> 这些假期；没有冲突的参数不在结果中
     */
    public Map<WorkSchHolidayParam, LinkedHashMap<Date, List<DynamicObject>>> getConflictedDy(
            List<WorkSchHolidayParam> params, DynamicObject[] hpInfos) {
        Map<WorkSchHolidayParam, LinkedHashMap<Date, List<DynamicObject>>> result = new LinkedHashMap<>();
        // Keys are the parameter objects themselves, compared by identity since
        // WorkSchHolidayParam has no equals.
        for (WorkSchHolidayParam param : params) {
            LinkedHashMap<Date, List<DynamicObject>> conflicts = new LinkedHashMap<>();
            holidaysByDate(param, hpInfos).forEach((date, holidays) -> {
                // Deduplicating by id keeps the first occurrence, so one holiday from two versions
                // is no conflict: [1, 2, 1] leaves {1, 2}, size 2, and the day is kept.
                Map<Long, DynamicObject> distinct = new LinkedHashMap<>();
                holidays.forEach(holiday -> distinct.putIfAbsent(holiday.getLong("id"), holiday));
                if (distinct.size() > 1) {
                    conflicts.put(toDate(date), new ArrayList<>(distinct.values()));
                }
            });
            if (!conflicts.isEmpty()) {
                result.put(param, conflicts);
            }
        }
        return result;
    }

    /**
     * The parameter's start and end dates must be non-null, as toLocal dereferences them.
     */
    private TreeMap<LocalDate, List<DynamicObject>> holidaysByDate(WorkSchHolidayParam param, DynamicObject[] hpInfos) {
        TreeMap<LocalDate, List<DynamicObject>> byDate = new TreeMap<>();
        for (DynamicObject hpInfo : hpInfos) {
            if (!param.getHolidayPortFolioIds().contains(hpInfo.getLong("hp"))) {
                continue;
            }
            for (DynamicObject entry : hpInfo.getDynamicObjectCollection("entryentity")) {
                // The version's bsed..bsled within the param's range, and the row's years within
                // that; an empty bound is open.
                LocalDate start = later(toLocal(param.getStartDate()), entry.getDate("bsed"));
                LocalDate end = earlier(toLocal(param.getEndDate()), entry.getDate("bsled"));
                // Only years count here: param 2025-03-01..2026-06-30, bsed 2025-01-01, no bsled,
                // startyear 2025-01-01, endyear 2026-01-01 give start 2025-03-01 and years
                // 2025..2026.
                int firstYear = later(start, entry.getDate("startyear")).getYear();
                int lastYear = earlier(end, entry.getDate("endyear")).getYear();
                DynamicObject holiday = entry.getDynamicObject("holiday");
                for (LocalDate date : holidayDates(holiday, firstYear, lastYear)) {
                    // Whole years overrun the range, so dates are clipped inclusively: above,
                    // 2025-10-01 stays and 2026-10-01 goes.
                    if (!date.isBefore(start) && !date.isAfter(end)) {
                        byDate.computeIfAbsent(date, key -> new ArrayList<>()).add(holiday);
                    }
                }
            }
        }
        return byDate;
    }

    /**
     * 循环假期（A）：静态（fixedtype A）为每年 month/day，动态为 dymonth 的第 week 个 dyday（1 周一 .. 7 周日），
     * 不存在的日期跳过；非循环假期（B）：unfixentry 各行 ufstartdate 至 ufenddate 的每一天。
     */
    private List<LocalDate> holidayDates(DynamicObject holiday, int firstYear, int lastYear) {
        List<LocalDate> dates = new ArrayList<>();
        String holidayType = holiday.getString("holidaytype");
        if ("A".equals(holidayType)) {
            for (int year = firstYear; year <= lastYear; year++) {
                // A DateTimeException from an impossible value, such as February 29 outside a leap
                // year or a dyday outside 1..7, skips just that year.
                try {
                    LocalDate date;
                    if ("A".equals(holiday.getString("fixedtype"))) {
                        date = LocalDate.of(year, holiday.getInt("month"), holiday.getInt("day"));
                    } else {
                        int month = holiday.getInt("dymonth");
                        // dymonth 10, week 2, dyday 1 in 2025: the first Monday is 2025-10-06, and
                        // one more week gives 2025-10-13.
                        date = LocalDate.of(year, month, 1)
                                .with(TemporalAdjusters.firstInMonth(DayOfWeek.of(holiday.getInt("dyday"))))
                                .plusWeeks(holiday.getInt("week") - 1L);
                        // A week past month end rolls into the next month and is skipped: week 5,
                        // Monday, February 2025 lands on 2025-03-03.
                        if (date.getMonthValue() != month) {
                            continue;
                        }
                    }
                    dates.add(date);
                } catch (DateTimeException e) {
                    // 该年不存在的日期
                }
            }
        } else if ("B".equals(holidayType)) {
            // Days run inclusively; a row missing a date is skipped, a start after its end yields
            // none, and exact-day clipping is left to holidaysByDate.
            for (DynamicObject row : holiday.getDynamicObjectCollection("unfixentry")) {
                if (row.getDate("ufstartdate") == null || row.getDate("ufenddate") == null) {
                    continue;
                }
                LocalDate last = toLocal(row.getDate("ufenddate"));
                for (LocalDate date = toLocal(row.getDate("ufstartdate")); !date.isAfter(last); date = date.plusDays(1)) {
                    if (date.getYear() >= firstYear && date.getYear() <= lastYear) {
                        dates.add(date);
                    }
                }
            }
        }
        return dates;
    }

    /**
     * A null date is an open bound, returning bound; ties also return bound.
     */
    private static LocalDate later(LocalDate bound, Date date) {
        return date == null || toLocal(date).isBefore(bound) ? bound : toLocal(date);
    }

    private static LocalDate earlier(LocalDate bound, Date date) {
        return date == null || toLocal(date).isAfter(bound) ? bound : toLocal(date);
    }

    private static LocalDate toLocal(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Date toDate(LocalDate date) {
        // Midnight in the same zone toLocal reads, so a round trip keeps the day.
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
