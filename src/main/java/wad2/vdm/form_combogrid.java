/*
 * Holds the configuration of a combo grid form element as public string fields, each with a plain
 * getter and setter. Every value is kept as text and not parsed here, including flags such as
 * multiple, hidden, readonly, isPaging and singleSelect. All four toHTML overloads return null. An
 * instance therefore produces no markup of its own and only carries these settings for whatever
 * code reads them.
 */
package wad2.vdm;

import wad2.model.ValueSource;

/**
 * Extends formObject with the combo grid settings. The fields are public, so callers can change
 * them directly or through the accessors, and both routes reach the same value.
 */
public class form_combogrid extends formObject {
	
	/**
	 * The fields from here down to className start as an empty string, so reading one before its
	 * setter runs gives "" rather than null.
	 */
	public String displayName = "";	
	public String tcode = "";
	public String multiple = "";
	public String width = "";
	public String height = "";
	public String defaultValue = "";

	public String elementType = "";
	public String enable_blank = "";
	public String hidden = "";
	public String readonly = "";
	public String accessId = "";
	public String className = "";
	
	/**
	 * The grid fields from here to the end have no initializer and stay null until set, unlike the
	 * group above, so code that reads them must handle null.
	 */
	public String codeField;
	public String textField;
	public String gridProperties;
	public String localData;
	public String columns;
	public String isPaging;
	public String pagination;

	public String checkedGrid;
	public String needRowNumber;
	public String singleSelect;
	public String queryParams;
	
	public String codeColumn;
	public String textColumn;


	/**
	 * Returns null whatever the object's state, as the other overloads do for any value, authority
	 * or data source they receive.
	 */
	public String toHTML(){
		return null;
	}

	public String toHTML(String sValue){
		return null;
	}

	public String toHTML(String sValue, int iFormAccessAuthority){
		
		return null;
	}
	
	
	/**
	 * The data source is not consulted, so hidden or readonly expressions are never evaluated here
	 * and the result is null.
	 */
	public String toHTML(ValueSource vsData){
		return null;
	}
	
	
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTcode() {
		return tcode;
	}

	public void setTcode(String tcode) {
		this.tcode = tcode;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}
	
	public String getEnable_blank() {
		return enable_blank;
	}

	public void setEnable_blank(String enable_blank) {
		this.enable_blank = enable_blank;
	}
	
	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	
	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}
	
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	
	/* combogrid properties */
	public String getCodeField() {
		return codeField;
	}

	public void setCodeField(String codeField) {
		this.codeField = codeField;
	}

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public String getGridProperties() {
		return gridProperties;
	}

	public void setGridProperties(String gridProperties) {
		this.gridProperties = gridProperties;
	}

	public String getLocalData() {
		return localData;
	}

	public void setLocalData(String localData) {
		this.localData = localData;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getIsPaging() {
		return isPaging;
	}

	public void setIsPaging(String isPaging) {
		this.isPaging = isPaging;
	}
	
	
	public String getPagination() {
		return pagination;
	}

	public void setPagination(String pagination) {
		this.pagination = pagination;
	}
	

	public String getCheckedGrid() {
		return checkedGrid;
	}

	public void setCheckedGrid(String checkedGrid) {
		this.checkedGrid = checkedGrid;
	}

	public String getNeedRowNumber() {
		return needRowNumber;
	}

	public void setNeedRowNumber(String needRowNumber) {
		this.needRowNumber = needRowNumber;
	}

	public String getSingleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(String singleSelect) {
		this.singleSelect = singleSelect;
	}

	public String getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(String queryParams) {
		this.queryParams = queryParams;
	}
	

	
	/* combogrid properties */
	public String getCodeColumn() {
		return codeColumn;
	}

	/**
	 * Kept apart from codeField: this class does not link the two, so setting one leaves the other
	 * unchanged.
	 */
	public void setCodeColumn(String codeColumn) {
		this.codeColumn = codeColumn;
	}



	public String getTextColumn() {
		return textColumn;
	}

	public void setTextColumn(String textColumn) {
		this.textColumn = textColumn;
	}


	
	
}
