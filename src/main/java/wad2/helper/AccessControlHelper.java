/*
 * Static front to an access-control implementation chosen at run time. The first call to any query
 * method runs init, which reads a class name from ConfigValue and falls back to
 * wad2.ssm.AccessControlHelperBean when that name is null or empty. It creates that class
 * reflectively, and each query is then forwarded to the instance. The class also converts between
 * the power names READONLY, FULL and DENY and their numeric codes.
 */
package wad2.helper;

import wad2.adapter.AccessControlHelperAdapter;
import wad2.model.OutputStructure;
import wad2.util.ConfigValue;

/**
 * access control helper
 */
public class AccessControlHelper {
    /**
     * Power codes 10, 50 and 99; parsePowerName and getPowerName map to and from these and use -1
     * and "UNKNOWN" for anything else.
     */
    public static final int READONLY = 10;

    public static final int FULL = 50;

    public static final int DENY = 99;

    /**
     * Set only after the adapter is created, so a failed load leaves it false and the next call
     * tries again.
     */
    private static boolean hasInit = false;

    private static String wadAccessControlInstanceClassName = "";

    private static AccessControlHelperAdapter acHelper = null;

    private static void init() throws Exception {
        if (hasInit) {
            return;
        }
        wadAccessControlInstanceClassName = ConfigValue.getACLWadAccessControlInstance();
        try {
            if (wadAccessControlInstanceClassName != null && !"".equals(wadAccessControlInstanceClassName)) {
                LogHelper.debug("load AccessControl Instance Class:"
                        + wadAccessControlInstanceClassName, AccessControlHelper.class);
            }
            else {
                LogHelper.debug("no config about AccessControl Instance, auto-use wad2.ssm.AccessControlHelperBean",
                        AccessControlHelper.class);
                wadAccessControlInstanceClassName = "wad2.ssm.AccessControlHelperBean";
            }

            // The class needs an accessible no-argument constructor and must implement
            // AccessControlHelperAdapter; a missing class, a failing constructor or a wrong type
            // is wrapped in WADHelperException together with the class name.
            acHelper = (AccessControlHelperAdapter) Class.forName(wadAccessControlInstanceClassName)
                    .newInstance();
        }
        catch (Exception ex1) {
            throw new WADHelperException("load AccessControl Instance Class failed("
                    + wadAccessControlInstanceClassName + ").", ex1);
        }
        hasInit = true;
    }

    public static int getAuthorityByUserSnAccessSn(String strUserSn, String strAccessSn)
            throws Exception {
        init();
        return acHelper.getAuthorityByUserSnAccessSn(strUserSn, strAccessSn);
    }

    public static int getAuthorityByUserSnAccessId(String strUserSn, String strAccessId)
            throws Exception {
        init();
        return acHelper.getAuthorityByUserSnAccessId(strUserSn, strAccessId);
    }

    public static String getComplexAuthorityFlagByUserSnAccessId(String strUserSn, String strAccessId)
            throws Exception {
        init();
        return acHelper.getComplexAuthorityFlagByUserSnAccessId(strUserSn, strAccessId);
    }

    public static int getComplexAuthorityPowerByUserSnAccessId(String strUserSn, String strAccessId)
            throws Exception {
        init();
        return acHelper.getComplexAuthorityPowerByUserSnAccessId(strUserSn, strAccessId);
    }

    /**
     * This and the next two methods are instance methods, so callers need an AccessControlHelper
     * object, yet they use the same static adapter.
     */
    public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn)
            throws Exception {
        init();
        return acHelper.getComplexAuthorityPowerSelectClauseByUserSn(strUserSn);
    }

    public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn, String strExtendWhere)
            throws Exception {
        init();
        return acHelper.getComplexAuthorityPowerSelectClauseByUserSn(strUserSn, strExtendWhere);
    }

    public OutputStructure getComplexAuthorityPowerByUserSn(String strUserSn)
            throws Exception {
    	init();
        return acHelper.getComplexAuthorityPowerByUserSn(strUserSn);
    }
    
    /**
     * Matching ignores case, e.g. "full" gives 50; an unknown name is logged as an error and
     * yields -1. A null name also yields -1, because its NullPointerException is caught as well.
     */
    public static int parsePowerName(String strPowerName) {
        try {
            if (strPowerName.equalsIgnoreCase("READONLY")) {
                return READONLY;
            }
            else if (strPowerName.equalsIgnoreCase("FULL")) {
                return FULL;
            }
            else if (strPowerName.equalsIgnoreCase("DENY")) {
                return DENY;
            }
            else {
                throw new Exception("Unknown access power(wad.ssm).");
            }
        }
        catch (Exception ex) {
            LogHelper.error("parse parsePowerName is failed!", ex, AccessControlHelper.class);
            return -1;
        }
    }

    /**
     * Reverse of parsePowerName: 99 gives "DENY", and any code other than the three constants is
     * logged and returned as "UNKNOWN".
     */
    public static String getPowerName(int iPower) {
        try {
            if (iPower == READONLY) {
                return "READONLY";
            }
            else if (iPower == FULL) {
                return "FULL";
            }
            else if (iPower == DENY) {
                return "DENY";
            }
            else {
                throw new Exception("Unknown access power(wad.ssm).");
            }
        }
        catch (Exception ex) {
            LogHelper.error("get getPowerName is failed!", ex, AccessControlHelper.class);
            return "UNKNOWN";
        }
    }

    
}
