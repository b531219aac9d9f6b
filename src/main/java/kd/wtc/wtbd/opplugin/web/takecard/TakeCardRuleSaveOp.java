/*
 * Registers the take-card rule validator after the inherited validators when saving
 * attendance-group take-card rules, logging the start at info level.
 */
package kd.wtc.wtbd.opplugin.web.takecard;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbd.opplugin.validator.takecard.TakeCardRuleValidator;

/**
* @Description 考勤组取卡规则保存操作
*/

public class TakeCardRuleSaveOp extends HRDataBaseOp {

    private static final Log LOG = LogFactory.getLog(TakeCardRuleSaveOp.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // The level check avoids the log call when info logging is off.
        if (LOG.isInfoEnabled()) {
            LOG.info("TakeCardRuleSaveOp.onAddValidators start ...");
        }
        super.onAddValidators(args);
        args.addValidator(new TakeCardRuleValidator());
    }
}
