package oast;

import oast.config.OastConfigurationManager;

/**
 * Replacement for the oast OpenVPN front end (not served): holds the configuration in use.
 */
public class Oast {
    private static OastConfigurationManager confMgr = null;

    public static void setOastConfMgr(OastConfigurationManager mgr) {
        confMgr = mgr;
    }

    public static OastConfigurationManager getConfigurationManager() {
        return confMgr;
    }
}
