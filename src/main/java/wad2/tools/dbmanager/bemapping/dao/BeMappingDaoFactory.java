/*
 * Hands every caller the single BeMappingDao built when this class loads.
 */
package wad2.tools.dbmanager.bemapping.dao;

/**
 * 
 * 
 * BeMappingDao 工厂
 *
 */
public class BeMappingDaoFactory {
    
    private static BeMappingDao dao = new BeMappingDao();
    
    public static BeMappingDao createDao() {
        return dao;
    }
}
