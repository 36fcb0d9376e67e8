/*
 * Loads grouped rows from an Oracle database into an OlqaDataTable, with every selected column
 * except the trailing count as a dimension and the count as the only measure. It then builds a
 * decision tree with ID3Computer, using the last dimension column as the target, and prints the
 * root's code values. printNode turns the tree into a nested id/name/data/children string and
 * drops leaves whose share of the root total is below a limit. checkResult uses createBean to read
 * individual rows, classifies each one with a given computer, and prints how many results were
 * correct, wrong or undecided for each expected answer.
 */
package olqa.datamining.decisionTree.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

import olqa.datamining.dataProvider.OlqaDataTable;
import olqa.datamining.dataProvider.parser.BeanParser;
import olqa.datamining.dataProvider.parser.MapBeanParser;
import olqa.datamining.decisionTree.DecisionTreeComputer;
import olqa.datamining.decisionTree.algorithm.ID3Computer;
import olqa.datamining.decisionTree.tree.DTLine;
import olqa.datamining.decisionTree.tree.DTNode;

import wad2.model.BaseStructure;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapper;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

import wad2.util.ustc.UuidGenerate;

public class Test extends TestCase {

	public void test() {
		OlqaDataTable t = new OlqaDataTable();
		// 统计度量
		ObjectReportMeasure measure = new ObjectReportMeasure();
		measure.name = "count";
		measure.displayName = "count";
		t.addMeasureTitleCell(measure);

		// 连接数据库
		Connection connection = null;
		String[] columns = new String[] {};
		try {
			String userName = "olqa_test";
			String userPasswd = "PASSWORD_PLACEHOLDER";
			String url = "jdbc:oracle:thin:@203.0.113.10:1521:orcl";
			Class.forName("oracle.jdbc.driver.OracleDriver");
			connection = DriverManager.getConnection(url, userName, userPasswd);

			String sql = "select t.jiaozhengleibie_name,t.zhengzhimianmao_name,t.jiankangzhuangkuang_name,t.wenhuachengdu_name,t.renhufenli_name,t.hujileixing_name,t.xslx_name,t.ANYOU_NAME,t.juzhuzhuangkuang_name,t.jiuyenengli_name,"
					+ "t.hunyinzhuangkuang_name,t.jiaoyouzhuangkuang_name,t.linliguanxi_name,t.shequbiaoxian_name,t.jiaozhengleixing_name,t.fanzuileixing_name,t.xingbie_name,t.jzjb_name,t.hunyinjiatingguanxi,has_qk,is_recrime,count(*) count from dm_sqjz_person t where t.is_recrime is not null and t.quxian_name='浦东' group by t.jiaozhengleibie_name,t.zhengzhimianmao_name,t.jiankangzhuangkuang_name,t.wenhuachengdu_name,t.renhufenli_name,t.hujileixing_name,t.xslx_name,t.ANYOU_NAME,t.juzhuzhuangkuang_name,t.jiuyenengli_name,"
					+ "t.hunyinzhuangkuang_name,t.jiaoyouzhuangkuang_name,t.linliguanxi_name,t.shequbiaoxian_name,t.jiaozhengleixing_name,t.fanzuileixing_name,t.xingbie_name,t.jzjb_name,t.hunyinjiatingguanxi,has_qk,is_recrime";
			PreparedStatement statement = connection.prepareStatement(sql);

			statement.executeQuery();
			ResultSet rs = statement.getResultSet();

			// The last select item, count(*) aliased count, is left out of the dimensions. The
			// query has 22 items, so this gives 21 columns at indexes 0 to 20, and is_recrime at
			// index 20 becomes the tree target.
			columns = new String[rs.getMetaData().getColumnCount() - 1];
			int pos = 0;
			for (int i = 0; i < rs.getMetaData().getColumnCount() - 1; i++) {
				columns[pos] = rs.getMetaData().getColumnLabel(i + 1);
				ObjectReportDimension dim = new ObjectReportDimension();
				dim.name = dim.displayName = columns[pos];
				// Dimension title cells are added in column order, so index i here matches
				// addDimDataCell(i, ...) in the row loop.
				t.addDimTitleCell(dim, new BaseStructure());
				pos++;
			}
			// Each result row is one grouped combination of values, and its count goes into
			// measure 0 so that the row weighs as that many records.
			while (rs.next()) {
				for (int i = 0; i < columns.length; i++) {
					String col = columns[i];
					String value = rs.getString(col);
					t.addDimDataCell(i, value);
				}
				t.addMeasureDataCell(0, rs.getString("count"));
			}

			statement.close();
			connection.close();
			System.out.println("训练的数据总数：" + t.getDataRowCount());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null)
					connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		DecisionTreeComputer ic = new ID3Computer();
		// The target is the label of the last dimension column.
		DTNode node = ic.build(t, columns[columns.length - 1]);
		// The root total is passed down to printNode as the denominator for every node's share.
		DataValueWrapper sum = node.getSum();
		// With a chanceLimit of 0, a leaf is dropped only if its share is negative.
		printNode(node, "", sum, 0);
		Map codeValues = node.getCodeValues();
		Set keySet = codeValues.keySet();
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			System.out.println(key + "=" + codeValues.get(key));
		}
	}

	/**
	 * 验证判断的准确率
	 */
	private void checkResult(DecisionTreeComputer ic) {
		List beans = createBean();

		int yes = 0;
		int yesTrue = 0;
		int yesNull = 0;
		int no = 0;
		int noTrue = 0;
		int noNull = 0;
		int index = 0;
		for (Iterator iterator = beans.iterator(); iterator.hasNext();) {
			BeanParser bp = (BeanParser) iterator.next();
			// 标准答案
			ValueWrapper titleValue = bp.getTitleValue("IS_RECRIME");
			// A row with no IS_RECRIME value is counted as if its expected answer were "是".
			String value = "是";
			if (titleValue != null) {
				value = titleValue.toString();
			}
			// 得出的结果
			String classifyResult = ic.classify(bp);
			if (value.toString().equals("是")) {
				yes++;
				// 标准答案是"是"的，结果出不来
				if (classifyResult == null) {
					yesNull++;
				}
			} else if (value.toString().equals("否")) {
				no++;
				// 标准答案是"否"的，结果出不来
				if (classifyResult == null) {
					noNull++;
				}
			}
			// A null classifyResult matches neither literal, so undecided rows are never counted
			// as correct. The error counts below subtract them instead: with yes=10, yesTrue=6 and
			// yesNull=1, the wrong count is 3.
			if ("是".equals(classifyResult) && value.toString().equals("是")) {
				// 正确答案为是的，判断准确
				yesTrue++;
			} else {
				if ("否".equals(classifyResult) && value.toString().equals("否")) {
					noTrue++;
				}
			}

			// Lists each row classified as "是", numbered from 1, with its ID, its trimmed XINGMING
			// (or an empty string) and its SUOSHUJIEDAO_NAME.
			if ("是".equals(classifyResult)) {
				System.out.println((++index) + ") " + bp.getTitleValue("ID") + "," + (bp.getTitleValue("XINGMING") == null ? "" : bp.getTitleValue("XINGMING").toString().trim()) + ","
						+ bp.getTitleValue("SUOSHUJIEDAO_NAME"));
			}
		}
		System.out.println("总数：" + beans.size() + "，无法判定：" + (yesNull + noNull));
		// Adding 0d forces floating-point division. If no row had that expected answer, the
		// printed ratio is NaN.
		System.out.println("正确答案为'是'的，判定正确：" + yesTrue + "，判定错误：" + (yes - yesTrue - yesNull) + "，总数：" + yes + ",占比：" + ((yesTrue + 0d) / yes));

		System.out.println("正确答案为'否'的，判定正确：" + noTrue + "，判定错误：" + (no - noTrue - noNull) + "，总数：" + no + ",占比：" + ((noTrue + 0d) / no));
	}

	/**
	 * Builds the node's string recursively, with its children nested inside "children:[...]".
	 * Returns null when the node is pruned, and the caller then leaves it out.
	 */
	public String printNode(DTNode node, String lineLabel, DataValueWrapper sum, double chanceLimit) {
		List lines = node.getLines();
		String result = "";
		// 占比
		DataValueWrapper division = node.getSum().division(sum, true);

		// 未分裂且占比低于下限的节点不输出
		if (lines.size() == 0) {
			if (division.convert2Number().doubleValue() < chanceLimit) {
				return null;
			}
		}

		String displayName = node.getDisplayName();
		displayName = "<div>" + displayName + "<div>" + "(" + division.toString() + ")</div>";
		// Nodes with no outgoing lines are wrapped in red font markup.
		if (node.getLineCount() == 0) {
			displayName = "<font color=\"red\">" + displayName + "</font>";
		}

		// The id joins the dimension display name with a generated UUID, so nodes that split on
		// the same dimension still get distinct ids. lineLabel is the display name of the incoming
		// line, and it is empty for the root.
		result += "{id:'" + node.getDimension().getDisplayName() + UuidGenerate.generator() + "',name:'" + displayName + "',data:{lineLabel:'" + lineLabel + "'}" + ",children:[";
		String childs = "";
		for (Iterator iterator2 = lines.iterator(); iterator2.hasNext();) {
			DTLine line = (DTLine) iterator2.next();
			String tmp = printNode(line.getTarget(), line.getDisplayName(), sum, chanceLimit);
			// Null or empty child results are skipped, and commas are placed only between the kept
			// children.
			if (tmp != null && !"".equals(tmp)) {
				if (!"".equals(childs)) {
					childs += ",";
				}
				childs += tmp;
			}
		}
		// An inner node whose children were all pruned also returns null, so pruning moves up the
		// tree.
		if (childs.equals("") && lines.size() > 0) {
			System.out.println(childs);
			return null;
		}

		result += childs;
		result += "]}";

		return result;
	}

	/**
	 * Reads every column of each matching row into a HashMap keyed by column label and wraps the
	 * map in a MapBeanParser. If an error occurs, it returns the rows read so far, which may be
	 * none.
	 */
	private List createBean() {
		ArrayList result = new ArrayList();
		Connection connection = null;
		String[] columns = new String[] {};
		try {
			String userName = "olqa_test";
			String userPasswd = "PASSWORD_PLACEHOLDER";
			String url = "jdbc:oracle:thin:@203.0.113.10:1521:orcl";
			Class.forName("oracle.jdbc.driver.OracleDriver");
			connection = DriverManager.getConnection(url, userName, userPasswd);
			// 矫正对象
			String sql = "select * from sqjz_jzdx t where t.is_recrime is not null and to_char(zhongzhiriqi,'yyyy-mm-dd')>'2013-01-01'";
			PreparedStatement statement = connection.prepareStatement(sql);

			statement.executeQuery();
			ResultSet rs = statement.getResultSet();

			// Unlike test(), this keeps every column, because the whole row is classified.
			columns = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
				columns[i] = rs.getMetaData().getColumnLabel(i + 1);
			}
			while (rs.next()) {
				HashMap data = new HashMap();
				for (int i = 0; i < columns.length; i++) {
					String col = columns[i];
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
				if (connection != null)
					connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
