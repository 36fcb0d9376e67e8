/*
 * Exposes the admin password and the URL encoding from the GeneralConfig bean named
 * "generalConfig", and substitutes a DefaultGeneralConfig when the lookup yields null.
 */
package wad2.tools.olqaconfig;

import wad2.tools.olqaconfig.generalConfig.DefaultGeneralConfig;
import wad2.tools.olqaconfig.generalConfig.GeneralConfig;
import wad2.tools.olqaconfig.spring.SpringContext;

public class GeneralConfigHelper {

	private static GeneralConfigHelper instance = new GeneralConfigHelper();

	private static GeneralConfig generalConfig;

	public static GeneralConfigHelper getInstance() {
		// Each call re-reads the bean into the shared static field, so every holder of the
		// instance sees the latest lookup.
		generalConfig = (GeneralConfig) SpringContext
				.getBean("generalConfig");
		if (generalConfig == null) {
			generalConfig = new DefaultGeneralConfig();
		}
		return instance;
	}

	public String getAdminPassword() {
		// This is null only when getInstance has not run, and an empty password is returned then.
		if (generalConfig == null) {
			return "";
		}
		return generalConfig.getAdminPassword();
	}
	
	public String getUrlEncoding(){
		return generalConfig.getUrlEncoding();
	}

}
