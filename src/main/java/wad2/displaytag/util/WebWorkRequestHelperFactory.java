/*
 * Called by displaytag for each page context to get a WebWorkRequestHelper built from that page's
 * request and response.
 */
package wad2.displaytag.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.displaytag.util.RequestHelper;
import org.displaytag.util.RequestHelperFactory;

/**
 * RequestHelperFactory for WebWork Request
 */
public class WebWorkRequestHelperFactory implements RequestHelperFactory {
	/**
	 * @see RequestHelperFactory#getRequestHelperInstance(PageContext)
	 */
	public RequestHelper getRequestHelperInstance(PageContext pageContext) {
		// The casts require an HTTP request and response; each call returns a new helper.
		return new WebWorkRequestHelper(
				(HttpServletRequest) pageContext.getRequest(),
				(HttpServletResponse) pageContext.getResponse());
	}
}
