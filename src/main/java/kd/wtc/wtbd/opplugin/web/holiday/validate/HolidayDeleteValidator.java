/*
 * Rejects saving holiday records that a holiday portfolio still refers to. It first collects the
 * primary keys of records whose changed business properties are anything other than exactly the
 * name. It then queries wtbd_holidayportfolio entry rows that point at those ids and whose
 * datastatus is not -2. Finally it flags each record whose id appears in that result with a single
 * message.
 */
package kd.wtc.wtbd.opplugin.web.holiday.validate;

import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.GroupbyDataSet;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;

/**
 * @Description 假期主数据OP引用校验器
 */
public class HolidayDeleteValidator extends HRDataBaseValidator {

    /**
     * 校验逻辑：
     * 若假期信息已被假期组合引用，提示用户不允许编辑。
     */
    @Override
    public void validate() {
        //需要校验的假期ID
        Set<Long> needVerifyData = Sets.newHashSetWithExpectedSize(getDataEntities().length);
        //如果只改了假期名称，不校验。
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            Iterable<IDataEntityProperty> bizChangedProperties = dataEntity.getDataEntity().getDataEntityState().getBizChangedProperties();
            Set<String> changeProperty = Sets.newHashSetWithExpectedSize(16);
            for (IDataEntityProperty dataEntityProperty : bizChangedProperties) {
                changeProperty.add(dataEntityProperty.getName());
            }
            // A record whose only changed property is name is never queried, so renaming a
            // referenced holiday passes; changing the name together with any other field, or
            // having no tracked change at all, is still checked.
            if (changeProperty.size() == 1 && changeProperty.contains("name")) {
                continue;
            }
            needVerifyData.add((Long) dataEntity.getDataEntity().getPkValue());
        }

        //查询被引用到的假期ID
        Set<Long> usedInDataBase = Sets.newHashSetWithExpectedSize(16);
        String holidayIdPro = WTCStringUtils.joinOnDot(new String[]{"holidayentity", "holiday", "id"});
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtbd_holidayportfolio");
        QFilter qFilter = new QFilter(holidayIdPro, "in", needVerifyData);
        qFilter.and(new QFilter("datastatus", "!=", "-2"));
        DataSet dataSet = hrBaseServiceHelper.queryDataSet("HolidayDeleteValidator", holidayIdPro, qFilter.toArray());
        // Grouping on the holiday id removes duplicates, e.g. one holiday used in three portfolio
        // rows yields a single id.
        GroupbyDataSet groupbyDataSet = dataSet.groupBy(new String[]{holidayIdPro});
        DataSet afterGroup = groupbyDataSet.finish();
        while (afterGroup.hasNext()) {
            usedInDataBase.add((Long) afterGroup.next().get(0));
        }
        afterGroup.close();
        dataSet.close();

        //提示
        String tip = ResManager.loadKDString("不允许编辑已被引用的假期数据。", "HolidayDeleteValidator_0", "wtc-wtbd-opplugin");
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            if (usedInDataBase.contains(dataEntity.getBillPkId())
                    && !HRObjectUtils.equals(dataEntity.getBillPkId(), 0L)) {
                this.addErrorMessage(dataEntity, tip);
            }
        }
    }
}
