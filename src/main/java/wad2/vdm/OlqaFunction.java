/*
 * Holds one function definition as public string fields naming XML files, forms and templates for
 * its query, result, view, add, edit and report steps, plus wad XML and function pairs. Plain
 * accessors read and write the fields. serialize writes every field as an attribute of a
 * "function" element, and getAccessId looks the function up by name in the tree from
 * FunTreeHelper.
 */
package wad2.vdm;

import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import wad2.helper.LogHelper;
import wad2.tools.funManager.FunTreeHelper;

public class OlqaFunction implements Serializable {

	/**
	 * getAccessId uses name as the key for the FunTreeHelper lookup.
	 */
	public String name = "";
	public String displayName = "";
	public String editable = "";
	public String entity = "";
	public String datasource = "";

	/**
	 * Query, view, add and edit each have XML, form and template fields; result has only XML and
	 * form.
	 */
	public String queryXML = "";
	public String queryForm = "";
	public String queryTemplate = "";
	public String resultXML = "";
	public String resultForm = "";
	public String viewXML = "";
	public String viewForm = "";
	public String viewTemplate = "";
	public String addXML = "";
	public String addForm = "";
	public String addTemplate = "";
	public String editXML = "";
	public String editForm = "";
	public String editTemplate = "";

	public String reportXML = "";
	public String reportName = "";

	/**
	 * The wad settings come in XML and function pairs for query, view, add, edit and remove.
	 */
	public String wadQueryXML = "";
	public String wadQueryFunc = "";

	public String wadViewXML = "";
	public String wadViewFunc = "";

	public String wadAddXML = "";
	public String wadAddFunc = "";

	public String wadEditXML = "";
	public String wadEditFunc = "";

	public String wadRemoveXML = "";
	public String wadRemoveFunc = "";

	/**
	 * Unlike the other fields this defaults to "true", and it is kept as text rather than a
	 * boolean.
	 */
	public String needOptimizedOnekey = "true";
	public String idGenerator = "";

	public String exportable = "";

	/**
	 * Creates the element in doc but does not attach it, so the caller must append the returned
	 * node. Every field of the class is written under an attribute named exactly as the field. A
	 * new field is only persisted if a setAttribute line for it is added here.
	 */
	public Node serialize(Document doc) {
		try {
			Element elementDS = doc.createElement("function");
			elementDS.setAttribute("name", name);
			elementDS.setAttribute("displayName", displayName);
			elementDS.setAttribute("editable", editable);
			elementDS.setAttribute("entity", entity);
			elementDS.setAttribute("datasource", datasource);

			elementDS.setAttribute("queryXML", queryXML);
			elementDS.setAttribute("queryForm", queryForm);
			elementDS.setAttribute("queryTemplate", queryTemplate);
			elementDS.setAttribute("resultXML", resultXML);
			elementDS.setAttribute("resultForm", resultForm);
			elementDS.setAttribute("viewXML", viewXML);
			elementDS.setAttribute("viewForm", viewForm);
			elementDS.setAttribute("viewTemplate", viewTemplate);

			elementDS.setAttribute("reportXML", reportXML);
			elementDS.setAttribute("reportName", reportName);

			elementDS.setAttribute("wadQueryXML", wadQueryXML);
			elementDS.setAttribute("wadQueryFunc", wadQueryFunc);
			elementDS.setAttribute("wadViewXML", wadViewXML);
			elementDS.setAttribute("wadViewFunc", wadViewFunc);

			elementDS.setAttribute("needOptimizedOnekey", needOptimizedOnekey);
			elementDS.setAttribute("idGenerator", idGenerator);
			elementDS.setAttribute("exportable", exportable);

			elementDS.setAttribute("editXML", editXML);
			elementDS.setAttribute("editForm", editForm);
			elementDS.setAttribute("editTemplate", editTemplate);

			elementDS.setAttribute("addXML", addXML);
			elementDS.setAttribute("addForm", addForm);
			elementDS.setAttribute("addTemplate", addTemplate);

			elementDS.setAttribute("wadAddXML", wadAddXML);
			elementDS.setAttribute("wadAddFunc", wadAddFunc);
			elementDS.setAttribute("wadEditXML", wadEditXML);
			elementDS.setAttribute("wadEditFunc", wadEditFunc);

			elementDS.setAttribute("wadRemoveXML", wadRemoveXML);
			elementDS.setAttribute("wadRemoveFunc", wadRemoveFunc);
			return elementDS;
		} catch (Exception e) {
			LogHelper.error(" serializeDataSource is failed.", e, this.getClass());
			return null;
		}
	}

	/**
	 * Plain accessors follow. queryTemplate, viewTemplate, addTemplate, editTemplate and
	 * exportable have none and are reached only through their public fields. Setters just replace
	 * the field, so the next serialize call writes the new value.
	 */
	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQueryForm() {
		return queryForm;
	}

	public void setQueryForm(String queryForm) {
		this.queryForm = queryForm;
	}

	public String getQueryXML() {
		return queryXML;
	}

	public void setQueryXML(String queryXML) {
		this.queryXML = queryXML;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportXML() {
		return reportXML;
	}

	public void setReportXML(String reportXML) {
		this.reportXML = reportXML;
	}

	public String getResultForm() {
		return resultForm;
	}

	public void setResultForm(String resultForm) {
		this.resultForm = resultForm;
	}

	public String getResultXML() {
		return resultXML;
	}

	public void setResultXML(String resultXML) {
		this.resultXML = resultXML;
	}

	public String getViewForm() {
		return viewForm;
	}

	public void setViewForm(String viewForm) {
		this.viewForm = viewForm;
	}

	public String getViewXML() {
		return viewXML;
	}

	public void setViewXML(String viewXML) {
		this.viewXML = viewXML;
	}

	public String getEditXML() {
		return editXML;
	}

	public void setEditXML(String editXML) {
		this.editXML = editXML;
	}

	public String getEditForm() {
		return editForm;
	}

	public void setEditForm(String editForm) {
		this.editForm = editForm;
	}

	public String getWadQueryFunc() {
		return wadQueryFunc;
	}

	public void setWadQueryFunc(String wadQueryFunc) {
		this.wadQueryFunc = wadQueryFunc;
	}

	public String getWadQueryXML() {
		return wadQueryXML;
	}

	public void setWadQueryXML(String wadQueryXML) {
		this.wadQueryXML = wadQueryXML;
	}

	public String getWadViewFunc() {
		return wadViewFunc;
	}

	public void setWadViewFunc(String wadViewFunc) {
		this.wadViewFunc = wadViewFunc;
	}

	public String getWadViewXML() {
		return wadViewXML;
	}

	public void setWadViewXML(String wadViewXML) {
		this.wadViewXML = wadViewXML;
	}

	public String getNeedOptimizedOnekey() {
		return needOptimizedOnekey;
	}

	public void setNeedOptimizedOnekey(String needOptimizedOnekey) {
		this.needOptimizedOnekey = needOptimizedOnekey;
	}

	public String getIdGenerator() {
		return idGenerator;
	}

	public void setIdGenerator(String idGenerator) {
		this.idGenerator = idGenerator;
	}

	/**
	 * Builds a new FunTreeHelper on each call and reads the tree for this function's name. Returns
	 * the "accessId" entry, or null when there is no tree or no such entry; a non-String entry
	 * would make the cast throw ClassCastException.
	 */
	public String getAccessId() {
		FunTreeHelper fth = new FunTreeHelper();
		HashMap funTree = fth.getFunTree(name);
		if (funTree != null) {
			return funTree.get("accessId") == null ? null : (String) funTree.get("accessId");
		} else {
			return null;
		}
	}

	public String getAddXML() {
		return addXML;
	}

	public void setAddXML(String addXML) {
		this.addXML = addXML;
	}

	public String getAddForm() {
		return addForm;
	}

	public void setAddForm(String addForm) {
		this.addForm = addForm;
	}

	public String getWadAddXML() {
		return wadAddXML;
	}

	public void setWadAddXML(String wadAddXML) {
		this.wadAddXML = wadAddXML;
	}

	public String getWadAddFunc() {
		return wadAddFunc;
	}

	public void setWadAddFunc(String wadAddFunc) {
		this.wadAddFunc = wadAddFunc;
	}

	public String getWadEditXML() {
		return wadEditXML;
	}

	public void setWadEditXML(String wadEditXML) {
		this.wadEditXML = wadEditXML;
	}

	public String getWadEditFunc() {
		return wadEditFunc;
	}

	public void setWadEditFunc(String wadEditFunc) {
		this.wadEditFunc = wadEditFunc;
	}

	/**
	 * Remove has only these wad XML and function fields, with no plain XML, form or template of
	 * its own.
	 */
	public String getWadRemoveXML() {
		return wadRemoveXML;
	}

	public void setWadRemoveXML(String wadRemoveXML) {
		this.wadRemoveXML = wadRemoveXML;
	}

	public String getWadRemoveFunc() {
		return wadRemoveFunc;
	}

	public void setWadRemoveFunc(String wadRemoveFunc) {
		this.wadRemoveFunc = wadRemoveFunc;
	}
}
