package wad2.model.inputdata;

import javax.servlet.http.HttpServletRequest;

import wad2.model.BridgeStructure;
import wad2.model.InputData;

/**
 * 根据InputData创建method.invoke的参数
 * 
 */
public abstract interface ICreateCallMethodStandard {
	/**
	 * 返回Method参数
	 * @param parentRequest
	 * @param bs
	 * @param inputData
	 * @return Object
	 */
	public abstract Object execute(HttpServletRequest parentRequest,BridgeStructure bs,InputData inputData);
}
