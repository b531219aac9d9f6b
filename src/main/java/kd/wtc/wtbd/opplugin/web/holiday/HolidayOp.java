/*
 * Clears holiday fields that do not apply to the chosen holiday type before the save transaction
 * runs, and registers two validators that check the records beforehand. For holiday type A, the
 * unfixentry rows are emptied and only the fixed-date group selected by fixedtype is kept. For
 * every other type, fixedtype and both fixed-date groups are blanked, so values from an earlier
 * type choice are not kept once the record is saved.
 */
package kd.wtc.wtbd.opplugin.web.holiday;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.web.holiday.validate.HolidayDeleteValidator;
import kd.wtc.wtbd.opplugin.web.holiday.validate.HolidayValidator;

public class HolidayOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // Both validators run on the same records: one checks the date type and required fields,
        // the other rejects edits to holidays that are already referenced.
        args.addValidator(new HolidayValidator());
        args.addValidator(new HolidayDeleteValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        super.beforeExecuteOperationTransaction(args);
        for (DynamicObject dataEntity : args.getDataEntities()) {
            String holidayType = dataEntity.getString("holidaytype");
            if ("A".equals(holidayType)) {
                // 清理非循环假期体的数据
                dataEntity.set("unfixentry", new DynamicObjectCollection());
                // 清理静态或动态固定假期
                String fix = dataEntity.getString("fixedtype");
                // A fixedtype of A keeps month, day, starttime and endtime and drops the dynamic
                // group; any other value, including null, keeps the dynamic group instead.
                if(!"A".equals(fix)){
                    cleanFixStaticData(dataEntity);
                }else{
                    cleanFixDyData(dataEntity);
                }
            } else {
                //其他假期类型,所有的固定假期动态静态数据都清理
                dataEntity.set("fixedtype", null);
                cleanFixStaticData(dataEntity);
                cleanFixDyData(dataEntity);
            }
        }
    }

    private void cleanFixDyData(DynamicObject dataEntity) {
        dataEntity.set("dymonth", null);
        dataEntity.set("dyday", null);
        dataEntity.set("week", null);
        // The times are reset to 0 rather than null, the same as in the static group.
        dataEntity.set("dystarttime", 0);
        dataEntity.set("dyendtime", 0);
    }

    private void cleanFixStaticData(DynamicObject dataEntity) {
        dataEntity.set("month",null);
        dataEntity.set("day",null);
        dataEntity.set("starttime", 0);
        dataEntity.set("endtime", 0);
    }

}
