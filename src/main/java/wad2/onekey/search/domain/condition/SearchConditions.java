/*
 * Collects one OlqaFunCondition per mapped function plus a map of string parameters. It turns them
 * into a SqlQueueSet with one queue per condition that has inputs, in insertion order. A default
 * comparison type reaches SQL generation through a BridgeStructure entry. isParasSame compares a
 * parameter map against the stored one, and isValueValid delegates code-table checks to the
 * condition for a function id.
 */
package wad2.onekey.search.domain.condition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import wad2.helper.FunctionHelper;
import wad2.model.BridgeStructure;
import wad2.model.ComparisonType;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;
import wad2.onekey.search.domain.sqlQueue.SqlQueueSet;
import wad2.vdm.OlqaFunction;

/**
 * 查询条件，包含多个OlqaFunCondtion,并且包含额外给查询使用的各种参数，通过toSqlQueueSet可以生成相应的sql查询语句
 *
 */
public class SearchConditions {
	/**
	 * Holds OlqaFunCondition objects in the order added; index lookups and queue order rely on
	 * that order.
	 */
	private Vector conditions=new Vector();
	private HashMap paras=new HashMap(); //与查询相关的参数
	/**
	 * -1 means unset; only values of 0 or more are passed on as wadLikeQuery.
	 */
	private int defaultComparisonType=-1;

	public SearchConditions() {

	}
	
	public void setComparisonType(int type) {
		defaultComparisonType=type;
	}
	
	
	public void addPara(String key, String value) {
		paras.put(key, value);
	}


	public HashMap getParas() {
		return paras;
	}

	/**
	 * Replaces the contents, so later changes to the given map are not reflected here.
	 */
	public void setParas(HashMap map) {
		paras.clear();
		paras.putAll(map);
	}
/**
 * 判断inputParas的值是否和当前的paras的值全部相同
 * @param inputParas
 * @return
 */
	public boolean isParasSame(HashMap inputParas) {
		// Rules: null input gives true; a size mismatch gives false; otherwise every input key
		// needs a non-null value here whose toString equals the input value. Example: paras {a=1}
		// against {a="1"} gives true, and against {a=null} gives false.
		boolean flag=true;
		if(inputParas!=null&&inputParas.size()==paras.size()){
			Set keySet = inputParas.keySet();
			Iterator iter = keySet.iterator();
			while(iter.hasNext()){
				String key = (String)iter.next();
				String value = (String)inputParas.get(key);
				Object thisValue = paras.get(key);
				if(thisValue!=null&&thisValue.toString().equals(value)){
					flag=true;
				}else{
					flag=false;
					break;
				}
			}
		}else if(inputParas!=null){
			flag=false;
		}
		return flag;
	}

	/**
	 * 添加一个OlqaFunCondtion
	 * 
	 * @param wadFun:该OlqaFunction转换而来的wadFun
	 * @param olqaFun
	 */
	public void addCondition(FunctionHelper wadFun, OlqaFunction olqaFun) {
		// Null arguments are ignored without error.
		if (wadFun == null || olqaFun == null)
			return;
		conditions.add(new OlqaFunCondition(wadFun, olqaFun));
	}

	/**
	 * 获得第index个OlqaFunCondtion对象
	 * 
	 * @param index
	 *            根据添加的顺序，从0开始
	 * @return
	 */
	public OlqaFunCondition getOlqaFunCon(int index) {
		return (OlqaFunCondition) conditions.get(index);
	}

	/**
	 * 通过functionId,找到对应的OlqaFunCondition对象
	 * 
	 * @param funId
	 * @return
	 */
	public OlqaFunCondition getOlqaFunCon(String funId) {
		if (funId != null) {
			for (int i = 0; i < conditions.size(); i++) {
				OlqaFunCondition tmp = (OlqaFunCondition) conditions.get(i);
				// Matches on olqaFun.name and returns the first hit, so later duplicates are
				// unreachable.
				if (funId.equals(tmp.olqaFun.name)) {
					return tmp;
				}
			}
		}
		return null;
	}

	/**
	 * 获取OlqaFunCondition的个数
	 * 
	 * @return
	 */
	public int size() {
		return conditions.size();
	}

	/**
	 * 生成有顺序的SQL语句队列，其中映射了包含的内部所有的OlqaFunCondtion转化为wadFunction后生成的SQL语句
	 * 
	 * @return
	 */
	public SqlQueueSet toSqlQueueSet() {
		return toSqlQueueSet(null);
	}

	/**
	 * 生成有顺序的SQL语句对列，其中内部所有的OlqaFunCondtion转化为wadFunction后生成SQL语句，
	 * 没有输入条件的condition被跳过
	 * 
	 * @return
	 */
	public SqlQueueSet toSqlQueueSet(HttpServletRequest request) {
		// One BridgeStructure is shared by all conditions; wadDataSource is overwritten per
		// condition before its SQL is built.
		BridgeStructure bs = new BridgeStructure();
		if(defaultComparisonType>=0)
			bs.putString("wadLikeQuery", ComparisonType.getTypeName(defaultComparisonType));
		SqlQueueSet queueSet = new SqlQueueSet();
		for (int i = 0; i < conditions.size(); i++) {
			OlqaFunCondition tmp = (OlqaFunCondition) conditions.get(i);
			
			// Skipped conditions add no queue, so the set may hold fewer queues than size().
			if(tmp.getInput().size()==0) continue;
			
			SqlQueue tmpQueue = new SqlQueue(tmp.olqaFun.name);
			// With no wadFun the queue is still added, but it holds no SQL.
			if (tmp.wadFun != null) {
				bs.putString("wadDataSource", tmp.olqaFun.datasource);
				String[] sqls = OlqaFunAdapter.createBaseSqls(tmp.wadFun,
						request, null, bs);
				tmpQueue.addSql(sqls);
			}
			queueSet.addQueue(tmpQueue);
		}
		return queueSet;
	}
	

	/**
	 * 在funId对应的condition中,判断value是否在attributes数组中的每一个attribute的代码表中
	 * @param funId
	 * @param attributes attributes
	 * @param value
	 * @return
	 */
	public boolean[] isValueValid(String funId, String[] attributes, String value) {
		OlqaFunCondition olqaFunCon = getOlqaFunCon(funId);
		if(olqaFunCon!=null)
			return olqaFunCon.isValueValid(attributes,value);
		else
			return new boolean[0];
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("---------打印SearchCondtions---------\n");
		sb.append("查询参数：").append(paras.toString()).append("\n");
		// Builds the SQL anew on each call, with no request.
		sb.append(toSqlQueueSet().toString());
		return sb.toString();
	}

}
