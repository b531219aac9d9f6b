package kd.wtc.wtbd.opplugin.web.scenecfg;

import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
* @Description 场景规则配置保存操作
*/

public class SceneRuleCfgSaveOp  extends HRDataBaseOp {
}
