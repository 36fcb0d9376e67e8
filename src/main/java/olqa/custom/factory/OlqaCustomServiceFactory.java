/*
 * Holds one OlqaCustomService, built at class load with a DefaultCustomAccessHandler;
 * createService returns that same object on every call.
 */
package olqa.custom.factory;

import olqa.custom.domain.access.DefaultCustomAccessHandler;
import olqa.custom.service.OlqaCustomService;
import olqa.custom.service.impl.OlqaCustomServiceImpl;

public class OlqaCustomServiceFactory {
	
	private static OlqaCustomService instance = 
		new OlqaCustomServiceImpl(new DefaultCustomAccessHandler());
	
	public static OlqaCustomService createService(){
		return instance;
	}

}
