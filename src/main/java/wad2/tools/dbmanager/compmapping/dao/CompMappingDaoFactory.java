/*
 * Creates one CompMappingDao at class load and hands that same instance to every caller.
 */
package wad2.tools.dbmanager.compmapping.dao;

public class CompMappingDaoFactory {
    private static CompMappingDao dao = new CompMappingDao();
    public static CompMappingDao createDao(){
        return dao;
    }
}
