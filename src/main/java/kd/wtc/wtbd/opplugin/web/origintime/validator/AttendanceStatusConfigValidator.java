/*
 * Validates attendance status config records. After the base number and name checks, each record
 * must have at least one entry, and each entry must have a value in the dropdown chosen by its
 * mark type.
 */
package kd.wtc.wtbd.opplugin.web.origintime.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;

public class AttendanceStatusConfigValidator extends AbstractOriginTimeValidator {

    @Override
    public void validate() {
        super.validate();
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            // Both new and saved records are checked on their submitted entries.
            DynamicObjectCollection entryEntityDyColl = dynamicObject.getDynamicObjectCollection("entryentity");
            //无分录
            if (entryEntityDyColl == null || entryEntityDyColl.size() == 0) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("无分录数据。",
                        "AttendanceStatusConfigValidator_01", "wtc-wtbd-opplugin"));
                // Skips the per-entry checks, since there is nothing to inspect once the
                // empty-entry message is added.
                continue;
            }
            // 标识类型
            for (int i = 0; i < entryEntityDyColl.size(); i++) {
                DynamicObject dy = entryEntityDyColl.get(i);
                String marktype = dy.getString("marktype");
                // Mark type "1" checks pctag; any other value, blank included, checks attbilltag
                // instead.
                boolean isPccardQuery = StringUtils.equals(marktype, "1");
                String tag = isPccardQuery ? dy.getString("pctag") : dy.getString("attbilltag");
                if (StringUtils.isBlank(tag)) {
                    // Reported once per failing entry, so three empty entries yield three
                    // identical messages.
                    this.addErrorMessage(dataEntity, ResManager.loadKDString("标识类型对应下拉框未设置值。",
                            "AttendanceStatusConfigValidator_02", "wtc-wtbd-opplugin"));
                }
            }
        }
    }
}
