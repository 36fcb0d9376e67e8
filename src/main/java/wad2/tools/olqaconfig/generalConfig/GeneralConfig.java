/*
 * Read-only view of the admin password and URL encoding settings.
 */
package wad2.tools.olqaconfig.generalConfig;

public interface GeneralConfig {
	public String getAdminPassword();
	public String getUrlEncoding();
}
