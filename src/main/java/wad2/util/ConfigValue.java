/*
 * Reads named settings through Config.get and turns them into typed values with defaults. Database
 * settings are looked up under an alias, which is the value of wad.databaseDefault, with a retry
 * under the alias "wad" when that lookup gives null. User and password values that look like hex
 * are passed through CryptoEx.simpleDecrypt. The database type is detected from a live connection
 * when it is not configured, and is then written back into Config. Logger flags count as on unless
 * set to "false", and most of them also depend on a master switch.
 */
package wad2.util;

import wad2.dbaccess.DB;
import wad2.helper.LogHelper;

public class ConfigValue {
	public static String getWadToolKey() {
		return Config.get("wad.wadToolKey");
	}

	/**
	 * Each no-argument database getter follows this pattern. With wad.databaseDefault = "erp" it
	 * reads "erp.databaseConnectionMode", and if that is null it reads
	 * "wad.databaseConnectionMode". A null default alias is concatenated as the text "null", so
	 * the first key becomes "null.databaseConnectionMode".
	 */
	public static String getConnectionMode() {
		String sResult = getConnectionMode(Config.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getConnectionMode("wad");
		return sResult;
	}

	/**
	 * The fallback triggers only on null. A stored value that fails decryption comes back as the
	 * raw stored text, not null, so it never falls through to the "wad" alias.
	 */
	public static String getConnectionPassword() {
		String sResult = getConnectionPassword(Config
				.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getConnectionPassword("wad");
		return sResult;
	}

	public static String getConnectionUser() {
		String sResult = getConnectionUser(Config.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getConnectionUser("wad");
		return sResult;
	}

	public static String getConnectionString() {
		String sResult = getConnectionString(Config.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getConnectionString("wad");
		return sResult;
	}

	public static String getDatabasePoolJndi() {
		String sResult = getDatabasePoolJndi(Config
				.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getDatabasePoolJndi("wad");
		return sResult;
	}

	public static String getJdbcDriver() {
		String sResult = getJdbcDriver(Config
				.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getJdbcDriver("wad");
		return sResult;
	}

	public static String getServerInitialContextFactory() {
		String sResult = getServerInitialContextFactory(Config
				.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getServerInitialContextFactory("wad");
		return sResult;
	}

	public static String getServerProviderUrl() {
		String sResult = getServerProviderUrl(Config
				.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getServerProviderUrl("wad");
		return sResult;
	}

	/**
	 * The default alias is passed explicitly, so the empty-alias branch of
	 * getConnectionName(String) is reached here only when wad.databaseDefault is itself "".
	 */
	public static String getConnectionName() {
		String sResult = getConnectionName(Config.get("wad.databaseDefault"));
		if (sResult == null)
			sResult = getConnectionName("wad");
		return sResult;
	}

	public static String getConnectionMode(String dbAlias) {
		return Config.get(dbAlias + ".databaseConnectionMode");
	}

	public static String getConnectionName(String dbAlias) {
		// Only the empty string is mapped to the default alias. A null alias is concatenated as
		// "null" like in the other per-alias getters.
		if ("".equals(dbAlias)) {
			return Config.get(Config.get("wad.databaseDefault")
					+ ".databaseConnectionName");
		} else {
			return Config.get(dbAlias + ".databaseConnectionName");
		}
	}

	public static String getConnectionPassword(String dbAlias) {
		String result = Config.get(dbAlias + ".databaseConnectionPassword");
		// values longer than 16 chars made only of 0-9 and A-F are treated as encrypted
		boolean isHexString = false;
		// Lowercase hex does not match, and a value of exactly 16 characters is never decrypted.
		// For example, an 18-character value made only of 0-9 and A-F is decrypted, while "secret"
		// or any value with a lowercase letter is returned as stored. The flag ends true only if
		// the loop reaches the last character without a break.
		if (result != null && result.length() > 16) {
			for (int i = 0; i < result.length(); i++) {
				if ((result.charAt(i) >= '0') && (result.charAt(i) <= '9')
						|| (result.charAt(i) >= 'A') && (result.charAt(i) <= 'F')) {
					isHexString = true;
				} else {
					isHexString = false;
					break;
				}
			}
		}
		if (isHexString) {
			// simpleDecrypt treats the first 16 characters as the key and the rest as the
			// encrypted text. If decryption throws, it returns its input, so the caller then
			// receives the stored hex text.
			return CryptoEx.simpleDecrypt(result);
		} else {
			return result;
		}
	}

	public static String getConnectionUser(String dbAlias) {
		// Same hex test and decryption rule as getConnectionPassword, applied to the user setting.
		String result = Config.get(dbAlias + ".databaseConnectionUser");
		// values longer than 16 chars made only of 0-9 and A-F are treated as encrypted
		boolean isHexString = false;
		if (result != null && result.length() > 16) {
			for (int i = 0; i < result.length(); i++) {
				if ((result.charAt(i) >= '0') && (result.charAt(i) <= '9')
						|| (result.charAt(i) >= 'A') && (result.charAt(i) <= 'F')) {
					isHexString = true;
				} else {
					isHexString = false;
					break;
				}
			}
		}
		if (isHexString) {
			return CryptoEx.simpleDecrypt(result);
		} else {
			return result;
		}
	}

	public static String getConnectionString(String dbAlias) {
		return Config.get(dbAlias + ".databaseConnectionString");
	}

	public static String getDatabasePoolJndi(String dbAlias) {
		return Config.get(dbAlias + ".databaseConnectionPoolJndi");
	}

	public static String getJdbcDriver(String dbAlias) {
		return Config.get(dbAlias + ".databaseJdbcDriver");
	}

	public static String getServerInitialContextFactory(String dbAlias) {
		return Config
				.get(dbAlias + ".webappserverInitialContextFactory");
	}

	public static String getServerProviderUrl(String dbAlias) {
		return Config.get(dbAlias + ".webappserverProviderUrl");
	}

	public static String getDatabaseType() {

		// Unlike the other defaults, the fallback here is chosen when parseTypeName reports
		// UNKNOWN, not when the value is null. The call for the default alias may open a database
		// connection when the type is not configured.
		String sResult = getDatabaseType(Config.get("wad.databaseDefault"));
		if (DBType.parseTypeName(sResult) == DBType.UNKNOWN)
			sResult = getDatabaseType("wad");
		return sResult;

	}

	public static String getDatabaseType(String dbAlias) {
		String sResult = Config.get(dbAlias + ".databaseType");
		// When the type is missing, it is detected from a connection for this alias and stored
		// with Config.set, so later calls return the cached name without connecting. A detection
		// result of -1 leaves null returned and nothing stored.
		if (sResult == null) {
			int iResult = DBType.parseDBType(DB.getConnection(dbAlias));
			if (iResult != -1) {
				sResult = DBType.getTypeName(iResult);
				Config.set(dbAlias + ".databaseType", sResult);
			}
		}
		return sResult;
	}

	public static String getApplicationCode() {
		return Config.get("wad.applicationCode");

	}

	public static String getApplicationName() {
		return Config.get("wad.applicationName");

	}

	public static String getApplicationInstallPath() {
		return Config.get("wad.applicationInstallPath");

	}

	public static String getApplicationWadConfigXML() {
		return Config.get("wad.applicationWadConfigXML");
	}

	/**
	 * Resolves a config file name against the configured XML directory. With the directory
	 * "/opt/app/xml", "menu.xml" gives "/opt/app/xml/menu.xml". Null or "" gives the directory
	 * itself.
	 */
	public static String getApplicationWadConfigXML(String sXmlFileName) {

		if (sXmlFileName == null || sXmlFileName.equals(""))
			return getApplicationWadConfigXML();

		// A colon, as in a drive letter, or a leading slash or backslash marks the name as
		// absolute.
		if (sXmlFileName.indexOf(":") >= 0 || sXmlFileName.startsWith("/")
				|| sXmlFileName.startsWith("\\"))
			return sXmlFileName; // already an absolute path

		return getApplicationWadConfigXML() + "/" + sXmlFileName;
	}

	public static boolean getApplicationWadConfigXMLReadonly() {
		String sValue = Config.get("wad.applicationWadConfigXMLReadonly");
		// Only "true", in any case, enables this. Missing or any other text gives false.
		if ("true".equalsIgnoreCase(sValue)) {
			return true;
		}
		return false;
	}

	public static String getApplicationWebAccessUrl() {
		return Config.get("wad.applicationWebAccessUrl");

	}

	public static int getApplicationPageSize() {
		String strPageSize = "";
		strPageSize = Config.get("wad.applicationPageSize");
		// Integer.parseInt throws NumberFormatException on null as well as on non-numeric text, so
		// a missing setting also logs a debug line and yields 20.
		try {
			return Integer.parseInt(strPageSize);
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.applicationPageSize is error",
					ConfigValue.class);
			return 20;
		}

	}

	public static int getApplicationMaxRows() {
		String strMaxRows = "";
		strMaxRows = Config.get("wad.applicationMaxRows");
		try {
			// Missing or malformed values yield -1 in the same way.
			return Integer.parseInt(strMaxRows);
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.applicationMaxRows is error",
					ConfigValue.class);
			return -1;
		}

	}

	public static boolean getLoggerOn() {
		try {
			// equalsIgnoreCase(null) is false, so a missing setting counts as on. Only the text
			// "false", in any case, turns the logger off.
			return !("false".equalsIgnoreCase(Config.get("wad.logger")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger is error", ConfigValue.class);
			return true;
		}
	}

	/**
	 * Each of the following flags is forced off when the master switch is off, and otherwise
	 * follows the same "anything but false" rule for its own key.
	 */
	public static boolean getLoggerLogOn() {
		try {
			if (getLoggerOn() == false) {
				return false;
			}
			return !("false".equalsIgnoreCase(Config.get("wad.loggerLogOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.loggerLogOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDebugOn() {
		try {
			if (getLoggerOn() == false) {
				return false;
			}
			return !("false".equalsIgnoreCase(Config.get("wad.loggerDebugOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.loggerDebugOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerErrorOn() {
		try {
			if (getLoggerOn() == false) {
				return false;
			}
			return !("false".equalsIgnoreCase(Config.get("wad.loggerErrorOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.loggerErrorOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerWarningOn() {
		try {
			if (getLoggerOn() == false) {
				return false;
			}
			return !("false".equalsIgnoreCase(Config.get("wad.loggerWarningOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.loggerWarningOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDisplayTime() {
		try {
			if (getLoggerOn() == false) {
				return false;
			}
			return !("false".equalsIgnoreCase(Config
					.get("wad.loggerDisplayTime")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.loggerDisplayTime is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerIPAddress() {
		try {
			if (getLoggerOn() == false) {
				return false;
			}
			return !("false".equalsIgnoreCase(Config.get("wad.loggerIPAddress")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.loggerIPAddress is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerXMLOn() {
		try {
			// Gated by getLoggerLogOn rather than the master switch directly. The XML flag is on
			// only when wad.logger, wad.loggerLogOn and this key are all not "false".
			if (getLoggerLogOn() == false) {
				return false;
			}
			return !("false".equalsIgnoreCase(Config.get("wad.logger.xmlOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.xmlOn is error",
					ConfigValue.class);
			return true;
		}
	}

	/**
	 * The database operation flags below are not gated by the master switch or by the log switch,
	 * and they read only their own key.
	 */
	public static boolean getLoggerDatabaseSelectOn() {
		try {
			return !("false".equalsIgnoreCase(Config
					.get("wad.logger.database.selectOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.database.selectOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDatabaseInsertOn() {
		try {
			return !("false".equalsIgnoreCase(Config
					.get("wad.logger.database.insertOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.database.insertOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDatabaseUpdateOn() {
		try {
			return !("false".equalsIgnoreCase(Config
					.get("wad.logger.database.updateOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.database.updateOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDatabaseDeleteOn() {
		try {
			return !("false".equalsIgnoreCase(Config
					.get("wad.logger.database.deleteOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.database.deleteOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDatabaseStructureOn() {
		try {
			return !("false".equalsIgnoreCase(Config
					.get("wad.logger.database.structureOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.database.structureOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDatabaseMiscOn() {
		try {
			return !("false".equalsIgnoreCase(Config
					.get("wad.logger.database.miscOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.database.miscOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static String getLoggerWadLogInstance() {
		return Config.get("wad.logger.wadLogInstance");
	}

	public static String getACLWadAccessControlInstance() {
		return Config.get("wad.acl.wadAccessControlInstance");
	}

	public static String getDicWadDicInstance() {
		return Config.get("wad.dic.wadDicInstance");
	}

	/**
	 * The value is used as positional flags: characters 0 to 3 each switch one item, where "1"
	 * means on.
	 */
	private static String getLoggerWad() {
		return Config.get("wad.logger.wad");
	}

	public static boolean getLoggerDatabaseOn() {
		try {
			// Gated by getLoggerLogOn, so a "false" in wad.logger or wad.loggerLogOn turns this
			// off before its own key is read.
			if (getLoggerLogOn() == false) {
				return false;
			}
			return !("false"
					.equalsIgnoreCase(Config.get("wad.logger.databaseOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.databaseOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static boolean getLoggerDescriptionOn() {
		try {
			if (getLoggerLogOn() == false) {
				return false;
			}
			return !("false"
					.equalsIgnoreCase(Config.get("wad.logger.descriptionOn")));
		} catch (Exception e) {
			LogHelper.debug("ConfigItem:wad.logger.descriptionOn is error",
					ConfigValue.class);
			return true;
		}
	}

	public static String getTimerTaskList() {
		return Config.get("wad.timerTaskList");

	}

	/**
	 * Default format is yyyy/mm/dd hh:mi:ss.
	 */
	public static String getDefaultDateFormat() {
		String sDefault = Config.get("wad.defaultDateFormat");
		// An empty setting falls back to the default just as a missing one does. The same applies
		// to the other format getters below.
		if (sDefault == null || "".equals(sDefault)) {
			sDefault = "yyyy/mm/dd hh:mi:ss";
		}

		return sDefault;

	}

	public static String getDefaultDateOnlyFormat() {
		String sDefault = Config.get("wad.defaultDateOnlyFormat");
		if (sDefault == null || "".equals(sDefault)) {
			sDefault = "yyyy/mm/dd";
		}

		return sDefault;

	}

	public static String getDefaultTimeOnlyFormat() {
		String sDefault = Config.get("wad.defaultTimeOnlyFormat");
		if (sDefault == null || "".equals(sDefault)) {
			sDefault = "hh:mi:ss";
		}

		return sDefault;

	}

	public static String getDefaultNumberFormat() {
		String sDefault = Config.get("wad.defaultNumberFormat");
		if (sDefault == null || "".equals(sDefault)) {
			// Number and float formats share this default pattern.
			sDefault = "#.########";
		}

		return sDefault;

	}

	public static String getDefaultFloatFormat() {
		String sDefault = Config.get("wad.defaultFloatFormat");
		if (sDefault == null || "".equals(sDefault)) {
			sDefault = "#.########";
		}

		return sDefault;

	}

	public static boolean getLoggerWadFileNameOn() {
		// Any character other than "1" gives false. A null setting, or one shorter than the
		// position read, throws from substring, and these getters do not catch it.
		String value = getLoggerWad().substring(0, 1);
		if ("1".equals(value))
			return true;
		else
			return false;

	}

	public static boolean getLoggerWadFunctionDescOn() {
		// Second flag position. This needs a setting at least 2 characters long.
		String value = getLoggerWad().substring(1, 2);
		if ("1".equals(value))
			return true;
		else
			return false;

	}

	public static boolean getLoggerWadFunctionNameOn() {
		// Third flag position. This needs at least 3 characters.
		String value = getLoggerWad().substring(2, 3);
		if ("1".equals(value))
			return true;
		else
			return false;

	}

	public static boolean getLoggerWadActionNameOn() {
		// Fourth flag position. This needs at least 4 characters.
		String value = getLoggerWad().substring(3, 4);
		if ("1".equals(value))
			return true;
		else
			return false;

	}

}
