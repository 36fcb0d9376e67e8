/*
 * Header cell for a matrix, holding a title text wrapper, a line code, flags for subtotal and rate
 * lines, a report code and an item handler. It starts with the "titlegrid" class and counts as
 * original only when it is neither a subtotal nor a rate line. Clones rebuild the wrapper from the
 * displayed string and copy both the initial and the current CSS class.
 */
package wad2.report.handler.matrix.grid;

import wad2.report.handler.itemHandler.ReportItemHandler;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;

public class TitleGrid extends AbstractGrid{

    protected String code;
    
    protected boolean isSubtotal = false;
    
    protected boolean isRate = false;
    
    protected String reportCode;
    
    protected ReportItemHandler itemHandler;
    
    /**
     * 默认为titlegrid定义cssClass
     */
    public TitleGrid(){
    	super();
    	this.setCssClass("titlegrid");
    }
    
    public TitleGrid(String value,String code,String url){
    	// This constructor makes no this() call, so the class is set last here and also becomes
    	// the initial class.
    	setValue(ValueWrapperFactory.createTitleValueWrapper(value));
        setCode(code);
        setUrl(url);
        this.setCssClass("titlegrid");
    }
    
    public TitleGrid(String value,String code){
    	setValue(ValueWrapperFactory.createTitleValueWrapper(value));
        setCode(code);
        this.setCssClass("titlegrid");
    }
    
	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}
    
    public String getReportCode(){
    	return reportCode;
    }
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
		
	}

	public boolean isSubtotal() {
		return isSubtotal;
	}

	public void setSubtotal(boolean isSubtotal) {
		this.isSubtotal = isSubtotal;
	}

	public Object clone(){
    	TitleGrid tg = new TitleGrid(this.getStrValue(),this.getCode(),this.getUrl());
    	// The constructor fixed both classes to "titlegrid". These two calls restore the source's
    	// initial class first and then its current one, which may differ.
    	tg.setInitCssClass(this.getInitCssClass());
    	tg.setCssClass(this.getCssClass());
    	tg.setSubtotal(this.isSubtotal);
    	tg.setRate(this.isRate);
    	tg.setReportCode(this.reportCode);
    	tg.setItemHandler(this.itemHandler);
    	return tg;
    }

	public boolean isRate() {
		return isRate;
	}

	public boolean isOriginal() {
		return !isRate&&!isSubtotal;
	}
	
	public void setRate(boolean isRate) {
		this.isRate = isRate;
		
	}

	public void setStrValue(String strValue) {
		this.setValue(ValueWrapperFactory.createTitleValueWrapper(strValue));
	}

	public ReportItemHandler getItemHandler() {
		return itemHandler;
	}

	public void setItemHandler(ReportItemHandler itemHandler) {
		this.itemHandler = itemHandler;
	}
}
