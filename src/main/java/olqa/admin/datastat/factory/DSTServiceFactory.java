/*
 * Hands out one DataStatService: the first createService call builds it and wires in the shared
 * DAO from DSTDaoFactory, and later calls return that instance.
 */
package olqa.admin.datastat.factory;

import olqa.admin.datastat.service.DataStatService;

public class DSTServiceFactory
{
	private static DataStatService service;

    private DSTServiceFactory(){}

    public static DataStatService createService()
    {
        if(service==null)
        {
        	service = new DataStatService();
        	service.setDao(DSTDaoFactory.createDataStatDao());
        }
        return service;
    }
}
