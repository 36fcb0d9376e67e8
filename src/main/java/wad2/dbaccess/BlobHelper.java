/*
 * Obtains a binary write stream for a BLOB value on a WebLogic server, choosing the approach from
 * the configured initial context factory.
 */
package wad2.dbaccess;

import java.io.OutputStream;
import java.sql.SQLException;

import wad2.util.ConfigValue;

import weblogic.jdbc.rmi.SerialOracleBlob;
import weblogic.jdbc.vendor.oracle.OracleThinBlob;

/**
 * BlobHelper Service (类)BlobHelper服务
 */
public class BlobHelper {

	private BlobHelper() {

	}

	// single instance
	private static BlobHelper _instance = null;

	/**
	 * 本函数是静态方法，可使用本函数来取得BlobHelper对象。
	 * 
	 * @return instance
	 */
	public static synchronized BlobHelper getInstance() {
		// Returns _instance when it is set, otherwise builds a new BlobHelper; instances carry no
		// per-object state.
		if (_instance != null) {
			return _instance;
		} else {
			return new BlobHelper();
		}
	}

	/**
	 * Method getBlobOutput 根据应用服务的Serve类型，获取各Blob类型取写入流（BinaryOutputStream）方法。
	 * 
	 * @param Object rsObject
	 *            Blob类型的对象，一般取自ResultSet中。
	 * @return OutputStream 该类型的对象的BinaryOutputStream对象。
	 * @throws SQLException
	 *             WADExceptionHandler 处理过的异常基类
	 */
	public OutputStream getBlobOutput(Object rsObject) throws SQLException {

		String strFactory = ConfigValue.getServerInitialContextFactory();

		// Calling equals on the literal means a null factory setting falls to the else branch,
		// which returns null.
		if ("weblogic.jndi.WLInitialContextFactory".equals(strFactory)) {
			try {
				// Tries the OracleThinBlob form first. A ClassCastException or any failure from
				// its stream call moves on to the SerialOracleBlob form, and failures there
				// propagate to the caller.
				OracleThinBlob dest_lob = (OracleThinBlob) rsObject;
				return (dest_lob.getBinaryOutputStream());
			} catch (Exception e) {
				SerialOracleBlob dest_lob = (SerialOracleBlob) rsObject;
				return (dest_lob.getBinaryOutputStream());
			}
		} else {
			// 目前未实现其他服务器类型的实现方式
			return null;
		}

	}
}
