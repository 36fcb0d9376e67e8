/*
 * Runs a grouped count query through MatrixFactoryWithoutWad, then builds a cross matrix and a
 * plain matrix from the same result set and prints the plain one as an HTML table.
 */
package wad2.report.test;

import junit.framework.TestCase;

import wad2.model.OutputStructure;
import wad2.report.factory.MatrixFactoryWithoutWad;
import wad2.report.handler.matrix.Matrix;

public class FakeReportTest extends TestCase {

	public void setUp(){
	}

	public void testFakeReport(){
		String sql = 
			"select count(*) as initMeasure,ST_CUSTOM_ID,ST_CONFIG_TYPE " +
			"from olqa_custom_item group by ST_CUSTOM_ID,ST_CONFIG_TYPE";
		// The result set carries ST_CUSTOM_ID and ST_CONFIG_TYPE as group columns and initMeasure
		// as the count, and both matrices below read those column names from it.
		OutputStructure osReturn = new MatrixFactoryWithoutWad().querySql(sql, null);
		
		Matrix matrix = new MatrixFactoryWithoutWad().createCrossMatrix(
				new String[]{"ST_CUSTOM_ID"},
				new String[]{"ST_CONFIG_TYPE"},
				"initMeasure",
				osReturn);
		// This replaces the cross matrix, so only the plain matrix is printed.
		matrix = new MatrixFactoryWithoutWad().createPlainMatrix(1,
				new String[]{"ST_CONFIG_TYPE"},
				new String[]{"initMeasure"},
				new String[]{"度量"},
				osReturn);
		System.out.println(matrix.toHtmlTable());
	}
}
