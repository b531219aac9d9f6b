/*
 * Validates attendance items before they are saved. For each record it checks the number through
 * the shared service, checks that the data type agrees with the unit, and then applies checks that
 * depend on the "issave" flag. When the flag is set, the item type, the display precision and the
 * precision tail handling must all be valid. When it is clear, those three fields are reset. Every
 * failed check adds its own message and the loop keeps going, so a single record can report
 * several errors in one pass.
 */
package kd.wtc.wtbd.opplugin.web.attitem.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.business.web.DataBaseValidatorService;
import kd.wtc.wtbs.common.enums.AttitemUnitEnum;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * @description:考勤项目保存校验
 */
public class AttItemValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        // Base validations run first, so their messages come before the item-specific ones.
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject object = dataEntity.getDataEntity();
            //编码校验
            String number = object.getString("number");
            // A non-empty return value means the number failed the shared format check, and that
            // text becomes the error message.
            String errMsg = DataBaseValidatorService.checkNumber(number);
            if (HRStringUtils.isNotEmpty(errMsg)) {
                this.addErrorMessage(dataEntity, errMsg);
            }
            //数据类型 0：数值，1：时间长度,后台默认校验
            String dataType = object.getString("datatype");
            String unit = object.getString("unit");
            // Data type "0" requires the unit to equal the TIME unit, and data type "1" requires
            // any other unit. For example, "0" with a non-time unit fails, and "1" with the time
            // unit also fails. Any other data type skips this check.
            if (("0".equals(dataType) && !AttitemUnitEnum.TIME.getUnit().equals(unit))
                    || ("1".equals(dataType) && AttitemUnitEnum.TIME.getUnit().equals(unit))) {
                this.addErrorMessage(dataEntity,
                        ResManager.loadKDString("数据类型与单位不匹配，请修改。", "AttItemOp_0", "wtc-wtbd-opplugin"));
            }
            boolean isSave = object.getBoolean("issave");
            if (isSave) {
                //是否存实体:是 项目类型校验必录
                String itemType = object.getString("itemtype");
                if (WTCStringUtils.isEmpty(itemType)) {
                    String errorMsg = ResManager.loadKDString("项目类型不能为空。", "AttItemOp_1", "wtc-wtbd-opplugin");
                    this.addErrorMessage(dataEntity, errorMsg);
                }
                //是否存实体:是 显示精度不能小于0,不能大于6，否则报错
                int dataAccuracy = object.getInt("dataaccuracy");
                // The allowed range is inclusive, so 0 through 6 pass while -1 or 7 fail.
                if (dataAccuracy < 0 || dataAccuracy > 6) {
                    String errorMsg = ResManager.loadKDString("显示精度不能为空,可填写不小0且不大于6的整数。", "AttItemOp_2", "wtc-wtbd-opplugin");
                    this.addErrorMessage(dataEntity, errorMsg);
                }
                //是否存实体:是 精度尾差处理必录
                String precisionTail = object.getString("precisiontail");
                if (WTCStringUtils.isEmpty(precisionTail)) {
                    String errorMsg = ResManager.loadKDString("精度尾差处理不能为空。", "AttItemOp_3", "wtc-wtbd-opplugin");
                    this.addErrorMessage(dataEntity, errorMsg);
                }
            } else {
                // 清空项目类型、精度尾差处理、显示精度
                object.set("itemtype", null);
                object.set("dataaccuracy", 0);
                object.set("precisiontail", null);
            }
        }
    }

}
