/*
 * Hands out one FormalDicDao created at class load, so every caller shares its listeners.
 */
package wad2.dic.formaldic.dao;

public class FormalDicDaoFactory {
    private static FormalDicDao dao = new FormalDicDao();
    
    public FormalDicDaoFactory() {
    }
    
    public static FormalDicDao createDao() {
        return dao;
    }
    
}
