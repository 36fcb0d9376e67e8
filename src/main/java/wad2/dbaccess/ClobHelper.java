package wad2.dbaccess;

import java.io.Writer;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.sql.SQLException;

import wad2.helper.LogHelper;

/**
 * ClobHelper Service (类)ClobHelper服务
 */
public class ClobHelper {

	private ClobHelper() {

	}

	// single instance
	private static ClobHelper _instance = null;

	/**
	 * 本函数是静态方法，可使用本函数来取得ClobHelper对象。
	 * 
	 * @return instance
	 */
	public static synchronized ClobHelper getInstance() {
		// _instance is never assigned, so each call creates a new object.
		if (_instance != null) {
			return _instance;
		} else {
			return new ClobHelper();
		}
	}

	/**
	 * Method isClobObject 判断对象是否被Clob类或子类实例化。
	 * 
	 * @param Object
	 *            obj Object对象。
	 * @return boolean 判断是否被Clob类或子类实例化，是：真；否：假。
	 */
	public boolean isClobObject(Object obj) {
		return (obj instanceof Clob);

	}

	/**
	 * Method convertClob2String 将Clob对象转换为String对象。
	 * 
	 * @param Object
	 *            Clob类型的Object对象。
	 * @return String 对应内容的String对象。
	 */
	public String convertClob2String(Object clob) {
		// A non-Clob value falls through to toString(); a Clob that fails to read throws an
		// unchecked exception. A null clob throws NullPointerException at that point.
		try {
			if (isClobObject(clob)) {
				// Clob positions start at 1, and the length is cast to int, so content longer than
				// Integer.MAX_VALUE characters cannot be read this way.
				return ((Clob) clob).getSubString(1, (int) ((Clob) clob).length());
			}
		} catch (SQLException e) {
			 e.printStackTrace();
			LogHelper.warn("Clob convert to String failed.", this.getClass());
			throw new RuntimeException("Clob convert to String failed.", e);
		}

		return clob.toString();

	}

	/**
	 * Method getClobOutput 通过反射获取Clob类型的写入字符流（CharacterOutputStream）。
	 * 
	 * @param Object
	 *            rsObject Clob类型的对象，一般取自ResultSet中。
	 * @return Writer 该类型的对象的CharacterOutputStream对象。
	 */
	public Writer getClobOutput(Object rsObject) {
		Method method = null;
		try {
			// Reflection is used so this works with any driver's Clob class that has a no-argument
			// getCharacterOutputStream; if none exists, the result is null.
			method = rsObject.getClass().getMethod("getCharacterOutputStream");
			return (Writer) method.invoke(rsObject, null);
		} catch (Exception e) {
			// Method not exists.
			 LogHelper.debug("ClobHelper:" + rsObject.getClass()
			 + " can not find getCharacterOutputStream method.",
			 this.getClass());
			return null;
		}
	}
}
