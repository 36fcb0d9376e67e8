/*
 * A parameterizable source whose getObject returns some object.
 */
package wad2.vdm.tree;

public interface ObjectProxy extends Parameterizable {
	/**
	 * User: 应该自行处理异常
	 */
	Object getObject() throws Exception;
	
}
