/*
 * Supplies localized messages for duplicate retrieval item names and for refusing to delete or
 * change referenced data; patterns carrying {0} are returned unformatted.
 */
package kd.wtc.wtbd.common.constants.retrieval;

import kd.bos.dataentity.resource.ResManager;

/**
 * 规则取数提示语; {0} is filled by the caller with MessageFormat.
 */
public final class RetrievalRuleKDString {

    private static final String PROJECT = "wtc-wtbd-common";

    private RetrievalRuleKDString() {
    }

    /**
     * {0}: 名称
     */
    public static String itemNameExist() {
        return ResManager.loadKDString("名称“{0}”已存在，请修改。", "RetrievalRuleKDString_0", PROJECT);
    }

    /**
     * Has no placeholder, so it needs no formatting.
     */
    public static String itemUsedByUnknown() {
        return ResManager.loadKDString("数据已被引用，不允许删除。", "RetrievalRuleKDString_1", PROJECT);
    }

    /**
     * {0}: 公式名称
     */
    public static String itemUsedByFormula() {
        // {0} takes a name string like the 、-joined ones checkUsedByFormula returns.
        return ResManager.loadKDString("数据已被公式“{0}”引用，不允许删除。", "RetrievalRuleKDString_2", PROJECT);
    }

    /**
     * {0}: 取数配置名称
     */
    public static String itemUsedByConfig() {
        // {0} takes a name string like the ones queryUsedItemConfigMap returns.
        return ResManager.loadKDString("数据已被取数配置“{0}”引用，不允许删除。", "RetrievalRuleKDString_3", PROJECT);
    }

    public static String canNotChangeAssignTypeAndApplyOrg() {
        return ResManager.loadKDString("数据已被引用，不允许修改分配类型和申请组织。", "RetrievalRuleKDString_4", PROJECT);
    }
}
