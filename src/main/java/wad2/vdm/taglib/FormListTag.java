/*
 * Includes its body valueCount times. valueIndex counts up from zero on each use, so a count of
 * zero or less skips the body entirely.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

public class FormListTag extends FormAbstractTag {
	private int valueIndex = 0;
	private int valueCount = 0;

	public void setValueCount(int value) {
		this.valueCount = value;
	}

	public int doStartTag() throws JspException {
			
		// Start counting from zero each time the tag is used.
		valueIndex = 0;
		if (valueIndex < valueCount) {
			valueIndex++;
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}
	
	public int doAfterBody(){
		if (valueIndex < valueCount) {
			valueIndex++;
			return EVAL_BODY_AGAIN;				
		} else {
			return EVAL_PAGE;
		}
	}
}
