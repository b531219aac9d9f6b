/*
 * Replacement for the application's base library.
 */
package kd.wtc.wtbs.business.web;

import kd.bos.dataentity.resource.ResManager;

public final class DataBaseValidatorService {

    private DataBaseValidatorService() {
    }

    /**
     * A message when the number holds a character other than a letter, a digit, "_", "-" or ".";
     * empty text otherwise, an empty number included.
     */
    public static String checkNumber(String number) {
        if (number == null || number.matches("[A-Za-z0-9_.\\-]*")) {
            return "";
        }
        return ResManager.loadKDString("编码只能由字母、数字、“_”、“-”、“.”组成，请修改。",
                "DataBaseValidatorService_0", "wtc-wtbs-business");
    }
}
