/*
 * Adds a save-time required-field check for scene person-attribute configuration on top of the
 * inherited must-input checks. The extra keys category, belongobj and objbiztype are loaded so the
 * validator can read them. For each record, the validator collects the names of missing
 * conditional fields. It passes that list with the record to the outer class's getErrorMsg and
 * reports any non-empty message that comes back.
 */
package kd.wtc.wtbd.opplugin.web.scenecfg;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbd.opplugin.web.common.WtbdMustInputOp;
import kd.wtc.wtbs.common.util.third.collect.Lists;

/**
* @Description 场景人员属性配置
*/

public class SceneFieldCfgMustInputOp extends WtbdMustInputOp{

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().addAll(Lists.newArrayList("category","belongobj","objbiztype"));
    }

    /**
     * 添加校验器
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);

        args.addValidator(new AbstractValidator() {
            @Override
            public void validate() {

                ExtendedDataEntity[] dataEntities = this.getDataEntities();

                for (ExtendedDataEntity dataEntity : dataEntities) {
                    validate(dataEntity);
                }
            }

            private void validate(ExtendedDataEntity dataEntity) {

                DynamicObject dy = dataEntity.getDataEntity();
                String category = dy.getString("category");

                //可选字段的必录校验
                List<String> propKeys = new ArrayList<>(5);
                //属性类别是人员专属时校验指定分类中人员属性必录
                if("2".equals(category)){
                    // Only category "2" makes these two fields required. belongobj counts as
                    // missing when it is null, and objbiztype when it is null or empty text.
                    Object belongObj = dy.get("belongobj");
                    if(null == belongObj){
                        propKeys.add("belongobj");
                    }
                    String objBizType = dy.getString("objbiztype");
                    if(HRStringUtils.isEmpty(objBizType)){
                        propKeys.add("objbiztype");
                    }
                }
                // getErrorMsg is called for every record, with an empty key list when the category
                // is not "2".
                String errorMsg = SceneFieldCfgMustInputOp.this.getErrorMsg(dy, propKeys);
                if(HRStringUtils.isNotEmpty(errorMsg)){
                    addErrorMessage(dataEntity, errorMsg);
                }
            }
        });
    }
}
