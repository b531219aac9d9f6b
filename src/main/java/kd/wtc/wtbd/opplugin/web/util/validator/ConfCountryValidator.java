/*
 * Blocks saving a record when any other record of wtbd_confcombin already uses one of its
 * countries/regions. For each record in the operation, it gathers the ids from the multi-select
 * countryid field. It then queries for records sharing any of those ids, skipping the record
 * itself, records with the same boid and records whose datastatus is -1 or -2. The first hit is
 * reported as a fatal error naming the country and that record's number.
 */
package kd.wtc.wtbd.opplugin.web.util.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 校验国家/地区是否与其他数据重复
 */
public class ConfCountryValidator extends HRDataBaseValidator {

    /**
     * Static helper bound to wtbd_confcombin and shared by every validate call for its duplicate
     * queries.
     */
    private static HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtbd_confcombin");

    @Override
    public void validate() {
        // Records whose datastatus is -1 or -2 are left out of the duplicate search.
        List<String> dataStatus = new ArrayList<>();
        dataStatus.add("-1");
        dataStatus.add("-2");
        // 获取本次操作的数据
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Stream.of(dataEntities).forEach(dataEntity -> {
            // 获取当前数据的国家/地区，多选字段 ，组织QFilter，查询除自身外，是否存在国家相同
            DynamicObjectCollection countryid = dataEntity.getDataEntity().getDynamicObjectCollection("countryid");
            // Null rows are dropped, so selected countries 1001 and 1002 give countryIds [1001,
            // 1002] for the "in" filter.
            List<Long> countryIds = countryid.stream().filter(Objects::nonNull).map(x -> x.getLong("fbasedataid_id")).collect(Collectors.toList());
            DynamicObject[] otherData = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("countryid.fbasedataid_id", "in", countryIds),
                    new QFilter("id", "!=", dataEntity.getDataEntity().getPkValue()),
                    new QFilter("boid", "!=", dataEntity.getDataEntity().getLong("boid")),
                    new QFilter("datastatus","not in",dataStatus)});
            if (otherData != null && otherData.length != 0) {
                // 如果存在，获取存在的国家的名称，编号
                DynamicObjectCollection multdyn = otherData[0].getDynamicObjectCollection("countryid");
                // Only the first matching record is reported, and from it only the first country
                // that is also selected on the current record.
                DynamicObject dynamicObject = multdyn.stream().filter(item -> countryIds.contains(item.get("fbasedataid_id"))).collect(Collectors.toList()).get(0);
                String name = dynamicObject.getLocaleString("fbasedataid.name").getLocaleValue();
                String number = otherData[0].getString("number");
                this.addFatalErrorMessage(dataEntity,
                        String.format(ResManager.loadKDString("已存在相同国家“%1$s”的数据“%2$s”，请重新选择国家地区。", "ConfCountryValidator_0", "wtc-wtbd-opplugin"), name, number));
            }
        });
    }
}
