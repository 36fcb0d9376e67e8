/*
 * Static helpers that turn an OlqaDataTable's first measure column into shares, grouped by
 * dimension codes and by one condition column. computeConditionChance totals the measure per
 * condition code, then divides each code's running total by the matching condition subtotal, or by
 * the table sum for the condition column itself. It stores those shares under keys built by
 * createConditionChanceKey.
 */
package olqa.datamining.util;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import olqa.datamining.dataProvider.DataCell;
import olqa.datamining.dataProvider.DimensionTitleCell;
import olqa.datamining.dataProvider.OlqaDataTable;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;

public class MathUtil {
	public static String convert2Percent(DataValueWrapper value,
				String formatStyle){
		// Null, empty or "undefined" (any case) returns value.toString() unformatted.
		if(formatStyle==null || "".equals(formatStyle) ||
				"undefined".equals(formatStyle.toLowerCase())){
			return value.toString();
		}
		DecimalFormat df = new DecimalFormat(formatStyle);
		return df.format(value);
	}
	/**
	 * 计算每个维度项中各自的占比
	 * @param dataTable
	 * @param conColIndex 条件列的下标
	 */
	public static Map computeConditionChance(OlqaDataTable dataTable,int conColIndex){
		DataValueWrapper sum = dataTable.getSum(0);
		//没有合计时返回null
		if(sum==null){
			return null;
		}
		Vector measureData = dataTable.getMeasureDataByCol(0);
		HashMap result = new HashMap();
		Vector dimTitles = dataTable.getDimTitles();
		//各条件项的合计，其他列的占比以它为分母，即条件概率
		Vector conColumnData = dataTable.getDimDataByCol(conColIndex);
		HashMap conSums = new HashMap();
		// First pass sums the measure per condition code, skipping rows whose measure is not a
		// DataValueWrapper; e.g. codes A,A,B with 10,20,30 give A=30 and B=30.
		for(int line=0; line<conColumnData.size(); line++){
			if(!(((DataCell)measureData.get(line)).getCodeObject() instanceof DataValueWrapper)) continue;
			String conCode = ((DataCell)conColumnData.get(line)).getCode();
			DataValueWrapper measure = (DataValueWrapper)((DataCell)measureData.get(line)).getCodeObject();
			DataValueWrapper conSum = (DataValueWrapper)conSums.get(conCode);
			conSums.put(conCode, conSum==null?measure:conSum.add(measure));
		}
		for(int i=0; i<dimTitles.size(); i++){
			DimensionTitleCell titleCell = (DimensionTitleCell)dimTitles.get(i);
			Vector columnData = dataTable.getDimDataByCol(i);
    		HashMap tmp = new HashMap();
			// Assumes each dimension column has as many rows as the measure and condition columns.
			for(int line=0; line<columnData.size(); line++){
				DataCell dc = (DataCell)columnData.get(line);
				DataCell conDc = (DataCell)conColumnData.get(line);
				DataCell measureCell = (DataCell)measureData.get(line);
				if(!(measureCell.getCodeObject() instanceof DataValueWrapper)) continue;
				// dc==conDc compares identity; when it holds, the key is just the condition code
				// and the share is taken over the table sum.
				String key = createConditionChanceKey(titleCell.getCode(),
						dc.getCode(), conDc.getCode(), dc==conDc);
				DataValueWrapper tmpSum = null;
				if(tmp.containsKey(key)){
					tmpSum = (DataValueWrapper)tmp.get(key);
					tmpSum = tmpSum.add((DataValueWrapper)measureCell.getCodeObject());
				
				}else{
					tmpSum = (DataValueWrapper)measureCell.getCodeObject();
				}
				tmp.put(key, tmpSum);
				// The put runs on every row with the running total, so the last row for a key
				// leaves the full share: with the numbers above and title code T, a code x in rows
				// 1 and 3 yields "x,T|A"=10/30 and "x,T|B"=30/30, and the condition column gives
				// "A"=30/60.
				result.put(key, tmpSum.division(dc==conDc?sum:(DataValueWrapper)conSums.get(conDc.getCode()),true));
			}
		}
		return result;
	}
	/**
	 * @param computedDataCode 需要计算项，如 数据1_开户数
	 * @param conditionDataCode 条件项 如 数据2_加入接入数
	 */
	public static String createConditionChanceKey(String computedTitleCode,
			String computedDataCode,String conditionDataCode,boolean sameCol){
		// A cross-column key has the form computedDataCode,computedTitleCode|conditionDataCode,
		// e.g. "x,T|A"; a same-column key is only the condition code.
		if(!sameCol){
			return new StringBuffer().append(computedDataCode)
				.append(",").append(computedTitleCode).append("|")
				.append(conditionDataCode).toString();
		}else{
			return conditionDataCode;
		}
	}
}
