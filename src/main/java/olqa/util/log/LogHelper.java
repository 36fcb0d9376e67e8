/*
 * Eagerly created singleton that tags each message with an "olqa" level prefix and passes it to
 * the matching Log method.
 */
package olqa.util.log;

import wad2.util.Log;

public class LogHelper {

	private static LogHelper instance = new LogHelper();

	private LogHelper() {

	}

	public static LogHelper getInstance() {
		return instance;
	}

	public void logDebug(String msg) {
		Log.debug("olqa debug：" + msg);
	}

	public void logInfo(String msg) {
		Log.log("olqa info：" + msg);
	}

	public void logError(String msg) {
		Log.err("olqa error：" + msg);
	}

}
