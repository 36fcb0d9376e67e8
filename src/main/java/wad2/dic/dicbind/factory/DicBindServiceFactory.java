/*
 * Builds one shared DicBindServiceImpl on the first call and returns that same object afterwards,
 * after wiring in the DAO and the formal and outer dictionary services that its bind method relies
 * on.
 */
package wad2.dic.dicbind.factory;

import wad2.dic.dicbind.dao.DicBindDaoFactory;
import wad2.dic.dicbind.service.DicBindService;
import wad2.dic.dicbind.service.impl.DicBindServiceImpl;
import wad2.dic.formaldic.factory.FormalDicServiceFactory;
import wad2.dic.outerdic.factory.OuterDicServiceFactory;

public class DicBindServiceFactory {
    private static DicBindServiceImpl service = null;
    private DicBindServiceFactory() {
    }
    
    public static DicBindService createDefaultBindService() {
        if (service == null) {
            service = new DicBindServiceImpl(DicBindDaoFactory.createDao());
            service.setFormalDicService(FormalDicServiceFactory.
                                        createDefaultFormalDicService());
            service.setOuterDicService(OuterDicServiceFactory.
                                       createDefaultOuterDicService());
        }
        return service;
    }
    
}
