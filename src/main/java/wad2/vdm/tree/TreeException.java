package wad2.vdm.tree;

/**
 * 树形异常.
 **/
public class TreeException extends RuntimeException {
	/**
	 * 构造方法,调用超类的相关构造方法.
	 * @param msg 消息
	 */
	public TreeException(String msg) {
		// Unchecked, so callers are not forced to catch or declare it.
		super(msg);
	}
}
