/*
 * Operation plugin for rule fetch items that loads the unique code and name fields and registers
 * RetrievalItemValidator.
 */
package kd.wtc.wtbd.opplugin.web.retrieval;

import java.util.List;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.web.retrieval.validator.RetrievalItemValidator;

/**
 * 规则取数项 - 操作插件
 */
public class RetrievalItemOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Lets the parent add its own keys first; this method only appends to the shared list.
        super.onPreparePropertys(e);

        List<String> filedKeys = e.getFieldKeys();
        //唯一编码
        filedKeys.add("uniquecode");
        //取数名称
        filedKeys.add("name");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new RetrievalItemValidator());
    }
}
