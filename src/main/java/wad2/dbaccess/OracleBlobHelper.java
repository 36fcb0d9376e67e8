/*
 * Gets a binary write stream for a BLOB value. On WebLogic it delegates to BlobHelper; otherwise
 * it calls getBinaryOutputStream by reflection on whatever object is given.
 */
package wad2.dbaccess;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.sql.SQLException;

import wad2.helper.LogHelper;
import wad2.util.ConfigValue;

/**
 * OracleBlobHelper Service (类)OracleBlobHelper服务
 */
public class OracleBlobHelper {

	private OracleBlobHelper() {

	}

	// single instance
	private static OracleBlobHelper _instance = null;

	/**
	 * 本函数是静态方法，可使用本函数来取得OracleBlobHelper对象。
	 * 
	 * @return instance
	 */
	public static synchronized OracleBlobHelper getInstance() {
		// Uses the same lookup as BlobHelper.getInstance: returns _instance when set, otherwise a
		// new object.
		if (_instance != null) {
			return _instance;
		} else {
			return new OracleBlobHelper();
		}
	}

	/**
	 * Method getBlobOutput 根据应用服务的Serve类型，获取各Blob类型写入流（BinaryOutputStream）方法。
	 * 
	 * @param Object rsObject
	 *            Blob类型的对象，一般取自ResultSet中。
	 * @return OutputStream Blob的BinaryOutputStream。
	 * @throws SQLException
	 *             WADExceptionHandler 处理过的异常基类
	 */
	public OutputStream getBlobOutput(Object rsObject) throws SQLException {

		Method method = null;

		String strFactory = ConfigValue.getServerInitialContextFactory();

		if ("weblogic.jndi.WLInitialContextFactory".equals(strFactory)) {

			LogHelper.debug(strFactory, this.getClass());
			// Failures from BlobHelper propagate to the caller rather than yielding null.
			return (BlobHelper.getInstance().getBlobOutput(rsObject));
		}

		else {

			try {
				// Reflection lets any driver's BLOB class with a public no-argument
				// getBinaryOutputStream work without a compile-time dependency. A missing method,
				// an access failure, or an exception thrown inside the method all lead to null.
				method = rsObject.getClass().getMethod("getBinaryOutputStream");
				// Passing null as the argument array calls the method with no arguments.
				return (OutputStream) method.invoke(rsObject, null);
			} catch (Exception e) {
				// Method not exists.
				LogHelper.debug("OracleBlobHelper:" + rsObject.getClass()
					+ " can not find getBinaryOutputStream method.", this.getClass());
				return null;
			}
		}
	}
}
