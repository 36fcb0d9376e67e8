/*
 * Passes its trimmed body text to a property of the enclosing tag. The name attribute selects the
 * property, and an empty or missing name targets "value".
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import wad2.util.PropertyUtilsEx;

public class ObjectParamTag extends BodyTagSupport {

    private String name = "";

    public void setName(String value) {
        this.name = value;
    }

    public int doAfterBody() throws JspException {
        try {
            String strPropertyName = this.name;
            if (name == null || "".equals(name)) {
                strPropertyName = "value";
            }
            // For a body of "  abc " and name "title", the parent receives "abc" through its title
            // property.
            PropertyUtilsEx.setProperty(this.getParent(), strPropertyName, this.getBodyContent()
                    .getString().trim());

            return Tag.SKIP_BODY;
        } catch (Exception e) {
            e.printStackTrace();
            throw new JspException(e);
        }
    }

}
