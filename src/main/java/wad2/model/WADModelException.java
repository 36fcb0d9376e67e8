/*
 * Model-layer WADException whose message is always prefixed with "Model:".
 */
package wad2.model;

import wad2.exception.WADException;

public class WADModelException extends WADException{
	public WADModelException(String msg){
		super("Model:"+msg);
	}
	
	public WADModelException(String msg, Exception e){
		super("Model:"+msg,e);
	}
}
