/*
 * Stops constant parameters from being disabled while a formula set still references them.
 * onPreparePropertys ensures that id and boid are loaded. The validator then builds a formula
 * reference code from boid and sends a one-entry map from id to that code to
 * RetrievalItemHelper.checkUsedByFormula. If the result contains the record's id, the record gets
 * an error. Each record is checked with its own call.
 */
package kd.wtc.wtbd.opplugin.web.constparam;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.business.retrieval.RetrievalItemHelper;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * @Description 常量参数 启用禁用操作插件
 */
public class ConstParamEnableOp extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);

        // id is the key used in the lookup map and its result, and boid forms the reference code,
        // so both must be available to the validator.
        String[] fields = new String[]{"id", "boid"};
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
                    boolean isRef = false;
                    //如果当前数据被公式集引用，提示“此数据已被引用，不允许禁用。”
                    if (dataEntity != null) {
                        // For example, boid 1001 gives the code FM$B$wtbd_constparam$1001.
                        String uniqueCode = "FM$B$wtbd_constparam$" + dataEntity.getLong("boid");
                        if (WTCStringUtils.isNotEmpty(uniqueCode)) {
                            Map<Long, String> idToUnicodeMap = new HashMap<>(1);
                            idToUnicodeMap.put(dataEntity.getLong("id"), uniqueCode);
                            // The returned map holds only the ids that are referenced, so checking
                            // whether it contains this record's id answers the question.
                            Map<Long, String> idToFormulaSetNameMap = RetrievalItemHelper.checkUsedByFormula(idToUnicodeMap);
                            if (idToFormulaSetNameMap.containsKey(dataEntity.getLong("id"))) {
                                isRef = true;
                            }
                        }
                        // A null entity skips this block entirely and gets no message.
                        if (isRef) {
                            this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("此数据已被引用，不允许禁用。",
                                    "constParamEnableOp_01", "wtc-wtbd-opplugin"));
                        }
                    }
                }
            }
        });
    }

}
