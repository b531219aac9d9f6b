/*
 * Stand-in for the host platform's base data operation plug-in: the events that the runner raises,
 * each doing nothing of its own, and the operation's option.
 */
package kd.hr.hbp.opplugin.web;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;

public class HRDataBaseOp {

    private OperateOption option = new OperateOption();

    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }

    public void endOperationTransaction(EndOperationTransactionArgs e) {
    }

    public OperateOption getOption() {
        return option;
    }

    /**
     * The host's side: hands the operation's option to the plug-in.
     */
    public void setOption(OperateOption option) {
        this.option = option;
    }
}
