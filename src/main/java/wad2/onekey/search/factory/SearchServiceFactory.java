/*
 * Hands every caller the same OneKeySearchServiceImpl, created once when the class loads.
 */
package wad2.onekey.search.factory;

import wad2.onekey.search.service.OneKeySearchService;
import wad2.onekey.search.service.impl.OneKeySearchServiceImpl;

public class SearchServiceFactory {

  private static OneKeySearchService oneKeySearchService = new OneKeySearchServiceImpl();

  public static OneKeySearchService createDefaultSearchService(){
    return oneKeySearchService;
  }
}
