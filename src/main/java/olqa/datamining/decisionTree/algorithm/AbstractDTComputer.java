/*
 * Shared base for decision-tree builders. build resolves the target dimension's column, starts
 * from every data row and every dimension column, lets the subclass recurse, and keeps the root in
 * resultTree for classify to walk. The entropy helpers group rows into class weights taken from
 * measure column 0 and turn those weights into entropy in bits. The filtered overload also records
 * the rows it kept, and subclasses reuse those rows as a child's row set.
 */
package olqa.datamining.decisionTree.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import olqa.datamining.dataProvider.DataCell;
import olqa.datamining.dataProvider.OlqaDataTable;
import olqa.datamining.dataProvider.parser.BeanParser;
import olqa.datamining.decisionTree.DecisionTreeComputer;
import olqa.datamining.decisionTree.tree.DTLine;
import olqa.datamining.decisionTree.tree.DTNode;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.report.util.ArrayUtil;
import wad2.vdm.ObjectReportDimension;

public abstract class AbstractDTComputer implements DecisionTreeComputer{
	protected  DTNode resultTree;
	/**
	 * Returns null when no tree has been built; otherwise returns the class name of the
	 * best-scoring leaf reached from the root.
	 */
	public String classify(BeanParser bean) {
		if(resultTree == null){
			return null;
		}
		ClassifyResult result = this.classify(bean, resultTree);
		return result!=null?result.classifyResult:null;
	}
	/**
	 * Follows the lines whose code equals the object's value for the node's dimension, where that
	 * value is read by the dimension's name. A node with no lines is a leaf and answers with its
	 * own chance and display name. A missing value or a node with no matching line gives null,
	 * which the parent skips.
	 */
	private ClassifyResult classify(BeanParser bean, DTNode node){
		int lineCount = node.getLineCount();
		if(lineCount == 0){
			ClassifyResult cr = new ClassifyResult();
			cr.chance = node.getChance();
			cr.classifyResult = node.getDisplayName();
			return cr;
		}
		ObjectReportDimension dimension = node.getDimension();
		ValueWrapper titleValue = bean.getTitleValue(dimension.getName());
		if(titleValue == null){
			return null;
		}
		List lines = node.getLines();
		ClassifyResult maxResult = null;
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			DTLine line = (DTLine) iterator.next();
			if(line.getCode().equals(titleValue.toString())){
				ClassifyResult childcr = this.classify(bean, line.getTarget());
				// Several lines may share a code; the child with the highest chance wins, and on a
				// tie the first one found stays.
				if(childcr != null && (maxResult ==null || childcr.chance > maxResult.chance)){
					maxResult = childcr;
				}
			}
		}
		return maxResult;
	}
	
	protected int[] createAryFromList(List intList){
		int[] result = new int[intList.size()];
		for(int i=0; i<intList.size(); i++){
			Integer intObject = (Integer)intList.get(i);
			result[i] = intObject.intValue();
		}
		return result;
	}
	
	/**
	 * Turns class weights into entropy in bits. With total S it computes (S*log2 S - sum of w*log2
	 * w) / S, which equals -sum of (w/S)*log2(w/S). The map is kept as codeValues and the total as
	 * sum.
	 */
	protected Entropy getEntropy(Map map){
		double entropy = 0d;
		//总和
		DataValueWrapper sum = ValueWrapperFactory.createDataValueWrapper(new Double(0d), "");
		Set keySet = map.keySet();
		for(Iterator it=keySet.iterator(); it.hasNext();){
			String key = (String)it.next();
			DataValueWrapper value = (DataValueWrapper)map.get(key);
			// Adding Double.MIN_VALUE inside the log makes a zero weight add 0 instead of 0 *
			// -Infinity, which would be NaN.
			double dv = value.convert2Number().doubleValue();
			//累加 值*log2(值)
			entropy -= dv * Math.log(dv + Double.MIN_VALUE) / Math.log(2);
			//总和累加
			if(sum == null){
				sum = value;
			}
			else{
				sum = sum.add(value);
			}
		}
		double sumDouble = 0d;
		if(sum!=null) sumDouble = sum.convert2Number().doubleValue();
		// Example: weights {yes: 2, no: 2} leave -4 after the loop; S = 4 adds 4*2 = 8, giving 4,
		// and dividing by 4 gives 1 bit. Weights {yes: 4} give (-8 + 8) / 4 = 0.
		entropy +=  (sumDouble * (Math.log(sumDouble + Double.MIN_VALUE)) / (Math.log(2)));
		entropy /= sumDouble;
		Entropy entropyObj = new Entropy();
		entropyObj.entropyValue = entropy;
		entropyObj.sum = sum;
		entropyObj.codeValues = map;
		return entropyObj;			
	}
	
	/**
	 * @param OlqaDataTable dataTable,
              int targetIndex,
              int[] rows,
              int[] cols
	 * @return Entropy
	 */
	protected Entropy getEntropy(OlqaDataTable dataTable, int targetIndex, 
			int[] rows, int[] cols){
		//临时表
		HashMap tmpMap = new HashMap();
		//得到目标纬（标目纬）的相关单元格对象
		Vector targetCol = dataTable.getDimDataByCol(targetIndex);
		//得到计算单元格对象（暂时取第一个计算单元格）
		Vector measureCol = dataTable.getMeasureDataByCol(0);
		//循环
		for(int i=0; i<rows.length; i++){
			int rowIndex = rows[i];
			//得到目标维单元格
			DataCell dimDc = (DataCell)targetCol.get(rowIndex);
			String dimCode = dimDc.getCode();
			//得到目标维单元格对应的计算单元格
			DataCell measureDc = (DataCell)measureCol.get(rowIndex);
			if(!(measureDc.getCodeObject() instanceof DataValueWrapper)) continue;
			// Only measure column 0 is used as the weight, so the "count" of a class is the sum of
			// that measure; a row without a measure value is left out.
			DataValueWrapper value = (DataValueWrapper)measureDc.getCodeObject();
			//存读入temptable
			if(!tmpMap.containsKey(dimCode)){
				tmpMap.put(dimCode, value);
			}else{
				DataValueWrapper currentValue = (DataValueWrapper)tmpMap.get(dimCode);
				currentValue = currentValue.add(value);
				tmpMap.put(dimCode, currentValue);
			}
		}
		//信息熵（目前只通过判定目标纬的离散程度来判断信息熵）
		return this.getEntropy(tmpMap);
	}
	
	/**
	 * @param OlqaDataTable dataTable,
                        int targetIndex,
                        int[] rows,
                        int[] cols,
                        int freezeCol,   -- 冻结列编号
                        String code      -- 冻结列过滤值
     * @return Entropy
	 */
	protected Entropy getEntropy(OlqaDataTable dataTable, int targetIndex, 
			int[] rows, int[] cols, int freezeCol, String code){
		//重新计算过滤后的Rows
		ArrayList newRowsList = new ArrayList();
		// Keeps, in their given order, only the rows whose freezeCol cell code equals code; if no
		// row matches, the row set is empty.
		for(int j=0; j<rows.length; j++){
			Vector dimDataByCol = dataTable.getDimDataByCol(freezeCol);
			DataCell dc = (DataCell)dimDataByCol.get(rows[j]);
			
			if(dc.getCode().equals(code)){
				newRowsList.add(new Integer(rows[j]));
			}
		}
		int[] intAry = this.createAryFromList(newRowsList);
		//信息熵（目前只通过判定目标纬的离散程度来判断信息熵）
		Entropy entropy = this.getEntropy(dataTable, targetIndex, intAry, cols);
		// The filtered rows are stored so that callers can reuse them as a child's row set.
		entropy.rows = intAry;
		return entropy;
	}

	/**
	 * 将整型数组转换为字符串
	 * @param ary
	 * @return
	 */
	protected String printAry(int[] ary){
		// Example: {0, 3} prints as "[0,3,]" with a trailing comma, and an empty array prints as
		// "[]".
		String result = "[";
		for(int i=0; i<ary.length; i++){
			result += (ary[i] + ",");
		}
		result +="]";
		return result;
	}
	/**
	 * 从整型数组中删除指定索引的值
	 * @param ary
	 * @param index
	 * @return
	 */
	protected int[] removeColInAry(int[] ary, int index){
		if(ary.length == 0) return new int[0];
		//索引之后的元素依次前移一位
		int[] result = new int[ary.length - 1];
		// index is a position, not a value: {0, 1, 2, 3} with index 1 gives {0, 2, 3}.
		for(int i=0; i<result.length; i++){
			if(i< index){
				result[i] = ary[i];
			}else if(i>=index){
				result[i] = ary[i+1];
			}
		}
		return result;
	}
	protected abstract DTNode build(OlqaDataTable dataTable, 
			int targetIndex,
			int[] rows,
			int[] cols
			);
	
	/**
	 * @param dataTable 计算目标数据表 <br>
	 * 			至少包含2部分: <br>
	 * 			1）输入维度<br>
	 * 			2）输出维度
	 */
	public DTNode build(OlqaDataTable dataTable, String targetDimCode) {
		// An unknown target code returns null and leaves any earlier resultTree in place.
		int targetIndex = dataTable.locateDimIndexByCode(targetDimCode);
		if(targetIndex < 0) return null;
		//取得计算用的区域rows（行范围）
		int[] rows = ArrayUtil.createIntAry(0, dataTable.getDataRowCount());
		//取得需计算的列cols(列数组)
		int[] cols = ArrayUtil.createIntAry(0, dataTable.getDimTitleCount());
		resultTree = build(dataTable, targetIndex, rows, cols);
		if(resultTree != null) resultTree.buildPath(null, null);
		return resultTree;
	}
}
