/*
 * Builds one service over the DAO factory's DAO when the class loads, and returns that same
 * instance on every call.
 */
package wad2.tools.dbmanager.bemapping.service;

import wad2.tools.dbmanager.bemapping.dao.BeMappingDaoFactory;

public class BEMappingServiceFactory {
    private static BEMappingService service = new BEMappingServiceImpl(BeMappingDaoFactory.createDao());

    public static BEMappingService createService(){
        return service;
    }
}
