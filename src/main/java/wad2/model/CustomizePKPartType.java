/*
 * Converts between source-type names and the codes 1 to 7 defined here. parseTypeName matches the
 * names ignoring case and returns -1 (UNKNOWN) for anything else. A null name throws, is logged,
 * and also gives -1. getTypeName returns lowercase names, so "SESSION" goes to 3 and back to
 * "session". Any code outside 1 to 7 gives "UNKNOWN".
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

public class CustomizePKPartType
    implements Serializable
{

    public static final int UNKNOWN = -1;

    public static final int GET = 1;

    public static final int POST = 2;

    public static final int SESSION = 3;

    public static final int BRIDGE = 4;

    public static final int APPLICATION = 5;

    public static final int NOWTIME = 6;

    public static final int CONSTANT = 7;

    public CustomizePKPartType()
    {
    }

    public static int parseTypeName(String strTypeName)
    {
        try
        {
            // These literals repeat the constants above (GET is 1 through CONSTANT is 7), so
            // renumbering a constant means changing this method and getTypeName as well.
            if(strTypeName.equalsIgnoreCase("GET"))
                return 1;
            if(strTypeName.equalsIgnoreCase("POST"))
                return 2;
            if(strTypeName.equalsIgnoreCase("SESSION"))
                return 3;
            if(strTypeName.equalsIgnoreCase("BRIDGE"))
                return 4;
            if(strTypeName.equalsIgnoreCase("APPLICATION"))
                return 5;
            if(strTypeName.equalsIgnoreCase("NOWTIME"))
                return 6;
            if(strTypeName.equalsIgnoreCase("CONSTANT"))
                return 7;
            else
                return -1;
        }
        catch(Exception ex)
        {
            LogHelper.error("parse sourceType is failed!", ex, (wad2.model.CustomizePKPartType.class));
        }
        return -1;
    }

    public static String getTypeName(int iType)
    {
        try
        {
            // Names come back in lowercase, unlike the uppercase text parseTypeName usually
            // receives; parseTypeName ignores case, so they still parse back to the same code.
            if(iType == 1)
                return "get";
            if(iType == 2)
                return "post";
            if(iType == 3)
                return "session";
            if(iType == 4)
                return "bridge";
            if(iType == 5)
                return "application";
            if(iType == 6)
                return "nowtime";
            if(iType == 7)
                return "constant";
            else
                return "UNKNOWN";
        }
        catch(Exception ex)
        {
            LogHelper.error("get CPKTypeName is failed!", ex, (wad2.model.CustomizePKPartType.class));
        }
        return "UNKNOWN";
    }
}
