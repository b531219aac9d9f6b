/*
 * Base validator shared by the original-time config validators. For every record in the operation,
 * it checks the number format through the shared service and then checks that the number and name
 * are not blank, adding one message per failed check. Subclasses call validate() first and then
 * add their own entry checks.
 */
package kd.wtc.wtbd.opplugin.web.origintime.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.business.web.DataBaseValidatorService;

public class AbstractOriginTimeValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();

            // 编码校验
            checkNumber(dataEntity, dynamicObject);
            //必填项校验
            validateMustInput(dataEntity, dynamicObject);
        }
    }

    private void checkNumber(ExtendedDataEntity dataEntity, DynamicObject dynamicObject) {
        String number = dynamicObject.getString("number");
        // The service returns an error text; a null or empty result adds nothing, so only a
        // non-empty text becomes a message.
        String errMsg = DataBaseValidatorService.checkNumber(number);
        if (HRStringUtils.isNotEmpty(errMsg)) {
            this.addErrorMessage(dataEntity, errMsg);
        }
    }

    /**
     * The two checks run independently, so a record missing both fields gets two messages.
     */
    private void validateMustInput(ExtendedDataEntity dataEntity, DynamicObject dynamicObject) {
        String number = dynamicObject.getString("number");
        String name = dynamicObject.getString("name");
        if (StringUtils.isBlank(number)) {
            this.addErrorMessage(dataEntity, ResManager.loadKDString("请填写 “编码”。",
                    "AbstractOriginTimeValidator_01", "wtc-wtbd-opplugin"));
        }
        if (StringUtils.isBlank(name)) {
            this.addErrorMessage(dataEntity, ResManager.loadKDString("请填写 “名称”。",
                    "AbstractOriginTimeValidator_02", "wtc-wtbd-opplugin"));
        }
    }
}
