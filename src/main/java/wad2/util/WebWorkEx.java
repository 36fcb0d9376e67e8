package wad2.util;

import javax.servlet.jsp.PageContext;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionContext;
import com.opensymphony.xwork.util.OgnlValueStack;

/**
 * Access to the WebWork value stack of the current request, for the "ww@expr" value syntax of the
 * tags. Outside a WebWork request there is no stack: the stack is null and every value is null.
 */
public class WebWorkEx
{
	/**
	 * The stack WebWork put in the request, else the one of the current ActionContext, else null.
	 */
	public static OgnlValueStack getOgnlValueStack(PageContext pageContext)
	{
		// pageContext must not be null; the request attribute is checked before the thread's
		// ActionContext.
		OgnlValueStack stack = (OgnlValueStack) pageContext.getRequest().getAttribute(ServletActionContext.WEBWORK_VALUESTACK_KEY);
		if (stack == null && ActionContext.getContext() != null) {
			stack = ActionContext.getContext().getValueStack();
		}
		return stack;
	}

	/**
	 * @param expression OGNL expression looked up on the value stack
	 */
	public static Object getValueFromOgnlValueStack(PageContext pageContext, String expression)
	{
		OgnlValueStack stack = getOgnlValueStack(pageContext);
		// A null stack gives null, so a null result may also mean there is no stack.
		return stack == null ? null : stack.findValue(expression);
	}
}
