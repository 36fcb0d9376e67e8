/*
 * Holds one OuterDicServiceImpl, built once at class load over the DAO from DicConfigDaoFactory,
 * and hands that same instance to every caller.
 */
package wad2.dic.outerdic.factory;

import wad2.dic.outerdic.dao.DicConfigDaoFactory;
import wad2.dic.outerdic.service.OuterDicService;
import wad2.dic.outerdic.service.impl.OuterDicServiceImpl;

public class OuterDicServiceFactory {

	private static OuterDicService outerDicService = new OuterDicServiceImpl(DicConfigDaoFactory.createDao());
	
	public static OuterDicService createDefaultOuterDicService(){
		return outerDicService;
	}

}
