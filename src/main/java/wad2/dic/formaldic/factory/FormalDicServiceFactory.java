/*
 * Builds one service at class load over a DAO from FormalDicDaoFactory and returns that same
 * instance to every caller.
 */
package wad2.dic.formaldic.factory;

import wad2.dic.formaldic.dao.FormalDicDaoFactory;
import wad2.dic.formaldic.service.FormalDicService;
import wad2.dic.formaldic.service.impl.FormalDicServiceImpl;

/**
 * 字典服务工厂
 */
public class FormalDicServiceFactory {

	private static FormalDicService service =
	new FormalDicServiceImpl(FormalDicDaoFactory.createDao());

	public static FormalDicService createDefaultFormalDicService() {
		return service;
	}
}
