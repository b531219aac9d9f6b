/*
 * Operation plugin for the card point config form. It adds the entry collection and its period
 * property, relation and exception type fields to the loaded data, then registers the validator
 * that checks their combinations.
 */
package kd.wtc.wtbd.opplugin.web.origintime;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.web.origintime.validator.CardPointConfigValidator;

/**
 * 时段卡点配置表 - 操作插件
 */
public class CardPointConfigOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        e.getFieldKeys().add("entryentity");
        e.getFieldKeys().add("entryentity.shifttbprop");
        e.getFieldKeys().add("entryentity.tbpcrelid");
        e.getFieldKeys().add("entryentity.exceptiontype");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new CardPointConfigValidator());
    }
}
