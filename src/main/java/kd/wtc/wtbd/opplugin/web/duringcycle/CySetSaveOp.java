/*
 * Save operation for cycle settings. It registers CySetSaveValidator and asks for the fields that
 * validator needs: check flags, the restriction scope and its values, the time-basis fields, the
 * interval and units, and custom dates in both single and multiple form.
 */
package kd.wtc.wtbd.opplugin.web.duringcycle;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.validator.duringcycle.CySetSaveValidator;

public class CySetSaveOp extends HRDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // The cycle-setting validator is added after the base validators, so it runs alongside
        // them on the same entities.
        args.addValidator(new CySetSaveValidator());
    }

    /**
     * 需要字段
     *
     * @param e PreparePropertysEventArgs
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Each key added here is loaded for the operation, which makes it readable by the
        // validator.
        e.getFieldKeys().add("ischeckcycass");
        e.getFieldKeys().add("iscyctodata");
        e.getFieldKeys().add("attachtype"); //限制范围
        e.getFieldKeys().add("attachunit"); //限制范围项值
        e.getFieldKeys().add("prostartdate"); //时间依据项目
        e.getFieldKeys().add("cycrefdate"); //时间依据度期（最末一天所在的）
        e.getFieldKeys().add("selfdate"); //时间依据（自定义日期）
        e.getFieldKeys().add("cyctype"); //时间依据（时间类型）
        e.getFieldKeys().add("gapint"); //间隔
        e.getFieldKeys().add("unit"); //单位
        e.getFieldKeys().add("cycunit"); //单位
        e.getFieldKeys().add("cycdate"); //自定义日期单值
        e.getFieldKeys().add("cycselec"); //自定义日期多值
    }
}
