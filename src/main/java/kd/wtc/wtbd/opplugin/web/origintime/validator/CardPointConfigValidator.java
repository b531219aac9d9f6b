/*
 * Rejects a card point config whose entries repeat the same period property, exception type and
 * relation combination. Each entry becomes a colon-joined key in a set, and a set smaller than the
 * entry count means at least two entries share a key. Records without entries are skipped here.
 */
package kd.wtc.wtbd.opplugin.web.origintime.validator;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.wtc.wtbs.common.util.third.collect.Sets;

/**
 * 时段卡点配置表保存验证器
 */
public class CardPointConfigValidator extends AbstractOriginTimeValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] extendedDataEntities = this.getDataEntities();
        for (ExtendedDataEntity en : extendedDataEntities) {
            DynamicObject dy = en.getDataEntity();
            DynamicObjectCollection entryColl = dy.getDynamicObjectCollection("entryentity");

            // 如果没有分录数据，直接跳过
            if (entryColl == null || entryColl.size() == 0) {
                continue;
            }

            Set<String> ruleSet = Sets.newHashSet();
            for (DynamicObject k : entryColl) {

                // 时段属性
                String shiftTBPropertId = k.getString("shifttbprop");

                // 时段卡点关系
                String tbpCpRelationId = k.getString("tbpcrelid");

                // 打卡异常类型
                String exptionType = k.getString("exceptiontype");
                // E.g. property 11, exception type 2 and relation 33 give "11:2:33". A null field
                // would become the text "null", so two entries both lacking that value still
                // match.
                String ruleString = shiftTBPropertId + ":" + exptionType + ":" + tbpCpRelationId;
                ruleSet.add(ruleString);
            }

            // 分录中的规则去重后数量少于分录总数，说明分录中的规则有重复
            if (ruleSet.size() != entryColl.size()) {
                // Raised as a fatal error, unlike the plain errors added by the base checks.
                this.addFatalErrorMessage(en, ResManager.loadKDString("“时段属性”、“打卡异常类型”、“时段卡点关系”的组合不能重复定义。",
                        "CardPointConfigValidator_0", "wtc-wtbd-opplugin"));
            }
        }
    }

}
