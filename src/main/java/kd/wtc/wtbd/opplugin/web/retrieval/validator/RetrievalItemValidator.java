/*
 * Validates retrieval items when they are deleted or saved. On delete, an item is blocked when it
 * is referenced from wtbd_scenefieldcfg, from a formula set, or from a retrieval scene's
 * personalized config, in that order of priority. On save, names are checked for uniqueness in
 * name category "1", skipping records whose name is unchanged. Then, for stored items referenced
 * from wtbd_scenefieldcfg, any change to the tracked string or reference fields is refused. The
 * stored rows come through the static serviceHelper, and the change test compares keys built by
 * getDyChangedKey from the stored and edited rows.
 */
package kd.wtc.wtbd.opplugin.web.retrieval.validator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbd.business.retrieval.RetrievalConfigHelper;
import kd.wtc.wtbd.business.retrieval.RetrievalItemHelper;
import kd.wtc.wtbd.common.constants.retrieval.RetrievalRuleKDString;
import kd.wtc.wtbs.business.util.BaseDataUtils;
import kd.wtc.wtbs.common.util.WTCCollections;

/**
 * 检索项校验器
 */
public class RetrievalItemValidator extends HRDataBaseValidator {

    /**
     * 可变更的字符串字段
     */
    private static final String[] STR_FIELDS = {"numberx", "way", "type", "number", "scale",
            "tailprocessing", "uniquecode", "description", "assigntype"};

    /**
     * 可变更的对象字段
     */
    private static final String[] DY_FIELDS = {"parent", "belongobj", "applyorg"};

    /**
     * 服务helper
     */
    private static final HRBaseServiceHelper serviceHelper = HRBaseServiceHelper
            .create("wtbd_scenefieldcfg");

    @Override
    public void validate() {
        // Base validation runs first, so its errors come before the item-specific ones.
        super.validate();

        String operateKey = this.getOperateKey();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        // On save both checks run in turn, so one record can collect both a name error and a fatal
        // change error.
        switch (operateKey) {
            case "delete":
                checkUsedByFormula(dataEntities);
                break;
            case "save":
                checkNameUnique(dataEntities);
                checkAssignTypeAndApplyOrgChange(dataEntities);
                break;
            default:
                break;
        }
    }

    /**
     * 校验删除数据是否已经被使用：检索项公式或检索项个性化配置
     *
     * @param dataEntities 被删除数据
     */
    private void checkUsedByFormula(ExtendedDataEntity[] dataEntities) {
        //待删除数据测唯一编码
        Map<Long, String> idToUnicodeMap = Arrays.stream(dataEntities)
                .collect(Collectors.toMap(key -> key.getDataEntity().getLong("id"),
                        value -> value.getDataEntity().getString("uniquecode")));
        // The same ids as strings, taken as a set, because the config lookup and the reference
        // check take string ids.
        Set<String> fetchItemIdSet = Arrays.stream(dataEntities)
                .map(single -> single.getDataEntity().getString("id"))
                .collect(Collectors.toSet());
        //公式集引用unicode
        Map<Long, String> idToFormulaSetNameMap = RetrievalItemHelper.checkUsedByFormula(idToUnicodeMap);
        //检索项个性化配置
        Map<String, String> queryUsedItemConfigMap = RetrievalConfigHelper.queryUsedItemConfigMap(fetchItemIdSet);
        //场景字段配置引用unicode
        Map<Object, BaseDataCheckRefrenceResult> referenceMap = BaseDataUtils
                .existReferences("wtbd_scenefieldcfg", fetchItemIdSet.toArray());

        // Each record gets at most one message, since the chain below stops at the first reason
        // found.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            long id = dynamicObject.getLong("id");

            BaseDataCheckRefrenceResult refResult;
            // A reference from wtbd_scenefieldcfg is checked first and raises a fatal error; the
            // formula and config checks run only when no such reference exists.
            if (null != referenceMap && referenceMap.containsKey(id) && (refResult = referenceMap.get(id)) != null
                    && refResult.isRefence()) {
                // This is a fatal error rather than an ordinary one, unlike the formula and config
                // cases below.
                this.addFatalErrorMessage(dataEntity, RetrievalRuleKDString.itemUsedByUnknown());
            } else if (idToFormulaSetNameMap.containsKey(id)) {
                //使用场景：被一个或多个公式引用
                this.addErrorMessage(dataEntity, MessageFormat.format(
                        RetrievalRuleKDString.itemUsedByFormula(), idToFormulaSetNameMap.get(id)));
            } else if (queryUsedItemConfigMap.containsKey(String.valueOf(id))) {
                //使用场景：被一个或多个检索场景个性化配置引用
                this.addErrorMessage(dataEntity, MessageFormat.format(
                        RetrievalRuleKDString.itemUsedByConfig(), queryUsedItemConfigMap.get(String.valueOf(id))));
            }
        }

    }

    /**
     * 校验名称是否唯一
     *
     * @param dataEntities 数据
     */
    private void checkNameUnique(ExtendedDataEntity[] dataEntities) {
        // Unsaved records have id 0 and are dropped, so only stored items are queried for their
        // current name.
        List<Long> pkIds = Arrays.stream(dataEntities)
                .filter(param -> param.getDataEntity().getLong("id") != 0)
                .map(param -> param.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        DynamicObject[] dynamicObjects;
        // When every record is new, the query is skipped and idDyMap stays empty, so every name
        // goes to the clash test.
        if (Boolean.TRUE.equals(WTCCollections.isNotEmpty(pkIds))) {
            QFilter qFilter = new QFilter("id", "in", pkIds);
            // Only id and name are read, since only the stored name is compared.
            dynamicObjects = serviceHelper.queryOriginalArray("id,name", new QFilter[]{qFilter});
        } else {
            dynamicObjects = new DynamicObject[0];
        }

        Map<Long, DynamicObject> idDyMap = Arrays.stream(dynamicObjects)
                .collect(Collectors.toMap(key -> key.getLong("id"), value -> value,
                        (oldValue, newValue) -> newValue));
        List<String> names = new ArrayList<>(16);
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            //收集数据上的名称
            String name = dynamicObject.getString("name");
            // Empty names are not collected and are never flagged as clashes.
            if (Boolean.TRUE.equals(HRStringUtils.isNotEmpty(name))) {
                names.add(name);
            }
        }

        //查询名称重复的检索项，校验名称是否重复
        Map<String, DynamicObject> nameToItemMap = RetrievalItemHelper.checkNameUnique(names,
                Stream.of("1").collect(Collectors.toList()));
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            // 校验检索项名称
            long id = dynamicObject.getLong("id");
            String name = dynamicObject.getString("name");
            // A record saved under its stored name is skipped, so it does not clash with its own
            // row.
            if (Boolean.TRUE.equals(HRStringUtils.isNotEmpty(name))
                    && Boolean.TRUE.equals(idDyMap.containsKey(id))
                    && Boolean.TRUE.equals(HRStringUtils.equals(name, idDyMap.get(id).getString("name")))) {
                continue;
            }
            // Any other non-empty name found among category "1" items is a clash, reported with
            // the name filled in.
            if (Boolean.TRUE.equals(HRStringUtils.isNotEmpty(name))
                    && Boolean.TRUE.equals(nameToItemMap.containsKey(name))) {
                this.addErrorMessage(dataEntity, MessageFormat.format(RetrievalRuleKDString.itemNameExist(), name));
            }
        }

    }

    /**
     * 校验数据的指派类型与申请组织是否变更，若被引用则标识不可变更
     *
     * @param dataEntities 数据
     */
    private void checkAssignTypeAndApplyOrgChange(ExtendedDataEntity[] dataEntities) {
        List<Long> pkIds = Arrays.stream(dataEntities)
                .filter(param -> param.getDataEntity().getLong("id") != 0)
                .map(param -> param.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        // New records cannot be referenced yet, so a batch of only new records needs no check.
        if (WTCCollections.isEmpty(pkIds)) {
            return;
        }
        // 检索项已被引用时，不可更改字段
        //场景字段配置引用unicode
        Map<Object, BaseDataCheckRefrenceResult> referenceMap = BaseDataUtils
                .existReferences("wtbd_scenefieldcfg", pkIds.toArray());

        QFilter qFilter = new QFilter("id", "in", pkIds);
        // Full rows are loaded, not just id and name, because getDyChangedKey reads every tracked
        // field, including reference ids.
        DynamicObject[] dynamicObjects = serviceHelper
                .loadDynamicObjectArray(new QFilter[]{qFilter});
        Map<Long, DynamicObject> idDyMap = Arrays.stream(dynamicObjects)
                .collect(Collectors.toMap(key -> key.getLong("id"), value -> value,
                        (oldValue, newValue) -> newValue));

        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            long id = dynamicObject.getLong("id");
            // Ids with no stored row are skipped, since there is nothing to compare against.
            if (idDyMap.containsKey(id)) {
                DynamicObject dbDy = idDyMap.get(id);
                // 校验变更后的字段值
                boolean isChange = !HRStringUtils.equals(getDyChangedKey(dbDy), getDyChangedKey(dynamicObject));
                // The error needs both conditions: a referenced item saved unchanged passes, and
                // so does a changed item that is not referenced.
                if (isChange && null != referenceMap && referenceMap.containsKey(id)) {
                    BaseDataCheckRefrenceResult refResult = referenceMap.get(id);
                    if (refResult != null && refResult.isRefence()) {
                        this.addFatalErrorMessage(dataEntity, RetrievalRuleKDString.canNotChangeAssignTypeAndApplyOrg());
                    }

                }
            }
        }

    }

    /**
     * 获取对象中可变更字段的值作为变更对比key
     *
     * @param dy 原始或修改后的数据
     * @return 字段值组合为字符串
     */
    private String getDyChangedKey(DynamicObject dy) {
        // The key is built by appending each tracked value followed by "-"; nine string fields and
        // three reference ids give twelve segments.
        StringBuilder builder = new StringBuilder();
        for (String strField : STR_FIELDS) {
            String value = dy.getString(strField);
            // Null and empty values both become "", so switching a field between null and empty is
            // not a change.
            builder.append(HRStringUtils.isEmpty(value) ? "" : value);
            builder.append("-");
        }

        for (String dyField : DY_FIELDS) {
            // Reference fields are compared only by the id of the referenced record, so other data
            // on that record does not affect the key.
            String value = dy.getString(dyField + ".id");
            builder.append(HRStringUtils.isEmpty(value) ? "" : value);
            builder.append("-");
        }

        return builder.toString();
    }

}
