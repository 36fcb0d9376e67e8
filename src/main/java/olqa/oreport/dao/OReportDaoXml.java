/*
 * Reads a report configuration from a config.xml on the classpath and turns it into config
 * objects. findReportConfigById finds the file under xmlRootPath and creates the report config
 * from the class named in configFactory. It then adds one data cell config per DataCell element
 * and, to each cell, one data unit config per nested DataUnit, picking each class by its type
 * attribute through configFactory. setConfigFactory must be called before any lookup.
 */
package olqa.oreport.dao;

import gov.util.serialize.xml.Dom4jUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import olqa.oreport.bo.OReportConfig;
import olqa.oreport.bo.data.DataCellConfig;
import olqa.oreport.bo.data.DataUnitConfig;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 基于Xml配置文件的报表数据访问实现
 * 
 * 
 */
public class OReportDaoXml implements OReportDao {

	private String xmlRootPath = "";

	private ConfigFactory configFactory;

	public void setConfigFactory(ConfigFactory configFactory) {
		this.configFactory = configFactory;
	}

	public void setXmlRootPath(String xmlRootPath) {
		this.xmlRootPath = xmlRootPath;
	}

	public OReportConfig findReportConfigById(String reportId) {

		// Null if the file cannot be read; no report config is returned then.
		Element rootElement = getConfigXmlRootElement(reportId);
		if (rootElement == null) {
			return null;
		}

		// Expected layout: root, then DataCells, then DataCell[type], then DataUnit[type]; a bare
		// name selects direct children only.
		List dataCellsElements = rootElement.selectNodes("DataCells");

		// A file with no DataCells element yields no config, as a missing file does.
		if (dataCellsElements.size() == 0) {
			return null;
		}

		// 构造OReportConfig对象
		OReportConfig reportConfig = createOReportConfigInstance();

		// 构造DataCellConfig对象
		Element dataCellsElement = (Element) dataCellsElements.get(0);

		// Only the first DataCells element is read.
		List dataCells = dataCellsElement.selectNodes("DataCell");
		for (Iterator iterator = dataCells.iterator(); iterator.hasNext();) {
			Element dataCellElement = (Element) iterator.next();

			// A missing type attribute gives a null key, which HashMap accepts.
			String type = dataCellElement.attributeValue("type");
			String dataCellTypeClass = configFactory.getDataCellTypeClass(type);
			DataCellConfig dataCell = (DataCellConfig) Dom4jUtil
					.createFromXmlElement(dataCellElement,
							dataCellTypeClass);
			reportConfig.addDataCell(dataCell);

			// 构造DataUnitConfig对象

			List dataUnits = dataCellElement.selectNodes("DataUnit");
			for (Iterator iterator2 = dataUnits.iterator(); iterator2.hasNext();) {
				Element dataUnitElement = (Element) iterator2.next();
				String unitType = dataUnitElement.attributeValue("type");
				String dataUnitTypeClass = configFactory
						.getDataUnitTypeClass(unitType);
				DataUnitConfig dataUnit = (DataUnitConfig) Dom4jUtil
						.createFromXmlElement(dataUnitElement,
								dataUnitTypeClass);
				dataCell.addDataUnitConfig(dataUnit);
			}
		}

		return reportConfig;
	}

	/**
	 * Any failure prints the stack trace and returns null, for example a null or unknown class
	 * name, a class with no no-argument constructor, or one that does not implement OReportConfig.
	 */
	private OReportConfig createOReportConfigInstance() {
		try {
			return (OReportConfig) Class.forName(
					configFactory.getReportConfigClass()).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For example, root reports and id test give reports/test/config.xml, which is looked up on
	 * the classpath.
	 */
	private Element getConfigXmlRootElement(String reportId) {

		// 设置标准的文件路径格式
		String configXmlPath = new StringBuffer().append(this.xmlRootPath)
				.append("/").append(reportId).append("/config.xml").toString();

		Resource configXmlResource = new ClassPathResource(configXmlPath);

		Document doc;
		try {
			// getFile throws an IOException when the resource is missing or is not a plain file,
			// for example when it sits inside a jar.
			doc = Dom4jUtil.loadXmlFile(configXmlResource.getFile()
					.getAbsolutePath());
			return doc.getRootElement();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
