/*
 * Detects repeated date attribute, period property and attendance status combinations across a
 * project map config's entries. Each complete entry splits its comma-separated date attributes and
 * period properties, and each pair joined with the entry's status becomes a key in one set per
 * record. A counter tracks how many keys were generated, and fewer distinct keys than generated
 * ones means a repeat, reported once per record.
 */
package kd.wtc.wtbd.opplugin.web.origintime.validator;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.util.CollectionUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;

public class ProjectMapConfigValidator extends AbstractOriginTimeValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity en : dataEntities) {

            DynamicObject dy = en.getDataEntity();
            DynamicObjectCollection entryColl = dy.getDynamicObjectCollection("entryentity");

            if (CollectionUtils.isEmpty(entryColl)) {
                continue;
            }

            Set<String> ruleSet = Sets.newHashSet();
            // AtomicInteger serves as a counter the nested lambdas below can change, since
            // captured locals must be effectively final.
            AtomicInteger total = new AtomicInteger();
            for (DynamicObject k : entryColl) {

                // 日期属性
                String dateAttr = k.getString("dateattr");

                // 时段属性
                String shiftTbProperty = k.getString("shifttbprop");

                // 考勤状态
                String attStsId = k.getString("attstsid");

                // 日期属性、时段属性、考勤状态任一为空时跳过
                if (StringUtils.isBlank(dateAttr) || StringUtils.isBlank(shiftTbProperty)
                        || StringUtils.isBlank(attStsId)) {
                    // Entries missing any of the three values add no keys and can never count as
                    // duplicates.
                    continue;
                }

                // 先解析为集合
                List<String> dateAttrList = stringReplaceToList(dateAttr);
                List<String> shiftTbPropertyList = stringReplaceToList(shiftTbProperty);
                if (dateAttrList == null) {
                    continue;
                }

                // E.g. status 5 with date attributes "a,b" and property "x" adds "5:a:x" and
                // "5:b:x" and raises the total by two.
                dateAttrList.stream().forEach(single -> {
                    shiftTbPropertyList.stream().forEach(t -> {
                        ruleSet.add(attStsId + ":" + single + ":" + t);
                        total.getAndIncrement();
                    });
                });
            }
            // A repeat within one entry, such as date attributes "a,a", fails just like a repeat
            // across entries.
            if (ruleSet.size() < total.intValue()) {
                this.addErrorMessage(en, ResManager.loadKDString("组合重复。",
                        "ProjectMapConfigValidator_02", "wtc-wtbd-opplugin"));
            }

        }

    }

    /**
     * Splits on commas and drops blank pieces without trimming the rest, so " a" and "a" stay
     * distinct. Blank input gives null.
     */
    private List<String> stringReplaceToList(String source) {
        if (StringUtils.isBlank(source)) {
            return null;
        }
        String[] strs = source.split(",");
        return Arrays.asList(strs).stream().filter(s -> StringUtils.isNotBlank(s)).collect(Collectors.toList());
    }


}
