/*
 * Prepares rounding-rule records for saving. It registers the save validator unless the operation
 * runs in list mode for workflow. It zeroes the target value of entry rows that keep the original
 * value, then blanks whichever settings the chosen mode does not use. Mode "1" keeps function and
 * accuracy and drops the entry rows; any other mode keeps the rows and drops function and
 * accuracy.
 */
package kd.wtc.wtbd.opplugin.web.round;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.web.round.validator.RoundSaveValidator;

/**
 * @desc 舍入规则 保存操作类
 */
public class RoundSaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        Map<String, String> variables = getOption().getVariables();
        // The validator is skipped only when modeltypeforwf is "list"; a missing variable gives
        // null, which is not "list", so the validator is still added.
        if (!"list".equals(variables.get("modeltypeforwf"))) {
            args.addValidator(new RoundSaveValidator());
        }

    }
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {

        DynamicObject[] dys = args.getDataEntities();
        for (DynamicObject dy : dys) {
            DynamicObjectCollection entryDys = dy.getDynamicObjectCollection("entryentity");
            for (DynamicObject entryDy : entryDys) {
                // The containsKey test skips rows whose type has no isoriginvalue property before
                // getBoolean is called on them.
                if (entryDy.getDataEntityType().getProperties().containsKey("isoriginvalue")
                && entryDy.getBoolean("isoriginvalue")){
                    entryDy.set("targetvalue",0);
                }
            }
            //保存动态字段赋空值处理
            clearDataByMode(dy);
        }
    }

    private void clearDataByMode(DynamicObject dy) {
        String settingmode = dy.getString("settingmode");
        if (HRStringUtils.equals(settingmode, "1")){//函数配置
            dy.set("entryentity", null);
        }else {
            dy.set("function",null);
            dy.set("accuracy",0);
        }
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        e.getFieldKeys().add("function");
        e.getFieldKeys().add("accuracy");
        // These keys are loaded because clearDataByMode reads settingmode and writes function and
        // accuracy.
        e.getFieldKeys().add("settingmode");
    }
}
