/*
 * Base state shared by matrix cells: a wrapped value, a link, and a CSS class that remembers the
 * first class it was given so it can be restored later. Subclasses supply cloning and the
 * isOriginal test.
 */
package wad2.report.handler.matrix.grid;

import java.io.Serializable;

import wad2.report.handler.matrix.valueWrapper.ValueWrapper;

public abstract class AbstractGrid implements Cloneable,Serializable{

	protected ValueWrapper value;
	protected String url;
	private String cssClass;
	private String initCssClass;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public ValueWrapper getValue() {
		return value;
	}
	
	public String getStrValue(){
		return getValue().toString();
	}
	
	public void setValue(ValueWrapper value) {
		this.value = value;
	}
	
	public String getCssClass() {
		return cssClass;
	}
	
	public void setCssClass(String cssClass) {
		// The first class ever set becomes the initial class. Later calls change only the current
		// one.
		if(this.initCssClass==null){
			this.initCssClass = cssClass;
		}
		this.cssClass = cssClass;
	}
	
	public void setInitCssClass(String cssClass){
		this.initCssClass = cssClass;
		this.cssClass = cssClass;
	}
	
	public String getInitCssClass(){
		return this.initCssClass;
	}
	
	public void resumeCssClass(){
		this.cssClass = initCssClass;
	}
	
	public abstract Object clone();
	
	public abstract boolean isOriginal();
}
