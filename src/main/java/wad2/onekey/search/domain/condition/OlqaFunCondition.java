package wad2.onekey.search.domain.condition;

import wad2.helper.FunctionHelper;
import wad2.model.Action;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.adapter.OlqaFunWrapper;
import wad2.util.ObjectEx;
import wad2.vdm.OlqaFunction;

/**
 * 单个查询结构OlqaFunction对应的条件
 *  inputcondition作为{@link #wadFun} 的Action.input
 *
 */
public class OlqaFunCondition {
	protected FunctionHelper wadFun;
	protected OlqaFunWrapper olqaFunWrapper;
	protected OlqaFunction olqaFun;
	protected InputStructure originInput; //创建时条件的副本
	public OlqaFunCondition(FunctionHelper wadFun,OlqaFunction olqaFun)
	{
		this.wadFun = wadFun;
		
		this.olqaFunWrapper = new OlqaFunWrapper(olqaFun);
		this.olqaFun = olqaFun;
		// Snapshot taken at construction, so later addInputData calls do not change originInput.
		originInput = (InputStructure) ObjectEx.copyObject(getInput());
	}

	public InputStructure getInput()
	{
		// Assumes the wad function has at least one action.
		return ((Action)wadFun.asActions.get(0)).input;
	}
	/**
	 * @return the originInput
	 */
	public InputStructure getOriginInput() {
		return originInput;
	}
	
	public String toString()
	{
		return getInput().toString();
	}
	/**
	 * 将特定attributes下的检索值和comparisonType加入到该functionId对应的Action.input中
	 * @param attributes attribute的数组
	 * @param comparisonType
	 * @param value
	 * @param key 当key为空时则系统自动分配一个key
	 * @return 返回新加入的InputData，创建失败时返回null
	 */
	public InputData addInputData(String[] attributes,
					   int comparisonType,String value,String key)
	
	{
		// "tmp" is a placeholder key; the real key is assigned below.
		InputData input = OlqaFunAdapter.newOrInputData(olqaFunWrapper, attributes, "tmp", value, comparisonType);
		if (input==null)
			return null;
		if (key==null || "".equals(key))
		{
			int i=0;
			// Picks the lowest free key, e.g. with input0 and input1 present the new key is
			// input2.
			while(getInput().containsKey("input"+i))
				i++;
			key = "input"+i;
		}
		// An existing key is overwritten.
		getInput().put(key, input);
		return input;
	}
	
	
	/**
	 * 创建inputData，但是却不进行任何插入操作
	 * @param attributes
	 * @param comparisonType
	 * @param value
	 * @return
	 */
	public InputData createInputData(String[] attributes,
			   int comparisonType,String value) {
		return OlqaFunAdapter.newOrInputData(olqaFunWrapper, attributes, "tmp", value, comparisonType);
	}
	
	/**
	 * get InputData by key
	 * @param key take auto key as argument if you create inputdata by addInputData with an empty key
	 * @return the inputData corresponding to the key,null if the key is error;
	 */
	public InputData getInputDataByKey(String key)
	{
		return (InputData) getInput().get(key);
	}

	/**
	 * 判断value值是否在attributes数组中的每一个attribute的代码表中
	 * @param attributes attributes
	 * @param value
	 * @return
	 */
	public boolean[] isValueValid(String[] attributes,String value) {
		boolean[] result = new boolean[attributes.length];
		for(int i=0;i<attributes.length;i++) {
			String realCode = OlqaFunAdapter.convertToRealCode(olqaFunWrapper, attributes[i], value);
			// An attribute is valid when the value converts to a real code; the result is in
			// attribute order.
			result[i] = realCode!=null;
		}
		return result;
	}
}
