/*
 * Keeps the data source and JDBC type entries from an XML file as objects in memory. When the XML
 * is reported changed, onXmlModified rebuilds both lists. Create, remove and update write to the
 * XML tree and to the cached list, and all three are synchronized on the instance.
 */
package olqa.admin.datasource.dao;

import gov.util.dao.BaseXmlDao;
import gov.util.serialize.xml.Dom4jUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import olqa.admin.datasource.bo.DataSourceBo;
import olqa.admin.datasource.bo.JDBCType;

import org.dom4j.Element;

public class DataSourceDao extends BaseXmlDao {
	/**
	 * Both lists are static, so every instance shares them, and they stay null until onXmlModified
	 * first runs.
	 */
	private static ArrayList datasources = null;
	private static ArrayList jdbcTypes = null;
	private String datasourceTag = "DataSource";

	public DataSourceDao(String fileName) {
		super(fileName);
	}

	/**
	 * Fresh lists are built in document order, one object per DataSources/DataSource and
	 * JDBCTypes/JDBCType element.
	 */
	protected synchronized void onXmlModified() {
		datasources = new ArrayList();
		jdbcTypes = new ArrayList();
		List xmldatasources = this.getRootElement().selectNodes(
				"DataSources/DataSource");
		String dsClassName = olqa.admin.datasource.bo.DataSourceBo.class
				.getName();
		for (int i = 0; i < xmldatasources.size(); i++) {
			Element tmpElement = (Element) xmldatasources.get(i);
			DataSourceBo bo = (DataSourceBo) Dom4jUtil.createFromXmlElement(
					tmpElement, dsClassName);
			datasources.add(bo);
		}
		xmldatasources = this.getRootElement().selectNodes("JDBCTypes/JDBCType");
		String jtClassName = olqa.admin.datasource.bo.JDBCType.class.getName();
		for (int i = 0; i < xmldatasources.size(); i++) {
			Element tmpElement = (Element) xmldatasources.get(i);
			JDBCType bo = (JDBCType) Dom4jUtil.createFromXmlElement(tmpElement,
					jtClassName);
			jdbcTypes.add(bo);
		}
	}

	public ArrayList getDataSources() {
		return datasources;
	}

	/**
	 * This is a linear search with a case-sensitive exact name match. It returns the first match,
	 * or null if the list is not yet loaded.
	 */
	public DataSourceBo getDataSource(String dsName) {
		if (datasources == null) {
			return null;
		}
		for (int i = 0; i < datasources.size(); i++) {
			DataSourceBo ds = (DataSourceBo) datasources.get(i);
			if (ds.name.equals(dsName)) {
				return ds;
			}
		}
		return null;
	}

	/**
	 * A null or empty name, or one already present, is rejected with false; otherwise the element
	 * is appended under DataSources and the object to the list.
	 */
	public synchronized boolean createDataSource(DataSourceBo bo) {
		if (bo.name == null || "".equals(bo.name)
				|| this.existDataSource(bo.name))
			return false;

		// save in xml
		Element parent = this.getRootElement().element("DataSources");
		this.addChild(parent, bo, datasourceTag);
		datasources.add(bo);
		return true;
	}

	/**
	 * The cache is changed only if the XML element was actually removed, so the two stay in step.
	 */
	public synchronized void removeDataSource(String dsName) {
		if (!this.existDataSource(dsName))
			return;

		Element parent = this.getRootElement().element("DataSources");
		boolean isRemoved = this.removeElement(parent, datasourceTag, "name",
				dsName);
		if (!isRemoved) {
			return;
		}

		Iterator iterator = datasources.iterator();
		while (iterator.hasNext()) {
			DataSourceBo bo = (DataSourceBo) iterator.next();
			if (bo.getName().equals(dsName)) {
				datasources.remove(bo);
				// The break stops iteration right after list.remove, so the iterator is not
				// advanced over a changed list.
				break;
			}
		}
		return;
	}

	/**
	 * An update is a remove followed by a create, so the entry moves to the end: for names
	 * [a,b,c], updating b gives [a,c,b]. The nested calls reuse the lock this thread already
	 * holds.
	 */
	public synchronized boolean updateDataSource(DataSourceBo bo) {
		if (bo.name == null || "".equals(bo.name)
				|| !this.existDataSource(bo.name))
			return false;

		this.removeDataSource(bo.name);
		this.createDataSource(bo);
		return true;
	}

	public boolean existDataSource(String dsName) {
		return this.getDataSource(dsName) != null;
	}

	public ArrayList getAllJDBCTypes() {
		return jdbcTypes;
	}
}
