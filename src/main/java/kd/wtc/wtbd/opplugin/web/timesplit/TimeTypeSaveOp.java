/*
 * Save operation for time types that adds the datatype, fixtimeentity and weekentry fields to the
 * properties it prepares and registers TimeTypeSaveValidator to check each record on save.
 */
package kd.wtc.wtbd.opplugin.web.timesplit;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.validator.timesplit.TimeTypeSaveValidator;

/**
 * 时间类型保存Op
 */
public class TimeTypeSaveOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        e.getFieldKeys().add("datatype");
        e.getFieldKeys().add("fixtimeentity");
        e.getFieldKeys().add("weekentry");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new TimeTypeSaveValidator());
    }
}
