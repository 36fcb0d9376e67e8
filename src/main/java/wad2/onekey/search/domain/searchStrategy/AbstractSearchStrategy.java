/*
 * Builds one search condition per query function from caller parameters, and leaves the building
 * of each input structure to subclasses. The private search loop fetches each OlqaFunction's
 * function through getWadFun and saves the inputs that OlqaFunAdapter reports as replaced. It then
 * asks createWadFun for a rebuilt helper whose first action carries the subclass-built input,
 * re-appends the saved inputs and stores the pair in the shared conditions. Parameters come either
 * as one HashMap or as a List of HashMaps merged according to isOr. Once all functions are done,
 * each function is logged with the same text of the parameter values, unless logging is off.
 */
package wad2.onekey.search.domain.searchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.Action;
import wad2.model.Function;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.adapter.OlqaFunWrapper;
import wad2.onekey.search.domain.condition.SearchConditions;
import wad2.onekey.topic.domain.ItemMapping;
import wad2.vdm.OlqaFunction;

abstract public class AbstractSearchStrategy implements OneKeySearcStrategy{
	/**
	 * Created once per instance and returned by every search call, so successive calls on the same
	 * strategy add their conditions to the same object.
	 */
	protected SearchConditions conditions = new SearchConditions();
	/**
	 * Passed to OlqaFunAdapter when single inputs are built and when list inputs are merged; it
	 * stays 7 unless the two-argument constructor sets it.
	 */
	protected int comparisonType = 7;
	/**
	 * Stays -1 until set; any value of 0 or more overrides the conditions' comparison type and
	 * sets switchEaL on each InputData built through newOrInputData.
	 */
	protected int defaultComparisonType = -1;
	protected HttpServletRequest request;
	protected boolean doLog = true;
	
	public AbstractSearchStrategy(){
	}
	
	public void setDefaultComparisonType(int comparisonType) {
		this.defaultComparisonType = comparisonType;
	}

	@Override
	public void setLog(boolean conditions) {
		this.doLog = conditions;
	}

	public AbstractSearchStrategy(int comparisonType, HttpServletRequest request ){
		this.comparisonType = comparisonType;
		this.request = request;
	}
	
	/**
	 * Collects the distinct funAttribute values; the HashSet drops duplicates and does not keep
	 * the mappings' order, and an empty list gives an empty array, which subclasses treat as no
	 * query.
	 */
	protected String[] filterAttributes(ArrayList mappings) {
		Set result = new HashSet();
		Iterator iter = mappings.iterator();
		while(iter.hasNext()){
			ItemMapping mapping = (ItemMapping)iter.next();
			result.add(mapping.funAttribute);
		}
		return (String[])result.toArray(new String[0]);
	}
	
	public SearchConditions search(ArrayList funs, ArrayList topics, HashMap paras){
		// isOr is passed as true here, but the map path in createWadFun never reads it.
		return search(funs, topics, paras, "HashMap", true);
	}

	
	public SearchConditions search(ArrayList funs, ArrayList topics, List paras, boolean isOr){
		return search(funs, topics, paras, "List", isOr);
	}
	
	/**
	 * The type string decides how paras is cast; the public overloads only ever pass "HashMap" or
	 * "List".
	 */
	private SearchConditions search(ArrayList funs, ArrayList topics, Object paras, String type, boolean isOr){
		LogHelper.debug("开始进行一键查询分析", this.getClass());
		if(defaultComparisonType >= 0)
			conditions.setComparisonType(defaultComparisonType);
		
		Iterator iter = funs.iterator();
		while(iter.hasNext()){
			OlqaFunction fun = (OlqaFunction)iter.next();
			Function originFun = getWadFun(fun);
			Action action = (Action)originFun.asActions.get(0);
			// These replaced inputs are captured from the function as first fetched, before
			// createWadFun replaces the action input on a function it fetches again.
			ArrayList replaceInputDatas = OlqaFunAdapter.getReplacedInputs(action.input);
			
			// Null when no input structure could be built for this function.
			FunctionHelper wadFun = createWadFun(topics, paras, fun, type, isOr);
			
			
			if(wadFun != null){
				Action newAction = (Action)wadFun.asActions.get(0);
				// Re-appending keeps the captured replaced inputs on the new action, because
				// createWadFun overwrote that action's input with a fresh structure.
				for(int i = 0; i < replaceInputDatas.size(); i++){
					InputData in = (InputData)replaceInputDatas.get(i);

					newAction.input.add(in);
				}
			}
			
			// A null wadFun is recorded too, so every function gets an entry even when it has no
			// query.
			conditions.addCondition(wadFun, fun);
			LogHelper.debug("完成对OlqaFunction(funId="+fun.name+",displayName="+fun.displayName+")的一键查询分析", this.getClass());
		}

		doLog(funs, logConditions(paras, type));
		return conditions;
	}
	
	/**
	 * On the map path an empty map is handed to the subclass as null. On the list path each
	 * non-empty map is built separately, the non-null results are merged into one InputData named
	 * "tmp", and a null merge makes the whole result null. For example, a list of two maps where
	 * one is empty builds and merges just the other one.
	 */
	private FunctionHelper createWadFun(ArrayList topics, Object paras, OlqaFunction fun, String type, boolean isOr){
		OlqaFunWrapper funWrapper = new OlqaFunWrapper(fun);
		
		InputStructure input = null;
		if("HashMap".equals(type)){
			HashMap map = null;
			if(paras == null || ((HashMap)paras).size() == 0)
				map = null;
			else
				map = (HashMap)paras;

			input = createWadInputStructure(new OlqaFunWrapper(fun), topics, map);
		}
		else if("List".equals(type)){
			List parasList = (List)paras; 
			List inputs = new ArrayList();
			Iterator iterator = parasList.iterator();
			while(iterator.hasNext()){
				HashMap para = (HashMap)iterator.next();
				if(para == null || para.size() == 0){
				}
				else{
					InputStructure tmp = createWadInputStructure(new OlqaFunWrapper(fun), topics, para);
					if(tmp != null)
						inputs.add(tmp);
				}				
			}
			InputData inputData = OlqaFunAdapter.mergeInputData(inputs, "tmp", isOr, comparisonType);
			
			if(inputData == null)
				return null;
			input = new InputStructure();
			input.add(inputData);
		}
		
		if(input == null)
			return null;

		// Fetches the function again and overwrites its first action's input with the built
		// structure.
		Function originFun2 = this.getWadFun(funWrapper.getOlqaFun());
		Action action2 = (Action)originFun2.asActions.get(0);
		action2.input = input;
		
		FunctionHelper wadFun = new FunctionHelper(originFun2);
		return wadFun;
	}
	
	private void doLog(ArrayList funs, String conditionTxt){
		// NullSearchStrategy switches this off in its constructor.
		if(!doLog)
			return;
		
		for(int i = 0; i < funs.size(); i++){
			OlqaFunction fun = (OlqaFunction)funs.get(i);
			LogHelper.log(request, "OneKeySearch", fun.displayName, fun.name, null, null, null, "成功", null, null, null, conditionTxt, this.getClass());
		}
		
	}
	
	/**
	 * The label takes the exact-query form when either comparison field equals 1, and the
	 * fuzzy-query form otherwise. The values of each non-empty map follow in order.
	 */
	private String logConditions(Object paras, String type){
		StringBuffer sb = new StringBuffer();
		if(comparisonType == 1 || defaultComparisonType == 1)
			sb.append("精确查询：");
		else 
			sb.append("模糊查询：");
		
		if("HashMap".equals(type)){
			HashMap map = null;
			if(paras == null || ((HashMap)paras).size() == 0)
				map = null;
			else
				map = (HashMap)paras;
		
			sb.append(this.logMapConditions(map));
		}
		else if("List".equals(type)){
			List parasList = (List)paras; 
			Iterator iterator = parasList.iterator();
			while(iterator.hasNext()){
				HashMap para = (HashMap)iterator.next();
				if(para == null || para.size() == 0){
				}
				else{
					// The map texts are joined with no separator: maps {a=x, b=y} and {c=z} give
					// "x、yz" after the label, with values in each map's iteration order.
					sb.append(this.logMapConditions(para));
				}				
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Joins the values, not the keys, with "、" and then strips the leading separator, so values x
	 * and y become "、x、y" and then "x、y". A null map gives "".
	 */
	private String logMapConditions(HashMap paras){
		if(paras == null)
			return "";
		StringBuffer result = new StringBuffer();
		Set keySet = paras.keySet();
		Iterator iterator = keySet.iterator();
		while(iterator.hasNext()){
			String key = (String)iterator.next();
			result.append("、").append(paras.get(key));
		}
		String str = result.toString();
		if(str.startsWith("、"))
			str = str.substring(1, str.length());
		return str;
	}
	
	/**
	 * Returning null means the function gets no query; the list path skips null results.
	 */
	abstract protected InputStructure  createWadInputStructure(OlqaFunWrapper funWrapper, ArrayList topics, HashMap paras);

	protected InputData newOrInputData(OlqaFunWrapper olqaFun, String[] attributes, String name, Object value){
		InputData inputData = OlqaFunAdapter.newOrInputData(olqaFun, attributes, name, value, comparisonType);
		if(defaultComparisonType >= 0 && inputData != null)
			inputData.switchEaL = true;
		return inputData;
	}
	
	/**
	 * RelativeSearchStrategy overrides this to use the detail function instead.
	 */
	protected Function getWadFun(OlqaFunction fun){
		return OlqaFunAdapter.getQueryWadFun(fun);
	}

}
