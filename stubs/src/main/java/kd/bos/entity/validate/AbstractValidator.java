/*
 * Stand-in for the host platform's validator base: it holds the operation and its records, and
 * collects the errors as "row N: MESSAGE", N counting the records from 1.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    private String operateKey;

    private ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[0];

    private final List<String> errors = new ArrayList<>();

    public abstract void validate();

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.add("row " + (dataEntity.getDataEntityIndex() + 1) + ": " + message);
    }

    public void addFatalErrorMessage(ExtendedDataEntity dataEntity, String message) {
        addErrorMessage(dataEntity, message);
    }

    /**
     * The host's side: hands the operation and its records to the validator.
     */
    public void initialize(String operateKey, ExtendedDataEntity[] dataEntities) {
        this.operateKey = operateKey;
        this.dataEntities = dataEntities;
    }

    public List<String> getErrors() {
        return errors;
    }
}
