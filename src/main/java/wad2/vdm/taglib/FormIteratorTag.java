/*
 * Repeats its body once per row of the inherited value source, beginning at row start. It stops
 * after count rows, or, when count is -1, at the first row whose benchmark lookup yields null.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import wad2.model.ValueSource;

public class FormIteratorTag extends FormAbstractTag {
	private int start = 0;
	private int count = -1;
	private String benchmark = "";
	private String benchmarkSource = "";
	private int current = 0;
	
	public void setStart(int value) {
		this.start = value;
		current = start;
	}
	public void setCount(int value) {
		this.count = value;
	}	
	public void setBenchmark(String value) {
		this.benchmark = value;
	}
	public void setBenchmarkSource(String value) {
		this.benchmarkSource = value;
	}
	public int getCurrent() {
		return this.current;
	}
	public int getStart() {
		return this.start;
	}
	
	/**
	 * Points both value source indexes at current so nested tags read that row. On stop they
	 * return to 0. A lookup that throws counts as null, which ends the loop. Example: start 2 and
	 * count 3 run rows 2, 3 and 4.
	 */
	private boolean hasNext()
	{
		ValueSource vsData = this.findValueSource();
		if(vsData!= null) {
			Object objValue = null;
			vsData.outputIndex = this.current;
			vsData.bridgeIndex = this.current;
			try{
				objValue = vsData.getValueBySourceType(this.benchmark, this.benchmarkSource);            		
			}catch(Exception e) 
			{
				
			}
			if((objValue !=null) && (((this.current - start) < count)||(count == -1))) return true;
			
			vsData.outputIndex = 0;
			vsData.bridgeIndex = 0;
		}
		return false;
	}

	public int doStartTag(){	
		boolean bExistValue = hasNext();
		if (bExistValue) {
			return EVAL_BODY_INCLUDE;
		} else {
			this.current = this.start;
			return SKIP_BODY;
		}
	}
	
	public int doAfterBody() throws JspException{
		this.current = this.current + 1;
		if(this.hasNext()) {
			return EVAL_BODY_AGAIN;				
		}else {
			// Resetting current to start lets the same tag instance run from its first row on the
			// next use.
			this.current = this.start;
			return EVAL_PAGE;
		}
	}
}
