/*
 * Holds the localized message refusing to delete referenced data, loaded from the wtc-wtbd-common
 * resource project.
 */
package kd.wtc.wtbd.common.constants.scenecfg;

import kd.bos.dataentity.resource.ResManager;

/**
 * 场景配置提示语
 */
public final class SceneCfgKDString {

    private SceneCfgKDString() {
    }

    public static String existReferences() {
        return ResManager.loadKDString("数据已被引用，不允许删除。", "SceneCfgKDString_0", "wtc-wtbd-common");
    }
}
