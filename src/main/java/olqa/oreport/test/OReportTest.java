/*
 * JUnit test that loads report test through the service bean olqa.oreportService with a single
 * name condition. It then reads cell 11 and expects the string form of its first data unit's value
 * to be 0.
 */
package olqa.oreport.test;

import wad2.tools.olqaconfig.spring.SpringContext;

import java.util.ArrayList;

import junit.framework.TestCase;

import olqa.oreport.domain.OReport;
import olqa.oreport.domain.condition.ConditionContainer;
import olqa.oreport.domain.condition.DefaultConditionContainer;
import olqa.oreport.domain.data.DataCell;
import olqa.oreport.domain.data.DataUnit;
import olqa.oreport.service.OReportService;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;

public class OReportTest extends TestCase {
	private OReportService service = (OReportService) SpringContext.getInstance().getBean("olqa.oreportService");
		
	public void test() {
		String reportId = "test";
		ConditionContainer cons = new DefaultConditionContainer();
		cons.addCondition("name", "张%");
		OReport report = service.loadReport(reportId, cons);
		String cellId = "11";
		// A null anywhere along this chain, whether the report, the cell or the unit list, ends
		// the test with a NullPointerException instead of an assertion failure.
		DataCell cell = report.getCellById(cellId);
		ArrayList dataUnits = cell.getDataUnits();
		DataUnit dataUnit = (DataUnit) dataUnits.get(0);
		DataValueWrapper dvw = dataUnit.getValue();
		assertEquals(dvw.toString(), "0");
	}
	
}
