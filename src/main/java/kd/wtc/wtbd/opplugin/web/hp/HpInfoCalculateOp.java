/*
 * Rebuilds the holiday info rows of holiday portfolios once the operation transaction ends. The
 * extra field keys load the holidayentity fields plus bsed, bsled, boid, C and enable onto the
 * data entities, which are then passed to HpHolidayInfoService. The existing
 * wtbd_holidayportfolioinfo rows for the portfolios' boid values are deleted, and the newly
 * computed rows are saved in their place.
 */
package kd.wtc.wtbd.opplugin.web.hp;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.history.util.HistoryEntityUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.business.hp.HpHolidayInfoService;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;

/**
 * @Description 假期组合信息OP
 */
public class HpInfoCalculateOp extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        e.getFieldKeys().add(WTCStringUtils.joinOnDot(new String[]{"holidayentity", "holiday"}));
        e.getFieldKeys().add(WTCStringUtils.joinOnDot(new String[]{"holidayentity", "holidaytype"}));
        e.getFieldKeys().add(WTCStringUtils.joinOnDot(new String[]{"holidayentity", "startyear"}));
        e.getFieldKeys().add(WTCStringUtils.joinOnDot(new String[]{"holidayentity", "endyear"}));
        e.getFieldKeys().add("bsed");
        e.getFieldKeys().add("bsled");
        e.getFieldKeys().add("boid");
        e.getFieldKeys().add("C");
        e.getFieldKeys().add("enable");
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        Set<Long> boIds = Sets.newHashSetWithExpectedSize(dataEntities.length);
        for (DynamicObject hpDy : dataEntities) {
            // Portfolios that share a boid collapse into one id in the set, so each group of old
            // info rows is deleted once.
            boIds.add(HistoryEntityUtils.getDynamicObjectFieldId(hpDy, "boid"));
        }
        HpHolidayInfoService hpHolidayInfoService = new HpHolidayInfoService();
        // The new rows are computed before the delete, so the old rows are removed only after that
        // computation has returned.
        DynamicObject[] hpHolidayInfoByHp = hpHolidayInfoService.getHpHolidayInfoByHp(dataEntities);
        HRBaseServiceHelper hpInfoService = new HRBaseServiceHelper("wtbd_holidayportfolioinfo");
        hpInfoService.deleteByFilter(new QFilter("hp", "in", boIds).toArray());
        hpInfoService.save(hpHolidayInfoByHp);
    }
}
