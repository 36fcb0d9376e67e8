/*
 * Starts the configuration, then loads the report named test through the olqa.oreportService bean
 * of the Spring context. It passes a condition container holding one condition on name, and checks
 * that a report comes back and that cell 11 is not found on it.
 */
package olqa.oreport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import olqa.oreport.domain.OReport;
import olqa.oreport.domain.condition.DefaultConditionContainer;
import olqa.oreport.service.OReportService;

import org.junit.Test;

import wad2.WebappTestSupport;
import wad2.tools.olqaconfig.spring.SpringContext;

public class OReportServiceTest {
    @Test
    public void loadsTheReportDefinitionFromTheClasspath() throws Exception {
        WebappTestSupport.startConfig();
        // The conditions go to loadReport together with the report name.
        DefaultConditionContainer cons = new DefaultConditionContainer();
        cons.addCondition("name", "张%");
        // src/test/resources/oreport/test/config.xml
        OReport report = ((OReportService) SpringContext.getBean("olqa.oreportService")).loadReport("test", cons);
        assertNotNull(report);
        // the prototype finds no cell yet
        assertNull(report.getCellById("11"));
    }
}
