/*
 * Operation plugin for rule fetch configs. It loads the fetch field entries and the enable flag,
 * registers the config validator, and in beginOperationTransaction passes config ids to the item
 * helper. On save, each config's id is sent with its entries' item ids; on delete, each deleted
 * config id is sent with a null list.
 */
package kd.wtc.wtbd.opplugin.web.retrieval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.business.retrieval.RetrievalItemHelper;
import kd.wtc.wtbd.opplugin.web.retrieval.validator.RetrievalConfigValidator;
import kd.wtc.wtbs.common.util.WTCCollections;

/**
 * 规则取数配置表 - 操作插件
 */
public class RetrievalConfigOp extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        List<String> filedKeys = e.getFieldKeys();
        //分录
        filedKeys.add("fetchfieldentry");
        filedKeys.add("fetchfieldentry.id");
        filedKeys.add("enable");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new RetrievalConfigValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        String opKey = e.getOperationKey();
        DynamicObject[] dyDataEntities = e.getDataEntities();
        //批量处理
        List<Long> dataIds = Arrays.stream(dyDataEntities).map(param -> param.getLong("id")).collect(Collectors.toList());
        // Operations other than save and delete make no helper calls.
        switch (opKey) {
            case "save":
                Arrays.stream(dyDataEntities).forEach(this::doSaveFetchConfigItem);
                break;
            case "delete":
                //清除多选字段
                dataIds.forEach(dataId -> RetrievalItemHelper.updateItemConfigIdField(dataId, null));
                break;
            default:
                break;
        }
    }

    /**
     * 保存数据时，用取数配置的主键ID更新分录中各取数项的取数配置字段
     *
     * @param dataEntity 取数配置
     */
    private void doSaveFetchConfigItem(DynamicObject dataEntity) {
        //1.封装参数
        long fetchConfigId = dataEntity.getLong("id");
        DynamicObjectCollection fetchItemObjs = dataEntity.getDynamicObjectCollection("fetchfieldentry");
        if (WTCCollections.isEmpty(fetchItemObjs)) {
            // With no entries, the helper is not called for this record.
            return;
        }
        List<Long> newestItemIds = new ArrayList<>(10);
        for (DynamicObject obj : fetchItemObjs) {
            //取数项表的主键ID
            long fetchItemId = obj.getLong("fetchitem.id");
            // An entry without a selected item reads 0 and is left out of the list.
            if (fetchItemId != 0) {
                newestItemIds.add(fetchItemId);
            }
        }
        //2.更新
        RetrievalItemHelper.updateItemConfigIdField(fetchConfigId, newestItemIds);
    }
}
