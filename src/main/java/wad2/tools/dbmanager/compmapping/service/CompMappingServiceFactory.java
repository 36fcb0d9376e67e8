/*
 * Gives every caller the same CompMappingServiceImpl, created once when the class loads, over the
 * DAO from CompMappingDaoFactory.
 */
package wad2.tools.dbmanager.compmapping.service;

import wad2.tools.dbmanager.compmapping.dao.CompMappingDaoFactory;

public class CompMappingServiceFactory {
    private static CompMappingService service = new CompMappingServiceImpl(CompMappingDaoFactory.createDao());

    public static CompMappingService createService() {
        return service;
    }
}
