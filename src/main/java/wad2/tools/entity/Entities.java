/*
 * Converts table definitions read from PowerDesigner PDM XML into entity and property elements of
 * an entities XML document. getAllPDMFileName and getAllTableName list what can be converted.
 * convertPDM2Entities loads the PDM and the target document, or builds an empty entities root if
 * the target does not exist. It turns each chosen o:Table into an entity through parsePDMTable,
 * which calls parsePDMColumn and trans2WADValueType per column, and then replaces or appends by
 * entity name, with keepMappingAttributes carrying package and className over. Unless the
 * configuration is read-only, the result is written back and the entity cache is cleared.
 */
package wad2.tools.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;

/**
 * 实现数据表结构定义PDM文件和Entities.xml数据表结构描述的互相转换（目前仅实现单向：pdm－＞entities）
 */
public class Entities{

	/**
	 * 获得指定路径的PDM文件列表。PDM：power designer module of data base
	 * 
	 * @param strPDMFolderPath
	 *            　PDM文件存放的路径（实际上是程序所有PDM文件的存放文件夹）
	 * @return PDM文件名列表
	 */

	public ArrayList getAllPDMFileName(String strPDMFolderPath){

		try{
			File f = new File(strPDMFolderPath);
			// listFiles returns null when the path is not a readable directory; the loop then
			// throws and the catch below returns null instead of an empty list.
			File[] fs = f.listFiles();
			ArrayList alPDMNames = new ArrayList();

			for (int i = 0; i < fs.length; i++){
				// Keeps names longer than four characters that end in .pdm in any letter case, so
				// "a.PDM" is kept while a file named just ".pdm" is not.
				if ((fs[i].getName().length() > 4)
						&&

						(fs[i].getName().toLowerCase()
								.substring(fs[i].getName().length() - 4).equals(".pdm")))
					alPDMNames.add(fs[i].getName());
			}
			return alPDMNames;
		}catch (Exception ex){
			LogHelper.error("Entities getAllPDMFileName failed.", ex, getClass());
			// Callers must treat null as the failure result, distinct from an empty list for a
			// folder with no PDM files.
			return null;
		}

	}

	/**
	 * 获得指定PDM中所有表格的列表
	 * 
	 * @param strPDMFileFullPath
	 *            表格所在PDM文件的全路径
	 * @return 以下文件列表中的每文件以HashMap对象表示（id，code，name）
	 */

	public ArrayList getAllTableName(String strPDMFileFullPath){

		try{
			// get the Document
			Document domPDM = DOMEx.loadXMLFile(ConfigValue
					.getApplicationWadConfigXML(strPDMFileFullPath));
			// Each entry is a HashMap with keys name (a:Name text), code (a:Code text) and id (the
			// Id attribute), in document order.
			ArrayList alTable = new ArrayList();
			HashMap hmTable = null;

			// o:Table节点为具体表格的描述信息）
			NodeList nlTable = domPDM.getElementsByTagName("o:Table");

			for (int iTable = 0; iTable < nlTable.getLength(); iTable++){
				// 可能有Ref节点，在此就不用处理了）
				try{
					// Childless o:Table elements are the Ref nodes mentioned above and carry no
					// name or code, so they are skipped.
					if (!nlTable.item(iTable).hasChildNodes()){
						LogHelper.debug("skip ref node:"
								+ DOMEx.transNode2String(nlTable.item(iTable)), this.getClass());
						continue;
					}

					// A fresh map per table, since the list keeps a reference to each map added.
					hmTable = new HashMap();
					hmTable.put("name", DOMEx
							.getChildNodeByTagName(nlTable.item(iTable), "a:Name").getFirstChild()
							.getNodeValue());
					hmTable.put("code", DOMEx
							.getChildNodeByTagName(nlTable.item(iTable), "a:Code").getFirstChild()
							.getNodeValue());
					hmTable.put("id", nlTable.item(iTable).getAttributes().getNamedItem("Id")
							.getNodeValue());

					alTable.add(hmTable);
				}catch (Exception e){
					// A table whose name, code or Id cannot be read is logged and left out, and
					// the loop goes on with the next table.
					LogHelper.error("analyse TableList at (" + iTable
							+ ")" + " failed in Entities getAllTableName", e, getClass());
				}
			}
			return alTable;
		}catch (Exception ex){
			LogHelper.error("Entities getAllTableName failed.", ex, getClass());
			return null;
		}

	}

	/**
	 * 将指定PDM中所有表格转换入到Entities.xml中描述。
	 * 
	 * @param strEntitiesXMLFileFullPath
	 *            Entities.xml文件的全路径
	 * @param strPDMFileFullPath
	 *            表格所在PDM文件的全路径
	 * @param alSelected
	 *            将指定的selected匹配到code。list的每一项为Code值。（若为null或0，则表示表示以全部）
	 * @return 转换成功的表格名称列表
	 */

	public ArrayList convertPDM2Entities(String strEntitiesXMLFileFullPath, String strPDMFileFullPath,
			ArrayList alSelected){

		try{
			// get the PDM's Document
			Document domPDM = DOMEx.loadXMLFile(ConfigValue
					.getApplicationWadConfigXML(strPDMFileFullPath));
			// An existing target is merged into, so entities not present in this PDM are kept;
			// otherwise a new document with an empty entities root is built.
			Document domEntities = null;
			Element elementEntities = null;
			File file = new File(strEntitiesXMLFileFullPath);
			if (file.exists()){
				domEntities = DOMEx.loadXMLFile(ConfigValue
						.getApplicationWadConfigXML(strEntitiesXMLFileFullPath));
				elementEntities = domEntities.getDocumentElement();
			}
			else{
				domEntities = DOMEx.createDocument();
				elementEntities = domEntities.createElement("entities");
				domEntities.appendChild(elementEntities);
			}

			// o:Table节点为具体表格的描述信息）
			NodeList nlTable = domPDM.getElementsByTagName("o:Table");
			ArrayList alSucceedTable = new ArrayList();
			if (alSelected == null || alSelected.size() == 0){ // 表示以全部转换
				// Unlike the selected branch, this loop has no per-table try, so an exception here
				// ends the whole conversion through the outer catch and returns null.
				for (int iTable = 0; iTable < nlTable.getLength(); iTable++){
					if (!nlTable.item(iTable).hasChildNodes()){
						LogHelper.debug("skip ref node:"
								+ DOMEx.transNode2String(nlTable.item(iTable)), this.getClass());
						continue;
					}

					// 将单个表格转换为新的XML节点，并进行replace或append
					Node nodeChild = parsePDMTable(nlTable.item(iTable), domEntities);
					if (nodeChild != null){
						// Matching is on name, which parsePDMTable takes from a:Code, so a table
						// whose a:Name changed still replaces its old entity, while a changed code
						// adds a new entity.
						NodeList nlOldEntity = elementEntities.getElementsByTagName("entity");
						Node nodeOldEntity = DOMEx.findNodeByAttribute(nlOldEntity, "name",
								nodeChild.getAttributes().getNamedItem("name").getNodeValue());
						// The name is recorded before insertion, so the list reports every table
						// that parsed, whether it replaced or was appended.
						alSucceedTable.add(nodeChild.getAttributes().getNamedItem("name")
								.getNodeValue());

						if (nodeOldEntity != null){
							// parsePDMTable always sets package and className empty, so they are
							// copied from the old entity first; without this a regeneration would
							// drop that mapping.
							keepMappingAttributes(nodeChild, nodeOldEntity);
							elementEntities.replaceChild(nodeChild, nodeOldEntity);
						}
						else{
							elementEntities.appendChild(nodeChild);
						}

					}
				}
			}
			else{
				// 表示只转换选定的表格（选择表格循环在内层，可以充分利用找到的nl）
				for (int iTable = 0; iTable < nlTable.getLength(); iTable++){

					// Each table's a:Code is compared case-insensitively with every selected item,
					// e.g. "user" matches "USER"; the break below stops at the first match, so a
					// table is converted at most once even if its code is listed twice.
					for (int iSelected = 0; iSelected < alSelected.size(); iSelected++){
						// 可能有Ref节点，在此就不用处理了）
						try{
							// This check sits inside the inner loop, so a childless node is logged
							// once per selected code before moving to the next table.
							if (!nlTable.item(iTable).hasChildNodes()){
								LogHelper.debug("skip ref node:"
										+ DOMEx.transNode2String(nlTable.item(iTable)),
										this.getClass());
								continue;
							}

							// Selection items become strings by concatenation, so non-String items
							// compare by their toString form.
							if ((alSelected.get(iSelected) + "")
									.equalsIgnoreCase(DOMEx.getChildNodeByTagName(
											nlTable.item(iTable), "a:Code").getFirstChild()
											.getNodeValue())){

								// 将单个表格转换为新的XML节点，并进行replace或append
								Node nodeChild = parsePDMTable(nlTable.item(iTable), domEntities);
								if (nodeChild != null){
									NodeList nlDescEntity = elementEntities
											.getElementsByTagName("entity");
									Node nodeDescEntity = DOMEx
											.findNodeByAttribute(nlDescEntity, "name", nodeChild
													.getAttributes().getNamedItem("name")
													.getNodeValue());
									alSucceedTable.add(nodeChild.getAttributes()
											.getNamedItem("name").getNodeValue());

									if (nodeDescEntity != null){
										keepMappingAttributes(nodeChild, nodeDescEntity);
										elementEntities.replaceChild(nodeChild, nodeDescEntity);
									}
									else{
										elementEntities.appendChild(nodeChild);
									}
								}
								break; // 找到了对应的名称，跳出内循环
							}
						}catch (Exception e){
							// A failure affects only this table and code pair; the inner loop then
							// carries on with the remaining codes.
							LogHelper.error("analyse TableList at (" + iTable
									+ ")" + " failed in Entities convertPDM2Entities", e, getClass());
						}
					}
				}
			}
			// In read-only mode nothing is written and the cache is kept, yet the converted names
			// are still returned.
			if(!ConfigValue.getApplicationWadConfigXMLReadonly()){
				// Saved through the same ConfigValue path mapping used when loading, so the file
				// read above is the one overwritten, after which cached entities are dropped.
				DOMEx.saveDocument(domEntities, "utf-8",
						ConfigValue.getApplicationWadConfigXML(strEntitiesXMLFileFullPath), null,
						"entities.dtd", true);

				// 清空Entity的缓存
				new EntityHelper().removeAllEntityCache();
			}

			return alSucceedTable;
		}catch (Exception ex){
			LogHelper.error("Entities convertPDM2Entities failed.", ex, getClass());
			return null;
		}

	}

	/**
	 * 将指定表格xml节点转为Entity节点
	 * 
	 * @param nodeTable
	 *            PDM中的o:Table节点
	 * @param doc
	 *            用于创建新节点的文档
	 * @return 新建的entity节点，失败时为null
	 */

	public Element parsePDMTable(Node nodeTable, Document doc){
		// Mapping: a:Code becomes name, a:Name becomes displayName, the Id attribute becomes id;
		// package and className start empty for the caller to fill.
		try{
			// get table name in PDM
			String sTableName = DOMEx.getChildNodeByTagName(nodeTable, "a:Code").getFirstChild()
					.getNodeValue();
			String sDisplayName = DOMEx.getChildNodeByTagName(nodeTable, "a:Name").getFirstChild()
					.getNodeValue();

			// 创建新DESC Entity节点及属性
			Element elementDescTable = doc.createElement("entity");
			elementDescTable.setAttribute("displayName", DOMEx
					.getChildNodeByTagName(nodeTable, "a:Name").getFirstChild().getNodeValue());
			elementDescTable.setAttribute("name", DOMEx
					.getChildNodeByTagName(nodeTable, "a:Code").getFirstChild().getNodeValue());
			elementDescTable.setAttribute("id", nodeTable.getAttributes().getNamedItem("Id")
					.getNodeValue());
			elementDescTable.setAttribute("package", "");
			elementDescTable.setAttribute("className", "");

			// 提取出column节点并解析
			Element elementColumns = (Element) DOMEx.getChildNodeByTagName(nodeTable, "c:Columns");
			// getElementsByTagName searches all descendants of c:Columns; each o:Column yields one
			// property element in the same order.
			NodeList nlColumns = elementColumns.getElementsByTagName("o:Column");
			Node nodeColumn = null;
			for (int iColumn = 0; iColumn < nlColumns.getLength(); iColumn++){
				// 创建新DESC property节点及属性
				nodeColumn = parsePDMColumn(nlColumns.item(iColumn), doc);
				elementDescTable.appendChild(nodeColumn);
			}

			// 解析主键
			try{

				// Primary key resolution is optional: a missing c:PrimaryKey or an unresolvable
				// reference throws inside this try, logs a warning, and the entity is still
				// returned without primaryKey markers.
				Element elementPrimaryKeys = (Element) DOMEx.getChildNodeByTagName(nodeTable,
						"c:PrimaryKey");
				Element elementPrimaryKey = (Element) DOMEx.getChildNodeByTagName(
						elementPrimaryKeys, "o:Key");
				// c:PrimaryKey holds only a reference; the key itself is the o:Key under c:Keys
				// whose Id equals this Ref.
				String sPrimaryKeyRef = elementPrimaryKey.getAttribute("Ref");

				Element elementKeys = (Element) DOMEx.getChildNodeByTagName(nodeTable, "c:Keys");
				NodeList nlKeys = elementKeys.getElementsByTagName("o:Key");
				Element elementKey = (Element) DOMEx.findNodeByAttribute(nlKeys, "Id",
						sPrimaryKeyRef);
				String sPrimaryKeyCode = DOMEx.getChildNodeByTagName(elementKey, "a:Code")
						.getFirstChild().getNodeValue();

				// 主键所包含的列
				NodeList nlKeyColumns = elementKey.getElementsByTagName("o:Column");
				// Example: Ref "o10" finds the key with Id "o10" and code "PK_T"; its o:Column Ref
				// "o3" matches the property whose id is "o3", which gains a primaryKey child with
				// primaryKeyName "PK_T". A composite key marks each of its columns this way.
				for (int iKey = 0; (nlKeyColumns != null) && (iKey < nlKeyColumns.getLength()); iKey++){
					// 获得主键列的引用id
					String sColumnRef = ((Element) nlKeyColumns.item(iKey)).getAttribute("Ref");

					NodeList nlProperty = elementDescTable.getElementsByTagName("property");
					for (int iProperty = 0; (nlProperty != null)
							&& (iProperty < nlProperty.getLength()); iProperty++){
						Element elementProperty = (Element) nlProperty.item(iProperty);
						// Property id holds the column's Id attribute, set in parsePDMColumn,
						// which is what lets this reference match.
						if (sColumnRef.equals(elementProperty.getAttribute("id"))){
							Element elementDescPrimary = doc.createElement("primaryKey");
							elementDescPrimary.setAttribute("primaryKeyName", sPrimaryKeyCode);
							elementProperty.appendChild(elementDescPrimary);
						}
					}
				}

			}catch (Exception e){
				LogHelper.warn("Can't find primarykey node from " + sTableName, this
						.getClass());
			}

			LogHelper.debug("trans table " + sTableName + "--" + sDisplayName, this
					.getClass());

			return elementDescTable;
		}catch (Exception e){
			LogHelper.error("parsePDMTable is failed.", e, getClass());
			return null;
		}
	}

	/**
	 * 将指定列xml节点转为Property节点
	 * 
	 * @param nodeColumn
	 *            PDM中的o:Column节点
	 * @param doc
	 *            用于创建新节点的文档
	 * @return 新建的property节点，失败时为null
	 */

	public Element parsePDMColumn(Node nodeColumn, Document doc){

		// a:Name, a:Code, a:DataType and the Id attribute are required; if any one cannot be read,
		// the whole column fails and null is returned.
		try{
			// 创建新DESC property节点及属性
			Element elementDescColumn = doc.createElement("property");
			elementDescColumn.setAttribute("displayName", DOMEx.getChildNodeByTagName(nodeColumn,
					"a:Name").getFirstChild().getNodeValue());
			String strName = DOMEx.getChildNodeByTagName(nodeColumn, "a:Code").getFirstChild()
					.getNodeValue();
			elementDescColumn.setAttribute("objectName", StringProcess
					.ColumnName2ObjectName(strName));
			elementDescColumn.setAttribute("name", strName);
			String strDataType = DOMEx.getChildNodeByTagName(nodeColumn, "a:DataType")
					.getFirstChild().getNodeValue();
			// valueType is the empty string when the data type is not recognised.
			elementDescColumn.setAttribute("valueType", trans2WADValueType(strDataType));

			// Presence is tested over all descendants, but the value is read through
			// getChildNodeByTagName; optional fields fall back to an empty string.
			if (((Element) nodeColumn).getElementsByTagName("a:Length").getLength() > 0)
				elementDescColumn.setAttribute("length", DOMEx.getChildNodeByTagName(nodeColumn,
						"a:Length").getFirstChild().getNodeValue());
			else
				elementDescColumn.setAttribute("length", "");

			// a:Precision is stored as lengthOfScale.
			if (((Element) nodeColumn).getElementsByTagName("a:Precision").getLength() > 0)
				elementDescColumn.setAttribute("lengthOfScale", DOMEx.getChildNodeByTagName(
						nodeColumn, "a:Precision").getFirstChild().getNodeValue());
			else
				elementDescColumn.setAttribute("lengthOfScale", "");

			if (((Element) nodeColumn).getElementsByTagName("a:Mandatory").getLength() > 0){
				// Only the exact text "1" gives notNull true; any other value or a missing element
				// gives false.
				if (DOMEx.getChildNodeByTagName(nodeColumn, "a:Mandatory").getFirstChild()
						.getNodeValue().equals("1"))
					elementDescColumn.setAttribute("notNull", "true");
				else
					elementDescColumn.setAttribute("notNull", "false");
			}
			else
				elementDescColumn.setAttribute("notNull", "false");

			if (((Element) nodeColumn).getElementsByTagName("a:Comment").getLength() > 0)
				elementDescColumn.setAttribute("description", DOMEx.getChildNodeByTagName(
						nodeColumn, "a:Comment").getFirstChild().getNodeValue());
			else
				elementDescColumn.setAttribute("description", "");

			// The column Id is kept so parsePDMTable can match primary key column references to
			// this property.
			elementDescColumn.setAttribute("id", nodeColumn.getAttributes().getNamedItem("Id")
					.getNodeValue());

			return elementDescColumn;
		}catch (Exception e){
			LogHelper.error("parsePDMColumn is failed.", e, getClass());
			return null;
		}

	}

	/**
	 * 类型转换，将DB中字段类型信息转为wad需定义的信息
	 * 
	 * @param strValueDBType
	 *            数据库字段类型
	 * @return wad的值类型，无法识别时为空字符串
	 */
	public String trans2WADValueType(String strValueDBType){
		// Substring tests run on the lower-cased type and the first matching branch wins, so order
		// matters: "varchar2(50)" and "nchar" give String before later branches are tried. A null
		// argument throws, as nothing catches here.
		if ((strValueDBType.toLowerCase().indexOf("varchar") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("text") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("char") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("character") >= 0)){
			return "String";
		}
		else if ((strValueDBType.toLowerCase().indexOf("int") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("numeric") >= 0)
				|| ((strValueDBType.toLowerCase().indexOf(",") < 0) && ((strValueDBType
						.toLowerCase().indexOf("dec") >= 0) || (strValueDBType.toLowerCase()
						.indexOf("number") >= 0)))){
			return "Number";
		}
		else if ((strValueDBType.toLowerCase().indexOf("float") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("double") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("money") >= 0)
				|| ((strValueDBType.toLowerCase().indexOf(",") >= 0) && ((strValueDBType
						.toLowerCase().indexOf("dec") >= 0) || (strValueDBType.toLowerCase()
						.indexOf("number") >= 0)))){
			return "Float";
		}
		else if ((strValueDBType.toLowerCase().indexOf("image") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("blob") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("bfile") >= 0)){
			return "Blob";
		}
		else if ((strValueDBType.toLowerCase().indexOf("clob") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("text") >= 0)){
			return "Clob";
		}
		else if ((strValueDBType.toLowerCase().indexOf("datetime") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("date") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("timestamp") >= 0)
				|| (strValueDBType.toLowerCase().indexOf("time") >= 0)){
			return "Date";
		}
		else{
			// Unrecognised types are logged and the method falls through to the empty string.
			LogHelper.error("Unknown value DB type:" + strValueDBType, this.getClass());
		}
		return "";
	}

	/**
	 * Both nodes must be Elements or the casts throw; per DOM, getAttribute returns an empty
	 * string when the old entity lacks an attribute, so the new entity then keeps an empty value.
	 */
	private void keepMappingAttributes(Node nodeNew, Node nodeOld){
		Element elementNew = (Element) nodeNew;
		Element elementOld = (Element) nodeOld;
		elementNew.setAttribute("package", elementOld.getAttribute("package"));
		elementNew.setAttribute("className", elementOld.getAttribute("className"));
	}

	/**
	 * Converts every table (null selection) of a fixed PDM into a fixed entities file.
	 */
	public static void main(String[] args){
		Entities ent = new Entities();
		ent.convertPDM2Entities("D:/test.xml", "D:/JZBSQL.pdm", null);
	}
}
