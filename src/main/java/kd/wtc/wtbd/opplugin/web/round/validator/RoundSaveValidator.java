/*
 * Checks rounding-rule records before save, adding error messages rather than stopping, so one
 * record can collect several. Mode "0" (list configuration) requires at least one row, rejects
 * rows that tick include-lower, include-upper and cycle together, and requires a target on each
 * row that does not keep the original value. It then sorts the rows by lower limit and checks each
 * row's range and its boundary with the row before. Mode "1" only requires function and accuracy;
 * other modes are not checked.
 */
package kd.wtc.wtbd.opplugin.web.round.validator;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * @desc 舍入规则 保存时校验
 */
public class RoundSaveValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            checkSave(dataEntity);
        }
    }

    private void checkSave(ExtendedDataEntity dataEntity) {
        String settingmode = dataEntity.getDataEntity().getString("settingmode");
        if (HRStringUtils.equals(settingmode, "0")){
            // Target-value messages number rows in the order entered, because sorting happens only
            // after this call.
            DynamicObjectCollection roundDynamicObjectCollection = checkLowerAndUpper(dataEntity);
            //规则项排序处理
            sortRound(roundDynamicObjectCollection);
            //规则项值校验
            verifyRound(roundDynamicObjectCollection, dataEntity);
        } else if (HRStringUtils.equals(settingmode, "1")) {
            checkFunctionMi(dataEntity);
        }
    }

    /** @desc 校验模式：函数配置时的必录字段处理
     */
    private void checkFunctionMi(ExtendedDataEntity dataEntity) {
        DynamicObject dynamicObject = dataEntity.getDataEntity();
        if (HRStringUtils.isEmpty(dynamicObject.getString("function"))){
            addErrorMessage(dataEntity, ResManager.loadKDString("请填写“舍入函数”。", "RoundSaveValidator_7", "wtc-wtbd-opplugin"));

        }
        if (HRStringUtils.isEmpty(dynamicObject.getString("accuracy"))){
            addErrorMessage(dataEntity, ResManager.loadKDString("请填写“精度”。", "RoundSaveValidator_8", "wtc-wtbd-opplugin"));
        }

    }

    //模式-列表配置规则时 校验规则项及目标值
    private DynamicObjectCollection checkLowerAndUpper(ExtendedDataEntity dataEntity) {
        DynamicObjectCollection entryDys = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
        // An empty collection still goes on to the sort and range checks, which then do nothing.
        if (entryDys.size() == 0) {
            addErrorMessage(dataEntity, ResManager.loadKDString("请录入至少一行舍入规则。", "RoundSaveValidator_0", "wtc-wtbd-opplugin"));
        }
        //目标值不可为空
        int size = entryDys.size();
        for (int i = 0; i < size; i++) {
            DynamicObject dynamicObject = entryDys.get(i);
            //1.同一行项中，不能同时勾选“包含上限值”、“包含下限值”和“循环”选项。
            if (dynamicObject.getBoolean("containlower") && dynamicObject.getBoolean("containupper") && dynamicObject.getBoolean("circulate")) {
                addErrorMessage(dataEntity, ResManager.loadKDString("同一规则项中，不能同时勾选“包含上限值”、“包含下限值”和“循环”选项。", "RoundSaveValidator_1", "wtc-wtbd-opplugin"));
            }

            // Rows keeping the original value may leave the target empty. The i + 1 turns the
            // zero-based index into the row number a user sees, so index 0 is reported as row 1.
            if (!dynamicObject.getBoolean("isoriginvalue") && dynamicObject.getBigDecimal("targetvalue") == null) {
                addErrorMessage(dataEntity, String.format(Locale.ROOT, ResManager.loadKDString("请按要求填写舍入规则第 %s行目标值。", "RoundSaveValidator_2", "wtc-wtbd-opplugin"), i + 1));
            }
        }
        return entryDys;
    }

    //模式-列表配置下限 上限校验
    // 上下限值为空时不校验
    private void verifyRound(DynamicObjectCollection dys, ExtendedDataEntity dataEntity) {
        for (int i = 0; i < dys.size(); i++) {
            DynamicObject dynamicObject = dys.get(i);
            BigDecimal lowerlimitvalue = dynamicObject.getBigDecimal("lowerlimitvalue");
            BigDecimal upperlimitvalue = dynamicObject.getBigDecimal("upperlimitvalue");

            // A row with either limit unset is skipped as the current row. The next row still
            // compares against this row's upper limit if that limit is set.
            if (lowerlimitvalue == null || upperlimitvalue == null) {
                continue;
            }

            if (lowerlimitvalue.compareTo(upperlimitvalue) == 0){
                addErrorMessage(dataEntity, ResManager.loadKDString("同一规则项中上限值与下限值不能相同。", "RoundSaveValidator_3", "wtc-wtbd-opplugin"));
                // Each range error returns, so at most one of these messages is reported per record.
                return;
            }
            if (lowerlimitvalue.compareTo(upperlimitvalue) > 0) {
                addErrorMessage(dataEntity, ResManager.loadKDString("上限值不得小于下限值。", "RoundSaveValidator_4", "wtc-wtbd-opplugin"));
                return;
            }
            if (i == 0) {
                continue;
            }
            DynamicObject lastDynamicObject = dys.get(i - 1);
            BigDecimal lastupperlimitvalue = lastDynamicObject.getBigDecimal("upperlimitvalue");
            // A previous row without an upper limit gives nothing to compare against.
            if (lastupperlimitvalue == null) {
                continue;
            }
            // Rows are sorted by lower limit, so only neighbours are compared. With a previous row
            // of 0–10, a lower limit of 5 overlaps and fails here, while a lower limit of 10 falls
            // through to the shared-boundary check.
            if (lowerlimitvalue.compareTo(lastupperlimitvalue) < 0) {
                addErrorMessage(dataEntity, ResManager.loadKDString("规则项间下限值与上限值的数值区间不能存在重合，请检查。", "RoundSaveValidator_5", "wtc-wtbd-opplugin"));
                return;
            }

            if (lowerlimitvalue.compareTo(lastupperlimitvalue) == 0) {
                // Touching ranges pass unless both sides include the shared point. A previous row
                // 0–10 including 10 and a current row 10–20 including 10 would both cover 10.
                if (dynamicObject.getBoolean("containlower") && lastDynamicObject.getBoolean("containupper")) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("不同规则项下限值或上限值相同时，不能同时开启包含。请检查", "RoundSaveValidator_6", "wtc-wtbd-opplugin"));
                    return;
                }
            }
        }
    }

    //规则项排序 下限值从小到大
    private static void sortRound(DynamicObjectCollection roundDynamicObjectCollection) {
        // A null lower limit sorts as zero, so such rows fall among the rows whose lower limit is
        // zero.
        roundDynamicObjectCollection.sort(Comparator.comparing(dynamicObject -> {
            BigDecimal lower = dynamicObject.getBigDecimal("lowerlimitvalue");
            return lower == null ? BigDecimal.ZERO : lower;
        }));

    }
}
