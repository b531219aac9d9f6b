/*
 * Validates retrieval groups when they are deleted or saved, using the operation key to pick the
 * check. On delete, a group is rejected when any row of wtbd_retrievalgroup names it as parent. On
 * save, each non-empty name is checked against RetrievalItemHelper.checkNameUnique for name
 * categories "2" and "3". A record whose name equals its stored name is skipped, so it never
 * clashes with itself. Both checks read through the shared serviceHelper bound to
 * wtbd_retrievalgroup.
 */
package kd.wtc.wtbd.opplugin.web.retrieval.validator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbd.business.retrieval.RetrievalItemHelper;
import kd.wtc.wtbd.common.constants.retrieval.RetrievalRuleKDString;
import kd.wtc.wtbd.common.constants.scenecfg.SceneCfgKDString;
import kd.wtc.wtbs.common.util.WTCCollections;

/**
 * 检索分组校验器
 *
 */
public class RetrievalGroupValidator extends HRDataBaseValidator {

    /**
     * 服务helper
     */
    private HRBaseServiceHelper serviceHelper = HRBaseServiceHelper.create("wtbd_retrievalgroup");

    @Override
    public void validate() {
        // Base validation runs first, so its errors are added before the operation-specific ones.
        super.validate();

        String operateKey = this.getOperateKey();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        // Only "delete" and "save" get extra checks; any other operation key passes through with
        // base validation alone.
        switch (operateKey) {
            case "delete":
                checkDelete(dataEntities);
                break;
            case "save":
                checkNameUnique(dataEntities);
                break;
            default:
                break;
        }
    }

    /**
     * 删除前校验
     *
     * @param dataEntities 数据
     */
    private void checkDelete(ExtendedDataEntity[] dataEntities) {
        // Every entity's id is taken here, with no filter on unsaved records, because only stored
        // groups can be parents.
        List<Long> pkIds = Arrays.stream(dataEntities)
                .map(param -> param.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        QFilter qFilter = new QFilter("parent", "in", pkIds);

        // Loads the child groups, meaning rows whose parent is one of the groups being deleted.
        DynamicObject[] dynamicObjects = serviceHelper.loadDynamicObjectArray(qFilter.toArray());
        // Maps parent id to one child id; when a parent has several children the merge keeps the
        // last one, since only the key is read later.
        Map<Long, Long> map = Arrays.stream(dynamicObjects)
                .collect(Collectors.toMap(key -> key.getLong("parent.id"), value -> value.getLong("id"),
                        (oldValue, newValue) -> newValue));

        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            long id = dynamicObject.getLong("id");
            // For example, deleting group 10 while group 11 has parent 10 gives group 10 an error,
            // even when group 11 is in the same batch, because the query sees stored rows.
            if (map.containsKey(id)) {
                this.addErrorMessage(dataEntity, SceneCfgKDString.existReferences());
            }
        }
    }

    /**
     * 校验名称是否唯一
     *
     * @param dataEntities 数据
     */
    private void checkNameUnique(ExtendedDataEntity[] dataEntities) {
        // Unsaved records have id 0 and are left out, so only stored groups are looked up for
        // their current name.
        List<Long> pkIds = Arrays.stream(dataEntities)
                .filter(param -> param.getDataEntity().getLong("id") != 0)
                .map(param -> param.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        DynamicObject[] dynamicObjects;
        // When every record is new the query is skipped and an empty array stands in, leaving
        // idDyMap empty.
        if (Boolean.TRUE.equals(WTCCollections.isNotEmpty(pkIds))) {
            QFilter qFilter = new QFilter("id", "in", pkIds);
            dynamicObjects = serviceHelper.queryOriginalArray("id,name", new QFilter[]{qFilter});
        } else {
            dynamicObjects = new DynamicObject[0];
        }

        // Builds a map from id to stored row for the unchanged-name test below; on a duplicate id
        // the later row wins.
        Map<Long, DynamicObject> idDyMap = Arrays.stream(dynamicObjects)
                .collect(Collectors.toMap(key -> key.getLong("id"), value -> value,
                        (oldValue, newValue) -> newValue));
        List<String> names = new ArrayList<>(16);
        // Gathers the non-empty names of the whole batch so the name lookup runs once.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();

            String name = dynamicObject.getString("name");
            if (Boolean.TRUE.equals(HRStringUtils.isNotEmpty(name))) {
                names.add(name);
            }
        }

        //按名称类别"2"、"3"判断检索分组名称是否唯一
        Map<String, DynamicObject> nameToItemMap = RetrievalItemHelper.checkNameUnique(names,
                Stream.of("2", "3")
                        .collect(Collectors.toList()));
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            // 校验分组名称
            long id = dynamicObject.getLong("id");
            String name = dynamicObject.getString("name");
            // A record keeping its stored name is skipped; group 5 stored as "A" and saved as "A"
            // is not flagged, even though "A" is found in nameToItemMap.
            if (Boolean.TRUE.equals(HRStringUtils.isNotEmpty(name))
                    && Boolean.TRUE.equals(idDyMap.containsKey(id))
                    && Boolean.TRUE.equals(HRStringUtils.equals(name, idDyMap.get(id).getString("name")))) {
                continue;
            }
            // Any other non-empty name found by the lookup is a clash; renaming group 5 to "B"
            // while "B" exists adds an error naming "B".
            if (Boolean.TRUE.equals(HRStringUtils.isNotEmpty(name))
                    && Boolean.TRUE.equals(nameToItemMap.containsKey(name))) {
                this.addErrorMessage(dataEntity, MessageFormat.format(RetrievalRuleKDString.itemNameExist(), name));
            }
        }
    }

}
