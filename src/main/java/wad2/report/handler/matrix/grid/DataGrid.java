/*
 * Numeric matrix cell whose value is a DataValueWrapper built from a raw value and a format style.
 * Its link is kept only while that value is non-null and not zero. The initial CSS class
 * "datagrid" marks a plain cell, and any other initial class marks a derived one, such as a
 * subtotal.
 */
package wad2.report.handler.matrix.grid;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.vdm.ObjectReportMeasure;

public class DataGrid extends AbstractGrid {

	private String formatStyle;

	private ObjectReportMeasure measure;

	/**
	 * 默认为datagrid定义cssClass
	 */
	public DataGrid(){
		super();
		this.setCssClass("datagrid");
	}
	
	public void setFormatStyle(String formatStyle) {
		this.formatStyle = formatStyle;
	}

	/**
	 * The value is set after the private constructor has set the link, and setUrl sees no value at
	 * that point, so the link is set again once the value exists.
	 */
	public DataGrid(Object value,String url,String formatStyle){
		this(url,formatStyle);
		this.setValue(ValueWrapperFactory.createDataValueWrapper(value, formatStyle));
		this.setUrl(url);
	}
	
	private DataGrid(String url,String formatStyle){
		this();
		this.formatStyle=formatStyle;
		this.setUrl(url);
	}
	
	public String getFormatStyle() {
		return formatStyle;
	}

	public ObjectReportMeasure getMeasure() {
		return measure;
	}

	public void setMeasure(ObjectReportMeasure measure) {
		this.measure = measure;
	}

	public void setUrl(String url) {
		  // The cast assumes the value is a DataValueWrapper. With no value yet, or a value equal
		  // to zero, the link is blanked to "".
		  DataValueWrapper dvw = (DataValueWrapper)getValue();
		  if(dvw==null||dvw.equalZero()){
			  this.url = "";  
		  }else{
			  this.url = url;
		  }
	}

	public Number getNumberValue() {
		return ((DataValueWrapper)getValue()).convert2Number();
	}
	
	public DataValueWrapper getWrapperValue(){
		return (DataValueWrapper)getValue();
	}
	
	public static void main(String[] args){
	}
    
	public Object clone(){
		// The private constructor gives the copy the format style and the "datagrid" class. The
		// value wrapper is shared rather than copied, and the link is reapplied once that value is
		// set.
		DataGrid dg = new DataGrid(this.getUrl(),this.getFormatStyle());
		dg.setValue(this.getValue());
		dg.setInitCssClass(this.getInitCssClass());
		dg.setUrl(this.getUrl());
		return dg;
	}

	public boolean isOriginal() {
		return this.getInitCssClass().equals("datagrid");
	}
	
	public boolean isSubtotal() {
		return this.getInitCssClass().indexOf("subtotal")!=-1;
	}
}
