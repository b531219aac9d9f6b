/*
 * Operation plugin for rule groups that only registers RetrievalGroupValidator, adding no extra
 * fields or transaction steps.
 */
package kd.wtc.wtbd.opplugin.web.retrieval;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.web.retrieval.validator.RetrievalGroupValidator;

/**
 * 规则分组 - 操作插件
 */
public class RetrievalGroupOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new RetrievalGroupValidator());
    }
}
