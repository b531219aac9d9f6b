/*
 * Abstract base for save validators; its default validate does nothing unless overridden.
 */
package kd.wtc.wtbd.opplugin.validator.common;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 业务规则中的保存校验器父类
 */
public abstract class WtbdMustInputValidator extends HRDataBaseValidator {

    @Override
    public void validate(){

    }
}
