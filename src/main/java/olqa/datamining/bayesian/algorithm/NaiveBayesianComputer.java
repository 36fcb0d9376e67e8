/*
 * Trains on a data table and labels beans with a class value of one target dimension. build finds
 * the target column, keeps the dimension title cells and stores the key-to-value map from
 * MathUtil.computeConditionChance. classify scores each class value of the target cell by
 * multiplying the map values for the bean's dimension values, and returns the top scorer. classify
 * reads fields that only a successful build sets.
 */
package olqa.datamining.bayesian.algorithm;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import olqa.datamining.bayesian.BayesianComputer;
import olqa.datamining.dataProvider.DimensionTitleCell;
import olqa.datamining.dataProvider.OlqaDataTable;
import olqa.datamining.dataProvider.parser.BeanParser;
import olqa.datamining.util.MathUtil;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;

/**
 * 朴素贝叶斯算法实现
 */
public class NaiveBayesianComputer implements BayesianComputer {
	private Map conditionChanceMap;

	private Vector dimTitleCells;

	private int targetDimIndex;

	public void build(OlqaDataTable dataTable, String targetDimCode) {
		// 定位Dimension出来
		int targetDimIndex = dataTable.locateDimIndexByCode(targetDimCode);
		// An unknown code returns without changing any field.
		if (targetDimIndex < 0)
			return;
		this.targetDimIndex = targetDimIndex;
		dimTitleCells = dataTable.getDimTitles();
		conditionChanceMap = MathUtil.computeConditionChance(dataTable,
				targetDimIndex);
		Set entrySet = conditionChanceMap.entrySet();
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			System.out.println(obj);
		}
	}

	public String classify(BeanParser bean) {
		if (bean == null) {
			return null;
		}
		DimensionTitleCell targetCell = (DimensionTitleCell) dimTitleCells.get(this.targetDimIndex);
		Set realDics = targetCell.getRealDics();
		// Starting below zero lets a class whose product is zero still be picked. On ties, the
		// class met first in set order is kept.
		double maxChance = -1;
		String maxDic = null;
		Iterator iterator = realDics.iterator();
		while (iterator.hasNext()) {
			String dic = (String) iterator.next();
			double chance = 0;
			for (int i = 0; i < dimTitleCells.size(); i++) {
				DimensionTitleCell col = (DimensionTitleCell) dimTitleCells.get(i);
				ValueWrapper colValue = bean.getTitleValue(col.getCode());
				// 目标维度的值可以为空，其他维度缺值则无法分类
				if (colValue == null && i != this.targetDimIndex)
					return null;
				// For the target column, the key uses the candidate class as the value and sets
				// the final flag, so each product holds one class-only term. Every other column
				// pairs the bean's value with the candidate class.
				String key = MathUtil.createConditionChanceKey(col.getCode(), i == this.targetDimIndex ? dic : colValue.toString(), dic, i == this.targetDimIndex);
				DataValueWrapper value = (DataValueWrapper)conditionChanceMap.get(key);
				// A combination absent from the map counts as zero and zeroes the whole product.
				// Example: terms 0.6, 0.5 and one missing give 0.
				if(value == null)
					value = ValueWrapperFactory.createDataValueWrapper(new Double(0), ""); 
				// Seeding with the first column's term gives the same product as starting from 1.
				if (i == 0) {
					chance = value.convert2Number().doubleValue();
				} else {
					chance *= value.convert2Number().doubleValue();
				}
			}
			if (chance > maxChance) {
				maxChance = chance;
				maxDic = dic;
			}
		}
		return maxDic;
	}
}
