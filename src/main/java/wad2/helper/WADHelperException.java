package wad2.helper;

import wad2.exception.WADException;

/**
 * WAD框架Helper抛出的异常
 */
public class WADHelperException extends WADException {

	/**
	 * A fixed serial version keeps serialized instances compatible.
	 */
	static final long serialVersionUID = 9999993;

	/**
	 * 构造字符串异常
	 * @param message String
	 */
	public WADHelperException(String message) {
		// The "Helper:" prefix marks the message as coming from this layer.
		super("Helper:" + message);
	}

	/**
	 * 构造异常
	 * @param message String
	 * @param throwable Exception
	 */
	public WADHelperException(String message, Exception throwable) {
		super("Helper:" + message, throwable);
	}

}
