/*
 * Checks on save that a constant parameter has a value in the field that matches its type.
 * onPreparePropertys loads the type field and the value fields. The validator looks up
 * ConstParamTypeEnum from the stored type code. It then reads the single field named by that
 * enum's getValue, so one read serves every type. STRING, NUMBER, BOOLEAN and DATE each report
 * their own empty-value message. Any other enum constant passes without a check. Entities that are
 * null are skipped.
 */
package kd.wtc.wtbd.opplugin.web.constparam;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.wtbd.common.enums.constparam.ConstParamTypeEnum;

/**
 * @Description 常量参数变更行保存操作插件
 */
public class ConstParamMustOp extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);

        // The validator reads whichever of these value fields the type points to, so each possible
        // value field has to be loaded along with the type.
        String[] fields = new String[]{
                "stringvalue",
                "type",
                "decimalvalue",
                "datevalue",
                "booleanvalue",
                "booleanvalue",
        };
        for (String field : fields) {
            args.getFieldKeys().add(field);
        }

    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new AbstractValidator() {
            @Override
            public void validate() {
                for (ExtendedDataEntity extendedDataEntity : this.getDataEntities()) {
                    DynamicObject dataEntity = extendedDataEntity.getDataEntity();
                    if (dataEntity != null) {
                        String typeValue = dataEntity.getString("type");
                        // The type code stored on the record decides both which field is read and
                        // which message is used.
                        ConstParamTypeEnum constParamTypeEnum = ConstParamTypeEnum.getByCode(typeValue);
                        // The value is read as a string, so the emptiness test works the same way
                        // for text, number, boolean and date fields.
                        String value = dataEntity.getString(constParamTypeEnum.getValue());
                        switch (constParamTypeEnum) {
                            case STRING:
                                if (WTCStringUtils.isEmpty(value)) {
                                    this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("文本值不能为空。",
                                            "constParamEnableOp_02", "wtc-wtbd-opplugin"));
                                    // continue moves on to the next entity. Because nothing
                                    // follows the switch, it has the same effect as break here.
                                    continue;
                                }
                                break;
                            case NUMBER:
                                if (WTCStringUtils.isEmpty(value)) {
                                    this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("数值不能为空。",
                                            "constParamEnableOp_03", "wtc-wtbd-opplugin"));
                                    // The same pattern applies as for text: one message, then on
                                    // to the next entity.
                                    continue;
                                }
                                break;
                            case BOOLEAN:
                                if (WTCStringUtils.isEmpty(value)) {
                                    this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("布尔值不能为空。",
                                            "constParamEnableOp_04", "wtc-wtbd-opplugin"));
                                    // An empty boolean field string is reported here in the same
                                    // way.
                                    continue;
                                }
                                break;
                            case DATE:
                                if (WTCStringUtils.isEmpty(value)) {
                                    this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("日期值不能为空。",
                                            "constParamEnableOp_05", "wtc-wtbd-opplugin"));
                                    // A date field that is empty as a string is reported here as
                                    // well.
                                    continue;
                                }
                                break;
                            // Types outside the four cases get no required-value check.
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

}
