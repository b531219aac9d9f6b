/*
 * Abstract base for operations that report missing required fields. onAddValidators loads the
 * localized "please fill in {0}" template. getErrorMsg fills that template with the display names
 * of the requested properties. getErrorMsg relies on onAddValidators having run first, because
 * until then the template is empty and every message comes out empty.
 */
package kd.wtc.wtbd.opplugin.web.common;

import java.text.MessageFormat;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.proxy.Joiner;

/**
 * @Description 必录校验基类
 */
public abstract class WtbdMustInputOp extends HRDataBaseOp {
    /**
     * Wraps each display name on both sides.
     */
    private static final char MARK = '”';
    /**
     * Separator placed between the wrapped names.
     */
    private static final char SIGN = '、';

    /**
     * Holds the message template, which is set only in onAddValidators.
     */
    private String errorMsg = "";

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        errorMsg = ResManager.loadKDString("请按要求填写{0}。", "WtbdMustInputOp_01", "wtc-wtbd-opplugin");
    }

    /**
     * 获取 必录提醒错误信息
     * @param dy       目标实体
     * @param propKeys 参数标识
     * @return 错误信息，无可显示字段名时为空串
     */
    protected String getErrorMsg(DynamicObject dy, List<String> propKeys) {
        DataEntityPropertyCollection dataEntityPropertyColl = dy.getDataEntityType().getProperties();
        List<String> propNames = Lists.newArrayListWithCapacity(propKeys.size());
        // Keys missing from the entity type, and names that are empty, are skipped. For keys [a,
        // b, x], where x is missing and the names are A and B, the result is ”A”、”B”.
        for (String propKey : propKeys) {
            IDataEntityProperty property = dataEntityPropertyColl.get(propKey);
            if (property != null) {
                String displayName = property.getDisplayName().getLocaleValue();
                if (HRStringUtils.isNotEmpty(displayName)) {
                    propNames.add(MARK + displayName + MARK);
                }
            }
        }

        String msg = "";

        // When no usable name is found, the method returns an empty string rather than a template
        // with an empty placeholder.
        if (WTCCollections.isNotEmpty(propNames)) {
            String join = Joiner.on(SIGN).join(propNames);
            msg = MessageFormat.format(errorMsg, join);
        }

        return msg;
    }
}
