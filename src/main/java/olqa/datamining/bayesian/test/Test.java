/*
 * Trains the naive Bayesian classifier on grouped rows from an Oracle table and prints a predicted
 * class for each row of a second table. test fills an OlqaDataTable with one dimension per result
 * column and a single count measure, builds the classifier on the IS_RECRIME dimension, then
 * classifies the beans from createBean. createBean opens its own connection and wraps each row as
 * a MapBeanParser keyed by column label. Database failures are only printed, so the run continues
 * with whatever was filled.
 */
package olqa.datamining.bayesian.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import olqa.datamining.bayesian.algorithm.NaiveBayesianComputer;
import olqa.datamining.dataProvider.OlqaDataTable;
import olqa.datamining.dataProvider.parser.BeanParser;
import olqa.datamining.dataProvider.parser.MapBeanParser;

import wad2.model.BaseStructure;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

public class Test extends TestCase {
	public void test(){
		OlqaDataTable table = new OlqaDataTable();
		ObjectReportMeasure measure = new ObjectReportMeasure();
		measure.name = "count";
		measure.displayName = "count";
		// The measure is added before any data, so the count read per row is measure index 0.
		table.addMeasureTitleCell(measure);
		Connection connection = null;
		String columns[] = new String[] {};
		try {
			String userName = "olqa_test";
			String userPasswd = "PASSWORD";
			String url = "jdbc:oracle:thin:@203.0.113.73:1521:orcl";
			Class.forName("oracle.jdbc.driver.OracleDriver"); 
			connection = DriverManager.getConnection(url, userName, userPasswd);
			String sql = "select t.NIANLING_TYPE,"
						+ "t.suoshujiedao_name,"
						+ "t.jiaozhengleibie_name,"
						+ "t.quxian_name,"
						+ "t.jiaozhengleibie_name,"
						+ "t.zhengzhimianmao_name,"
						+ "t.jiankangzhuangkuang_name,"
						+ "t.wenhuachengdu_name,"
						+ "t.renhufenli_name,"
						+ "t.hujileixing_name,"
						+ "t.xslx_name,"
						+ "t.anyou_name,"
						+ "t.juzhuzhuangkuang_name,"
						+ "t.jiuyenengli_name,"
						+ "t.hunyinzhuangkuang_name,"
						+ "t.jiaoyouzhuangkuang_name,"
						+ "t.linliguanxi_name,"
						+ "t.shequbiaoxian_name,"
						+ "t.jiaozhengleixing_name,"
						+ "t.fanzuileixing_name,"
						+ "t.xingbie_name,"
						+ "t.jzjb_name,"
						+ "t.hunyinjiatingguanxi,"
						+ "is_recrime," +
									"count(*) count " +
									"from dm_sqjz_person t " +
									"group by " +
										"t.suoshujiedao_name," +
										"t.jiaozhengleibie_name," +
										"t.quxian_name," +
										"t.jiaozhengleibie_name," +
										"t.zhengzhimianmao_name," +
										"t.jiankangzhuangkuang_name," +
										"t.wenhuachengdu_name," +
										"t.renhufenli_name," +
										"t.hujileixing_name," +
										"t.xslx_name," +
										"t.anyou_name," +
										"t.juzhuzhuangkuang_name," +
										"t.jiuyenengli_name," +
										"t.hunyinzhuangkuang_name," +
										"t.jiaoyouzhuangkuang_name," +
										"t.linliguanxi_name," +
										"t.shequbiaoxian_name," +
										"t.jiaozhengleixing_name," +
										"t.fanzuileixing_name," +
										"t.xingbie_name," +
										"t.jzjb_name," +
										"t.hunyinjiatingguanxi,is_recrime," +
										"t.NIANLING_TYPE";
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.executeQuery();
			
			ResultSet rs = statement.getResultSet();
			// 最后一列是count，不作为维度
			columns = new String[rs.getMetaData().getColumnCount() - 1];
			int pos = 0;
			for(int i=0;i<rs.getMetaData().getColumnCount()-1;i++){
				columns[pos] = rs.getMetaData().getColumnLabel(i+1);
				ObjectReportDimension dim = new ObjectReportDimension();
				dim.name = dim.displayName = columns[pos];
				table.addDimTitleCell(dim, new BaseStructure());
				pos++;
			}
			for(int i=0;i<columns.length;i++){
				String string = columns[i];
				// Only prints one delete statement per dimension column; nothing here executes
				// them.
				System.out.println("delete dm_sqjz_person where " + string + " is null;");
			}
			while (rs.next()) {
				// Each row adds one cell per dimension index and then one count cell, keeping all
				// columns in step row by row.
				for (int i = 0; i < columns.length;i++) {
					String col = columns[i];
					String value = rs.getString(col);
					table.addDimDataCell(i, value);
				}
				table.addMeasureDataCell(0, rs.getString("count"));
			}
			statement.close();
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		NaiveBayesianComputer nbc = new NaiveBayesianComputer();
		// The code must match the metadata label, and Oracle reports the unquoted is_recrime
		// column in upper case.
		nbc.build(table, "IS_RECRIME");
		List beans = createBean();
		for (Iterator iterator = beans.iterator(); iterator.hasNext();) {
			BeanParser bp = (BeanParser) iterator.next();
			// classify returns null when a bean lacks a value for any non-target dimension, so
			// such rows print null.
			System.out.println(bp.getTitleValue("ID") + ":" + nbc.classify(bp));
		}
	}
	
	private List createBean(){
		ArrayList result = new ArrayList();
		Connection connection = null;
		String columns[] = new String[] {};
		try {
			String userName = "olqa_test";
			String userPasswd = "PASSWORD";
			String url = "jdbc:oracle:thin:@203.0.113.73:1521:orcl";
			Class.forName("oracle.jdbc.driver.OracleDriver"); 
			connection = DriverManager.getConnection(url, userName, userPasswd);
			String sql = "select * from sqjz_jzdx t where to_char(t.zhongzhiriqi,'yyyy-mm-dd')>'2013-01-01' and t.is_recrime='是'";
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.executeQuery();
			ResultSet rs = statement.getResultSet();
			// Unlike test, every column is kept, because these beans are looked up by label rather
			// than turned into dimensions.
			columns = new String[rs.getMetaData().getColumnCount()];
			int pos = 0;
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				columns[pos] = rs.getMetaData().getColumnLabel(i+1);
				pos++;
			}
			while (rs.next()) {
				HashMap data = new HashMap();
				for (int i = 0; i < columns.length;i++) {
					String col = columns[i];
					// JDBC getString returns null for SQL NULL, so absent values become null map
					// entries.
					String value = rs.getString(col);
					data.put(col, value);
				}
				result.add(new MapBeanParser(data));
			}
			statement.close();
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// After a failure, the rows read so far are still returned, possibly none.
		return result;
	}
}
