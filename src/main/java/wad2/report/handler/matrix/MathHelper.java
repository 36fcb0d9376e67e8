/*
 * Computes totals, shares of a total and maximums over lists of DataGrid cells, working on each
 * cell's DataValueWrapper. rate calls sum on the whole list, counting only original cells, and
 * then divides each cell by that total. sum clones the first counted value before adding the
 * others to it. Results come back as new DataGrids built by DataGridFactory.
 */
package wad2.report.handler.matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.vdm.ObjectReportMeasure;

/**
 * 表格数据计算工具类
 */
public class MathHelper {
	/**
	 * 根据传入的数据用这些数据相加结果作为分母求比例，返回结果
	 * @param dataGrids
	 * @param formatStyle 输出的格式，如有小数点后保留几位等
	 * @param onlyOriginal 如果为true，则只有标记为original(即原始数据)的dataGird才计算比例，不是的赋计算后的dataGird值为“-”
	 * @return
	 */
	public static List rate(List dataGrids, String formatStyle, boolean onlyOriginal){
		ArrayList result = new ArrayList();
		if (dataGrids == null || dataGrids.size() == 0) return result;
		
        //计算总和
		DataGrid totalDataGrid = sum(dataGrids, true);		
		// The total is turned into a Double and wrapped again with formatStyle, so the division
		// uses the requested format.
		Double sumValue = new Double(totalDataGrid.getWrapperValue().convert2Number().doubleValue());
		DataValueWrapper sumWrapper = ValueWrapperFactory.createDataValueWrapper(sumValue, formatStyle);

		//计算比例
		for(int i=0;i<dataGrids.size();i++){
			DataGrid tmpDataGrid = (DataGrid)dataGrids.get(i);
			// With onlyOriginal, cells not marked original get "-" instead of a share.
			if( !(onlyOriginal && !tmpDataGrid.isOriginal()) ){
				DataValueWrapper potValue = tmpDataGrid.getWrapperValue();
				DataValueWrapper rate = null;
				// With values 2, 3 and 5 the total is 10, and 2 is divided by 10. A zero total
				// leaves rate null, and the cell is built with a null value.
				if(sumValue.doubleValue() != 0) rate = potValue.division(sumWrapper, true);
				DataGrid rateDG = DataGridFactory.createCommonDataGrid(rate, null, formatStyle);
				result.add(rateDG);
			}else{
				result.add(DataGridFactory.createCommonDataGrid("-", null, formatStyle));
			}
		}
		
		return result;
	}

	/**
	 * 根据传入的数据dataGrids,得到这些数据相加和的DataGrid
	 * @param dataGrids
	 * @param onlyOriginal
	 * @return
	 */
	public static DataGrid sum(List dataGrids, boolean onlyOriginal){
		// An empty or null list gives a "-" cell with no measure and no format style.
		if(dataGrids == null || dataGrids.size() == 0) 
			return DataGridFactory.createCommonDataGrid("-", null, "");
		
		DataValueWrapper result = null;
		ObjectReportMeasure measure = null;
		for(int i=0;i<dataGrids.size();i++){
			DataGrid dg = (DataGrid)dataGrids.get(i);			
			if(onlyOriginal && !dg.isOriginal()) continue;
			if (result == null) 
				result = (DataValueWrapper)dg.getWrapperValue().clone();
			else
				result = result.add(dg.getWrapperValue());
			// The measure comes from the first counted cell.
			if (measure == null)
				measure = dg.getMeasure();
		}
		// The format style is taken from the first element of the list, even if that cell was
		// skipped. If no cell was counted, result is still null here.
		return DataGridFactory.createCommonDataGrid(result, measure, ((DataGrid)dataGrids.get(0)).getFormatStyle());
	}
	
	/**
	 * Counts every cell, original or not.
	 */
	public static DataGrid sum(List dataGrids){
		return sum(dataGrids, false);
	}
	
	/**
	 * 找出数据中的最大值，返回其字符串值.
	 */
	public static String findMaxValue(List dataGrids) {
		DataValueWrapper result = findMaxValueWrapper(dataGrids); 
		if( result == null )
			return "-";
		else
			return result.toString();
	}
	
	public static DataValueWrapper findMaxValueWrapper(List dataGrids) {
		if(dataGrids == null) return null;
		ArrayList values = new ArrayList();		
		for(Iterator iter = dataGrids.iterator(); iter.hasNext();){
			DataGrid dg = (DataGrid)iter.next();
			values.add(dg.getWrapperValue());
		}
		if (values.size() == 0) return null;
		// Collections.max needs every wrapper to be comparable with the others. A null or empty
		// list gives null, which findMaxValue shows as "-".
		DataValueWrapper dvw = (DataValueWrapper)Collections.max(values);
		return dvw;		
	}
}
