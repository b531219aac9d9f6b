package kd.wtc.wtbd.opplugin.web.origintime.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AttendanceStatusConfigValidator extends AbstractOriginTimeValidator {

    @Override
    public void validate() {
        super.validate();
        for (ExtendedDataEntity dataEntity : this.getDataEntities()) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            Long moid = (Long) dynamicObject.getPkValue();
            DynamicObjectCollection entityEntityDyColl;
            // A new record (no id yet) is checked on its submitted entries. A saved one is checked
            // on the entries stored in wtbd_attstsmap, and falls back to the submitted ones if no
            // row is found.
            if (moid == null || moid == 0) {
                entityEntityDyColl = dynamicObject.getDynamicObjectCollection("entryentity");
            } else {
                HRBaseServiceHelper helper = new HRBaseServiceHelper("wtbd_attstsmap");
                DynamicObject dbDyn = helper.queryOne("entryentity.marktype,entryentity.pctag,entryentity.attbilltag",
                        new QFilter("id", "=", moid));
                if (dbDyn == null) {
                    entityEntityDyColl = dynamicObject.getDynamicObjectCollection("entryentity");
                } else {
                    entityEntityDyColl = dbDyn.getDynamicObjectCollection("entryentity");
                }

            }
            //无分录
            if (entityEntityDyColl == null || entityEntityDyColl.size() == 0) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("无分录数据。",
                        "AttendanceStatusConfigValidator_01", "wtc-wtbd-opplugin", new Object[0]));
                // Skip the per-entry check, since there is nothing to inspect.
                continue;
            }
            // 标识类型
            for (int i = 0; i < entityEntityDyColl.size(); i++) {
                DynamicObject dy = (DynamicObject) entityEntityDyColl.get(i);
                String marktype = dy.getString("marktype");
                // Mark type "1" needs pctag. Any other value, blank included, needs attbilltag.
                // Each blank entry adds its own error.
                boolean isPccardQuery = StringUtils.equals(marktype, "1");
                String pctag = isPccardQuery ? dy.getString("pctag") : dy.getString("attbilltag");
                if (StringUtils.isBlank(pctag)) {
                    this.addErrorMessage(dataEntity, ResManager.loadKDString("标识类型对应下拉框未设置值。",
                            "AttendanceStatusConfigValidator_02", "wtc-wtbd-opplugin", new Object[0]));
                }
            }
        }
    }
}
