/*
 * Holds one DataStatDao, made when the class loads; every createDataStatDao call returns that same
 * instance.
 */
package olqa.admin.datastat.factory;

import olqa.admin.datastat.dao.DataStatDao;

public class DSTDaoFactory
{
    private static DataStatDao  dsDao = new DataStatDao();

    private DSTDaoFactory(){}

    public static DataStatDao createDataStatDao(){
        return dsDao;
    }
}
