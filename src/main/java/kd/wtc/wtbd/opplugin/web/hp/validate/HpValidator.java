/*
 * Checks each holiday portfolio entry's valid start and end years against each other and against
 * the year of the portfolio's effective date (bsed), adding a fatal error for each entry that
 * breaks a rule.
 */
package kd.wtc.wtbd.opplugin.web.hp.validate;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * Description 假期组合
 */
public class HpValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            //生效日期的年份
            Date startDate = dynamicObject.getDate("bsed");
            int year = HRDateTimeUtils.getYear(startDate);
            //校验有效开始年份、有效结束年份字段
            DynamicObjectCollection entrys = dynamicObject.getDynamicObjectCollection("holidayentity");
            for (DynamicObject entry : entrys) {
                Date startYear = entry.getDate("startyear");
                Date endYear = entry.getDate("endyear");
                // Entries missing either year are skipped, and only the year part of each date is
                // compared.
                if (startYear != null && endYear != null) {
                    int syear = HRDateTimeUtils.getYear(startYear);
                    int eyear = HRDateTimeUtils.getYear(endYear);
                    // The two rules exclude each other: an entry whose start year is after its end
                    // year reports only the first message, even if its end year is also before the
                    // effective year.
                    if (syear > eyear) {
                        this.addFatalErrorMessage(dataEntity,
                                ResManager.loadKDString("有效结束年份需大于等于有效开始年份。", "HpValidator_1",
                                        "wtc-wtbd-opplugin"));
                    } else if (eyear < year) {
                        this.addFatalErrorMessage(dataEntity,
                                ResManager.loadKDString("有效结束年份需大于等于生效年份。", "HpValidator_2",
                                        "wtc-wtbd-opplugin"));
                    }

                }

            }
        }
    }
}
