/*
 * Validates retrieval configuration data using only the checks inherited from the base HR data
 * validator.
 */
package kd.wtc.wtbd.opplugin.web.retrieval.validator;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 检索配置数据校验器
 */
public class RetrievalConfigValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
    }

}
